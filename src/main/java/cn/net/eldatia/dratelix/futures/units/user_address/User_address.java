/*
 * Describes the user_address unit, which is not a stack root, is animated, and is built locally
 * and asynchronously. getMainPage reads "type" from constructParam to choose between the address
 * edit page and the address list page. When parceling, the base class writes its part first and
 * this class then writes its own fields. The Parcel constructor reads them back in the same order
 * after super(in).
 */
package cn.net.eldatia.dratelix.futures.units.user_address;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_address.page.AddressEditActivity;
import cn.net.eldatia.dratelix.futures.units.user_address.page.AddressListActivity;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

public class User_address extends BaseUnit {

    public User_address(){
        this.containerKey = null ;
        this.rootstack = false ;
        this.animat = true ;
        this.construct = "Local" ;
        this.constructMode = "Async" ;
        this.unitKey = "user_address";
    }

    @Override
    protected Class<?> getMainPage() {

        // 判断是去编辑还是去列表页面
        JSONObject param = JsonUtil.toJSONObject(constructParam);
        // getIntValue yields 0 when "type" is absent, so only type 1 opens the edit page. For
        // example, {"type":1} edits, while {"type":2} or {} shows the list. constructParam must
        // hold a JSON object, because param is used without a null check.
        if(param.getIntValue("type") == 1){// 若是编辑
            return AddressEditActivity.class;
        }else{
            return AddressListActivity.class;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first and super(in) reads them first; the subclass fields
        // follow in matching order, so both sides must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        dest.writeByte(rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(animat ? (byte) 1 : (byte) 0);
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatdPack);
    }

    protected User_address(Parcel in) {
        super(in);
        unitKey = in.readString();
        containerKey = in.readString();
        rootstack = in.readByte() != 0;
        animat = in.readByte() != 0;
        construct = in.readString();
        constructParam = in.readString();
        constructMode = in.readString();
        unitDataUpdatdPack = in.readString();
    }

    /**
     * Rebuilds a User_address from a Parcel through the protected constructor, so unparceling
     * yields this subclass rather than a plain BaseUnit.
     */
    public static final Parcelable.Creator<User_address> CREATOR = new Parcelable.Creator<User_address>() {
        @Override
        public User_address createFromParcel(Parcel in) {
            return new User_address(in);
        }

        @Override
        public User_address[] newArray(int size) {
            return new User_address[size];
        }
    };
}
