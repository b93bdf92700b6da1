/*
 * Unit descriptor that opens UserAreaActivity and can be passed between components as a
 * Parcelable. The no-argument constructor fixes its launch settings, and writeToParcel with the
 * Parcel constructor copies eight fields. Both must read and write those fields in the same order
 * and with the same types, or every later field is read wrongly.
 */
package cn.net.eldatia.dratelix.futures.units.user_area;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.user_area.page.UserAreaActivity;

public class User_area extends BaseUnit implements Parcelable {
	// 构造函数
	public User_area() {
		// constructParam and unitDataUpdatdPack are not set here, yet both are still parcelled
		// below, possibly as null.
		this.containerKey = null; // 只能运行在独立的container中
		this.rootstack = false; // 是否模拟调用栈（作为根部处理）
		this.animat = true;//true页面切换动画  false没有切换动画  

		this.construct = "Server";
		this.constructMode = "Sync"; // 如果是异步构造则各任务并发处理，否则只够早所需第一个任务
		unitKey = "user_area";
	}

	@Override
	public Class<?> getMainPage() {
		return UserAreaActivity.class;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.unitKey);
		dest.writeString(this.containerKey);
		// Booleans travel as one byte each, 1 for true and 0 for false; reading treats any
		// non-zero byte as true.
		dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
		dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
		dest.writeString(this.construct);
		dest.writeString(this.constructParam);
		dest.writeString(this.constructMode);
		dest.writeString(this.unitDataUpdatdPack);
	}

	public static final Creator<User_area> CREATOR = new Creator<User_area>() {
		@Override
		public User_area createFromParcel(Parcel source) {
			return new User_area(source);
		}

		@Override
		public User_area[] newArray(int size) {
			return new User_area[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel wrote them.
	 */
	protected User_area(Parcel in) {
		this.unitKey = in.readString();
		this.containerKey = in.readString();
		this.rootstack = in.readByte() != 0;
		this.animat = in.readByte() != 0 ? true : false;
		this.construct = in.readString();
		this.constructParam = in.readString();
		this.constructMode = in.readString();
		this.unitDataUpdatdPack = in.readString();
	}
}
