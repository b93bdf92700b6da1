/*
 * Plays one course video and records how far the user has watched it. onConstructUnitData receives
 * the unit data and the server response and uses them to set up the back-button command, the video
 * source, the resume position and the tabs under the player. Picking another video in the list
 * fragment arrives through groupClick or childClick, which swap the source in place. Progress is
 * kept as JSON per video id in a submit queue, and a subscriber rewrites it every five seconds
 * once rendering starts.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_vod.page;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.model.UserCourseVideoLabelBean;
import cn.net.eldatia.dratelix.futures.model.UserCourseVodDetailBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.adapter.UserCourseVodPagerAdapter;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.ui.fragment.ShoppingGuideWebviewFragment;
import cn.net.eldatia.dratelix.futures.ui.fragment.UserCourseVodListDetailFragment;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dl7.player.media.IjkPlayerView;
import com.jaeger.library.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class UserCourseVodActivity extends BaseActivity implements UserCourseVodListDetailFragment.PlayBtnListener {
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.activity_user_course_vod)
    LinearLayout activityUserCourseVod;
    @BindView(R.id.player_view)
    IjkPlayerView mPlayerView;
    /**
     * Path of the progress queue created in initData; every read and write of watch progress goes
     * through this path.
     */
    private String curSubmitProgressPath;
    /**
     * Subscriber that writes progress; initProgressTask replaces it each time the video changes.
     */
    private Subscriber subscriber;
    private String videoUrl;
    /**
     * Secondary source URL taken from the server's sd_url; when empty, only videoUrl is passed to
     * the player.
     */
    private String brul = "";
    /**
     * Resume position in whole seconds. It is multiplied by 1000 for seekTo, so 90 seeks to 90000
     * ms.
     */
    private int lookTime = 0;
    private String videoTitle = "";
    private List<UserCourseVideoLabelBean> labelBeanList = new ArrayList<>();
    private UserCourseVodPagerAdapter adapter;
    private String vid = "";
    private String videoType = "";
    private ShoppingGuideWebviewFragment handoutsWebviewFragment;
    /**
     * Command parameter and type for the back button. Both are read from the unit data and run
     * either on a back press or from the player's own back control.
     */
    private String btnParam;
    private String btnCmdType;

    @Override
    public void initData(Bundle bundle) {
        // constructParam must be JSON with id and type. The id keys this video's progress record,
        // and the type is stored alongside it.
        JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
        vid = constructParamJsonObj.getString("id");
        videoType = constructParamJsonObj.getString("type");
        curSubmitProgressPath = Pdu.dp.newSubmitQueue("all");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course_vod;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        ColorStateList colorStateListSelected =
                DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);

        mPlayerView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int extra) {
                LogUtil.e(" vod   status=" + status);
                LogUtil.e(" vod   extra=" + extra);

                switch (status) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        // Progress writing starts only when frames first render, so a video that
                        // never plays records nothing.
                        interval().subscribe(subscriber);
                        break;
                }
                return true;
            }
        });
        mPlayerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                LogUtil.e(" vod   i=" + i);
                LogUtil.e(" vod   i1=" + i1);
                return false;
            }
        });
        mPlayerView.setBackListener(new IjkPlayerView.BackListener() {
            @Override
            public void back() {
                Pdu.cmd.run(UserCourseVodActivity.this, btnCmdType, btnParam);
            }
        });
        mPlayerView.init().isLive(false).setMediaQuality(1);
    }

    @Override
    public void doBusiness() {
        // initProgressTask runs first so the subscriber already exists by the time the player
        // reports rendering start and subscribes it.
        initProgressTask();
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        // The back command is read before the server check, so back navigation is set up even when
        // the server call did not succeed.
        String backBtnData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.back_btn");
        String vod = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_list");
        JSONObject backBtnDataJsonObj = JsonUtil.toJSONObject(backBtnData);
        btnCmdType = JsonUtil.getJsonData(backBtnDataJsonObj, "cmd_click.cmdType");
        btnParam = JsonUtil.getJsonData(backBtnDataJsonObj, "cmd_click.param");


        // Only a server response whose rt.s is true fills the player and the tabs.
        if (isServer) {
            JSONObject rtJsonObj = JsonUtil.toJSONObject(serverResData).getJSONObject("rt");
            boolean s = rtJsonObj.getBooleanValue("s");
            if (s) {
                JSONObject data = rtJsonObj.getJSONObject("d").getJSONObject("data");
                JSONObject video = data.getJSONObject("video");
                // This server look_time replaces any position initProgressTask loaded from the
                // queue, because this method runs after it.
                lookTime = video.getIntValue("look_time");
                videoTitle = video.getString("name");
                videoUrl = video.getString("url");
                brul = video.getString("sd_url");
                // With an sd_url the player gets both sources; without one it gets only the main
                // URL.
                if (!TextUtils.isEmpty(brul)) {
                    mPlayerView.setTitle(videoTitle)
                            .setVideoSource(null, videoUrl, brul, null, null).start();
                } else {
                    mPlayerView.setTitle(videoTitle)
                            .setVideoSource(null, videoUrl, null, null, null).start();
                }
                // The seek happens after start and takes milliseconds, e.g. look_time 90 becomes
                // 90000.
                mPlayerView.seekTo(lookTime * 1000);
                JSONArray labelJsonArr = data.getJSONArray("label");
                // Each label becomes a tab, with its data and wv objects kept as JSON strings for
                // the pager adapter.
                for (int i = 0; i < labelJsonArr.size(); i++) {
                    JSONObject labelJsonObj = labelJsonArr.getJSONObject(i);
                    UserCourseVideoLabelBean bean = new UserCourseVideoLabelBean();
                    bean.data = labelJsonObj.getJSONObject("data").toJSONString();
                    bean.wv = labelJsonObj.getJSONObject("wv").toJSONString();
                    bean.name = labelJsonObj.getString("name");
                    bean.type = labelJsonObj.getString("type");
                    labelBeanList.add(bean);
                }
                JSONObject listJsonObj = data.getJSONObject("list");
                // The video list is optional; when present it is added as the last tab.
                if (listJsonObj != null) {
                    UserCourseVideoLabelBean bean = new UserCourseVideoLabelBean();
                    bean.data = listJsonObj.getJSONArray("data").toJSONString();
                    bean.name = listJsonObj.getString("name");
                    bean.type = listJsonObj.getString("type");
                    labelBeanList.add(bean);
                }
                // The tab strip shows only with two or more tabs. For example, one label plus the
                // list makes two, so the strip is visible.
                if (labelBeanList.size() > 1) {
                    stlLabel.setVisibility(View.VISIBLE);
                } else {
                    stlLabel.setVisibility(View.GONE);
                }
                adapter = new UserCourseVodPagerAdapter(getSupportFragmentManager(),
                        labelBeanList, vod,vid);
                vpContent.setAdapter(adapter);
                stlLabel.setViewPager(vpContent);
                // These fragment references let handout clicks and play-button callbacks reach
                // them. The list fragment reports video choices back through groupClick and
                // childClick.
                handoutsWebviewFragment = adapter.getHandoutsWebviewFragment();
                UserCourseVodListDetailFragment listDetailFragment = adapter.getListDetailFragment();
                if (listDetailFragment != null) {
                    listDetailFragment.setPlayBtnListener(this);
                }
            }
        }
    }

    @Override
    public void reload(String options) {
        //重新加载界面
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isplayer = mPlayerView.getplayer();
        LogUtil.e("onResume  播放状态：：" + isplayer);
        // When the player reports it is not playing and a video is loaded, the player is resumed
        // and rebuilt from its current position. For example, 73500 ms becomes lookTime 73.
        if (!isplayer && videoUrl != null) {
            mPlayerView.onResume();
            lookTime = (int) (mPlayerView.getCurPosition() / 1000);
            refreshVideoPlayerData();
        }
    }

    private void refreshVideoPlayerData() {
        // reset clears the previous source before the current fields are applied; an empty
        // videoUrl leaves the player reset and idle.
        mPlayerView.reset();
        if (!TextUtils.isEmpty(videoUrl)) {
            mPlayerView.setTitle(videoTitle)
                    .setVideoSource(null, videoUrl, TextUtils.isEmpty(brul) ? null : brul, null, null)
                    .start();
            mPlayerView.seekTo(lookTime * 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean isplayer = mPlayerView.getplayer();
        LogUtil.e("onPause  播放状态：：" + isplayer);
        if (!isplayer) {
            mPlayerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The five-second timer is stopped before teardown so no more progress is written from a
        // destroyed page.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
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
        // Volume keys go to the player first; only keys it does not handle reach the activity.
        return mPlayerView.handleVolumeKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to handle back; only if it declines does the unit's
        // back command run.
        if (!mPlayerView.onBackPressed()) {
            Pdu.cmd.run(this, btnCmdType, btnParam);
        }
    }

    @Override
    public void groupClick(UserCourseVodDetailBean group) {
        List<UserCourseVodDetailBean.LabelBean> label = group.label;
        if (label != null) {
            // Every tab type is compared with every clicked label type. Only a handouts match
            // acts, loading that label's URL into the handouts page.
            for (int i = 0; i < labelBeanList.size(); i++) {
                String type = labelBeanList.get(i).type;
                for (int j = 0; j < label.size(); j++) {
                    UserCourseVodDetailBean.LabelBean labelBean = label.get(j);
                    if (type.equals(labelBean.type)) {
                        switch (type) {
                            case "handouts":
                                handoutsWebviewFragment.setUrlAndLoad(labelBean.data.url);
                                break;
                        }
                    }
                }
            }
        }
        UserCourseVodDetailBean.VideoBean video = group.video;
        lookTime = video.look_time;
        videoTitle = video.name;
        videoUrl = video.url;
        // brul is cleared because list entries carry only one URL, so the new video plays with no
        // secondary source.
        brul = "";
        vid = group.id;
        // lookTime from the list is set first, then initProgressTask overrides it with any saved
        // position for the new vid, and only then is the player rebuilt.
        initProgressTask();
        refreshVideoPlayerData();
    }

    @Override
    public void childClick(UserCourseVodDetailBean.ChildBean child) {
        List<UserCourseVodDetailBean.ChildBean.LabelBean> label = child.label;
        if (label != null) {
            for (int i = 0; i < labelBeanList.size(); i++) {
                String type = labelBeanList.get(i).type;
                for (int j = 0; j < label.size(); j++) {
                    UserCourseVodDetailBean.ChildBean.LabelBean labelBean = label.get(j);
                    if (type.equals(labelBean.type)) {
                        switch (type) {
                            case "handouts":
                                handoutsWebviewFragment.setUrlAndLoad(labelBean.data.url);
                                break;
                        }
                    }
                }
            }
        }
        UserCourseVodDetailBean.ChildBean.VideoBean video = child.video;
        lookTime = video.look_time;
        videoTitle = video.name;
        videoUrl = video.url;
        brul = "";
        vid = child.id;
        initProgressTask();
        refreshVideoPlayerData();
    }

    private void initProgressTask() {
        // The previous subscriber is unsubscribed so only one timer writes progress. The new
        // subscriber created below is subscribed only when rendering next starts.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
        String jsonData = Pdu.dp.get(curSubmitProgressPath);

        if (!TextUtils.isEmpty(jsonData)) {
            // Saved data is expected to hold a datas object keyed by video id, the same shape that
            // onNext writes.
            JSONObject datas = JsonUtil.toJSONObject(jsonData).getJSONObject("datas");
            JSONObject vidJsonObj = datas.getJSONObject(vid);
            if (vidJsonObj != null) {
                lookTime = vidJsonObj.getIntValue("times");
            }
        }
        subscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {

                // Each tick rereads the queue, so entries for other video ids are kept. The first
                // write builds {action: submit_look_time, datas: {vid: {type, times}}}.
                String jsonData = Pdu.dp.get(curSubmitProgressPath);
                if (TextUtils.isEmpty(jsonData)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("action", "submit_look_time");
                    Map<String, Object> datasMap = new HashMap<>();
                    Map<String, Object> vidMap = new HashMap<>();
                    vidMap.put("type", videoType);
                    // times is the playback position in whole seconds; 73500 ms is stored as 73.
                    vidMap.put("times", mPlayerView.getCurPosition() / 1000);
                    datasMap.put(vid, new JSONObject(vidMap));
                    map.put("datas", new JSONObject(datasMap));
                    Pdu.dp.set(curSubmitProgressPath, new JSONObject(map));
                } else {
                    JSONObject jsonObject = JsonUtil.toJSONObject(jsonData);
                    JSONObject datas = jsonObject.getJSONObject("datas");
                    Map<String, Object> vidMap = new HashMap<>();
                    vidMap.put("type", videoType);
                    vidMap.put("times", mPlayerView.getCurPosition() / 1000);
                    // Later writes replace only this vid's entry inside datas and leave the other
                    // entries untouched.
                    datas.put(vid, new JSONObject(vidMap));
                    Pdu.dp.set(curSubmitProgressPath, jsonObject);
                }

            }
        };
    }

    private Observable<Long> interval() {
        // Ticks every five seconds on the io scheduler, with the first tick after five seconds.
        // The tick values themselves are ignored; only the timing matters.
        return Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(Schedulers.io());
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, mPlayerView);
    }
}
