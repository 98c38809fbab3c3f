/*
 * Holds a service project record as string fields, plus a nested ProjectTypes object for its
 * category. Both are Serializable, so a Project can go whole through Java serialization.
 */
package com.telradex.shangdoor.client.protocol.beans;

import java.io.Serializable;

public class Project implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 主键',
	 */
	public String id;
	/**
	 * '项目l类型父类ID',
	 */
	public String projectTypeId;
	/**
	 * 项目分类对象
	 */
	public ProjectTypes projectTypes;
	/**
	 * '服务类型：1：服务项目管理，2：服务项目，3：套餐',
	 */
	public String projectType;
	/**
	 * '项目名称',
	 */
	public String projectName;
	/**
	 * '区域',
	 */
	public String projectLocation;
	/**
	 * '城市',
	 */
	public String projectCity;
	/**
	 * '项目等级',
	 */
	public String projectStarLevel;
	/**
	 * '计量单位',
	 */
	public String projectUnit;
	/**
	 * '项目介绍',
	 */
	public String projectDescription;
	/**
	 * 项目介绍详情
	 */
	public String projectDescriptionDetail;

	/**
	 * projectSale is kept as the raw string received, with no parsing here.
	 */
	public String projectSale;
	/**
	 * 图片地址
	 */
	public String projectPhoto;
	/**
	 * 项目时间
	 */
	public String projectTime;

	/** 提成类型1：位提成 2：百提成 */
	public String royaltyType;
	/**
	 * 赠送金额
	 */
	public String giveMoney;
	/**
	 * 提成
	 */
	public String getMoney;

	/**
	 * 是否发布:1发布
	 */
	public String projectIsPublish;
	/**
	 * 项目排名
	 */
	public String projectRank;
	/**
	 * 是否删除：0：否，1：是
	 */
	public String isDelete;
	/**
	 * name and price are separate from projectName, and price is text, not a number.
	 */
	public String name;
	/**
	 * Like giveMoney and getMoney, price must be parsed before any arithmetic.
	 */
	public String price;

	/**
	 * ProjectTypes must stay Serializable, or serializing a Project whose projectTypes is not null
	 * would throw NotSerializableException.
	 */
	public static class ProjectTypes implements Serializable {
		private static final long serialVersionUID = 1L;

		/**主键    */
		public String id ;
		
	    /**名称    */
		public String name ;

		/**父Id    */
		public String parentId ;
		
		/**DEFAULT '0',是否是跟节点：0：不是，1：是    */
		public String isRoot ;
			
		/**备注**/
		public String remark;

		/**项目城市ID    */
		public String projectCityId ;

		/**  是否删除：0：否，1：是 */
		public String isDelete ;
	}
}
