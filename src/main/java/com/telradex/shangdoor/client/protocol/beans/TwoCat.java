/*
 * Holds a second-level category's id and name so that Android components can pass it in a Parcel.
 * writeToParcel writes id and then name, and the private constructor reads them back in that same
 * order, so the two must always change together.
 */
package com.telradex.shangdoor.client.protocol.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 项目二级分类
 */
public class TwoCat implements Parcelable {
	public String id;
	public String name;

	public TwoCat() {
	}

	private TwoCat(Parcel in) {
		id = in.readString();
		name = in.readString();
	}

	/**
	 * The platform looks up this field by its name to rebuild instances; newArray only allocates
	 * the array.
	 */
	public static final Parcelable.Creator<TwoCat> CREATOR = new Parcelable.Creator<TwoCat>() {
		@Override
		public TwoCat createFromParcel(Parcel in) {
			return new TwoCat(in);
		}

		@Override
		public TwoCat[] newArray(int size) {
			return new TwoCat[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(name);
	}
}
