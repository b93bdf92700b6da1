/*
 * Shows a paged list of notes for one question and lets the user open a note editor from the top
 * bar. initData reads the question ID and a text from the launch bundle. initView styles the bar
 * and attaches an adapter whose load-more hook calls loadNoteData, and doBusiness fetches the
 * first page. loadNoteData sends q_id with the cursor last_n_id and appends headings and notes.
 * isFirstRequst and last_n_id are the shared paging state, and a saved note edit resets both
 * before reloading. Leaving by the bar button or the back key returns result code 10 with the
 * edited own note, if there is one.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerMoreNoteAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.NoteBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @function 更多笔记
 */
public class ExerMoreNoteActivity extends BaseActivity {
  private String back_url;
  private String writenote_url;
  /**
   * Title text size from the style helper; initData reads it and initView applies it to the top
   * bar title.
   */
  private int sp36;

  @BindView(R.id.iv_topbar_left) ImageView ivTopbarLeft;
  @BindView(R.id.ll_topbar_Left) LinearLayout llTopbarLeft;
  @BindView(R.id.tv_topbar_title) TextView tvTopbarTitle;
  @BindView(R.id.iv_topbar_middle) ImageView ivTopbarMiddle;
  @BindView(R.id.fl_topbar_middle) FrameLayout flTopbarMiddle;
  @BindView(R.id.iv_topbar_right) ImageView ivTopbarRight;
  @BindView(R.id.tv_topbar_right) TextView tvTopbarRight;
  @BindView(R.id.ll_topbar_right) LinearLayout llTopbarRight;
  @BindView(R.id.topbar_underline) View topbarUnderline;
  @BindView(R.id.bar_layout) RelativeLayout barLayout;
  @BindView(R.id.erv_more_note) EasyRecyclerView ervMoreNote;
  @BindView(R.id.activity_exer_more_note) LinearLayout activityExerMoreNote;
  private ExerMoreNoteAdapter exerMoreNoteAdapter;
  /**
   * The question whose notes are listed. It is sent as the request parameter and also used as the
   * key under rt.d in the response.
   */
  private String qId;
  /**
   * Paging cursor copied from each successful response and sent with the next request; it is null
   * for the first page.
   */
  private String last_n_id;
  //标志第一次请求
  private boolean isFirstRequst = false;
  private String notearea_text_noselfnote;
  //写笔记页返回的自己的笔记
  private String self;
  /**
   * Text of the user's own note from the first page, passed to the editor as its starting content.
   * It stays empty when no own note was returned.
   */
  private String noteSelfContent = "";

  @Override
  public void initData(Bundle bundle) {
    //字体大小
    sp36 = SkbApp.style.fontsize(36, false);
    back_url = SkbApp.style.icon("back");
    writenote_url = SkbApp.style.icon("writenote");

    qId = bundle.getString("qId");
    notearea_text_noselfnote = bundle.getString("notearea_text_noselfnote");
  }

  @Override
  public int bindLayout() {
    return R.layout.activity_exer_more_note;
  }

  @Override
  public void initView(Bundle savedInstanceState, View contentView) {
    ButterKnife.bind(this, contentView);
    //笔记列表
    ervMoreNote.setLayoutManager(new LinearLayoutManager(this));

    tvTopbarTitle.setTextSize(sp36);
    topbarUnderline.setBackgroundColor(Style.gray4);
    activityExerMoreNote.setBackgroundColor(Style.gray5);
    barLayout.setBackgroundColor(Style.white1);
    CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
    tvTopbarRight.setVisibility(View.INVISIBLE);
    ivTopbarRight.setVisibility(View.VISIBLE);
    CommonUtil.bindImgWithColor(writenote_url, Style.green1, ivTopbarRight);
    tvTopbarTitle.setText("笔记");
    //adapter
    exerMoreNoteAdapter = new ExerMoreNoteAdapter(this, qId, notearea_text_noselfnote);
    ervMoreNote.setAdapter(exerMoreNoteAdapter);
    // When the list is scrolled to its end, the adapter shows view_more and calls loadNoteData,
    // which sends the current last_n_id to fetch the following page.
    exerMoreNoteAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        //加载网络数据
        loadNoteData();
      }
    });
    // Layout the adapter shows when there is nothing more to load.
    exerMoreNoteAdapter.setNoMore(R.layout.view_nomore);
  }

  @Override
  public void doBusiness() {
    // Fetches the first page with a null cursor.
    loadNoteData();
  }

  @Override
  public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

  }

  @Override
  public void reload(String options) {

  }

  private void loadNoteData() {
    Map<String, Object> paramMap = new HashMap<>();
    paramMap.put("q_id", qId);
    paramMap.put("last_n_id", last_n_id);
    String param = new JSONObject(paramMap).toJSONString();
    Api api = new Api(unit.unitKey, "getMoreNote", param, new ApiCallBack() {
      @Override
      public void onResponse(String success_result, boolean dp_isupdated) {
        LogUtil.i("更多笔记success_result=" + success_result);
        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
        // A response that fails to parse, or whose rt.s is false, adds nothing and leaves the
        // cursor unchanged.
        if (jsonObject != null) {
          JSONObject rt = jsonObject.getJSONObject("rt");
          boolean s = rt.getBooleanValue("s");
          //判断s
          if (s) {
            // The notes for this question sit under rt.d, keyed by qId.
            JSONObject rt_q = rt.getJSONObject("d").getJSONObject(qId);
            //笔记list
            ArrayList<Object> arrAll = new ArrayList<>();
            //第一次请求的时候加入数据
            if (!isFirstRequst) {
              // Set before parsing, so every later response, including load-more pages, takes the
              // else branch.
              isFirstRequst = true;
              //自己的笔记
              JSONObject self = rt_q.getJSONObject("self");
              // The own note gets the 我的笔记 heading and is flagged isSelf. It is also flagged
              // isEnd, as the only item in its section, and its text is kept for the editor.
              if (self != null) {
                arrAll.add("我的笔记");
                String note_self = self.toJSONString();
                NoteBean noteBeanSelf = JsonUtil.toJSONObject(note_self, NoteBean.class);
                noteBeanSelf.isSelf = true;
                noteBeanSelf.isEnd = true;
                noteSelfContent = noteBeanSelf.c;
                arrAll.add(noteBeanSelf);
              }
              //精华笔记
              JSONArray top = rt_q.getJSONArray("top");
              // Plain strings in arrAll are section headings and NoteBean entries are notes. A
              // heading is added only before the first item, so a missing or empty array adds no
              // section, and the last note of each section is flagged isEnd. For example, one own
              // note, two featured notes and three latest notes give nine entries: heading, own
              // note, heading, two featured, heading, three latest.
              for (int i = 0; top != null && i < top.size(); i++) {
                if (i == 0) arrAll.add("精华笔记");
                String note = top.getJSONObject(i).toJSONString();
                NoteBean noteBean = JsonUtil.toJSONObject(note, NoteBean.class);
                if (i == top.size() - 1) {
                  noteBean.isEnd = true;
                }
                arrAll.add(noteBean);
              }
              //最新笔记
              JSONArray other = rt_q.getJSONArray("other");
              for (int i = 0; other != null && i < other.size(); i++) {
                if (i == 0) arrAll.add("最新笔记");
                String note = other.getJSONObject(i).toJSONString();
                NoteBean noteBean = JsonUtil.toJSONObject(note, NoteBean.class);
                if (i == other.size() - 1) {
                  noteBean.isEnd = true;
                }
                arrAll.add(noteBean);
              }
            } else {
              // Later pages carry only more latest notes, appended without a heading. The last
              // note of each page is still flagged isEnd.
              JSONArray other = rt_q.getJSONArray("other");
              for (int i = 0; other != null && i < other.size(); i++) {
                String note = other.getJSONObject(i).toJSONString();
                NoteBean noteBean = JsonUtil.toJSONObject(note, NoteBean.class);
                if (i == other.size() - 1) {
                  noteBean.isEnd = true;
                }
                arrAll.add(noteBean);
              }
            }
            // Stores the cursor that the next load-more request will send.
            last_n_id = rt_q.getString("last_n_id");
            // Appends after the entries already shown. On a reload, the adapter was cleared first.
            exerMoreNoteAdapter.addAll(arrAll);
          }
        }
      }

      @Override
      public void onError(String failed_result) {

      }
    });
    api.request();
  }

  @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
  public void onClick(View view) {
    switch (view.getId()) {
      //左边返回
      case R.id.ll_topbar_Left:
        // Returns the launching intent under result code 10, carrying the own note saved in this
        // screen, or null if none was saved here.
        Intent data = getIntent();
        //自己的笔记内容
        data.putExtra("self", self);
        setResult(10, data);
        finish();
        break;
      //右边写笔记
      case R.id.ll_topbar_right:
        // Opens the editor with the own note's text from the first page, so editing starts from
        // the existing note.
        openWriteNoteActivity(qId, noteSelfContent);
        break;
    }
  }
  //写笔记
  private void openWriteNoteActivity(String qId, String noteContent) {
    Intent writeNoteIntent = new Intent(this, WriteNoteActivity.class);
    writeNoteIntent.putExtra("unit", unit);
    writeNoteIntent.putExtra("qId", qId);
    writeNoteIntent.putExtra("noteContent", noteContent);
    // Request code 7 is the value onActivityResult matches to recognise the editor's reply.
    startActivityForResult(writeNoteIntent, 7);
  }
  //写笔记回调
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 7:
        // Only result code 8 counts as a saved note. In that case self takes the returned text and
        // paging starts over.
        if (resultCode == 8) {
          self = data.getStringExtra("self");
          //重新加载自己的笔记
          isFirstRequst = false;
          last_n_id = null;
          exerMoreNoteAdapter.clear();
          loadNoteData();
        }
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Gives the same result as the top bar's back button, so the caller receives the own note
    // either way.
    Intent data = getIntent();
    data.putExtra("self", self);
    setResult(10, data);
    finish();
  }
}
