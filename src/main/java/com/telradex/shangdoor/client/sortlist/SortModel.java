/*
 * Holds one city record from the server plus the letter it is sorted and grouped under. The
 * setters fill the record field by field. PinyinComparator reads sortLetters for ordering, and
 * SortAdapter reads it together with name for display. startWork, endWork and the default address
 * and coordinates are exposed through getters. Because the class is Serializable, it can travel in
 * an Intent extra or a Bundle.
 */
package com.telradex.shangdoor.client.sortlist;

import java.io.Serializable;

/**
 * 城市列表的一项: 城市数据与排序用的首字母
 */
public class SortModel implements Serializable {
	/**
	 * A fixed id keeps serialised copies readable as long as the field set changes only in
	 * compatible ways.
	 */
	private static final long serialVersionUID = 1L;
	public String name;
	public String code;
	/**
	 * Must be set and non-empty before sorting or binding, because the comparator calls compareTo
	 * on it and the adapter reads charAt(0).
	 */
	private String sortLetters;
	private String id, pCode, createUser, createTime, modifyUser, modifyTime, type, spellCode, cityPersonNum, firstChar,
			startWork, endWork, isDelete, defaultAddress, defaultLongitude, defaultLatitude;

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setpCode(String pCode) {
		this.pCode = pCode;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSpellCode(String spellCode) {
		this.spellCode = spellCode;
	}

	public void setCityPersonNum(String cityPersonNum) {
		this.cityPersonNum = cityPersonNum;
	}

	public void setFirstChar(String firstChar) {
		this.firstChar = firstChar;
	}

	public String getStartWork() {
		return startWork;
	}

	public void setStartWork(String startWork) {
		this.startWork = startWork;
	}

	public String getEndWork() {
		return endWork;
	}

	public void setEndWork(String endWork) {
		this.endWork = endWork;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getDefaultAddress() {
		return defaultAddress;
	}

	public String getDefaultLongitude() {
		return defaultLongitude;
	}

	public String getDefaultLatitude() {
		return defaultLatitude;
	}
}
