/*
 * Describes one unit to open and carries it between screens as a Parcelable. Its fields are the
 * unit key, an optional container key, a root-stack flag and the construction settings that
 * BaseUnitActivity reads later. open merges overrides from a JSON options string into these
 * fields. It then hands the unit to ContainerController when a container key is set; otherwise it
 * starts the subclass's main page for a result, with the unit in the "unit" extra.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 代表一个完整的活动单元，由它进行参数的配置，而参数由unitData得到
 */
public abstract class BaseUnit implements Parcelable {

    public String unitKey;//直接作为PDU引擎key
    public String containerKey;
    public boolean rootstack;//当前单元是不能够继续返回，并且打开的单元不能再返回上一单元的

    //paramter
    public boolean animat = true;
    /**
     * These defaults hold when the options omit a key: build from the server in "Sync" mode, which
     * shows a loading view in BaseUnitActivity, with animation on.
     */
    public String construct = "Server";
    public String constructParam;
    public String constructMode = "Sync";
    public String unitDataUpdatdPack;

    /**
     * 具体单元实现跳入
     */
    protected abstract Class<?> getMainPage();


    protected BaseUnit() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, with booleans stored as a byte
     * (nonzero means true); adding or reordering a field means changing both methods.
     */
    protected BaseUnit(Parcel in) {
        unitKey = in.readString();
        containerKey = in.readString();
        rootstack = in.readByte() != 0;
        animat = in.readByte() != 0;
        construct = in.readString();
        constructParam = in.readString();
        constructMode = in.readString();
        unitDataUpdatdPack = in.readString();
    }

    protected void open(String options, Activity activity) {
        // When parsing yields null, every override is skipped. Otherwise each field is replaced
        // only by a non-empty string, a present constructParam object or a non-empty unitData
        // array. Those two are kept as JSON text so they survive parcelling.
        JSONObject opJsonObj = JsonUtil.toJSONObject(options);
        if (opJsonObj != null) {
            String construct = opJsonObj.getString("construct");//构建模式
            if (!TextUtils.isEmpty(construct)) {
                this.construct = construct;
            }

            String constructMode = opJsonObj.getString("constructMode");//服务器返回模式
            if (!TextUtils.isEmpty(constructMode)) {
                this.constructMode = constructMode;
            }

            JSONObject constructParam = opJsonObj.getJSONObject("constructParam");//构建模式参数
            if (constructParam != null) {
                this.constructParam = constructParam.toJSONString();
            }

            JSONArray unitDataUpdatdPack = opJsonObj.getJSONArray("unitData");// 公有数据本地初始更新包
            if (unitDataUpdatdPack != null && unitDataUpdatdPack.size() > 0) {
                this.unitDataUpdatdPack = unitDataUpdatdPack.toJSONString();
            }

            Boolean animat = opJsonObj.getBoolean("animat");//是否动画过场
            if (animat != null) {
                this.animat = animat;
            }
        }

        if (!TextUtils.isEmpty(containerKey)){
            //传入容器了
            LogUtil.d("容器单元");
            ContainerController.open(activity,containerKey,this,getMainPage());
        }else {
            //没有使用容器，直接打开
            Intent intent = new Intent(activity, getMainPage());
            Bundle bundle = new Bundle();
            bundle.putParcelable("unit", this);
            intent.putExtras(bundle);
            // Request code 1 is the code both base activities check in onActivityResult to handle
            // the page's result.
            activity.startActivityForResult(intent, 1);//requestCode 1代表单元请求获取信息
            // For a root-stack unit, every tracked activity is finished, which can include the
            // launching one. The new page has not run onCreate yet, so it is not registered and
            // survives.
            if (rootstack) {
                AtyManager.getInstance().finishAllActivity();
            }

            if (!animat) {
                // Calling this right after starting the page with 0 and 0 removes the transition
                // animation.
                activity.overridePendingTransition(0, 0);
            }
        }

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        dest.writeByte(rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(animat ? (byte) 1 : (byte) 0);
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatdPack);
    }


}
