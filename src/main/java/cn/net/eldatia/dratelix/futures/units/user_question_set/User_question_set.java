/*
 * Describes the question-set unit and chooses which page opens for it. getMainPage reads "no" from
 * constructParam and checks it with CommonUtil.checkVirtualGoods. It writes the result back into
 * constructParam under "type" and returns the detail page on success or the shopping guide
 * otherwise. The Parcelable members write and read eight BaseUnit fields in one fixed order.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_question_set.page.UserQuestionSetDetailActivity;
import cn.net.eldatia.dratelix.futures.units.user_question_set.page.UserQuestionSetShoppingGuideActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

public class User_question_set extends BaseUnit implements Parcelable {

    /**
     * Fixed settings for this unit; constructParam and unitDataUpdatdPack are not set here.
     */
    public User_question_set() {
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Async";
        this.unitKey = "user_question_set";
    }

    @Override
    public Class<?> getMainPage() {
        Class<?> page = null;
        boolean isQualified = false;
        // With an empty or null constructParam the check is skipped and isQualified stays false,
        // so the shopping guide is returned.
        if(!TextUtils.isEmpty(constructParam)){
            JSONObject constructParamJsonObj = JsonUtil.toJSONObject(constructParam);
            String no = constructParamJsonObj.getString("no");
            isQualified = CommonUtil.checkVirtualGoods("question_set", no);
            // This rewrites constructParam as a side effect: {"no":"A1"} becomes
            // {"no":"A1","type":false} when the check fails, and a later call overwrites type.
            constructParamJsonObj.put("type", Boolean.valueOf(isQualified));
            constructParam = constructParamJsonObj.toJSONString();
        }
        page = isQualified ? UserQuestionSetDetailActivity.class:UserQuestionSetShoppingGuideActivity.class;
        return page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Reads fields in exactly the writeToParcel order; each boolean comes back from one byte,
     * nonzero meaning true.
     */
    protected User_question_set(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Creator<User_question_set> CREATOR = new Creator<User_question_set>() {
        @Override
        public User_question_set createFromParcel(Parcel source) {
            return new User_question_set(source);
        }

        @Override
        public User_question_set[] newArray(int size) {
            return new User_question_set[size];
        }
    };
}
