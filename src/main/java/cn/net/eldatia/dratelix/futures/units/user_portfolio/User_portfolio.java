/*
 * Describes the "user_portfolio" unit, whose main page is UserPortfolioActivity, and its
 * construction settings from BaseUnit. It implements Parcelable so the unit can be sent inside
 * Android bundles and intents. writeToParcel and the Parcel constructor handle the same eight
 * fields in the same order, and CREATOR rebuilds instances from that stream.
 */
package cn.net.eldatia.dratelix.futures.units.user_portfolio;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_portfolio.page.UserPortfolioActivity;

public class User_portfolio extends BaseUnit implements Parcelable {
    /**
     * Default settings: local construction in async mode, animation on, not a root-stack unit, no
     * container key; constructParam and unitDataUpdatdPack are left unset here.
     */
    public User_portfolio() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Async";
        unitKey = "user_portfolio";
    }

    @Override
    public Class<?> getMainPage() {
        return UserPortfolioActivity.class;
    }


    @Override
    public int describeContents() {
        // 0 means no flattened contents need special handling such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; strings may be null and
        // booleans are stored as bytes 1 and 0.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_portfolio(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any non-zero byte reads back as true, matching the 1/0 encoding in writeToParcel.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Android locates this static field by name to unmarshal User_portfolio objects and arrays.
     */
    public static final Parcelable.Creator<User_portfolio> CREATOR = new Parcelable.Creator<User_portfolio>() {
        @Override
        public User_portfolio createFromParcel(Parcel source) {
            return new User_portfolio(source);
        }

        @Override
        public User_portfolio[] newArray(int size) {
            return new User_portfolio[size];
        }
    };
}
