/*
 * Extends ResponseResult with three parts of one worker's details: info as a WorkerDetil profile,
 * jobDetail as JobDetail, and workerExtend as WorkerExtend with counts and location. All three
 * nested classes are non-static inner classes, so creating one with new needs an enclosing
 * WorkerDetilResult instance.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;

/**
 * 雇工人工个人信息
 */
public class WorkerDetilResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public WorkerDetil info;
	public JobDetail jobDetail;

	public WorkerExtend workerExtend;

	/**
	 * Because the class is non-static, each instance keeps a hidden reference to the
	 * WorkerDetilResult that created it.
	 */
	public class WorkerDetil {
		public String id;
		public String isDelete;
		public String nickName;
		
		public String phonenum;
		public String approveStatus;
		public String registerTime;
		public String termnableContact;
		public String termnableContactPhone;

		public String termnableContactAddress;
		public String postalCode;
		public String jobAddress;
		public String isAcceptLowOrder;

		public String password;
		public String pswdCode1;
		public String pswdAns1;
		
		public String pswdCode2;
	
		public String pswdAns2;
		public String recommendUserId;
		public String payPassword;
		public String sex;
		public String workerName;
		
		public String idCard;
		public String birthday;
		public String approveType;
		public String approveTime;
	
		public String idcardPhoto;
		public String headPhoto;
		public String lifePhoto;
		public String selfSummary;
		
		public String nativePlace;
		
	
		public String warnCode;
		
 
		public String jobNum;
		
		public String city;
		//startTime : 开始工作时间
		public String startTime;
		public String safeCode;
		public String blacklist;

		// detailAddress : 详细地址
		public String detailAddress;
		// detailLatitude : 劳务岗位的经度
		public String detailLatitude;
		// detailLongitude: 劳务岗位的维度
		public String detailLongitude;
		/**
		 * jobLongitude and jobLatitude are a second coordinate pair next to detailLatitude and
		 * detailLongitude, and nothing here keeps the two pairs in step.
		 */
		public String jobLongitude;
		public String jobLatitude;
		
		public String year;
	}

	public class WorkerExtend {
		public String recommendDate;
		public String teamId;
		public String directRecommendNum;
		public String isDelete;
		public String personalityEvaluate;
		public String workerId;
	
		public String isGetOrder;
		public String latitude;
		public String longitude;
		public String workerProfessionGrade;
		public String id;
		public String indirectRecommendNum;
		/**
		 * goodNum, badNum and centreNum are counts held as strings, so parse them before adding or
		 * comparing.
		 */
		public String goodNum;
		public String badNum;
		public String centreNum;
		public String workerCount;
	}
	
	//projectNames : 项目名称
	//workTime : 工作年限
	public class JobDetail {
		public String isDelete;
		public String entryTime;
		public String id;
		public String team;
		public String projectNames;

		
		public String postGrade;
		public String trainDetail;
		public String duty;
 
		/**
		 * workerId links this job record to a worker, and nothing here checks it against info.id.
		 */
		public String workerId;
		public String workTime;
		public String leaderName;
	}

}
