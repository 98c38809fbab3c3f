/*
 * Groups a worker's evaluation data into two nested holders. EvaluateData pairs a list of
 * EvaluateBean rows with a total, and WorkerExtend carries per-worker counters, location and
 * grade, all as Strings. Both holder fields start null and are filled only through their setters.
 * The nested classes are inner (non-static), so each instance is tied to an enclosing
 * WorkerEvaluateBean.
 */
package com.telradex.shangdoor.client.action.worker.model;

import java.util.List;

public class WorkerEvaluateBean {

	private EvaluateData evaluateData;

	private WorkerExtend workerExtend;

	public EvaluateData getEvaluateData() {
		return evaluateData;
	}

	public void setEvaluateData(EvaluateData evaluateData) {
		this.evaluateData = evaluateData;
	}

	public WorkerExtend getWorkerExtend() {
		return workerExtend;
	}

	public void setWorkerExtend(WorkerExtend workerExtend) {
		this.workerExtend = workerExtend;
	}

	/**
	 * Because this class is non-static, a WorkerExtend can only be created through an existing
	 * outer object, as in bean.new WorkerExtend(), and it keeps a hidden reference to that object.
	 */
	public class WorkerExtend {
		/**
		 * badNum, centreNum and goodNum are separate strings, and no sum or consistency check ties
		 * them to each other or to workerCount.
		 */
		private String badNum;

		private String centreNum;

		private String directRecommendNum;

		private String goodNum;

		private String id;

		private String indirectRecommendNum;

		/**
		 * Like the counters, isDelete is a String, so test it with equals rather than ==.
		 */
		private String isDelete;

		/**
		 * Coordinates are stored as text, so parse them before any distance calculation and handle
		 * null.
		 */
		private String latitude;

		private String longitude;

		private String personalityEvaluate;

		private String recommendDate;

		private String teamId;

		private String workerCount;

		private String workerId;

		private String workerProfessionGrade;

		public String getBadNum() {
			return badNum;
		}

		public void setBadNum(String badNum) {
			this.badNum = badNum;
		}

		public String getCentreNum() {
			return centreNum;
		}

		public void setCentreNum(String centreNum) {
			this.centreNum = centreNum;
		}

		public String getDirectRecommendNum() {
			return directRecommendNum;
		}

		public void setDirectRecommendNum(String directRecommendNum) {
			this.directRecommendNum = directRecommendNum;
		}

		public String getGoodNum() {
			return goodNum;
		}

		public void setGoodNum(String goodNum) {
			this.goodNum = goodNum;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getIndirectRecommendNum() {
			return indirectRecommendNum;
		}

		public void setIndirectRecommendNum(String indirectRecommendNum) {
			this.indirectRecommendNum = indirectRecommendNum;
		}

		public String getIsDelete() {
			return isDelete;
		}

		public void setIsDelete(String isDelete) {
			this.isDelete = isDelete;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getPersonalityEvaluate() {
			return personalityEvaluate;
		}

		public void setPersonalityEvaluate(String personalityEvaluate) {
			this.personalityEvaluate = personalityEvaluate;
		}

		public String getRecommendDate() {
			return recommendDate;
		}

		public void setRecommendDate(String recommendDate) {
			this.recommendDate = recommendDate;
		}

		public String getTeamId() {
			return teamId;
		}

		public void setTeamId(String teamId) {
			this.teamId = teamId;
		}

		public String getWorkerCount() {
			return workerCount;
		}

		public void setWorkerCount(String workerCount) {
			this.workerCount = workerCount;
		}

		public String getWorkerId() {
			return workerId;
		}

		public void setWorkerId(String workerId) {
			this.workerId = workerId;
		}

		public String getWorkerProfessionGrade() {
			return workerProfessionGrade;
		}

		public void setWorkerProfessionGrade(String workerProfessionGrade) {
			this.workerProfessionGrade = workerProfessionGrade;
		}

	}

	/**
	 * This is also an inner class, so construct it as bean.new EvaluateData(); rows and total
	 * start null.
	 */
	public class EvaluateData {
		private List<EvaluateBean> rows;

		/**
		 * total is held apart from rows, so rows.size() need not equal it; nothing here checks one
		 * against the other.
		 */
		private String total;

		public List<EvaluateBean> getRows() {
			return rows;
		}

		public void setRows(List<EvaluateBean> rows) {
			this.rows = rows;
		}

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}

	}

}
