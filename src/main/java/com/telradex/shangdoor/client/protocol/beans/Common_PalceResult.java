/*
 * Extends ResponseResult with a list of a user's common places, each with a name, its owner
 * userId, coordinates and address text.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 常用地址info
 */
public class Common_PalceResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<Common_PalceBean> info;
	
	public static class Common_PalceBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String createTime;
		public String updateTime;
		public String placeName;
		public String userId;
		/**
		 * Coordinates are strings, so Double.parseDouble throws NullPointerException on a null
		 * value and NumberFormatException on an empty one.
		 */
		public String addressLongitude;
		public String addressLatitude;
		public String detailAddress;
		public String communityName;
	}
}
