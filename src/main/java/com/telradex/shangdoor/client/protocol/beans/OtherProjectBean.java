/*
 * Holds one project or package entry as plain public strings. It has the same fields as Project
 * except the nested ProjectTypes object, and OtherProjectResult carries a list of these entries.
 */
package com.telradex.shangdoor.client.protocol.beans;

import java.io.Serializable;

// 首页套餐数据
public class OtherProjectBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	/**项目l类型父类ID'*/
	public String projectTypeId;
	public String projectType;
	/**'项目名称'*/
	public String projectName;
	public String projectLocation;
	public String projectCity;
	/**'项目等级'*/
	public String projectStarLevel;
	public String projectUnit;
	public String projectDescription;
	public String projectDescriptionDetail;

	public String projectSale;
	/**'图片地址'*/
	public String projectPhoto;
	/**'项目时间'*/
	public String projectTime;
	/** '提成类型1：位提成 2：百提成'*/
	public String royaltyType;
	/**赠送金额'*/
	public String giveMoney;
	/**提成金额   */
	public String getMoney;

	/**是否发布:1发布  */
	public String projectIsPublish;
	/**项目排名   */
	public String projectRank;
	/**  是否删除：0：否，1：是 */
	public String isDelete;
	/**
	 * name and price sit beside projectName, and nothing here derives one from the other.
	 */
	public String name;
	public String price;
}
