/*
 * Describes the home unit as a BaseUnit that reports MainPage as its page class and presets its
 * container, stack, animation and construction settings. It also travels as a Parcelable:
 * writeToParcel and the Parcel constructor handle the same eight fields in the same order, so a
 * field added to one must go into the other at the same place.
 */
package cn.net.eldatia.dratelix.futures.units.home;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;

public class Home extends BaseUnit implements Parcelable {
    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    /**
     * These are the defaults for a new home unit; constructParam and unitDataUpdatdPack are not
     * set here.
     */
    public Home() {
        containerKey = "main";
        rootstack = true;
        animat = true;
        construct = "Local";
        constructMode = "Async";
        unitKey = "home";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean is written as one byte, 1 for true and 0 for false, and on reading any
        // non-zero byte counts as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected Home(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Parcelable.Creator<Home> CREATOR = new Parcelable.Creator<Home>() {
        @Override
        public Home createFromParcel(Parcel source) {
            return new Home(source);
        }

        @Override
        public Home[] newArray(int size) {
            return new Home[size];
        }
    };
}
