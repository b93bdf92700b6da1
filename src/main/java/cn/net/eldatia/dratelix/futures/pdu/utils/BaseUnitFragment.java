/*
 * Loads a unit's data for a fragment from the local store and, optionally, from a server, then
 * hands it to the subclass. constructUnitData chooses the path from baseUnit.construct. A local
 * read runs on an IO thread and is delivered on the main thread. The server path does that read
 * and also sends an Api request. Both paths go through onConstructive, which calls
 * onConstructUnitData or, when a request fails, failInfo. Before delivery, updateLocalData writes
 * any pending update pack into the store under the unit's key.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.pdu.widget.Loading;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseUnitFragment extends Fragment {
    public static String LOCAL = "Local";
    public static String SERVER = "Server";
    /**
     * Must be set before constructing; its unitKey, construct, constructParam, constructMode and
     * unitDataUpdatdPack drive every load.
     */
    public BaseUnit baseUnit;
    /**
     * Only used when constructMode is "Sync"; setLoading must have run first, or start and finish
     * are called on null.
     */
    public Loading loading;
    protected boolean isViewInitiated;

    public void setBaseUnit(BaseUnit baseUnit) {
        this.baseUnit = baseUnit;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set once the host activity is created so subclasses can tell the view is ready; nothing
        // here resets it.
        isViewInitiated = true;
    }

    protected void setLoading(Activity activity) {
        loading = new Loading(activity);
    }

    public void constructUnitData() {
        construct();
    }

    /**
     * Overwrites the load mode before loading; with a null baseUnit the mode is dropped and the
     * load does nothing.
     */
    public void constructUnitData(String way) {
        if (baseUnit != null) {
            baseUnit.construct = way;
        }
        constructUnitData();
    }

    /**
     * With a null unit, a null mode or any value other than "Local" or "Server", nothing is loaded
     * and onConstructUnitData is not called. The server path also does a local read first, so a
     * subclass gets a local delivery with isServer false and, on success, a server delivery with
     * isServer true.
     */
    private void construct() {
        if (baseUnit != null && baseUnit.construct != null) {
            if ("Local".equals(baseUnit.construct)) {
                getLocalCurrentUnitData();
            } else if ("Server".equals(baseUnit.construct)) {
                getLocalCurrentUnitData();
                getServerData(baseUnit.constructParam, baseUnit.constructMode);
            }
        }
    }

    private void getServerData(String constructParam, final String constructMode) {
        // In "Sync" mode a loading indicator covers the request and is closed in both callbacks;
        // other modes run without it.
        if ("Sync".equals(constructMode)) {
            loading.start();
        }
        Api api = new Api(baseUnit.unitKey, "", constructParam, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                if ("Sync".equals(constructMode)) {
                    loading.finish();
                }
                LogUtil.e("api请求成功");
                // The unit is re-read from the store here rather than reused from the local read,
                // so the server delivery reflects the store at response time.
                String pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
                pb_unitData = updateLocalData(pb_unitData);
                onConstructive(success_result, pb_unitData, true, true);
            }

            @Override
            public void onError(String failed_result) {
                LogUtil.e("api请求失败" + failed_result);
                if ("Sync".equals(constructMode)) {
                    loading.finish();
                }
                // A failure passes the error text and empty unit data, which onConstructive routes
                // to failInfo.
                onConstructive(failed_result, "", true,false);
            }
        });
        api.request();
    }

    private void getLocalCurrentUnitData() {
        // The store read runs on an IO thread and the result is delivered on the main thread, so
        // onConstructUnitData can touch views.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Log.e("TAG", "call: " + baseUnit.unitKey);
                Pdu.dp.get("u");
                String pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
                pb_unitData = updateLocalData(pb_unitData);
                subscriber.onNext(pb_unitData);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String pb_unitData) {
                onConstructive("", pb_unitData, false,false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("TAG", "getLocalCurrentUnitData: ", throwable);
            }
        });
    }

    /**
     * Each pack entry {k, v} is written under "u.<unitKey>.<k>"; for unitKey "quote" and k "title"
     * the key is "u.quote.title". The whole unit is then re-read so the returned string includes
     * these writes. An empty or null pack returns the input unchanged. The pack is not cleared, so
     * each call rewrites the same entries.
     */
    private String updateLocalData(String pb_unitData) {
        if (!TextUtils.isEmpty(baseUnit.unitDataUpdatdPack)) {
            JSONArray jsonArray = JsonUtil.toJSONObject(baseUnit.unitDataUpdatdPack, JSONArray.class);
            for (int i = 0; i < jsonArray.size(); i++) {
                String k = jsonArray.getJSONObject(i).getString("k");
                Object v = jsonArray.getJSONObject(i).get("v");
                k = "u." + baseUnit.unitKey + "." + k;
                Pdu.dp.set(k, v);
            }
            String new_pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
            pb_unitData = new_pb_unitData;
        }
        return pb_unitData;
    }

    /**
     * A failed request never reaches onConstructUnitData; local reads always pass isServer false
     * with an empty result.
     */
    private void onConstructive(String result, String pb_unitData, boolean isServer,boolean apiState) {
        LogUtil.e(isServer + "本地单元公有数据pb_unitData=" + pb_unitData);
        if (isServer) {
            if(apiState) {
                LogUtil.e("api=" + baseUnit.unitKey + "请求成功，服务器源数据result=" + result);
                onConstructUnitData(pb_unitData, true, result);
            }else{
                LogUtil.e("api=" + baseUnit.unitKey + "请求失败，服务器源数据result=" + result);
                failInfo(result);
            }
        } else {
            onConstructUnitData(pb_unitData, isServer, result);
        }
    }

    /**
     * Called on the main thread for local reads; pbUnitData is the stored unit data and result is
     * the server response or empty.
     */
    public abstract void onConstructUnitData(String pbUnitData, boolean isServer, String result);

    /**
     * Shows the error text in an alert by default; subclasses may override it.
     */
    protected void failInfo(String failInfo){
        Alert.open(failInfo);
    }

    public void setData(String Data, String key){}

    public abstract void reload(String param);
}
