/*
 * Describes the exam unit whose main page is ExamCoverActivity and lets it travel between Android
 * components as a Parcelable. The no-argument constructor fills the BaseUnit settings with fixed
 * defaults. The Parcel constructor and writeToParcel mirror each other field for field, so CREATOR
 * can rebuild an equal unit from a parcel.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.page.activity.ExamCoverActivity;

public class Exam_doexam extends BaseUnit implements Parcelable {

    public Exam_doexam() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Sync";
        this.unitKey = "exam_doexam";
    }

    @Override
    protected Class<?> getMainPage() {
        return ExamCoverActivity.class;
    }

    /**
     * Reads the eight fields in exactly the order writeToParcel writes them. Reordering either
     * side shifts every later value into the wrong field.
     */
    protected Exam_doexam(Parcel in) {
        unitKey = in.readString();
        containerKey = in.readString();
        // Each boolean travels as one byte, written as 1 for true and 0 for false. Any nonzero
        // byte reads back as true.
        rootstack = in.readByte() != 0;
        animat = in.readByte() != 0;
        construct = in.readString();
        constructParam = in.readString();
        constructMode = in.readString();
        unitDataUpdatdPack = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        dest.writeByte((byte) (rootstack ? 1 : 0));
        dest.writeByte((byte) (animat ? 1 : 0));
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatdPack);
    }

    public static final Creator<Exam_doexam> CREATOR = new Creator<Exam_doexam>() {
        @Override
        public Exam_doexam createFromParcel(Parcel in) {
            return new Exam_doexam(in);
        }

        @Override
        public Exam_doexam[] newArray(int size) {
            return new Exam_doexam[size];
        }
    };
}
