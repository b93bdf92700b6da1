/*
 * Describes the shop-cart unit. The constructor fixes its unit key and its local, synchronous
 * construction settings. open launches ShopCartActivity with the unit attached, and the Parcelable
 * members carry the unit's fields across that Intent. writeToParcel and the Parcel constructor
 * must keep the same field order, because fields are read back by position.
 */
package cn.net.eldatia.dratelix.futures.units.shop_cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.shop_cart.page.ShopCartActivity;

public class Shop_cart extends BaseUnit implements Parcelable {

    /**
     * Sets containerKey to null, rootstack off, animat on, and construct "Local" in "Sync" mode;
     * every other field keeps what BaseUnit gives it.
     */
    public Shop_cart() {
        super();
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Sync";
        this.unitKey = "shop_cart";
    }

    @Override
    protected Class<?> getMainPage() {
        return ShopCartActivity.class;
    }

    @Override
    protected void open(String options, Activity activity) {
        // Passes this unit itself under the "unit" extra, so the page can rebuild it through
        // CREATOR. The activity starts with request code 1, and the cart slides in from the bottom
        // while the caller's screen stays in place.
        Intent it = new Intent(activity, this.getMainPage());
        Bundle bundle = new Bundle();
        bundle.putParcelable("unit", this);
        it.putExtras(bundle);
        activity.startActivityForResult(it, 1);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; booleans travel as one byte,
     * where any nonzero value means true.
     */
    protected Shop_cart(Parcel in) {
        unitKey = in.readString();
        containerKey = in.readString();
        rootstack = in.readByte() != 0;
        animat = in.readByte() != 0;
        construct = in.readString();
        constructParam = in.readString();
        constructMode = in.readString();
        unitDataUpdatdPack = in.readString();
    }

    public static final Creator<Shop_cart> CREATOR = new Creator<Shop_cart>() {
        @Override
        public Shop_cart createFromParcel(Parcel in) {
            return new Shop_cart(in);
        }

        @Override
        public Shop_cart[] newArray(int size) {
            return new Shop_cart[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        dest.writeByte((byte)(rootstack ? 1 : 0));
        dest.writeByte((byte)(animat ? 1 : 0));
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatdPack);
    }
}
