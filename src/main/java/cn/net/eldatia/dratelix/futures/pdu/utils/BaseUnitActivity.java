/*
 * A base screen for one unit. It reads the parcelled unit, joins AtyManager's list for that unit
 * key, and builds the unit's data when asked. Building reads the stored entry "u.<unitKey>" after
 * applying the unit's initial update pack and, in Server mode, also calls Api with constructParam.
 * Successful results reach the subclass through onConstructUnitData, while a failed request shows
 * an alert and closes the screen. Results from children started with request code 1 are dispatched
 * to reload, a Pdu command or a method named in the options.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.pdu.widget.DialogBox;
import cn.net.eldatia.dratelix.futures.pdu.widget.Loading;
import cn.net.eldatia.dratelix.futures.pdu.widget.Paste;
import cn.net.eldatia.dratelix.futures.pdu.widget.Share;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 代表一个完整的活动单元
 *
 */
public abstract class BaseUnitActivity extends AppCompatActivity {

    /**
     * 本地
     */
    public static String LOCAL = "Local";
    /**
     * 服务器
     */
    public static String SERVER = "Server";
    public BaseUnit unit;
    public Loading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //    设置参数
        unit = getIntent().getExtras().getParcelable("unit");
        // Joining the list under unitKey is what lets AtyManager.removeUnitActivity close this
        // screen, and the first screen of a unit is the one that receives result 4.
        AtyManager.getInstance().addActivity(this, unit.unitKey);
        loading = new Loading(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 无论是local还是sever都执行
     *
     * @param unitData          具体的unitData值
     * @param isServer          是否是通过服务器来的
     * @param serverResultInfo serverResultInfo 来自
     */
    public abstract void onConstructUnitData(String unitData, boolean isServer, String serverResultInfo);


    public void constructUnitData(){
        construct();
    }

    /**
     * The chosen way is stored in unit.construct, so later calls with no argument reuse it.
     */
    public void constructUnitData(String way){
        unit.construct = way;
        constructUnitData();
    }

    /**
     * 根据构建来构建
     */
    private void construct() {
        // In "Server" mode both the local read and the request run, so onConstructUnitData can be
        // called twice, in whichever order they finish: once with isServer false and once with the
        // server result. Any other value, including null, does nothing.
        if ("Local".equals(unit.construct)) {
            getLocalCurrentUnitData();
        } else if ("Server".equals(unit.construct)) {
            getLocalCurrentUnitData();
            getServerData(unit.constructParam, unit.constructMode);
        } else if (unit.construct == null) {

        }

    }


    /**
     * 请求服务器数据
     *
     * @param constructParam
     * @param constructMode
     */
    private void getServerData(String constructParam, String constructMode) {
        // Only "Sync" mode shows the loading view; each callback closes it again under the same
        // check.
        if ("Sync".equals(constructMode)) {
            loading.start();
        }
        final String txid = "";

        Api api = new Api(unit.unitKey, txid, constructParam, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                if ("Sync".equals(constructMode)) {
                    loading.finish();
                }
                LogUtil.e("api请求成功");

                // On success the stored entry is read again and the update pack reapplied, so the
                // subclass receives the store as it stands now, together with the raw server
                // result.
                String curUnitData = Pdu.dp.get("u."+unit.unitKey);
                curUnitData = updateLocalData(curUnitData);

                onConstructive(success_result, curUnitData, true, true);
            }

            @Override
            public void onError(String failed_result) {
                LogUtil.e("api请求失败" + failed_result);
                if ("Sync".equals(constructMode)) {
                    loading.finish();
                }
                // On failure the unit data is empty and the error text ends up in failInfo.
                onConstructive(failed_result, "", true, false);
            }
        });
        api.request();
    }

    /**
     * 获得当前的单元数据，处理初始化更新包
     * Local状态
     */
    private void getLocalCurrentUnitData() {
        //  异步线程获取
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Reading the store and applying the pack run on an IO thread; the result is
                // delivered on the main thread, so this path calls onConstructUnitData on the UI
                // thread.
                String pb_unitData = Pdu.dp.get("u." + unit.unitKey);
                pb_unitData = updateLocalData(pb_unitData);

                subscriber.onNext(pb_unitData);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String pb_unitData) {
                        onConstructive("", pb_unitData, false, false);
                    }
                });
    }

    /**
     * 更新本地数据包,然后将公有数据传过来
     */
    private String updateLocalData(String pb_unitData) {
        if (!TextUtils.isEmpty(unit.unitDataUpdatdPack)) {
            JSONArray jsonArray = JsonUtil.toJSONObject(unit.unitDataUpdatdPack, JSONArray.class);
            // Each pack entry is an object with "k" and "v", and v is stored under
            // "u.<unitKey>.<k>"; for example, unitKey "quote" and k "price" give "u.quote.price".
            // The unit entry is read back afterwards, and with no pack the passed value is
            // returned unchanged.
            for (int i = 0; i < jsonArray.size(); i++) {
                String k = jsonArray.getJSONObject(i).getString("k");
                Object v = jsonArray.getJSONObject(i).get("v");
                k = "u." + unit.unitKey + "." + k;
                Pdu.dp.set(k, v);
            }
            pb_unitData = Pdu.dp.get("u." + unit.unitKey);
        }
        return pb_unitData;
    }


    /**
     * 数据初始化完成(u.全局数据和u.clp数据同步更新)
     * @param serverResData
     * @param curUnitData
     * @param isServer
     * @param apiState
     */
    private void onConstructive(String serverResData, String curUnitData, boolean isServer, boolean apiState) {
        // A failed server request goes to failInfo instead of the subclass, so onConstructUnitData
        // is only called with local data or a successful response.
        if (isServer) {
            if (apiState) {
                LogUtil.d("api="+unit.unitKey+"请求成功，服务器源数据result=" + serverResData);
                //存v。unitData 数据    p.json单元公有数据
                onConstructUnitData(curUnitData, true, serverResData);
            } else {
                LogUtil.d("api="+unit.unitKey+"请求失败，服务器源数据result=" + serverResData);
                failInfo(serverResData);
            }
        } else {
            LogUtil.d("本地单元公有数据pb_unitData=" + curUnitData);
            onConstructUnitData(curUnitData, isServer, serverResData);
        }

    }

    /**
     * Protected, so a subclass can replace the default of alerting and closing this screen.
     */
    protected void failInfo(String failInfo) {
        Alert.open(failInfo);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://请求的是container传进来的Activity（子）返回来的
                switch (resultCode) {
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
     * 关闭单元
     * @param activity
     * @param action
     * @param options
     */
    private void back(Activity activity,String action,String options){
        Intent data = activity.getIntent();
        data.putExtra("action", action == null ? "" : action);
        data.putExtra("options", options == null ? "" : options);
        activity.setResult(3, data);
        activity.finish();
    }

    /**
     * 直接关闭目标单元
     * @param activity
     * @param action
     * @param options
     */
    private void closeUnit(Activity activity,String action,String options){
        BaseUnitActivity baseUnitActivity = (BaseUnitActivity) activity;
        Intent data = baseUnitActivity.getIntent();
        data.putExtra("action", action == null ? "" : action);
        data.putExtra("options", options == null ? "" : options);
        AtyManager.getInstance().removeUnitActivity(baseUnitActivity.unit.unitKey, data);
    }

    /**
     * 执行返回结果后的动作
     * @param action
     * @param options
     */
    private void backAction(String action, String options) {
        switch (action) {
            case "reload":
                reload(options);
                break;
            case "cmd"://执行快捷约定命令
                // Unlike the container version, options that do not parse into an object are
                // skipped here.
                JSONObject optionsJsonObj = JsonUtil.toJSONObject(options);
                if (optionsJsonObj != null) {
                    String actionStr = optionsJsonObj.getString("action");
                    String param = optionsJsonObj.getString("param");
                    cmd(actionStr, param);
                }
                break;

            case "doFunction"://执行方法
                // The method name comes from the "constructParam.function" path of options.
                // getDeclaredMethod searches only the runtime class, so the method must be
                // declared in the concrete subclass and take one Activity parameter; it is called
                // with this screen as both target and argument. Lookup and call failures are
                // logged and swallowed.
                String fun = JsonUtil.getJsonData(JsonUtil.toJSONObject(options), "constructParam.function");
                try {
                    Class<? extends BaseUnitActivity> activity = this.getClass();
                    Method method = activity.getDeclaredMethod(fun, Activity.class);
                    method.invoke(this, this);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Log.e("TAG", "backAction: NoSuchMethodException," + e.toString());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    Log.e("TAG", "backAction: IllegalAccessException," + e.toString());
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    Log.e("TAG", "backAction: InvocationTargetException," + e.toString());
                }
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
    private void cmd(String action,String param){
        Pdu.cmd.run(this,action,param);

    }

    /**
     * 打开
     * @param activity
     * @param widget
     * @param options
     */
    private void openWidget(Activity activity, String widget, String options) {
        switch (widget) {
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
            case "dialogbox":
                JSONObject pasteJsonObj2 = JsonUtil.toJSONObject(options);
                boolean closeable = pasteJsonObj2.getBooleanValue("closeable");
                JSONObject contentJsonObj =  pasteJsonObj2.getJSONObject("content");
                String type = pasteJsonObj2.getString("type");

                DialogBox dialogBox = new DialogBox(activity);
                String content = null;
                if (contentJsonObj!=null) {
                    content = contentJsonObj.toJSONString();
                }
                dialogBox.open(closeable,type,content);
                break;
            case "confirm":
                JSONObject confirmJsonObj = JsonUtil.toJSONObject(options);
                if (confirmJsonObj != null) {
                    Confirm.open(activity, confirmJsonObj.getString("title"), confirmJsonObj.getString("text"), confirmJsonObj.getString("btns"));
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unit != null) {
            // Leaves the unit's list; AtyManager drops the key when this was the list's last
            // activity.
            AtyManager.getInstance().removeActivity(this, unit.unitKey);
        }
    }

    /**
     * 重新加载活动数据
     */
    public abstract void reload(String options);
}
