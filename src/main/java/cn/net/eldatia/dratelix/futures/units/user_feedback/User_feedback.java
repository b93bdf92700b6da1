/*
 * Describes the user feedback unit for the BaseUnit system, names UserFeedbackActivity as its
 * page, and lets the description travel between components as a Parcelable. The constructor fills
 * in fixed settings, and open defers entirely to BaseUnit. writeToParcel and the Parcel
 * constructor copy the same eight fields in the same order.
 */
package cn.net.eldatia.dratelix.futures.units.user_feedback;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_feedback.page.UserFeedbackActivity;

public class User_feedback extends BaseUnit implements Parcelable {

    /**
     * Fixed defaults for this unit; constructParam and unitDataUpdatdPack are not set here.
     */
    public User_feedback() {
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Async";
        this.unitKey = "user_feedback";
    }

    @Override
    public void open(String openParam, Activity container) {
        super.open(openParam, container);
    }

    @Override
    public Class<?> getMainPage() {
        return UserFeedbackActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reading is positional, so the field order here must match the Parcel constructor exactly; a
     * new field has to be added to both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean is written as one byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_feedback(Parcel in) {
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
     * The Parcelable contract requires this creator, which Android uses to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<User_feedback> CREATOR = new Parcelable.Creator<User_feedback>() {
        @Override
        public User_feedback createFromParcel(Parcel source) {
            return new User_feedback(source);
        }

        @Override
        public User_feedback[] newArray(int size) {
            return new User_feedback[size];
        }
    };
}
