/*
 * Describes the password-recovery unit: which page class it opens, and the settings that BaseUnit
 * uses when opening it. As a Parcelable, it can be passed between Android components. The no-arg
 * constructor fixes those settings, while the Parcel constructor restores all eight fields that
 * writeToParcel writes, in the same order. open defers entirely to BaseUnit.
 */
package cn.net.eldatia.dratelix.futures.units.user_findpassword;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_findpassword.page.UserFindpasswordActivity;

public class User_findpassword extends BaseUnit implements Parcelable {


  public User_findpassword() {
      super();

    this.containerKey = null;
    this.rootstack = false;
    this.animat = true;
    this.construct = "Server";
    this.constructMode = "Sync";
    this.unitKey = "user_findpassword";

  }

  @Override public void open(String options, Activity activity) {
    super.open(options, activity);
  }

  @Override public Class<?> getMainPage() {
    return UserFindpasswordActivity.class;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Fields are written in a fixed order that the Parcel constructor must read back identically.
   * Booleans are written as one byte, 1 or 0. A field added on one side must also be added on the
   * other.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.unitKey);
    dest.writeString(this.containerKey);
    dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
    dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
    dest.writeString(this.construct);
    dest.writeString(this.constructParam);
    dest.writeString(this.constructMode);
    dest.writeString(this.unitDataUpdatdPack);
  }

  /**
   * Does not run the no-arg constructor's assignments, so every value comes from the parcel,
   * including nulls such as containerKey.
   */
  protected User_findpassword(Parcel in) {
    this.unitKey = in.readString();
    this.containerKey = in.readString();
    this.rootstack = in.readByte() != 0;
    this.animat = in.readByte() != 0;
    this.construct = in.readString();
    this.constructParam = in.readString();
    this.constructMode = in.readString();
    this.unitDataUpdatdPack = in.readString();
  }

  public static final Parcelable.Creator<User_findpassword> CREATOR = new Parcelable.Creator<User_findpassword>() {
    @Override public User_findpassword createFromParcel(Parcel source) {
      return new User_findpassword(source);
    }

    @Override public User_findpassword[] newArray(int size) {
      return new User_findpassword[size];
    }
  };
}
