/*
 * Describes the user_center unit for the container framework and lets it pass through a Parcel.
 * The constructor fills in defaults: the "main" container, a root stack, animation on, and local
 * construction in async mode. writeToParcel and the Parcel constructor handle the same eight
 * fields in the same order, so any field added to one must be added to the other at the same
 * point.
 */
package cn.net.eldatia.dratelix.futures.units.user_center;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;

/**
 * Class for unit User_center
 */

public class User_center extends BaseUnit implements Parcelable {

    /***********override methods***********/

    @Override
    public Class<?> getMainPage() {
        // The page class that hosts this unit.
        return MainPage.class;
    }

    /*************build parcelable stuff************/

    public static final Parcelable.Creator<User_center> CREATOR = new Parcelable.Creator<User_center>() {
        // The creator rebuilds instances through the protected Parcel constructor.
        @Override
        public User_center createFromParcel(Parcel source) {
            return new User_center(source);
        }

        @Override
        public User_center[] newArray(int size) {
            return new User_center[size];
        }
    };

    /**
     * constructParam and unitDataUpdatdPack are not set here, so they keep whatever BaseUnit gives
     * them.
     */
    public User_center() {

        this.containerKey = "main";
        this.rootstack = true;
        this.animat = true;
        this.construct = "Local";

        this.constructMode = "Async";
        this.unitKey = "user_center";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is unitKey, containerKey, rootstack, animat, construct, constructParam,
     * constructMode, unitDataUpdatdPack; the reads below must match it exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Parcel has no boolean writer, so each flag is stored as the byte 1 or 0.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_center(Parcel in) {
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
}
