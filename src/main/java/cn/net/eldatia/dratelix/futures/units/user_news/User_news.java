/*
 * Defines the "user_news" unit, which opens in the "main" container as a stack root with
 * animation, built from "Server" data in "Async" mode, and can be passed between Android
 * components as a Parcelable. The constructor sets these defaults; writeToParcel and the Parcel
 * constructor copy the same fields across a process boundary.
 */
package cn.net.eldatia.dratelix.futures.units.user_news;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;

public class User_news extends BaseUnit implements Parcelable {
    public User_news(){
        containerKey = "main";
    rootstack = true;
    animat = true;
    construct = "Server";
    constructMode = "Async";
    unitKey = "user_news";
    }

    public void open(String options, Activity activity){
        super.open(options, activity);
        
    }

    public Class<?> getMainPage(){
        return MainPage.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: the Parcel constructor reads the same eight values
        // in the same order, so adding or moving a field needs the same change in both places.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans are stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte((byte) (this.animat ? 1 : 0));
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_news(Parcel in) {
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
     * Android finds this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<User_news> CREATOR = new Parcelable.Creator<User_news>() {
        @Override
        public User_news createFromParcel(Parcel source) {
            return new User_news(source);
        }

        @Override
        public User_news[] newArray(int size) {
            return new User_news[size];
        }
    };
}
