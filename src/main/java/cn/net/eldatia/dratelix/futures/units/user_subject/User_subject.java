/*
 * Describes the user_subject unit to the BaseUnit machinery. The constructor sets its default
 * options, getMainPage names UserSubjectActivity as the page to open, and the Parcelable members
 * let the unit be written to and rebuilt from a Parcel. constructParam and unitDataUpdatdPack are
 * not set by the default constructor.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserSubjectActivity;

public class User_subject extends BaseUnit implements Parcelable {

    public User_subject() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Server";
        constructMode = "Sync";
        unitKey = "user_subject";
    }

    @Override
    public Class<?> getMainPage() {
        return UserSubjectActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. Each
        // boolean is written as one byte, 1 for true.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_subject(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any nonzero byte reads back as true.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Android finds CREATOR by name to rebuild instances and arrays of them from a Parcel.
     */
    public static final Creator<User_subject> CREATOR = new Creator<User_subject>() {
        @Override
        public User_subject createFromParcel(Parcel source) {
            return new User_subject(source);
        }

        @Override
        public User_subject[] newArray(int size) {
            return new User_subject[size];
        }
    };
}
