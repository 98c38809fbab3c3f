/*
 * Extends ResponseResult with a list of CollectWorkerBean entries. Each entry joins a collect
 * record (collectType, collectTime, collectedId) with the collected worker's profile and location,
 * and is Serializable along with the list.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectWorkerResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<CollectWorkerBean> info;


	public static class CollectWorkerBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String collectType;
		public String userId;
		public String collectedId;
		public String collectTime;
		public String headPhoto;
		public String dicName;
		public String workerName;
		public String workerProfessionGrade;
		public String nickName;
		public String year;
		//personalityEvaluate : 1个性标签  
		public String personalityEvaluate;
		public String gradeType;
		/**
		 * latitude/longitude and jobLatitude/jobLongitude are two separate coordinate pairs, all
		 * held as strings, and distance is text as well.
		 */
		public String latitude;
		public String longitude;
		//distance : 0距离
		public String distance;
		public String picNum;
		public String jobLongitude;
		public String jobLatitude;
		public String sex;
	}
}
