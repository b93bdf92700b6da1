/*
 * Describes the startup unit, whose main page is StartupActivity, and lets it pass between
 * components as a Parcelable. Construction fills the base unit fields. The Parcel constructor
 * restores the same eight fields in the order writeToParcel writes them.
 */
package cn.net.eldatia.dratelix.futures.units.startup;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.startup.page.StartupActivity;

public class Startup extends BaseUnit implements Parcelable {

    public Startup() {
        // Same key that StartupActivity sends with its Api requests.
        unitKey = "startup";
        containerKey = null;
        rootstack = true;
        animat = true;
        construct = "Local";
        constructMode = "Async";
    }

    @Override
    public Class<?> getMainPage() {
        return StartupActivity.class;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only strings and bytes and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans travel as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected Startup(Parcel in) {
        // Parcel fields are positional, so reads must follow the write order exactly; reordering
        // either side shifts every later value.
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Parcelable.Creator<Startup> CREATOR = new Parcelable.Creator<Startup>() {
        @Override
        public Startup createFromParcel(Parcel source) {
            return new Startup(source);
        }

        @Override
        public Startup[] newArray(int size) {
            return new Startup[size];
        }
    };
}
