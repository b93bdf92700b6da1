/*
 * Describes the exam_item unit. The no-argument constructor fills in its launch settings, and
 * getMainPage names ExamItemActivity as the screen to open. The Parcelable members let the unit
 * pass between components.
 */
package cn.net.eldatia.dratelix.futures.units.exam_item;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.exam_item.page.ExamItemActivity;

public class Exam_item extends BaseUnit  implements Parcelable{

    public Exam_item(){
        // constructParam and unitDataUpdatdPack are not set here, but they go through the parcel
        // like the other fields.
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Async";
        this.unitKey = "exam_item";
    }

    @Override
    protected Class<?> getMainPage() {
        return ExamItemActivity.class;
    }
    protected Exam_item(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; changing one side
        // without the other shifts every later value. Each boolean is stored as one byte, and any
        // nonzero byte reads as true.
        unitKey = in.readString();
        containerKey = in.readString();
        rootstack = in.readByte() != 0;
        animat = in.readByte() != 0;
        construct = in.readString();
        constructParam = in.readString();
        constructMode = in.readString();
        unitDataUpdatdPack = in.readString();
    }

    public static final Creator<Exam_item> CREATOR = new Creator<Exam_item>() {
        @Override
        public Exam_item createFromParcel(Parcel in) {
            return new Exam_item(in);
        }

        @Override
        public Exam_item[] newArray(int size) {
            return new Exam_item[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }
}
