/*
 * Shows one exam item: a header with its name, introduction and image, and below it the item's
 * exams built from shared data. initData takes ei_id from the unit's construct parameter, and
 * onResume calls constructUnitData. onConstructUnitData, given the current unit data, reads the
 * top-bar back command and the area list, then picks the item's entry out of p.exam_items and
 * fills the header. It then runs getData on an IO thread, which needs itemsObject already set and
 * leaves its results in loadedList and three lookup objects. A main-thread subscriber copies those
 * results into the adapter's list. Back, from the icon or the system key, runs the stored back
 * command.
 */
package cn.net.eldatia.dratelix.futures.units.exam_item.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.exam_item.adapter.ExamItemAdapter;
import cn.net.eldatia.dratelix.futures.units.exam_item.model.ExamBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 卷库-考卷子考卷项目
 */
public class ExamItemActivity extends BaseActivity {
    private static final String TAG = "ExamItemActivity";

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.rv_exam_item)
    RecyclerView rvExamItem;
    @BindView(R.id.activity_exam_item)
    LinearLayout activityExamItem;

    private String jsonData;
    private String backCmdtype;
    private String backParam;
    private String backIcon;
    /**
     * The entry of p.exam_items under ei_id, reset on every onConstructUnitData; getData reads its
     * se_ids array.
     */
    private JSONObject itemsObject;
    private String ei_id;
    private JSONObject examObject;
    /**
     * Backing list handed to ExamItemAdapter on first load; it is refilled in place, never
     * replaced, so the adapter keeps reading the same list object.
     */
    private List<ExamBean> list;
    /**
     * Written by getData on an IO thread and read by the main-thread subscriber; volatile makes
     * the new reference visible across those threads. Starts empty, so a read before any load
     * finds no items.
     */
    private volatile List<ExamBean> loadedList = new ArrayList<>();
    private ExamItemAdapter adapter;
    private String arealistJson;
    private JSONObject coverQuestionObj;
    private JSONObject coursObj;
    private JSONObject teacherObj;

    @Override
    public void initData(Bundle intentBundle) {
        jsonData = unit.constructParam;

        // ei_id selects this screen's entry in p.exam_items and is assigned only here.
        ei_id = JsonUtil.getJsonData(JsonUtil.toJSONObject(jsonData), "ei_id");

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exam_item;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        bindStyle();
        list = new ArrayList<>();
        // Vertical scrolling is switched off in the RecyclerView itself, so its rows never scroll
        // on their own.
        rvExamItem.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * Runs on an IO thread. For each id in itemsObject's se_ids, in array order, it builds an
     * ExamBean from the p.special_exam entry with that id; se_ids ["s1","s2"] yields two beans
     * with seid "s1" and "s2". If the progress data has an object under the bean's id (not its
     * seid), that object's ranking, score and status are copied onto the bean. The finished list
     * replaces loadedList in one assignment, so a reader never sees a half-built list.
     */
    private void getData() {
        String user_process = Pdu.dp.get("p.user.process.exam.special_exam");
        JSONObject user_processObj = JsonUtil.toJSONObject(user_process);

        String exam = Pdu.dp.get("p.special_exam");
        examObject = JsonUtil.toJSONObject(exam);
        JSONArray seidArray = itemsObject.getJSONArray("se_ids");
        List<ExamBean> items = new ArrayList<>();
        for (int i = 0; i <seidArray.size() ; i++) {
            JSONObject object = examObject.getJSONObject(seidArray.getString(i));

            ExamBean bean = JsonUtil.toJSONObject(object.toJSONString(), ExamBean.class);
            bean.setSeid(seidArray.getString(i));
            JSONObject sub = JsonUtil.getJSONObject(user_processObj, String.valueOf(bean.getId()));
            if (sub!=null){
                bean.setRanking(sub.getString("ranking"));
                bean.setScore(sub.getString("score"));
                bean.setStatus(sub.getString("status"));
            }
            items.add(bean);
        }
        loadedList = items;

        // Lookup objects later given to the adapter through setJsonObject; they are reread on
        // every load.
        teacherObj = JsonUtil.toJSONObject(Pdu.dp.get("p.teacher"));
        coverQuestionObj = JsonUtil.toJSONObject(Pdu.dp.get("p.question_volume"));
        coursObj = JsonUtil.toJSONObject(Pdu.dp.get("p.course"));
    }

    @Override
    public void doBusiness() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unit data is constructed on every resume, not only on first start.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject jsonObject = JsonUtil.toJSONObject(curUnitData);
        // Prefix shared by the back-button fields; the command type, for example, comes from
        // data.topbar.btn_left.cmd_click.cmdType.
        String top ="data.topbar.btn_left.";
        backCmdtype = JsonUtil.getJsonData(jsonObject, top+"cmd_click.cmdType");
        backParam = JsonUtil.getJsonData(jsonObject, top+"cmd_click.param");
        backIcon = JsonUtil.getJsonData(jsonObject, top+"icon");
        backIcon = SkbApp.style.iconStr(backIcon);
        arealistJson = JsonUtil.getJsonData(jsonObject, "data.area_list");

        String exam_items = Pdu.dp.get("p.exam_items");
        itemsObject = JsonUtil.toJSONObject(exam_items);
        // Narrows to this item's entry before the Observable below is created, which getData
        // depends on.
        itemsObject = itemsObject.getJSONObject(ei_id);

        // The header and back icon are bound only while no adapter exists, normally on the first
        // call; later calls only refresh the list.
        if(adapter==null) {

            CommonUtil.bindImgWithColor(backIcon, Style.gray2, ivTopbarLeft);
            String name = itemsObject.getString("name");
            String introduction = itemsObject.getString("introduction");
            String img = itemsObject.getString("img");
            tvTitle.setText(name);
            tvDesc.setText(introduction);

            Glide.with(this).load(img).into(iv);



        }
        // getData runs on Schedulers.io(), and the empty-string onNext hands control to the main
        // thread, where views may be changed.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                getData();
                subscriber.onNext("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // clear and addAll keep the list object the adapter already holds.
                        list.clear();
                        list.addAll(loadedList);
                        // First load creates and attaches the adapter with the area list; later
                        // loads pass the fresh lookup objects and notify only when items were
                        // found.
                        if (adapter==null){
                            adapter = new ExamItemAdapter(ExamItemActivity.this, list, arealistJson);
                            adapter.setJsonObject(teacherObj,coursObj,coverQuestionObj);
                            rvExamItem.setAdapter(adapter);
                        }else if (list.size()>0){
                            adapter.setJsonObject(teacherObj,coursObj,coverQuestionObj);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @Override
    public void reload(String options) {

    }

    @OnClick(R.id.iv_topbar_left)
    public void onViewClicked() {
        Pdu.cmd.run(this, backCmdtype, backParam);
    }

    /**
     * The system back key runs the same command as the top-bar icon. super is not called, so the
     * activity is not finished by default, and leaving the screen depends on that command.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, backCmdtype, backParam);
    }

    /**
     * Base sizes 36 and 28 go through style.fontsize before being applied.
     */
    private void bindStyle() {
        tvTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTitle.setTextColor(Style.black1);

        tvDesc.setTextSize(SkbApp.style.fontsize(28, false));
        tvDesc.setTextColor(Style.gray1);

        rvExamItem.setBackgroundColor(Style.gray5);
    }
}
