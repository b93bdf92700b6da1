/*
 * Describes the startup_first business unit for the unit framework. The constructor fixes its
 * settings: it is the root of the stack, it is animated, and its data is built from the server
 * asynchronously. getMainPage points the framework at StartupFirstActivity. The unit travels
 * between Android components as a Parcelable, so writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package cn.net.eldatia.dratelix.futures.units.startup_first;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.startup_first.page.StartupFirstActivity;

public class Startup_first extends BaseUnit implements Parcelable {

    public Startup_first(){

        this.containerKey = null ;
        this.rootstack = true ;
        this.animat = true ;
        this.construct = "Server" ;
        this.constructMode = "Async" ;
        this.unitKey = "startup_first";
    }

    /**
     * 启动该业务单元.
     *
     * @param options   启动时携带数据.
     */
    @Override
    public void open(String options, Activity activity) {
        // Delegates entirely to BaseUnit.open, so opening this unit behaves exactly as the base
        // class defines.
        super.open(options, activity);
    }

    /**
     * 取得该业务单元的Main入口页.
     *
     * @return  业务单元的main page.
     */
    @Override
    public Class<?> getMainPage() {
        return StartupFirstActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format, because the Parcel constructor reads the same eight
        // values in the same sequence. Adding or reordering a field here must be mirrored there.
        // Each flag is written as one byte, 1 for true and 0 for false.
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        dest.writeByte(rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(animat ? (byte) 1 : (byte) 0);
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatdPack);
    }

    protected Startup_first(Parcel in) {
        this.unitKey = in.readString();
        containerKey = in.readString();
        // Any non-zero byte reads back as true, which matches the 1/0 written for each flag.
        rootstack = in.readByte() != 0;
        animat = in.readByte() != 0;
        construct = in.readString();
        constructParam = in.readString();
        constructMode = in.readString();
        unitDataUpdatdPack = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel. newArray only
     * allocates the array and leaves every slot null.
     */
    public static final Creator<Startup_first> CREATOR = new Creator<Startup_first>() {
        @Override
        public Startup_first createFromParcel(Parcel in) {
            return new Startup_first(in);
        }

        @Override
        public Startup_first[] newArray(int size) {
            return new Startup_first[size];
        }
    };
}
