/*
 * Holds one tax office, filled by Gson from JSON keys such as adds, yb and yw. It can be passed
 * between components as a Parcelable. writeToParcel and CREATOR must handle the seven fields in
 * the same order, or values land in the wrong fields.
 */
package com.meltetix.tax.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tax office of the map: name, address, postcode, phone, business, and where it lies
 * (latitude and longitude in degrees).
 */
public class PointInfo implements Parcelable {

	@Expose
	@SerializedName("name")
	public String name;

	@Expose
	@SerializedName("adds")
	public String adds;

	@Expose
	@SerializedName("yb")
	public String yb;

	@Expose
	@SerializedName("phone")
	public String phone;

	@Expose
	@SerializedName("yw")
	public String yw;

	/**
	 * Latitude and longitude stay as text here. Whoever places the point on a map must parse them
	 * into numbers.
	 */
	@Expose
	@SerializedName("lat")
	public String lat;

	@Expose
	@SerializedName("lng")
	public String lng;

	public String getName() {
		return name;
	}

	public String getAdds() {
		return adds;
	}

	public String getYb() {
		return yb;
	}

	public String getPhone() {
		return phone;
	}

	public String getYw() {
		return yw;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is name, adds, yb, phone, yw, lat, lng, and createFromParcel reads in
	 * exactly this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(adds);
		dest.writeString(yb);
		dest.writeString(phone);
		dest.writeString(yw);
		dest.writeString(lat);
		dest.writeString(lng);
	}

	public static final Parcelable.Creator<PointInfo> CREATOR = new Parcelable.Creator<PointInfo>() {
		@Override
		public PointInfo createFromParcel(Parcel in) {
			// No constructor is declared in the class, so the default no-argument constructor is
			// used here and each field is filled by hand.
			PointInfo p = new PointInfo();
			p.name = in.readString();
			p.adds = in.readString();
			p.yb = in.readString();
			p.phone = in.readString();
			p.yw = in.readString();
			p.lat = in.readString();
			p.lng = in.readString();
			return p;
		}

		@Override
		public PointInfo[] newArray(int size) {
			return new PointInfo[size];
		}
	};
}
