/*
 * Runs the launch screen. initData either opens the first-start unit and closes, when the
 * dictionary holds no update time, or sends the startup request with this activity as callback.
 * onResponse derives a clock offset and resets the style table, then shows an upgrade dialog or
 * runs the server's next command. Unusable replies and errors reveal a retry panel whose button
 * repeats the request. Separately, doBusiness starts location when permission is granted, and a
 * network fix is written into a submit queue entry.
 */
package cn.net.eldatia.dratelix.futures.units.startup.page;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动模块
 */
public class StartupActivity extends BaseActivity implements ApiCallBack {

    /**
     * Retry button inside shuaxinLinear; that panel is shown on a failed or unusable reply and
     * hidden again on click.
     */
    @BindView(R.id.shuaxin_button)
    Button shuaxinButton;
    @BindView(R.id.shuaxin_text)
    TextView shuaxinText;
    @BindView(R.id.shuaxin_linear)
    LinearLayout shuaxinLinear;

    /**
     * Unit key for every Api request from this screen; it matches the key set by Startup.
     */
    private String unitKey = "startup";

    private Long startTime = 0L;

    private String curLocationNotePath;

    private ProgressDialog progressDialog;

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }

    @Override
    public void onResponse(String success_result, boolean dp_isupdated) {

        //拿接口构建时间 赋值给style
        String serverTime = JsonUtil.getJsonData(JsonUtil.toJSONObject(Pdu.dp.get("c")), "dpstatus.updated");
        // The server value is in seconds, so times 1000 gives ms, minus device uptime. E.g. server
        // 1000 s at uptime 50,000 ms gives timeer 950,000, so uptime plus timeer later yields
        // server-based ms. Expects a decimal number string.
        Style.timeer = Long.parseLong(serverTime) * 1000L - SystemClock.elapsedRealtime();

        // The indicator closes before parsing, so it is off whichever branch follows.
        loading.finish();

        //根据返回回调获取不同的cmdtype，进行跳转
        // 每次拿到更新信息的接口 都需要更新全局字典表style中的值
        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
        if (jsonObject != null) {
            // The reset happens before rt is checked, so even a reply without rt clears the table.
            SkbApp.style.reset();
            JSONObject rtJsonObj = jsonObject.getJSONObject("rt");
            if (rtJsonObj != null) {
                JSONObject upgradeJsonObj = rtJsonObj.getJSONObject("upgrade");
                // An upgrade block takes priority: when present, cmd_next is not run and the user
                // only sees the confirm dialog.
                if (upgradeJsonObj != null) {
                    JSONArray array1 = upgradeJsonObj.getJSONArray("btns");
                    // Stays an empty string when no btns array is sent, so Confirm gets text
                    // rather than null.
                    String upgradeConfirmBtns = "";
                    if (array1 != null) {
                        upgradeConfirmBtns = array1.toJSONString();
                    }
                    String upgradeConfirmText = upgradeJsonObj.getString("text");
                    String upgradeConfirmTitle = upgradeJsonObj.getString("title");

                    Confirm.open(this, upgradeConfirmTitle, upgradeConfirmText, upgradeConfirmBtns);
                } else {
                    // Without upgrade, the reply must carry cmd_next with cmdType and a param
                    // object; param is passed on re-serialised as JSON text.
                    JSONObject paramsObj = rtJsonObj.getJSONObject("cmd_next");
                    String cmdType = paramsObj.getString("cmdType");
                    String cmdParam = paramsObj.getJSONObject("param").toJSONString();

                    Pdu.cmd.run(this, cmdType, cmdParam);
                }
            } else {
                // A reply with no rt is treated the same as unparsable text below: server busy,
                // with the retry panel shown.
                shuaxinLinear.setVisibility(View.VISIBLE);
                Alert.open("服务器忙");
            }
        } else {
            shuaxinLinear.setVisibility(View.VISIBLE);
            Alert.open("服务器忙");
        }
    }

    @Override
    public void onError(String failed_result) {
        String errDesc = failed_result;

        // Unlike in onResponse, finish is guarded here, so a failure while closing the indicator
        // still reaches the retry panel and the alert.
        try {
            loading.finish();
        } catch (Exception e) {
            LogUtil.e("loading finish 失败");
        }
        shuaxinLinear.setVisibility(View.VISIBLE);

        Alert.open(errDesc);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the f1 indicator, the one upgrade opens with its download message, when the
        // screen is left.
        if (loading.isShow()) {
            loading.finish("f1");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if doBusiness found the location permission, so it may still be
        // null.
        if(mLocationClient!=null){
            mLocationClient.unRegisterLocationListener(myLocationListener);
        }
    }


    @OnClick({R.id.shuaxin_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shuaxin_button:
                // Hides the panel, shows loading and sends the same request as initData; the reply
                // returns through onResponse or onError.
                shuaxinLinear.setVisibility(View.GONE);
                loading.start();
                Api api = new Api(this.unitKey, "", "", this);
                api.request();
                break;
        }
    }

    /**
     * Callers must pass this screen, since it is cast back to StartupActivity. It starts the
     * update check and shows the f1 indicator that onPause closes.
     */
    public void upgrade(Activity activity) {
        final StartupActivity context = (StartupActivity) activity;
        Beta.checkUpgrade();
        context.loading.start("f1", "正在下载更新，请稍候");

    }

    @Override
    public void initData(Bundle bundle) {
        //字典表中没有更新时间时 打开首次启动单元；否则向服务器请求启动信息
        String dpupdated = Pdu.dp.get("c.dpstatus.updated");
        // An empty or "0" update time counts as a first launch: the first-start unit opens and
        // this activity finishes without sending any request.
        if (TextUtils.isEmpty(dpupdated) || "0".equals(dpupdated)) {
            String cmdType = "openUnit";
            String param = CommonUtil.genClickEventJson("startup_first", null, "");
            Pdu.cmd.run(this, cmdType, param);
            finish();
            return;
        }
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        Api api = new Api(this.unitKey, "", "", this);
        api.request();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_startup;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void doBusiness() {
        //请求定位
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        // Without the fine-location grant, no client is created and no location is submitted.
        int checkPermission = PermissionChecker.checkPermission(StartupActivity.this, permission, android.os.Process.myPid(), android.os.Process.myUid(), getPackageName());
        boolean hasPermission = (checkPermission == PackageManager.PERMISSION_GRANTED);
        if(hasPermission) {
            initLocation();
            mLocationClient.start();
        }
    }


    //定位相关
    public LocationClient mLocationClient = null;
    public MyLocationListener myLocationListener = null;

    private void initLocation(){
        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        if (myLocationListener == null) {
            myLocationListener = new MyLocationListener();
        }
        mLocationClient.registerLocationListener(myLocationListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll"); //设置返回经纬度坐标类型
        //bd09ll：百度经纬度坐标
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true); //使用gps
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);//过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取定位描述
            StringBuffer sb = new StringBuffer(256);
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            // Only a network-based fix is stored; any other result type just stops the client.
            // Either way the client stops after its first result, so each start yields one
            // reading.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                mLocationClient.stop();
                setLocation(location);
            } else {
                sb.append("\ndescribe : ");
                sb.append("网络定位失败");
                mLocationClient.stop();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    private void setLocation(BDLocation bdLocation) {
        Map<String, Object> map = new HashMap<>();
        map.put("country",bdLocation.getCountry());
        map.put("province",bdLocation.getProvince());
        map.put("city",bdLocation.getCity());
        map.put("district",bdLocation.getDistrict());
        map.put("street",bdLocation.getStreet());

        // Fetches a queue entry path; existing JSON there gets the location fields merged in,
        // otherwise a new object is built. location holds the address parts as JSON text.
        curLocationNotePath = Pdu.dp.newSubmitQueue("all");
        String jsonData = Pdu.dp.get(curLocationNotePath);
        if (!TextUtils.isEmpty(jsonData)) {
            JSONObject allObj = JsonUtil.toJSONObject(jsonData);
            allObj.put("action", "submit_location");
            allObj.put("longitude", bdLocation.getLongitude());
            allObj.put("latitude", bdLocation.getLatitude());
            allObj.put("location", new JSONObject(map).toJSONString());
            Pdu.dp.set(curLocationNotePath, allObj);
        } else {
            curLocationNotePath = Pdu.dp.newSubmitQueue("all");
            JSONObject allObj = new JSONObject();
            allObj.put("action", "submit_location");
            allObj.put("longitude", bdLocation.getLongitude());
            allObj.put("latitude", bdLocation.getLatitude());
            allObj.put("location", new JSONObject(map).toJSONString());
            Pdu.dp.set(curLocationNotePath, allObj);
        }
    }
}
