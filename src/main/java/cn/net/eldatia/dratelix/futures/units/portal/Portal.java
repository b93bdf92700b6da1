/*
 * Describes the portal unit: the constructor sets its defaults (root of the stack, animated,
 * server-built asynchronously, key "portal"), and getMainPage names PortalActivity as the screen
 * to open. It is Parcelable, writing eight fields in a fixed order that the Parcel constructor
 * reads back in the same order. CREATOR is how Android rebuilds it from a parcel.
 */
package cn.net.eldatia.dratelix.futures.units.portal;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.portal.page.PortalActivity;

public class Portal extends BaseUnit implements Parcelable {

  public Portal() {
    this.containerKey = null;
    this.rootstack = true;
    this.animat = true;
    this.construct = "Server";//Server Client
    this.constructMode = "Async";//server 同步Syn，异步Async
    this.unitKey = "portal";
  }

  @Override
  public void open(String options, Activity currentActivity) {
    super.open(options, currentActivity);
  }

  @Override
  public Class<?> getMainPage() {
    return PortalActivity.class;
  }

  /**
   * Zero means the parcel carries no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }


  /**
   * Save the state of the unit into a parcel.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order here and in Portal(Parcel) must match exactly. Booleans go out as a single byte, 1
    // for true and 0 for false.
    dest.writeString(this.unitKey);
    dest.writeString(this.containerKey);
    dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
    dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
    dest.writeString(this.construct);
    dest.writeString(this.constructParam);
    dest.writeString(this.constructMode);
    dest.writeString(this.unitDataUpdatdPack);
  }


  protected Portal(Parcel in) {
    this.unitKey = in.readString();
    this.containerKey = in.readString();
    // Any nonzero byte reads as true, which matches the 1 written for true.
    this.rootstack = in.readByte() != 0;
    this.animat = in.readByte() != 0;
    construct = in.readString();
    this.constructParam = in.readString();
    this.constructMode = in.readString();
    this.unitDataUpdatdPack = in.readString();
  }

  public static final Creator<Portal> CREATOR = new Creator<Portal>() {
    @Override
    public Portal createFromParcel(Parcel source) {
      return new Portal(source);
    }

    @Override
    public Portal[] newArray(int size) {
      return new Portal[size];
    }
  };


}
