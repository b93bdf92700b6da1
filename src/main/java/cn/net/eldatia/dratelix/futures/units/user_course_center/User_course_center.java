/*
 * Describes the user course-centre unit and lets it pass through a Parcel. The no-argument
 * constructor fills in the unit's settings. writeToParcel and the Parcel constructor move eight
 * fields in the same fixed order, with the two booleans stored as bytes.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_center;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;

/**
 * 用户课程中心
 */
public class User_course_center extends BaseUnit  implements Parcelable {
    /**
     * The default settings are set only here. A unit rebuilt from a Parcel takes every value from
     * the Parcel instead.
     */
    public User_course_center(){
        containerKey="main";
        rootstack=true;
        animat = true;
        construct="Server";
        constructMode="Async";
        unitKey="user_course_center";
    }
    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly. Reordering
        // either side shifts every later field.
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
     * Reads back the values written by writeToParcel, in the same order. A non-zero byte becomes
     * true.
     */
    protected User_course_center(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * The Parcelable machinery uses this to rebuild units through the Parcel constructor.
     */
    public static final Creator<User_course_center> CREATOR = new Creator<User_course_center>() {
        @Override
        public User_course_center createFromParcel(Parcel source) {
            return new User_course_center(source);
        }

        @Override
        public User_course_center[] newArray(int size) {
            return new User_course_center[size];
        }
    };
}
