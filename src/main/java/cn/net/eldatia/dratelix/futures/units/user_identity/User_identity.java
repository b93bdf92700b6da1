/*
 * Describes the user identity unit: the constructor fills in its defaults, getMainPage names the
 * activity that shows it, and the two Parcel methods let the whole descriptor move between Android
 * components. The field write in writeToParcel and the field read in the Parcel constructor must
 * cover the same eight fields in the same order, or every field after the first mismatch is read
 * into the wrong slot.
 */
package cn.net.eldatia.dratelix.futures.units.user_identity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_identity.page.UserIdentityShoppingGuideActivity;

public class User_identity extends BaseUnit implements Parcelable {

    public User_identity() {
        containerKey = null;//默认放置于同一个容器内
        rootstack = false;//非stack式unit
        animat = true;// 默认采用动画效果
        // Unlike User_login, which uses "Server", this unit is marked "Local"; constructParam and
        // unitDataUpdatdPack are not set here and keep whatever BaseUnit gives them.
        construct = "Local";
        constructMode = "Async";
        unitKey = "user_identity";
    }

    @Override
    public Class<?> getMainPage() {
        // Returns the class object rather than an instance, so the caller decides when and how the
        // page is created.
        return UserIdentityShoppingGuideActivity.class;
    }




    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors, which matches the strings and
        // bytes written below.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte each, 1 for true and 0 for false; a null string such as the
        // default containerKey is written as null and reads back as null.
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
     * Android finds this static field by the name CREATOR when rebuilding the object, so it must
     * stay public, static and named this way.
     */
    public static final Creator<User_identity> CREATOR = new Creator<User_identity>() {
        @Override
        public User_identity createFromParcel(Parcel source) {
            return new User_identity(source);
        }

        @Override
        public User_identity[] newArray(int size) {
            return new User_identity[size];
        }
    };

    /**
     * Only the Creator calls this, and it does not run the default constructor, so every field,
     * including the defaults, comes from the parcel.
     */
    protected User_identity(Parcel in) {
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
