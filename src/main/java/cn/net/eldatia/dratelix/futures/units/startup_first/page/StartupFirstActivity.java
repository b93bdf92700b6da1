/*
 * Shows a first-launch guide of four images in a ViewPager with a row of indicator dots, plus a
 * button that appears only once unit data has been built. doBusiness starts building the unit
 * data. onConstructUnitData then fills the button from that data. When the data came from the
 * server, it also stores a server-time offset in Style.timeer, shows the button, and then either
 * opens an upgrade confirmation or runs the next command. cmdType and param are shared by
 * setData2view, onConstructUnitData and onClick. The click runs that command, or rebuilds the data
 * when no server timestamp is stored.
 */
package cn.net.eldatia.dratelix.futures.units.startup_first.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.startup_first.adapter.ViewPagerAdapter;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

public class StartupFirstActivity extends BaseActivity
{
    @BindView(R.id.btn_go_now)
    StateButton btnGoNow;

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.vp_startup_first)
    ViewPager vpStartupFirst;

    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.log_dians)
    LinearLayout logDians;

    /**
     * The next command and its JSON parameter. They are set from unit data in setData2view,
     * overwritten from the server response, and run by onClick or onConstructUnitData.
     */
    private String cmdType;
    private String param;
    /**
     * Holds one indicator dot per guide page. It is filled only when there is more than one page,
     * so with a single page it stays empty.
     */
    private List<ImageView> list_dians = new ArrayList<>();

    @Override
    public void initData(Bundle params) {
        // Hides the system status bar so the guide images can fill the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_startup_first;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {

        ButterKnife.bind(this, v);

        // The button stays hidden and the spinner shows until onConstructUnitData finds a server
        // time or failInfo reports a failure.
        btnGoNow.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);

        // 导航页面内容 以及下方的小圆点
        List<View> listItem = new ArrayList<View>();

        int[] imageids = new int[]{R.drawable.log1,R.drawable.log2, R.drawable.log3, R.drawable.log4};
        for(int i=0;i<imageids.length;i++) {
            View guidePageView = View.inflate(this, R.layout.item_log_viewpager_item, null); // 导航页面内容
            ImageView imageView = (ImageView) guidePageView.findViewById(R.id.log_image); // 导航页面内容中的图片
            BitmapFactory.Options options = new BitmapFactory.Options();// 防止程序因为这些图片导致内存溢出
            options.inSampleSize = 2;// options可以理解成是一个配置参数，inSampleSize=2表示图片宽高都为原来的二分之一，即图片为原来的四分之一
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageids[i],options);
            imageView.setImageBitmap(bitmap);
            listItem.add(guidePageView);
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(listItem);
        vpStartupFirst.setAdapter(viewPagerAdapter);

        vpStartupFirst.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // 页面滚动的监听
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels)
            {
            }

            public void onPageSelected(int position)
            {
                // With four pages, selecting position 3 shows the container holding the button.
                // Positions 0 to 2 hide it with INVISIBLE rather than GONE, so it keeps its space
                // and the layout does not shift.
                if(position == list_dians.size() - 1){
                    flContainer.setVisibility(View.VISIBLE);
                }else{
                    flContainer.setVisibility(View.INVISIBLE);
                }
                // Highlights only the dot whose index matches the selected page; every other dot
                // goes back to the default drawable.
                for (int i = 0; i < list_dians.size(); i++) {
                    if (i == position)
                    {
                        list_dians.get(i).setImageResource(R.drawable.dot_select);
                    }
                    else
                    {
                        list_dians.get(i).setImageResource(R.drawable.dot_default);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Dots are built only when there are several pages. The first dot starts selected to match
        // the ViewPager's initial page 0.
        if (listItem.size() > 1)
        {
            for (int i = 0; i < listItem.size(); i++)
            {
                ImageView imageView1 = new ImageView(this);
                // The padding is in pixels, not dp, which puts 40 pixels between neighbouring
                // dots.
                imageView1.setPadding(20, 0, 20, 0);
                if (i == 0)
                {
                    imageView1.setImageResource(R.drawable.dot_select);
                }
                else
                {
                    imageView1.setImageResource(R.drawable.dot_default);
                }
                logDians.addView(imageView1);
                list_dians.add(imageView1);
            }
        }

    }

    @Override
    public void doBusiness() {
        // 集成Bugly
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        // Starts building the unit data; the result arrives later in onConstructUnitData or
        // failInfo.
        constructUnitData();
    }

    @Override
    protected void setStatusBar()
    {
        // An alpha of 0 makes the status bar fully transparent over the content.
        StatusBarUtil.setTranslucent(this, 0);
    }

    // 当业务单元数据 构建完成之时
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

        Log.e("TAG","进来了吧0");

        // 将当前处理单元的数据更新到view
        setData2view(curUnitData);

        if(isServer){// 若数据来自服务端


            // 取得服务器请求timer，单元期望后台获得服务器时间的dpstatus
            String serverTime= JsonUtil.getJsonData(JsonUtil.toJSONObject(Pdu.dp.get("c")),"dpstatus.updated");
            if(!TextUtils.isEmpty(serverTime)){
                // Stores server time in milliseconds minus the time since boot, so that this
                // offset plus elapsedRealtime() reproduces the server clock. For example, 1000 s
                // from the server and 200000 ms since boot give 1000000 - 200000 = 800000.
                Style.timeer=Long.parseLong(serverTime)*1000-SystemClock.elapsedRealtime();
                btnGoNow.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.INVISIBLE);
            }
            else {Alert.open("服务器忙");return;}

            JSONObject origPack=JsonUtil.toJSONObject(serverResData);
            // If any level of the response is missing, processing stops quietly, with the button
            // already visible.
            if(origPack==null){return;}
            JSONObject rt=origPack.getJSONObject("rt");
            if(rt==null){return;}
            JSONObject upgrade=rt.getJSONObject("upgrade");
            // An upgrade block takes precedence: the confirmation dialog is shown and the next
            // command is not run.
            if(upgrade!=null){

                String btns=upgrade.getJSONArray("btns").toJSONString();
                String text=upgrade.getString("text");
                String title=upgrade.getString("title");
                Confirm.open(this, title, text, btns);
                return;
            }

            JSONObject cmd_next=rt.getJSONObject("cmd_next");
            cmdType=cmd_next.getString("cmdType");
            param=cmd_next.getJSONObject("param").toJSONString();

            // An openUnit command is not run here; it stays in cmdType and param, so the user must
            // tap the button to continue. Any other command type runs immediately.
            if("openUnit".equals(cmdType)){
                return;
            }

            Pdu.cmd.run(this, cmdType, param);
        }
    }

    @Override
    public void failInfo(String failInfo)
    {
        // On failure the spinner is swapped for the button, so the user can retry through onClick.
        btnGoNow.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void reload(String options)
    {
    }

    // 更新自己的view
    private void setData2view(String pb_unitData)
    {
        // With unit data, the button text and next command come from its data section and the
        // colours from Style, which is reset before its values are read.
        if(!TextUtils.isEmpty(pb_unitData)){                       // 若有单元数据
            Log.e("TAG","进来了吧1-1");

            SkbApp.style.reset();

            JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
            cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.cmd_next.cmdType");
            param =  JsonUtil.getJsonData(pbUnitDataJsonObj, "data.cmd_next.param");
            String btn_next =  JsonUtil.getJsonData(pbUnitDataJsonObj, "data.btn_next.text");
            btnGoNow.setText(btn_next);
            btnGoNow.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3);
            btnGoNow.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3);

        }else{ // 若无单元数据
            Log.e("TAG","进来了吧1-2");
            // 按钮文字
            String btn_next = "点击重试";
            btnGoNow.setText(btn_next);
            btnGoNow.setTextSize(16);
            btnGoNow.setStateStrokeColor(Color.parseColor("#209e85"), Color.parseColor("#cccccc"), Color.parseColor("#cccccc"));
            btnGoNow.setStateTextColor(Color.parseColor("#209e85"), Color.parseColor("#cccccc"), Color.parseColor("#cccccc"));
        }
    }
    @OnClick(R.id.btn_go_now)
    public void onClick()
    {

        // An empty or "0" timestamp means no server data has arrived yet, so a tap rebuilds the
        // unit data instead of running a command.
        String dpupdated = Pdu.dp.get("c.dpstatus.updated");

        if (TextUtils.isEmpty(dpupdated) || "0".equals(dpupdated))
        {
            // 若组件化默认数据有可能请求服务器–不显示按钮，显示菊花
            btnGoNow.setVisibility(View.GONE);
            pbLoading.setVisibility(View.VISIBLE);
            constructUnitData();
        }else{
            Pdu.cmd.run(this, cmdType, param);
        }

    }

    /**
     * Starts an upgrade check through Bugly's Beta and shows the loading indicator under key "f2".
     * The argument must be a StartupFirstActivity, or the cast throws ClassCastException.
     */
    public void upgrade(Activity activity){

        StartupFirstActivity a = (StartupFirstActivity) activity;
        Beta.checkUpgrade();

        a.loading.start("f2", "正在下载更新，请稍候");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the "f2" download indicator when the activity pauses, so it does not remain shown
        // after the user leaves.
        if(loading.isShow()){
            loading.finish("f2");
        }
    }
}
