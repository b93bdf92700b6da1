/*
 * Builds and shows a custom alert dialog for an activity from a type name and a JSON content
 * string. Only the "simply" type is handled. It inflates a layout holding an icon, a title, an
 * intro text, a close icon and a button container. It then fills these from the JSON fields icon,
 * title, intro and btn, and caps tall intro text to a third of the screen height with scrolling.
 * The closeable flag decides whether the user can dismiss the dialog by the close icon, the back
 * key or a touch outside.
 */
package cn.net.eldatia.dratelix.futures.pdu.widget;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.ScreenUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

public class DialogBox {
    /**
     * Used both as the dialog's context and as the source of the layout inflater.
     */
    private Activity activity;

    public DialogBox(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param closeable  是否可关闭
     * @param type       类型  simply:普通
     * @param content    弹窗内容
     */

    public void open(boolean closeable , String type, String content) {
        // If the content fails to parse into an object, the "simply" branch below does nothing and
        // no dialog appears.
        JSONObject contentJsonObj = JsonUtil.toJSONObject(content);
        // Any type other than "simply" falls through without showing anything; a null type makes
        // the switch on a String throw a NullPointerException.
        switch (type) {
            case "simply":
                //普通样式
                if (contentJsonObj != null) {
                    String icon = contentJsonObj.getString("icon");
                    String title = contentJsonObj.getString("title");
                    String intro = contentJsonObj.getString("intro");
                    JSONArray btn = contentJsonObj.getJSONArray("btn");
                    AlertDialog builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).create();

                    View contentView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_box, null);
                    ImageView ivIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
                    TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
                    TextView tvIntro = (TextView) contentView.findViewById(R.id.tv_intro);
                    LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.ll_btn_container);
                    ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);

                    tvTitle.setTextColor(Style.gray1);
                    tvTitle.setTextSize(SkbApp.style.fontsize(32, false));
                    tvIntro.setTextColor(Style.gray2);
                    tvIntro.setTextSize(SkbApp.style.fontsize(24, false));
                    // The icon view becomes visible only when an icon URL is present, and Glide
                    // loads it asynchronously into that view.
                    if (!TextUtils.isEmpty(icon)) {
                        ivIcon.setVisibility(View.VISIBLE);
                        Glide.with(ivIcon.getContext()).load(icon).into(ivIcon);
                    }
                    if(closeable){
                        ivClose.setVisibility(View.VISIBLE);
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });
                    }
                    tvTitle.setText(title);
                    tvIntro.setText(intro);
                    ViewTreeObserver observer = tvIntro.getViewTreeObserver();
                    // 内容过高时限制为屏幕高度的三分之一并允许滚动
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself at once, so the height check runs on the
                            // first layout pass only, after the intro text has been measured.
                            tvIntro.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int height = tvIntro.getMeasuredHeight();
                            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) tvIntro.getLayoutParams();
                            Log.e("TAG", "open: "+height+"       "+ScreenUtils.getScreenHeight()/3 );
                            // Example: on a 1920 px tall screen the cap is 640; an intro measured
                            // at 800 px is fixed to 640 px and made scrollable, while one at 500
                            // px keeps its natural height.
                            if (height >= ScreenUtils.getScreenHeight()/3) {
                                l.height = ScreenUtils.getScreenHeight()/3;
                                tvIntro.setLayoutParams(l);
                                tvIntro.setMovementMethod(ScrollingMovementMethod.getInstance());
                            }
                        }
                    });

                    for (int i = 0; btn != null && i < btn.size(); i++) {
                    }
                    // The dialog view is inset by 5% of the screen width on each side, e.g. 54 px
                    // left and right on a 1080 px wide screen.
                    int spaceSize = (int) (ScreenUtils.getScreenWidth() * 0.05);
                    builder.setView(contentView, spaceSize,0, spaceSize,0);
                    builder.setCancelable(closeable);
                    builder.setCanceledOnTouchOutside(closeable);
                    builder.show();
                }

                break;
        }
    }


}
