/*
 * Plays a live course stream in an IjkPlayerView and shows the course's labels as swipeable tabs
 * beneath it. doBusiness asks the base class to construct unit data. Its callback
 * onConstructUnitData reads the back-button command and, only for a successful server response,
 * starts playback, builds one label bean per tab and binds the pager. When a label of type
 * chatroom exists, its tab shows an online count that postTXApi fetches at once and then every
 * five seconds through the interval subscriber, with results reaching the UI through handler.
 * onDestroy cancels the polling, and both back routes run the stored command.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_live.page;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.model.UserCourseVideoLabelBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.adapter.UserCourseVodPagerAdapter;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dl7.player.media.IjkPlayerView;
import com.jaeger.library.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class UserCourseLiveActivity extends BaseActivity {

    @BindView(R.id.player_view)
    IjkPlayerView mPlayerView;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.activity_user_course_live)
    LinearLayout activityUserCourseLive;

    /**
     * Command type and parameter for leaving the page, read from data.back_btn.cmd_click; both the
     * player's back button and the system back key pass them to Pdu.cmd.run.
     */
    private String btnCmdType;
    private String btnParam;
    private String videoUrl = "";
    private String videoTitle = "";
    private List<UserCourseVideoLabelBean> labelBeanList = new ArrayList<>();
    private UserCourseVodPagerAdapter adapter;
    private String vid = "";

    /**
     * Position of the chatroom label within labelBeanList, later used as its tab position; -1
     * means no chatroom label was found, so no count tab is looked up and no polling starts.
     */
    private int chatroomIndex = -1;
    private TextView tvOnlineUsers;
    /**
     * Request body and endpoint for the online-count query, both taken from the chatroom label's
     * data object.
     */
    private String numberPost;
    private String numberUrl;
    /**
     * Polling subscription kept so onDestroy can unsubscribe it; it stays null until a chatroom
     * label starts polling.
     */
    private Subscriber subscriber;

    /**
     * Created while the activity is constructed, so Handler(Callback) binds to that thread's
     * Looper; the worker thread in postTXApi sends what=1 with the response body or what=2 with an
     * error text.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 获取数据成功，更新人数
                    String sucReuslt = (String) msg.obj;
                    JSONObject infoJson = JsonUtil.toJSONObject(sucReuslt);
                    if (infoJson != null) {
                        JSONArray jsonArray = infoJson.getJSONArray("GroupInfo");
                        // 总人数
                        if (jsonArray != null && !jsonArray.isEmpty()) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                            if (jsonObject2 != null) {
                                // 获取群成员数，减去1
                                int c = jsonObject2.getIntValue("MemberNum")-1;
                                // c is MemberNum minus one; for example MemberNum 5 shows 互动(4),
                                // while MemberNum 0, or a missing key read as 0, gives -1, which
                                // is clamped to 0.
                                final int count = c > 0 ? c : 0;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvOnlineUsers
                                                .setText("互动(" + count + ")");
                                    }
                                });
                            }
                        }
                    }
                    break;
                case 2:
                    // Shows the error text from postTXApi: 服务器忙 for a non-200 response, 网络异常 for
                    // any exception.
                    final String errorMessages = (String) msg.obj;
                    Alert.open(errorMessages);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also dispatch to its own handleMessage after this
            // callback.
            return false;
        }
    });

    @Override
    public void initData(Bundle savedInstanceState) {
        // vid is the id field of the unit's construct parameters; it is later passed to the pager
        // adapter along with the labels.
        vid = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam),
                "id");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course_live;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);

        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        // Tab text is gray1 normally and themeA1 when selected, matching the indicator color set
        // above.
        ColorStateList colorStateListSelected = DrawableUtil
                .createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);
        // 播放器信息回调，仅记录日志
        mPlayerView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what1, int extra) {
                LogUtil.e("status=" + what1);
                // true reports each info event to the player as handled.
                return true;
            }
        });
        mPlayerView.setBackListener(new IjkPlayerView.BackListener() {
            @Override
            public void back() {

                // Same command as onBackPressed, so the on-screen back button and the system back
                // key leave the page the same way.
                Pdu.cmd.run(UserCourseLiveActivity.this, btnCmdType, btnParam);
            }
        });
        // The player is set up for a live stream before any source is known; the URL only arrives
        // later in onConstructUnitData.
        mPlayerView.init().isLive(true).setMediaQuality(1);
    }

    @Override
    public void doBusiness() {
        // 第一步：构造数据
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String pbUnitData, boolean isServer,
                                    String res) {
        // 第二步：解析数据
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pbUnitData);
        // back_btn is parsed again as JSON so its cmd_click fields can be read; vod from
        // data.area_list is only passed through to the adapter.
        String backBtnData = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.back_btn");
        String vod = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_list");

        JSONObject backBtnDataJsonObj = JsonUtil.toJSONObject(backBtnData);
        this.btnCmdType = JsonUtil.getJsonData(backBtnDataJsonObj,
                "cmd_click.cmdType");
        this.btnParam = JsonUtil.getJsonData(backBtnDataJsonObj,
                "cmd_click.param");

        // When isServer is false only the back command is read: no playback, tabs or polling are
        // set up.
        if (isServer) {
            JSONObject rtJsonObj = JsonUtil.toJSONObject(res).getJSONObject("rt");
            boolean s = rtJsonObj.getBooleanValue("s");
            // When rt.s is false the page likewise stays without video or tabs.
            if (s) {
                JSONObject data = rtJsonObj.getJSONObject("d").getJSONObject("data");

                JSONObject live = data.getJSONObject("live");
                videoTitle = live.getString("name");
                videoUrl = live.getString("url");
                // Playback starts as soon as the live name and url are read, before the tabs are
                // built.
                mPlayerView.setTitle(videoTitle).setVideoSource(null, videoUrl, null, null, null).start();

                JSONArray labelJsonArr = data.getJSONArray("label");
                // Beans are added in array order, so index i in labelBeanList matches index i in
                // the label array.
                for (int i = 0; i < labelJsonArr.size(); i++) {
                    JSONObject labelJsonObj = labelJsonArr.getJSONObject(i);
                    UserCourseVideoLabelBean bean = new UserCourseVideoLabelBean();
                    bean.data = labelJsonObj.getJSONObject("data").toJSONString();
                    bean.name = labelJsonObj.getString("name");
                    bean.type = labelJsonObj.getString("type");
                    // wv is optional and bean.wv stays unset when the label has none, while data
                    // is read unconditionally.
                    if (labelJsonObj.getJSONObject("wv") != null)
                        bean.wv = labelJsonObj.getJSONObject("wv").toJSONString();
                    labelBeanList.add(bean);
                    // If several labels have type chatroom, the last one sets chatroomIndex and
                    // the count endpoint.
                    if ("chatroom".equals(bean.type)) {
                        chatroomIndex = i;
                        JSONObject dataJsonObj = JsonUtil.toJSONObject(bean.data);
                        numberPost = dataJsonObj.getString("number_post");
                        numberUrl = dataJsonObj.getString("number_url");
                    }
                }

                // A single label needs no tab strip, so it is hidden unless there are at least
                // two.
                if (labelBeanList.size() > 1)
                    stlLabel.setVisibility(View.VISIBLE);
                else
                    stlLabel.setVisibility(View.GONE);
                adapter = new UserCourseVodPagerAdapter(getSupportFragmentManager(), labelBeanList, vod, vid);
                vpContent.setAdapter(adapter);
                // The tab layout is bound after the adapter is set, since it builds its tabs from
                // the pager's adapter.
                stlLabel.setViewPager(vpContent);

                if (chatroomIndex != -1) {
                    // The chatroom tab view itself is used as the TextView for the count, so the
                    // tab at chatroomIndex must be a TextView.
                    tvOnlineUsers = (TextView) (View) stlLabel.getTabAt(chatroomIndex);
                    // One query runs immediately; the interval adds one every five seconds after
                    // that.
                    postTXApi();
                    startIntervelTask();
                }
            }
        }
    }

    /**
     * Empty: this page does nothing on reload.
     */
    @Override
    public void reload(String param) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player follows the activity's lifecycle, so playback pauses and resumes with it.
        mPlayerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Polling is cancelled before the activity and player are torn down, so no new postTXApi
        // threads start afterwards; a request already in flight can still post to handler.
        if (subscriber != null && !subscriber.isUnsubscribed())
            subscriber.unsubscribe();
        super.onDestroy();
        mPlayerView.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayerView.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first; any key it does not handle falls back to default
        // handling.
        return mPlayerView.handleVolumeKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The player gets first chance at back; only when it returns false does the page run the
        // back command.
        if (!mPlayerView.onBackPressed()) {
            Pdu.cmd.run(this, btnCmdType, btnParam);
        }
    }

    private void startIntervelTask() {
        // Each tick's value is ignored and every emission just triggers another online-count
        // query; completion and errors are ignored.
        subscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                postTXApi();
            }
        };
        interval().subscribe(subscriber);
    }

    /**
     * 查询在线人数
     */
    private void postTXApi() {
        // Each call starts a new thread, so requests are not serialized and a slow response can
        // overlap the next five-second query.
        new Thread() {
            public void run() {
                try {
                    //参数放在请求体里面传递
                    URL url = new URL(numberUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(5000);
                    //如果是post请求方式，请求头要加入以下参数,参数是键值对
                    conn.setRequestProperty("Content-Type",
                            "application/json; charset=utf-8");
                    // 如果通过post提交数据，必须设置允许对外输出数据
                    String data = numberPost;
                    conn.setRequestProperty("Content-Length",
                            String.valueOf(data.length()));
                    // numberPost is sent unchanged as the JSON body; output must be enabled before
                    // getOutputStream can carry a POST body.
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(data.getBytes());
                    // Only HTTP 200 counts as success; any other status sends what=2 with 服务器忙.
                    if (conn.getResponseCode() == 200) {
                        // 获取响应的输入流对象
                        InputStream is = conn.getInputStream();
                        // 创建字节输出流对象
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        // 定义读取的长度
                        int len = 0;
                        // 定义缓冲区
                        byte buffer[] = new byte[1024];
                        // 按照缓冲区的大小，循环读取
                        while ((len = is.read(buffer)) != -1) {
                            // 根据读取的长度写入到os对象中
                            outStream.write(buffer, 0, len);
                        }
                        // 释放资源
                        is.close();

                        // The collected bytes are decoded with the platform default charset and
                        // handed to handler as what=1.
                        String content = new String(outStream.toByteArray());
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = content;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = "服务器忙";
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any failure, including a missing numberPost or URL, a timeout or a read
                    // error, is reported as 网络异常.
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = "网络异常";
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 轮询
     */
    private Observable<Long> interval() {
        // The first emission comes five seconds after subscribing, then one every five seconds (0,
        // 1, 2, ...); observeOn moves onNext to an io thread, though postTXApi starts its own
        // thread anyway.
        return Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(Schedulers.io());
    }

    @Override
    protected void setStatusBar() {
        // Status bar alpha 0 makes the bar fully transparent, and mPlayerView is offset so it is
        // not drawn under it.
        StatusBarUtil.setTranslucentForImageView(this, 0, mPlayerView);
    }
}
