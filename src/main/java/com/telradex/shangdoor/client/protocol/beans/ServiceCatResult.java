/*
 * Extends ResponseResult with a list of top-level categories. Each OneCat is Parcelable, so it can
 * travel in Android intents or bundles together with its TwoCat children. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order.
 */
package com.telradex.shangdoor.client.protocol.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class ServiceCatResult extends ResponseResult {
	public List<OneCat> info;
	
	public static class OneCat implements Parcelable {
		public String id;
		public String name;

		public String parentId;

		public String projectCityId;

		public String remark;

		public String isRoot;

		public String isDelete;
		
		/**
		 * Created eagerly because the Parcel constructor fills this existing list rather than
		 * assigning a new one.
		 */
		public List<TwoCat> list = new ArrayList<TwoCat>();

		public OneCat() {
		}

		public OneCat(Parcel in) {
			id = in.readString();
			name = in.readString();
			parentId = in.readString();
			projectCityId = in.readString();
			// The read order matches writeToParcel. remark, isRoot and isDelete are neither
			// written nor read, so they are null on a copy rebuilt from a parcel.
			in.readTypedList(list, TwoCat.CREATOR);
		}

		public static final Parcelable.Creator<OneCat> CREATOR = new Parcelable.Creator<OneCat>() {
			@Override
			public OneCat createFromParcel(Parcel in) {
				return new OneCat(in);
			}

			@Override
			public OneCat[] newArray(int size) {
				return new OneCat[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel outParcel, int flags) {
			outParcel.writeString(id);
			outParcel.writeString(name);
			outParcel.writeString(parentId);
			outParcel.writeString(projectCityId);
			// Writes the children last, which matches the readTypedList call in the constructor.
			outParcel.writeTypedList(list);
		}
	}
}
