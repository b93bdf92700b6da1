/*
 * Describes the navigation unit for the user question-set list: its constructor fixes how the unit
 * is built and shown, getMainPage names the activity that opens, and open hands everything else to
 * BaseUnit. The unit can be carried through a Parcel, writing and reading its fields in one fixed
 * order.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set_list;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_question_set_list.page.UserQuestionSetListActivity;

public class User_question_set_list extends BaseUnit implements Parcelable {

    /**
     * Sets the inherited BaseUnit fields; constructParam and unitDataUpdatdPack are left as
     * BaseUnit initialises them.
     */
    public User_question_set_list(){
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Async";
        this.unitKey = "user_question_set_list";
    }
    @Override
    public void open(String jsonStr, Activity activity) {
        super.open(jsonStr, activity);
    }

    @Override
    public Class<?> getMainPage() {
        return UserQuestionSetListActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Field order must match the Parcel constructor exactly, because the Parcel carries no field
     * names; writeString also accepts null values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans travel as one byte, 1 or 0, and are read back as "!= 0", so true is written as
        // 1 and comes back as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_question_set_list(Parcel in) {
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
     * Android uses this CREATOR to rebuild the unit from a Parcel and to allocate arrays of it.
     */
    public static final Parcelable.Creator<User_question_set_list> CREATOR = new Parcelable.Creator<User_question_set_list>() {
        @Override
        public User_question_set_list createFromParcel(Parcel source) {
            return new User_question_set_list(source);
        }

        @Override
        public User_question_set_list[] newArray(int size) {
            return new User_question_set_list[size];
        }
    };
}
