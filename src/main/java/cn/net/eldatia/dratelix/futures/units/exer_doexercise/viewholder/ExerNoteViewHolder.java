/*
 * Renders one note in a question's note list and handles its two interactions. setData switches
 * between the user's own note and others' notes. It also switches between a stored note and a
 * placeholder when the id is empty, and between liked and unliked thumbs-up styling. One inner
 * listener serves both clickable views. Tapping the thumbs-up posts a praise request, whose
 * response updates the bound bean and asks the shared adapter to rebind. Tapping the content opens
 * the note editor.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.adapter.GlideCircleTransform;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.NoteBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.WriteNoteActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 笔记的一条
 */
public class ExerNoteViewHolder  extends BaseViewHolder<NoteBean> {

    private final ImageView iv_user_head;
    private final TextView tv_user_nick_name;
    private final LinearLayout ll_thumbsup_container;
    private final ImageView iv_thumbsup;
    private final TextView tv_thumbsup_sum;
    private final TextView tv_note_time;
    private final TextView tv_note_content;
    private final View note_underline;
    private final LinearLayout ll_note;
    /**
     * This is the bean from the last setData; the click handler and the praise response read and
     * update it.
     */
    private NoteBean data;
    private String qId;
    private BaseUnitActivity activity;
    //笔记的adapter
    private RecyclerArrayAdapter exerNoteAdapter;
    private String notearea_text_noselfnote;

    /**
     * qId and notearea_text_noselfnote apply to every note this holder shows. exerNoteAdapter is
     * the list's adapter, kept so a praise response can trigger a rebind.
     */
    public ExerNoteViewHolder(ViewGroup parent, String qId, RecyclerArrayAdapter exerNoteAdapter, String notearea_text_noselfnote) {
        super(parent, R.layout.item_note);

        activity = (BaseUnitActivity) getContext();
        this.qId = qId;
        this.exerNoteAdapter = exerNoteAdapter;
        this.notearea_text_noselfnote = notearea_text_noselfnote;

        ll_note = $(R.id.ll_note);
        iv_user_head = $(R.id.iv_user_head);
        tv_user_nick_name = $(R.id.tv_user_nick_name);
        ll_thumbsup_container = $(R.id.ll_thumbsup_container);
        iv_thumbsup = $(R.id.iv_thumbsup);
        tv_thumbsup_sum = $(R.id.tv_thumbsup_sum);
        tv_note_time = $(R.id.tv_note_time);
        tv_note_content = $(R.id.tv_note_content);
        note_underline = $(R.id.note_underline);

        tv_user_nick_name.setTextSize(SkbApp.style.fontsize(28, false));
        tv_note_time.setTextSize(SkbApp.style.fontsize(24, false));
        tv_thumbsup_sum.setTextSize(SkbApp.style.fontsize(24, false));
        tv_note_content.setTextSize(SkbApp.style.fontsize(30, false));

        // A single listener instance handles both views and tells them apart by view id in
        // onClick.
        NoteChildWidgetOnClickListener noteChildWidgetOnclick = new NoteChildWidgetOnClickListener();
        ll_thumbsup_container.setOnClickListener(noteChildWidgetOnclick);
        tv_note_content.setOnClickListener(noteChildWidgetOnclick);

    }

    @Override
    public void setData(NoteBean data) {
        this.data = data;

        if(!data.isSelf)
        {
            //他人的笔记不能编辑
            tv_note_content.setEnabled(false);
            //他人的笔记可以点赞
            ll_thumbsup_container.setEnabled(true);
        }else{
            //我的笔记可以点击
            tv_note_content.setEnabled(true);
            //我的笔记的“点赞”按钮不能点击
            ll_thumbsup_container.setEnabled(false);
        }

        ll_note.setBackgroundColor(Style.white1);
        tv_note_content.setTextColor(Style.gray2);
        tv_user_nick_name.setTextColor(Style.black1);
        tv_note_time.setTextColor(Style.gray3);

        if(data.isEnd)
        {
            //如果是每行笔记的最后一条
            note_underline.setVisibility(View.GONE);
        }else{
            //如果不是每行笔记的最后一条,显示横线
            note_underline.setVisibility(View.VISIBLE);
            note_underline.setBackgroundColor(Style.gray4);
        }

        tv_user_nick_name.setText(data.n);
        tv_thumbsup_sum.setText(data.up+"");
        tv_note_time.setText(data.d);
        tv_note_content.setText(data.c);

        String headImgUrl;
        // An empty or null avatar URL falls back to the style's kongtouxiang icon.
        if(TextUtils.isEmpty(data.p))
        {
            headImgUrl = SkbApp.style.icon("kongtouxiang");
        }else{
            headImgUrl = data.p;
        }

        // Loads the chosen avatar URL into iv_user_head through GlideCircleTransform, using the
        // application context.
        Glide.with(SkbApp.getmContext()).load(headImgUrl).transform(new GlideCircleTransform(iv_user_head.getContext())).into(iv_user_head);

        // A non-empty id marks a stored note, so time, likes and content are shown. An empty id
        // means the user has no note yet. The likes and time are then hidden with INVISIBLE, which
        // keeps their space, and the content shows the placeholder text in gray4.
        if(!TextUtils.isEmpty(data.id))
        {
            tv_note_content.setTextColor(Style.gray2);
            ll_thumbsup_container.setVisibility(View.VISIBLE);
            tv_note_time.setVisibility(View.VISIBLE);

            tv_note_time.setText(data.d);
            tv_note_content.setText(data.c);

            tv_thumbsup_sum.setText(data.up+"");
            // upd tells whether the user has liked this note. It picks both the count color and
            // the icon: yellow1 with thumbsup_active, or gray2 with thumbsup.
            if(data.upd)
            {
                //点赞的颜色.字体颜色,文字颜色
                tv_thumbsup_sum.setTextColor(Style.yellow1);
                String thumbsup_active_url = SkbApp.style.icon("thumbsup_active");
                CommonUtil.bindImgWithColor(thumbsup_active_url,Style.yellow1,iv_thumbsup);
            }else{
                tv_thumbsup_sum.setTextColor(Style.gray2);
                String thumbsup_url = SkbApp.style.icon("thumbsup");
                CommonUtil.bindImgWithColor(thumbsup_url,Style.gray2,iv_thumbsup);
            }
        }else{
            ll_thumbsup_container.setVisibility(View.INVISIBLE);
            tv_note_time.setVisibility(View.INVISIBLE);
            tv_note_content.setText(notearea_text_noselfnote);
            tv_note_content.setTextColor(Style.gray4);
        }
    }

    /**
     * 打开“笔记书写”页面
     * @param qId 题目Id
     * @param noteContent 笔记内容
     */
    private void openWriteNoteActivity(String qId, String noteContent) {
        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        activity.startActivityForResult(writeNoteIntent, 7);
    }

    /**
     * 笔记中各个子控件的点击事件监听
     */
    private class NoteChildWidgetOnClickListener implements View.OnClickListener, ApiCallBack {

        @Override
        public void onClick(View v) {
            Api api;
            switch (v.getId()) {
                case R.id.ll_thumbsup_container:
                    //点赞
                    Map<String, Object> param = new HashMap<>();
                    param.put("q_id", qId);
                    param.put("n_id", data.id);

                    String paramStr = new JSONObject(param).toJSONString();

                    // The request is sent under the current unit's key with the submit_praise
                    // action. Its body is the JSON of q_id and n_id, and this listener receives
                    // onResponse or onError.
                    api = new Api(activity.unit.unitKey, "submit_praise", paramStr, this);
                    //发起请求
                    api.request();
                    break;
                case R.id.tv_note_content:
                    //写笔记
                    String noteContent = TextUtils.isEmpty(data.id) ? "" : tv_note_content.getText().toString().trim();
                    openWriteNoteActivity(qId, noteContent);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onResponse(String success_result, boolean dp_isupdated) {
            // The response is read as rt.s for success and rt.d for the new like count up and the
            // liked flag upd; when s is false nothing changes.
            JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
            JSONObject rt = jsonObject.getJSONObject("rt");
            boolean s = rt.getBooleanValue("s");
            if (s) {
                //执行响应的逻辑
                JSONObject d = rt.getJSONObject("d");
                int up = d.getIntValue("up");//该笔记的点赞数
                boolean upd = d.getBooleanValue("upd");//是否已经赞过
                data.up = up;
                data.upd = upd;

                // The bean is updated and the adapter rebinds this position, so setData redraws
                // the count and icon. For example, up 3 and upd true show "3" in yellow1 with the
                // active icon.
                exerNoteAdapter.notifyItemChanged(getAdapterPosition());
            }
        }

        @Override
        public void onError(String failed_result) {
            // A failed praise is only logged; the bean and views stay as they were.
            LogUtil.e("点赞failed_result=" + failed_result);
        }
    }
}
