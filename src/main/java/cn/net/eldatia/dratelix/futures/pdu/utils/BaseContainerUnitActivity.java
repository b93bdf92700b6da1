/*
 * Abstract base for unit screens that run inside a container. On creation it reads the Parcelable
 * "unit" extra and registers itself in AtyManager as the container for that unit's containerKey,
 * or as "main" when there is no unit. onDestroy undoes that registration. When a child started
 * with request code 1 returns result 3 or 4, it reads the "action" and "options" strings and
 * dispatches them. A "cmd" action parses options as JSON and runs the named command through
 * Pdu.cmd. A "reload" action hands options to the subclass's reload.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.pdu.widget.Loading;
import cn.net.eldatia.dratelix.futures.pdu.widget.Paste;
import cn.net.eldatia.dratelix.futures.pdu.widget.Share;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * BaseContainer中的BaseUnit
 */
public abstract class BaseContainerUnitActivity extends AppCompatActivity {

    /**
     * Null means this activity is a unit on the main container; onCreate and onDestroy branch on
     * it.
     */
    public BaseUnit baseUnit;
    public Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //    设置参数
        baseUnit = getIntent().getExtras().getParcelable("unit");
        if (baseUnit != null){
            //其他容器
            AtyManager.getInstance().addContainerActivity(this,baseUnit.containerKey);
        }else {
            //主容器上面的应用单元
            AtyManager.getInstance().addContainerActivity(this,"main");
        }
        // Each activity gets its own Loading helper, bound to this activity.
        loading = new Loading(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 重新加载活动数据
     */
    public abstract void reload(String options);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left to the superclass only.
        switch (requestCode) {
            case 1://请求的是container传进来的Activity（子）返回来的
                switch (resultCode) {
                    // Code 3 falls through to code 4, so both end in the same action dispatch.
                    // AtyManager.removeUnitActivity is one source of code 4.
                    case 3://关闭单元
                    case 4://关闭目标单元及其其他单元
                        String action = data.getStringExtra("action");
                        String options = data.getStringExtra("options");

                        backAction(action, options);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换空单元
     * @param baseUnit
     */
    public void changeFragment(BaseUnit baseUnit) {
    }

    /**
     * 关闭单元
     *
     * @param activity
     * @param action
     * @param options
     */
    private void back(Activity activity, String action, String options) {
        Intent data = activity.getIntent();
        data.putExtra("action", action == null ? "" : action);
        data.putExtra("options", options == null ? "" : options);
        activity.setResult(3, data);
        activity.finish();
    }

    /**
     * 直接关闭目标单元
     *
     * @param activity
     * @param action
     * @param options
     */
    private void closeUnit(Activity activity, String action, String options) {
        BaseContainerUnitActivity baseUnitActivity = (BaseContainerUnitActivity) activity;
        Intent data = baseUnitActivity.getIntent();
        data.putExtra("action", action == null ? "" : action);
        data.putExtra("options", options == null ? "" : options);
        AtyManager.getInstance().removeUnitActivity(baseUnitActivity.baseUnit.unitKey, data);
    }

    /**
     * 执行返回结果后的动作
     *
     * @param action
     * @param options
     */
    private void backAction(String action, String options) {
        // Only "cmd" and "reload" trigger work. Any other action, including the empty string, is
        // ignored.
        switch (action) {
            case "cmd":///执行快捷约定命令
                // options must be a JSON object with string fields "action" and "param". For
                // example, {"action":"x","param":"y"} leads to cmd("x","y").
                Map<String, Object> optionsJsonObj = JsonUtil.toJSONObject(options, Map.class);
                String actionStr = (String) optionsJsonObj.get("action");
                String param = (String) optionsJsonObj.get("param");
                cmd(actionStr, param);
                break;
            case "reload":
                // The raw options string is passed through unparsed, so each subclass decides its
                // format.
                reload(options);
                break;
            default:

                break;
        }
    }

    /**
     * 执行快捷约定命令
     * @param action
     * @param param
     */
    private void cmd(String action, String param){
        // Passes this activity as the context, so the command runs against the container that
        // received the result.
        Pdu.cmd.run(this,action,param);
    }

    /**
     * 打开
     *
     * @param activity
     * @param widget
     * @param options
     */
    private void openWidget(Activity activity, String widget, String options) {
        switch (widget) {
            case "alert":
                break;
            case "confirm":
                JSONObject confirmJsonObj = JsonUtil.toJSONObject(options);
                if (confirmJsonObj != null) {
                    Confirm.open(activity, confirmJsonObj.getString("title"), confirmJsonObj.getString("text"), confirmJsonObj.getString("btns"));
                }
                break;
            case "share":
                Share share = new Share(activity);
                JSONObject shareJsonObj = JsonUtil.toJSONObject(options);
                if (shareJsonObj != null) {
                    int shareType = shareJsonObj.getIntValue("shareType");
                    String title = shareJsonObj.getString("title");
                    String description = shareJsonObj.getString("description");
                    String thumbUrl = shareJsonObj.getString("thumbUrl");
                    String shareUrl = shareJsonObj.getString("shareUrl");
                    share.open(shareType, title, description, thumbUrl, shareUrl);
                }
                break;
            case "paste":
                Paste paste = new Paste(activity);
                JSONObject pasteJsonObj = JsonUtil.toJSONObject(options);
                if (pasteJsonObj != null) {
                    String url = pasteJsonObj.getString("url");
                    paste.open(url);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: the activity leaves its unit's list under unitKey and, when it has a
        // containerKey, the container map.
        if (baseUnit != null) {
            AtyManager.getInstance().removeActivity(this, baseUnit.unitKey);
            // removeContainerActivity only removes the entry if this exact activity holds it. An
            // activity that lost the key to an earlier registration therefore leaves the holder in
            // place.
            if (!TextUtils.isEmpty(baseUnit.containerKey)){
                AtyManager.getInstance().removeContainerActivity(this,baseUnit.containerKey);
            }
        } else {
            // Same identity check as above, so only the activity that actually registered "main"
            // clears it.
            AtyManager.getInstance().removeContainerActivity(this,"main");
        }

    }
}
