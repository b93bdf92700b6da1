/*
 * Popup panel with a font-size seek bar and a day/night mode switch. The constructor first loads
 * icon URLs and the seek bar range from configuration, then inflates the layout, colors it,
 * configures the seek bar, reads the saved dark-mode flag to mark the current mode, and finally
 * sets the popup's size, focus, background and animation. Mode clicks swap the icons and report
 * the choice through OnSettingPopWinListener, and a new final seek bar value is reported there
 * too. onClick calls the listener without a null check, so setOnSettingPopWinListener must run
 * before the user can tap a mode.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.widgets.seekbar.BubbleSeekBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SettingPopWin extends PopupWindow implements View.OnClickListener {
    private View view;
    private Context mContext;
    private TextView tvSetting, tvSmall, tvBig, tvSmallA, tvBigA, tvNightMode, tvDayMode;
    private ImageView ivNightMode, ivDayMode;
    private String nightmodeActiveUrl, daymodeUrl, daymodeActiveUrl, nightmodeUrl;
    private LinearLayout llDayContainer, llNightContainer, popLayout;
    private final View underline;
    private boolean isDark;
    private OnSettingPopWinListener onSettingPopWinListener;
    private int seekBarMin, seekBarMax, sectionCount;
    private BubbleSeekBar sbFontLine;
    public SettingPopWin(Context mContext) {
        // Runs before the seek bar is built because the range values and icon URLs it fills are
        // read further down; it does not use mContext.
        initData();
        this.mContext = mContext;
        view = LayoutInflater.from(mContext).inflate(R.layout.exer_setting, null);
        sbFontLine = (BubbleSeekBar) view.findViewById(R.id.sb_font_line);
        tvSetting = (TextView) view.findViewById(R.id.tv_setting);
        tvSetting.setOnClickListener(this);
        tvSmall = (TextView) view.findViewById(R.id.tv_small);
        tvBig = (TextView) view.findViewById(R.id.tv_big);
        tvSmallA = (TextView) view.findViewById(R.id.tv_small_a);
        tvBigA = (TextView) view.findViewById(R.id.tv_big_a);
        tvNightMode = (TextView) view.findViewById(R.id.tv_night_mode);
        tvDayMode = (TextView) view.findViewById(R.id.tv_day_mode);
        ivNightMode = (ImageView) view.findViewById(R.id.iv_night_mode);
        ivDayMode = (ImageView) view.findViewById(R.id.iv_day_mode);
        llDayContainer = (LinearLayout) view.findViewById(R.id.ll_day_container);
        llDayContainer.setOnClickListener(this);
        llNightContainer = (LinearLayout) view.findViewById(R.id.ll_night_container);
        llNightContainer.setOnClickListener(this);
        popLayout = (LinearLayout) view.findViewById(R.id.pop_layout);
        underline = view.findViewById(R.id.underline);

        // Must follow the findViewById calls, since it writes colors into those views.
        bindColor();

        tvSmall.setTextSize(SkbApp.style.fontsize(24, false));
        tvSetting.setTextSize(SkbApp.style.fontsize(28, false));
        tvSmallA.setTextSize(SkbApp.style.fontsize(30, false));
        tvBigA.setTextSize(SkbApp.style.fontsize(40, false));
        tvNightMode.setTextSize(SkbApp.style.fontsize(28, false));
        tvBig.setTextSize(SkbApp.style.fontsize(24, false));
        tvDayMode.setTextSize(SkbApp.style.fontsize(28, false));

        sbFontLine.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                LogUtil.e("onProgressChanged,progress=" + progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                LogUtil.e("getProgressOnActionUp,progress=" + progress);
            }

            /*
            *     3、对于带 section 的 BubbleSeekBar
            \        targetProgress、progress和nextProgress可用
             \        progressFloat无效
            */
            private int tempProgress = -1;   //当前进度

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // Example: releasing at 24 reports 24; releasing at 24 again reports nothing;
                // releasing at 28 then reports 28.
                if (tempProgress != progress) {
                    if(onSettingPopWinListener!=null){
                        onSettingPopWinListener.onStopTrackingTouch(progress);
                    }
                    tempProgress = progress;
                    LogUtil.e("getProgressOnFinally,progress=" + progress);
                }

            }
        });
        // The range comes from initData; if the configured array is missing or empty, min, max and
        // sectionCount all stay 0.
        sbFontLine.getConfigBuilder()
                .min(seekBarMin)
                .max(seekBarMax)
                .sectionCount(sectionCount)
                .trackColor(Style.gray2)
                .secondTrackColor(Style.themeA1)
                .build();
            // Read from the "config" preferences, defaulting to day mode. The current mode's
            // container is disabled and its icon gets the theme color, while the other mode stays
            // enabled so it can be chosen.
            isDark = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isDark", false);
        if (isDark) {
            llNightContainer.setEnabled(false);
            llDayContainer.setEnabled(true);
            CommonUtil.bindImgWithColor(daymodeUrl,Style.gray2,ivDayMode);
            CommonUtil.bindImgWithColor(nightmodeActiveUrl,Style.themeA1,ivNightMode);
        } else {
            llNightContainer.setEnabled(true);
            llDayContainer.setEnabled(false);
            CommonUtil.bindImgWithColor(daymodeActiveUrl,Style.themeA1,ivDayMode);
            CommonUtil.bindImgWithColor(nightmodeUrl,Style.gray2,ivNightMode);
        }

        // 设置PopupWindow外部区域是否可触摸
        setOutsideTouchable(true);
        //解决popupwindow全屏 使其底下部分点击消失，上面部分点击不消失的问题
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // popLayout's top and the touch y are both measured in this content view, so a
                // release above the panel dismisses: with the panel top at 800, releasing at y 300
                // dismisses and at y 900 does not.
                int height = popLayout.getTop();

                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (y < height) {

                        dismiss();

                    }

                }

                // Consumes every touch on the content view, including those inside the panel.
                return true;

            }

        });


        // 设置PopupWindow的View
        this.setContentView(view);
       /* 解决弹出popwindow 覆盖系统通知栏 使其高度小于屏幕*/
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明黑色
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.setting_anim);


    }
    /**
     * Only the constructor calls this, so these colors are not refreshed when the mode is toggled
     * later.
     */
    private void bindColor() {
        popLayout.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
        tvSetting.setTextColor(Style.gray2);
        tvSmall.setTextColor(Style.gray2);
        tvBig.setTextColor(Style.gray2);
        tvSmallA.setTextColor(Style.black1);
        tvBigA.setTextColor(Style.black1);
        tvNightMode.setTextColor(Style.gray2);
        tvDayMode.setTextColor(Style.gray2);
    }
    /**
     * Min is the array's first value, max its last, and the section count one less than its size.
     * Example: [14,18,22] gives min 14, max 22, sectionCount 2.
     */
    private void initData() {
        nightmodeActiveUrl = SkbApp.style.icon("nightmode_active");
        daymodeUrl = SkbApp.style.icon("daymode");
        daymodeActiveUrl = SkbApp.style.icon("daymode_active");
        nightmodeUrl = SkbApp.style.icon("nightmode");
        String configPool = Pdu.dp.get("c.style.dynamicfontsize_list");
        JSONObject jsonObject = JsonUtil.toJSONObject(configPool);
        JSONArray seekbarJsonArr = jsonObject.getJSONArray("android");
        //[16,20,24,28,32]   SectionCount=4
        if (seekbarJsonArr != null && seekbarJsonArr.size() > 0) {
            seekBarMin = seekbarJsonArr.getIntValue(0);
            sectionCount = seekbarJsonArr.size()  -1 ;
            seekBarMax = seekbarJsonArr.getIntValue(sectionCount);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_night_container:
                sbFontLine.invalidate();
                //选择黑夜模式
                isDark = true;
                // Same enabled-state and icon swap as the constructor's dark branch, then the
                // listener is told dark mode was chosen.
                llNightContainer.setEnabled(false);
                llDayContainer.setEnabled(true);
                CommonUtil.bindImgWithColor(daymodeUrl,Style.gray2,ivDayMode);
                CommonUtil.bindImgWithColor(nightmodeActiveUrl,Style.themeA1,ivNightMode);
                onSettingPopWinListener.onDarkSelected(true);
                break;
            case R.id.ll_day_container:
                sbFontLine.invalidate();
                //选择白天模式
                isDark = false;
                // Mirror of the night case: the day container becomes the disabled, highlighted
                // one.
                llNightContainer.setEnabled(true);
                llDayContainer.setEnabled(false);
                CommonUtil.bindImgWithColor(daymodeActiveUrl,Style.themeA1,ivDayMode);
                CommonUtil.bindImgWithColor(nightmodeUrl,Style.gray2,ivNightMode);
                onSettingPopWinListener.onDarkSelected(false);
                break;
        }
    }

    public void setOnSettingPopWinListener(OnSettingPopWinListener onSettingPopWinListener) {
        this.onSettingPopWinListener = onSettingPopWinListener;
    }

    /**
     * 外部回调接口
     */
    public interface OnSettingPopWinListener {
        //改变白天黑天模式
        void onDarkSelected(boolean isDark);
        /**
         * Receives the seek bar's final value only when it differs from the last value reported.
         */
        void onStopTrackingTouch(int progress);
    }



    /**
     *外部设置进度
     * @param progress
     */
    public void setFontLineProgress(int progress){
        // Clamps the value into the configured range before applying it: with min 16 and max 32,
        // 40 becomes 32 and 10 becomes 16.
        if(sbFontLine!=null){
            if (progress < seekBarMin) {
                progress = seekBarMin;
            }
            if (progress > seekBarMax) {
                progress = seekBarMax;
            }
            sbFontLine.setProgress(progress);
        }
    }
}
