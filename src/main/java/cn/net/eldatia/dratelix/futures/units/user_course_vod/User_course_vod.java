/*
 * Describes the course-on-demand unit. The constructor fixes its settings: no container key, not a
 * root stack, animated, and built from the server in sync mode. getMainPage names
 * UserCourseVodActivity as the page that shows the unit. Parcelable support lets the unit be
 * passed between components by writing eight fields and reading them back in the same order.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_vod;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_course_vod.page.UserCourseVodActivity;

public class User_course_vod extends BaseUnit implements Parcelable {
    public User_course_vod() {
        containerKey=null;
        rootstack=false;
        animat=true;

        construct="Server";
        constructMode="Sync";

        unitKey="user_course_vod";
    }

    @Override
    public Class<?> getMainPage(){
        return UserCourseVodActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, because a Parcel stores no
        // field names. Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_course_vod(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any nonzero byte reads back as true, which mirrors the 1/0 written in writeToParcel.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Parcel uses CREATOR to rebuild instances; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<User_course_vod> CREATOR = new Parcelable.Creator<User_course_vod>() {
        @Override
        public User_course_vod createFromParcel(Parcel source) {
            return new User_course_vod(source);
        }

        @Override
        public User_course_vod[] newArray(int size) {
            return new User_course_vod[size];
        }
    };
}
