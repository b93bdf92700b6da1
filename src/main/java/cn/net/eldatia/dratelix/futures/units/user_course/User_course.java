/*
 * Describes the user course unit for the app's unit navigation. The constructor fixes its routing
 * defaults. getMainPage reads the course number "no" from constructParam and checks it with
 * CommonUtil.checkVirtualGoods. It writes the result back into constructParam as "type" and picks
 * the detail page or the shopping guide page from it. The Parcelable members write and read the
 * same eight fields in one fixed order so a unit can be rebuilt after crossing a Parcel.
 */
package cn.net.eldatia.dratelix.futures.units.user_course;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_course.page.UserCourseDetailActivity;
import cn.net.eldatia.dratelix.futures.units.user_course.page.UserCourseShoppingGuideActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

public class User_course extends BaseUnit implements Parcelable {
    public User_course() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Async";
        unitKey = "user_course";

    }

    @Override
    public void open(String from, Activity activity) {
        super.open(from, activity);
    }

    @Override
    public Class<?> getMainPage() {
        // Stays false when constructParam is null or empty, so that case always opens the shopping
        // guide page and leaves constructParam untouched.
        boolean is_virtual_no = false;
        // This call changes constructParam, not only reads it: the page opened next sees the added
        // "type" flag, so getMainPage should run before that page reads the parameters.
        if (!TextUtils.isEmpty(constructParam)) {
            JSONObject constructParamJsonObj = JsonUtil.toJSONObject(constructParam);
            String no = constructParamJsonObj.getString("no");
            is_virtual_no = CommonUtil.checkVirtualGoods("course", no);
            constructParamJsonObj.put("type", is_virtual_no);
            constructParam = constructParamJsonObj.toJSONString();
        }
        return is_virtual_no ? UserCourseDetailActivity.class : UserCourseShoppingGuideActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly. Booleans travel as a
        // byte, 1 for true and 0 for false, because no boolean write is used.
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
     * Reads fields back in the order writeToParcel wrote them; any byte other than 0 reads as
     * true.
     */
    protected User_course(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Creator<User_course> CREATOR = new Creator<User_course>() {
        @Override
        public User_course createFromParcel(Parcel source) {
            return new User_course(source);
        }

        @Override
        public User_course[] newArray(int size) {
            return new User_course[size];
        }
    };
}
