/*
 * Describes the course live unit as a BaseUnit. The constructor fixes its configuration fields,
 * getMainPage names UserCourseLiveActivity as its page, and open defers entirely to BaseUnit. The
 * class is Parcelable: writeToParcel and the Parcel constructor handle the same eight fields in
 * the same order, and CREATOR connects them.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_live;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_course_live.page.UserCourseLiveActivity;

public class User_course_live extends BaseUnit implements Parcelable {

    /**
     * Sets fixed configuration values; constructParam and unitDataUpdatdPack are left at whatever
     * BaseUnit gives them, yet they are still written to the parcel.
     */
    public User_course_live(){
        unitKey = "user_course_live";
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Server";
        this.constructMode = "Sync";
    }

    @Override
    public void open(String params, Activity calleeActivity) {
        // No unit-specific work; behaviour is exactly that of BaseUnit.open.
        super.open(params, calleeActivity);
    }

    @Override
    public Class<?> getMainPage() {
        return UserCourseLiveActivity.class;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field, or each value would be read into the wrong field.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // A Parcel here is given no boolean, so each flag is stored as byte 1 or 0.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; any nonzero byte becomes true.
     */
    protected User_course_live(Parcel in) {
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
     * The framework uses this to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<User_course_live> CREATOR = new Parcelable.Creator<User_course_live>() {
        @Override
        public User_course_live createFromParcel(Parcel source) {
            return new User_course_live(source);
        }

        @Override
        public User_course_live[] newArray(int size) {
            return new User_course_live[size];
        }
    };
}
