/*
 * Describes the product-list unit as a BaseUnit that opens in MainPage, and lets it travel between
 * Android components as a Parcelable. The public constructor fills in fixed settings for a new
 * unit. The Parcel constructor, reached through CREATOR, rebuilds a unit from the eight values
 * that writeToParcel wrote.
 */
package cn.net.eldatia.dratelix.futures.units.shop_productlist;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;

public class Shop_productlist extends BaseUnit implements Parcelable {
    @Override
    protected Class<?> getMainPage() {
        return MainPage.class;
    }
    /**
     * Fixed settings: the unit is shown in the container keyed "main", is not a stack root, is
     * animated, and is built locally and synchronously. constructParam and unitDataUpdatdPack are
     * not set here.
     */
    public Shop_productlist(){
        containerKey="main";
        rootstack=false;
        animat=true;
        construct="Local";
        constructMode="Sync";
        unitKey="shop_productlist";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean goes out as one byte, 1 for true and 0 for false; the Parcel constructor
        // reads any non-zero byte back as true.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel values carry no
     * names, so reordering either side shifts every later field into the wrong member.
     */
    protected Shop_productlist(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Parcelable.Creator<Shop_productlist> CREATOR = new Parcelable.Creator<Shop_productlist>() {
        @Override
        public Shop_productlist createFromParcel(Parcel source) {
            return new Shop_productlist(source);
        }

        @Override
        public Shop_productlist[] newArray(int size) {
            return new Shop_productlist[size];
        }
    };
}
