/*
 * Describes the webview unit: the constructor fixes its settings, and `getMainPage` names
 * `UserWebviewActivity` as the screen to open. `Parcelable` lets the unit travel inside a `Bundle`
 * or `Intent`. `writeToParcel` and the `Parcel` constructor must handle the same eight fields in
 * the same order.
 */
package cn.net.eldatia.dratelix.futures.units.user_webview;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_webview.page.UserWebviewActivity;

public class User_webview extends BaseUnit implements Parcelable {
    /**
     * The fields are inherited from `BaseUnit`; `constructParam` and `unitDataUpdatdPack` are not
     * set here.
     */
    public User_webview() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Async";
        unitKey = "user_webview";
    }

    @Override
    public void open(String options, Activity activity) {
        super.open(options, activity);
    }

    @Override
    public Class<?> getMainPage() {
        return UserWebviewActivity.class;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads at the `Parcel` constructor exactly, since a
        // parcel holds no field names.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans are written as bytes 1 or 0.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_webview(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any non-zero byte reads back as true.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild units from a parcel.
     */
    public static final Parcelable.Creator<User_webview> CREATOR = new Parcelable.Creator<User_webview>() {
        @Override
        public User_webview createFromParcel(Parcel source) {
            return new User_webview(source);
        }

        @Override
        public User_webview[] newArray(int size) {
            return new User_webview[size];
        }
    };
}
