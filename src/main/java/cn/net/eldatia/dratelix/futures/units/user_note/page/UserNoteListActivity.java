/*
 * Shows a paged list of the user's notes fetched from the "get_note_list" API of the current unit.
 * initData reads the intent extras and the "notelist" JSON config, which supplies the item-click
 * command, the left-button command and icon, and the empty-list text. initView then sets up the
 * list with dividers, a load-more footer and an empty view, and doBusiness requests the first
 * page. Each successful response turns every note of every question in list_data into one list
 * row. last_id is the paging cursor shared by the loader, reload and the response handler. Item
 * taps, the left top-bar button and the back key each run a configured Pdu command.
 */
package cn.net.eldatia.dratelix.futures.units.user_note.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_note.adapter.UserNoteListAdapter;
import cn.net.eldatia.dratelix.futures.units.user_note.model.UserNoteListBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserNoteListActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.erv_note_list)
    EasyRecyclerView ervNoteList;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.activity_user_note_list)
    LinearLayout activityUserNoteList;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    /**
     * type, clazzStr and the three keys come from the extras and go unchanged into every list
     * request; clazzStr also decides the "noted" value sent on item click.
     */
    private String type;
    private String clazzStr;
    private String point_key;
    private String qs_key;
    private String qv_key;
    /**
     * Paging cursor: an empty or null value asks for the first page, and each successful response
     * replaces it with the server's next cursor.
     */
    private String last_id;

    private UserNoteListAdapter userNoteListAdapter;
    private String notelist;
    private String cmd_listclick_cmdType;
    /**
     * JSON text kept as a string and parsed again on every click, so values put into it for one
     * item never carry over to the next.
     */
    private String cmd_listclick_param;
    private String back_url;
    private String btn_left_param;
    private String btn_left_cmdType;
    private String noitem_text;

    @Override
    public void initData(Bundle extras) {
        getIntent();
        type = extras.getString("type");
        clazzStr = extras.getString("class");
        point_key = extras.getString("point_key");
        qs_key = extras.getString("qs_key");
        qv_key = extras.getString("qv_key");
        last_id = extras.getString("last_id");
        notelist = extras.getString("notelist");
        JSONObject notelistJsonObj = JsonUtil.toJSONObject(notelist);
        // Keys are given as dotted paths into the notelist object, such as cmd_listclick then
        // cmdType.
        cmd_listclick_cmdType = JsonUtil.getJsonData(notelistJsonObj, "cmd_listclick.cmdType");
        cmd_listclick_param = JsonUtil.getJsonData(notelistJsonObj, "cmd_listclick.param");
        // The top-bar left-button object is read out as text and parsed again to reach its click
        // command and icon.
        String btn_left = JsonUtil.getJsonData(notelistJsonObj, "topbar.btn_left");
        JSONObject btnLeftJsonObj = JsonUtil.toJSONObject(btn_left);
        btn_left_cmdType = JsonUtil.getJsonData(btnLeftJsonObj, "cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(btnLeftJsonObj, "cmd_click.param");
        back_url = JsonUtil.getJsonData(btnLeftJsonObj, "icon");
        // The icon name from the config goes through the app style before initView uses it for the
        // back image.
        back_url = SkbApp.style.iconStr(back_url);
        noitem_text = JsonUtil.getJsonData(notelistJsonObj, "noitem_text");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_note_list;
    }

    @Override
    public void initView(final Bundle savedInstanceState, final View contentView) {
// 初始化注解框架ButterKnife
        ButterKnife.bind(this, contentView);
        ervNoteList.setLayoutManager(new LinearLayoutManager(this));
        // Gray gaps of 10dp between rows, none drawn after the last row.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray6, DensityUtil.dp2px(this, 10), 0, 0);
        itemDecoration.setDrawLastItem(false);
        ervNoteList.addItemDecoration(itemDecoration);
        userNoteListAdapter = new UserNoteListAdapter(this);
        ervNoteList.setAdapter(userNoteListAdapter);
        // Reaching the footer loads again with the current last_id, so the next page is appended
        // after the rows already shown.
        userNoteListAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadUserNoteListData();
            }
        });
        userNoteListAdapter.setNoMore(R.layout.view_nomore);
        userNoteListAdapter.setOnItemClickListener(this);

        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserNoteList.setBackgroundColor(Style.gray6);
        barLayout.setBackgroundColor(Style.white1);

        // The empty view shows noitem_text, so initData must have run before initView.
        View view_note_empty = View.inflate(this, R.layout.view_note_empty, null);
        TextView tv_empty = (TextView) view_note_empty.findViewById(R.id.tv_empty);
        tv_empty.setText(noitem_text);
        ervNoteList.setEmptyView(view_note_empty);

        CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
    }

    @Override
    public void doBusiness() {
        // First load uses last_id as passed in the extras, so the list can start from a given
        // cursor.
        loadUserNoteListData();
    }

    private void loadUserNoteListData() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("type", type);
        paramMap.put("class", clazzStr);
        // Empty or missing keys are put as null rather than as empty strings, for example a
        // point_key of "" becomes null.
        paramMap.put("point_key", TextUtils.isEmpty(point_key) ? null : point_key);
        paramMap.put("qs_key", TextUtils.isEmpty(qs_key) ? null : qs_key);
        paramMap.put("qv_key", TextUtils.isEmpty(qv_key) ? null : qv_key);
        paramMap.put("last_id", !TextUtils.isEmpty(last_id) ? last_id : null);
        String param = new JSONObject(paramMap).toJSONString();
        Api api = new Api(unit.unitKey, "get_note_list", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.e("success_result=" + success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                // The reply carries a success flag rt.s and a payload rt.d; when s is false the
                // list and the cursor stay as they were.
                JSONObject rt = jsonObject.getJSONObject("rt");
                boolean s = rt.getBooleanValue("s");
                if (s) {
                    JSONObject d = rt.getJSONObject("d");
                    // Must run before last_id is overwritten below: an empty cursor means this
                    // reply answers a first-page request, so old rows are dropped instead of kept.
                    if (TextUtils.isEmpty(last_id)) {//如果是重新刷新了全部数据
                        userNoteListAdapter.clear();
                    }
                    last_id = d.getString("last_id");
                    String title = d.getString("title");
                    tvTopbarTitle.setText(title);
                    JSONArray list_data = d.getJSONArray("list_data");
                    List<UserNoteListBean> dataList = new ArrayList<UserNoteListBean>();
                    // A missing list_data adds no rows, but each question present is expected to
                    // carry a notes array.
                    for (int i = 0; list_data != null && i < list_data.size(); i++) {
                        JSONObject curQuestionJsonObj = list_data.getJSONObject(i);
                        String qc = curQuestionJsonObj.getString("qc");
                        String qid = curQuestionJsonObj.getString("qid");
                        JSONArray notes = curQuestionJsonObj.getJSONArray("notes");
                        for (int j = 0; j < notes.size(); j++) {
                            String noteItem = notes.getJSONObject(j).toJSONString();
                            UserNoteListBean userNoteListBean = JsonUtil.toJSONObject(noteItem, UserNoteListBean.class);
                            userNoteListBean.qid = qid;
                            // Strips [img=...] tags without greed, so "Find x [img=a.png] now"
                            // becomes "Find x  now"; every note of one question gets the same qid
                            // and cleaned question text.
                            String regex = "\\[img=..*?\\]";
                            userNoteListBean.qc = qc.replaceAll(regex, "");
                            dataList.add(userNoteListBean);
                        }
                    }
                    userNoteListAdapter.addAll(dataList);
                }
            }

            @Override
            public void onError(String failed_result) {

            }
        });
        api.request();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {
        // Clearing the cursor makes the next reply empty the adapter and refill it from the first
        // page.
        last_id = null;
        loadUserNoteListData();
    }

    @Override
    public void onItemClick(int position) {
        UserNoteListBean item = userNoteListAdapter.getItem(position);
        JSONObject jsonObject = JsonUtil.toJSONObject(cmd_listclick_param);
        // The click template must contain options.constructParam; the tapped note's question id
        // and the query keys are written into it.
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("qid", item.qid);
        // "mynote" sends noted "1" and "updnote" sends noted "2"; any other class sends no noted
        // key.
        switch (clazzStr) {
            case "mynote":
                constructParamJsonObj.put("noted", "1");
                break;
            case "updnote":
                constructParamJsonObj.put("noted", "2");
                break;
        }
        // Same empty-to-null rule as the list request, but under the names point, qsid and qvid.
        constructParamJsonObj.put("point", TextUtils.isEmpty(point_key) ? null : point_key);
        constructParamJsonObj.put("qsid", TextUtils.isEmpty(qs_key) ? null : qs_key);
        constructParamJsonObj.put("qvid", !TextUtils.isEmpty(qv_key) ? qv_key : null);
        Pdu.cmd.run(this, cmd_listclick_cmdType, jsonObject.toJSONString());
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick() {
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    /**
     * Runs the same command as the left top-bar button and does not call the superclass, so back
     * does only what that command does.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
