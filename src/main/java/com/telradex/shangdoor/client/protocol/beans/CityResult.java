/*
 * Extends ResponseResult with a list of city records in info. The result and each CityBean are
 * both Serializable, so the whole list can go through Java serialization.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市info
 */
public class CityResult extends ResponseResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public ArrayList<CityBean> info;
	
	public static class CityBean  implements Serializable {
		/**
		 * Pinning serialVersionUID keeps instances serialized earlier loadable after compatible
		 * field changes.
		 */
		private static final long serialVersionUID = 1L;
		public String id;
		public String createTime;
		public String createUser;
		public String modifyTime;
		public String modifyUser;
		public String code;
		public String pCode;
		public String name;
		public String spellCode;
		public String firstChar;
		public String isDelete;
		/**
		 * startWork and endWork, like the coordinate fields below, are raw strings that callers
		 * must parse before use.
		 */
		public String startWork;
		public String endWork;
		public String type;
		public String defaultLatitude;
		public String defaultLongitude;
		public String defaultAddress;
		public String cityPersonNum;
	}
}
