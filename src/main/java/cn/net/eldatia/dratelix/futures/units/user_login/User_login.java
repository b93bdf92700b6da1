/*
 * Describes the user login unit with the same structure as User_identity: the constructor sets its
 * defaults, getMainPage names UserLoginActivity, and the Parcel methods flatten and rebuild the
 * same eight fields. Its construct value is "Server" rather than "Local". As in that class,
 * writeToParcel and the Parcel constructor must stay in step field by field.
 */
package cn.net.eldatia.dratelix.futures.units.user_login;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_login.page.UserLoginActivity;

public class User_login extends BaseUnit implements Parcelable {

    public User_login() {
        containerKey = null;//默认放置于同一个容器内
        rootstack = false;//非stack式unit
        animat = true;// 默认采用动画效果
        construct = "Server";
        constructMode = "Async";
        unitKey = "user_login";
    }

    @Override
    public Class<?> getMainPage() {
        // Hands back the page class, not an instance, so creating the page is left to the caller.
        return UserLoginActivity.class;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor below: unitKey first,
        // unitDataUpdatdPack last, with the two booleans as 1/0 bytes in between.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    public static final Creator<User_login> CREATOR = new Creator<User_login>() {
        @Override
        public User_login createFromParcel(Parcel source) {
            return new User_login(source);
        }

        @Override
        public User_login[] newArray(int size) {
            // The new array is filled with nulls; Android fills in the elements afterwards.
            return new User_login[size];
        }
    };

    /**
     * Reads the fields back in the write order; any non-zero byte becomes true, and a null
     * containerKey comes back as null.
     */
    protected User_login(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }
}
