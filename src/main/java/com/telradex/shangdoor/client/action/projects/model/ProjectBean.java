/*
 * Carries the data of one project as a mutable, serializable bean that has no logic beyond plain
 * getters and setters. Almost every value is held as a String, including prices, flags, counts and
 * levels, so callers must parse and null-check values themselves. Three fields start with
 * something other than null: the member number starts at -1, the selection counter starts at 0 and
 * the price list starts empty. Project_Detail_Result wraps one bean and XianProjectResult wraps a
 * list of them. The price list is shared by reference with whoever reads or sets it.
 */
package com.telradex.shangdoor.client.action.projects.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectBean implements Serializable
{
	
	/**
	 * Starts at -1 rather than 0, so a reader can tell a bean whose member number was never set
	 * from one set to zero.
	 */
	private int memberNumber = -1;

	/**
	 * A fixed version id keeps previously serialized beans readable as long as it is left
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String categoryId;// 项目分类 有以下几种：1:内部美容(表皮) ,
								// 内美(真皮):2,内美（未知） :3,外美（表皮） ,
								// 外美（真皮） ,外美（未知） ,皮肤管理,微整形,
								// 无创美容 ,康复,问题肌肤
	
	private ProjectPolicyBean projectPolicy;//政策 只有在分享政策的项目详情里才会有

	private String suitableSymptom;// 适用(针对)症状

	private String projectRange;// 项目范围

	private String serviceProcedurePhoto;// 服务流程缩略图

	private String position;// 项目部位 ,

	private String groupId;// 项目组id ,

	/**
	 * Starts at 0, and no code here reads it, so the meaning of any non-zero value is decided by
	 * the callers of setCheck_number.
	 */
	private int check_number = 0;// 用来判断这个项目是否被选择

	private String name;// 名字 ,
	private String id;// 唯一标识 ,
	private String projectName;// 项目名字 ,
	/**
	 * Held as text like the other numeric-looking fields here, so any arithmetic needs a null
	 * check and a parse first.
	 */
	private String price;// 价格 ,
	private String projectLocation;// 项目主体

	private String projectTypeId;// 项目类型 ,

	private String projectRank;// 项目分类等级

	/**
	 * Starts as an empty list, so getProjectPrices returns a non-null list unless setProjectPrices
	 * was given null.
	 */
	private ArrayList<Project_priceBean> projectPrices = new ArrayList<Project_priceBean>();

	private String projectStarLevel;// 项目星级 ,
	private String projectCity;// 城市 ,
	private String projectUnit;// 项目单位 ,
	private String projectSale;// 项目销售状态 ,
	private String projectPhoto;// 项目图片 ,
	private String projectTime;// 项目时长 ,
	private String projectDescription;// 项目详情 url ,
	private String projectDescriptionDetail;// 项目详情概述 ,
	private String projectIsPublish;// 项目是否在app发布项目 ,
	private String isDelete;// 删除状态标识 0-正常 1-已删除
	private String royaltyType;// 提成类型(0-按项目提成,1-按使用提成) ,
	private String getMoney;// 收款项目
	private String projectType;// 项目类型(0-既是商品也是项目，1-商品,2-项目)
	private String giveMoney;// 赠送数目
	private String projectDescPhoto;// 项目首页推荐图
	private String projectDescThumbnail;// 详情url的图片
	private String isNewProjecct;// 是否是新项目(1 是 , 0 否)
	
	private String   projectEfficiency; //   效果
	private String   tabooSymptom; //     禁忌症
	private String   serviceProcedure; //服务流程
	private String   projectGesture; //    手势
	private String   homePageSequence;  //  首页序列
	private String   lowDemand;  //   最少平均满意度
	private String   highDemand; //   最大平均满意度
	/**
	 * Null until set; whenever it is non-null, serializing the bean needs ProjectTypes to be
	 * Serializable, and the same holds for the policy field and the price list entries.
	 */
	private ProjectTypes projectTypes;

	/**
	 * Returns -1 when setMemberNumber was never called.
	 */
	public int getMemberNumber()
	{
		return memberNumber;
	}

	public void setMemberNumber(int memberNumber)
	{
		this.memberNumber = memberNumber;
	}

	/**
	 * Returns null unless a policy was set, so callers must check it before use.
	 */
	public ProjectPolicyBean getProjectPolicy()
	{
		return projectPolicy;
	}

	public void setProjectPolicy(ProjectPolicyBean projectPolicy)
	{
		this.projectPolicy = projectPolicy;
	}

	public String getCategoryId()
	{
		return categoryId;
	}

	public void setCategoryId(String categoryId)
	{
		this.categoryId = categoryId;
	}

	public String getSuitableSymptom()
	{
		return suitableSymptom;
	}

	public void setSuitableSymptom(String suitableSymptom)
	{
		this.suitableSymptom = suitableSymptom;
	}

	public String getProjectRange()
	{
		return projectRange;
	}

	public void setProjectRange(String projectRange)
	{
		this.projectRange = projectRange;
	}

	public String getServiceProcedurePhoto()
	{
		return serviceProcedurePhoto;
	}

	public void setServiceProcedurePhoto(String serviceProcedurePhoto)
	{
		this.serviceProcedurePhoto = serviceProcedurePhoto;
	}

	public String getPosition()
	{
		return position;
	}

	public void setPosition(String position)
	{
		this.position = position;
	}

	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public int getCheck_number()
	{
		return check_number;
	}

	public void setCheck_number(int check_number)
	{
		this.check_number = check_number;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getProjectLocation()
	{
		return projectLocation;
	}

	public void setProjectLocation(String projectLocation)
	{
		this.projectLocation = projectLocation;
	}

	public String getProjectTypeId()
	{
		return projectTypeId;
	}

	public void setProjectTypeId(String projectTypeId)
	{
		this.projectTypeId = projectTypeId;
	}

	public String getProjectRank()
	{
		return projectRank;
	}

	public void setProjectRank(String projectRank)
	{
		this.projectRank = projectRank;
	}

	public String getProjectStarLevel()
	{
		return projectStarLevel;
	}

	public void setProjectStarLevel(String projectStarLevel)
	{
		this.projectStarLevel = projectStarLevel;
	}

	public String getProjectCity()
	{
		return projectCity;
	}

	public void setProjectCity(String projectCity)
	{
		this.projectCity = projectCity;
	}

	public String getProjectUnit()
	{
		return projectUnit;
	}

	public void setProjectUnit(String projectUnit)
	{
		this.projectUnit = projectUnit;
	}

	public String getProjectSale()
	{
		return projectSale;
	}

	public void setProjectSale(String projectSale)
	{
		this.projectSale = projectSale;
	}

	public String getProjectPhoto()
	{
		return projectPhoto;
	}

	public void setProjectPhoto(String projectPhoto)
	{
		this.projectPhoto = projectPhoto;
	}

	public String getProjectTime()
	{
		return projectTime;
	}

	public void setProjectTime(String projectTime)
	{
		this.projectTime = projectTime;
	}

	public String getProjectDescription()
	{
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription)
	{
		this.projectDescription = projectDescription;
	}

	public String getProjectDescriptionDetail()
	{
		return projectDescriptionDetail;
	}

	public void setProjectDescriptionDetail(String projectDescriptionDetail)
	{
		this.projectDescriptionDetail = projectDescriptionDetail;
	}

	public String getProjectIsPublish()
	{
		return projectIsPublish;
	}

	public void setProjectIsPublish(String projectIsPublish)
	{
		this.projectIsPublish = projectIsPublish;
	}

	/**
	 * Returns the raw text flag or null, so compare it as a string with equals rather than as a
	 * number.
	 */
	public String getIsDelete()
	{
		return isDelete;
	}

	public void setIsDelete(String isDelete)
	{
		this.isDelete = isDelete;
	}

	public String getRoyaltyType()
	{
		return royaltyType;
	}

	public void setRoyaltyType(String royaltyType)
	{
		this.royaltyType = royaltyType;
	}

	/**
	 * The doubled name follows the bean getter rule applied to the field getMoney, so name-based
	 * tools see a property called getMoney.
	 */
	public String getGetMoney()
	{
		return getMoney;
	}

	public void setGetMoney(String getMoney)
	{
		this.getMoney = getMoney;
	}

	public String getProjectType()
	{
		return projectType;
	}

	public void setProjectType(String projectType)
	{
		this.projectType = projectType;
	}

	public String getGiveMoney()
	{
		return giveMoney;
	}

	public void setGiveMoney(String giveMoney)
	{
		this.giveMoney = giveMoney;
	}

	public String getProjectDescPhoto()
	{
		return projectDescPhoto;
	}

	public void setProjectDescPhoto(String projectDescPhoto)
	{
		this.projectDescPhoto = projectDescPhoto;
	}

	public String getProjectDescThumbnail()
	{
		return projectDescThumbnail;
	}

	public void setProjectDescThumbnail(String projectDescThumbnail)
	{
		this.projectDescThumbnail = projectDescThumbnail;
	}

	public String getIsNewProjecct()
	{
		return isNewProjecct;
	}

	public void setIsNewProjecct(String isNewProjecct)
	{
		this.isNewProjecct = isNewProjecct;
	}

	public String getProjectEfficiency()
	{
		return projectEfficiency;
	}

	public void setProjectEfficiency(String projectEfficiency)
	{
		this.projectEfficiency = projectEfficiency;
	}

	public String getTabooSymptom()
	{
		return tabooSymptom;
	}

	public void setTabooSymptom(String tabooSymptom)
	{
		this.tabooSymptom = tabooSymptom;
	}

	public String getServiceProcedure()
	{
		return serviceProcedure;
	}

	public void setServiceProcedure(String serviceProcedure)
	{
		this.serviceProcedure = serviceProcedure;
	}

	public String getProjectGesture()
	{
		return projectGesture;
	}

	public void setProjectGesture(String projectGesture)
	{
		this.projectGesture = projectGesture;
	}

	public String getHomePageSequence()
	{
		return homePageSequence;
	}

	public void setHomePageSequence(String homePageSequence)
	{
		this.homePageSequence = homePageSequence;
	}

	public String getLowDemand()
	{
		return lowDemand;
	}

	public void setLowDemand(String lowDemand)
	{
		this.lowDemand = lowDemand;
	}

	public String getHighDemand()
	{
		return highDemand;
	}

	public void setHighDemand(String highDemand)
	{
		this.highDemand = highDemand;
	}

	public ProjectTypes getProjectTypes()
	{
		return projectTypes;
	}

	public void setProjectTypes(ProjectTypes projectTypes)
	{
		this.projectTypes = projectTypes;
	}

	/**
	 * Hands out the stored list itself, not a copy, so adding or removing entries changes this
	 * bean.
	 */
	public ArrayList<Project_priceBean> getProjectPrices()
	{
		return projectPrices;
	}

	/**
	 * Keeps the caller's list by reference; passing null makes getProjectPrices return null and
	 * drops the empty-list default.
	 */
	public void setProjectPrices(ArrayList<Project_priceBean> projectPrices)
	{
		this.projectPrices = projectPrices;
	}
}
