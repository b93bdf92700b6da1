/*
 * Describes the exer_doexercise unit. The constructor fixes the unit's default settings, and
 * getMainPage names ExerDoexerciseActivity as the screen to open. The Parcelable members let the
 * unit be flattened into a Parcel and rebuilt from it by writing and reading eight fields in one
 * fixed order.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.ExerDoexerciseActivity;

public class Exer_doexercise extends BaseUnit implements Parcelable {

    //此处为该unit类的构造方法
    //####################################开始####################################
    public Exer_doexercise(){

        //此处代表单元对应的包容unit，设为null，表示该unit不需要被其余unit包裹，界面铺满即可
        this.containerKey = null;
        //此处代表unit激活后是否需要在任务栈中保存
        this.rootstack = false;
        //此处代表单元对应的动画效果，若不以动画效果打开，设为false
        this.animat = true;

        this.construct = "Server";//母单元在哪里：client / server
        this.constructMode = "Sync";//依赖父单元的方式：sync/object

        //此处为该单元对应的unitkey
        this.unitKey = "exer_doexercise";
    }
    //此处为该unit类的构造方法
    //####################################结束####################################

    //此处为获取该unit对应的mainActivity方法
    //####################################开始####################################
    @Override
    public Class<?> getMainPage() {
        return ExerDoexerciseActivity.class;
    }
    //此处为获取该unit对应的mainActivity方法
    //####################################结束####################################

    @Override
    public int describeContents() {
        // 0 declares that the flattened unit carries no special objects such as file descriptors.
        return 0;
    }

    //####################################开始####################################
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract: the Parcel constructor below reads the same eight
        // fields in the same sequence, so adding or moving a field needs the same change in both
        // places.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans go out as one byte, 1 for true and 0 for false; for example, animat is true
        // after the default constructor, is written as 1, and is read back as true because 1 != 0.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        // The default constructor does not set constructParam or unitDataUpdatdPack, so they
        // travel as whatever the inherited fields hold, null included; writeString accepts null
        // and readString returns it.
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Rebuilds a unit without running the default constructor, so every setting comes from the
     * parcel rather than from the defaults above.
     */
    protected Exer_doexercise(Parcel in) {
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
     * Android finds CREATOR by this exact name when it unflattens the class; newArray only
     * allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<Exer_doexercise> CREATOR = new Parcelable.Creator<Exer_doexercise>() {
        @Override
        public Exer_doexercise createFromParcel(Parcel source) {
            return new Exer_doexercise(source);
        }

        @Override
        public Exer_doexercise[] newArray(int size) {
            return new Exer_doexercise[size];
        }
    };
    //####################################结束####################################
}
