/*
 * Extends ResponseResult with a single CheckMobel in the field bady. CheckMobel keeps a title, a
 * value and an int image reference in private fields behind plain getters and setters.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

public class CheckMobelResult extends ResponseResult{
	public CheckMobel bady;
 

	public static class CheckMobel {
	
		private String titlename;
		private String checkvaule;
		/**
		 * A primitive int, so it reads 0 until setTitleImg is called.
		 */
		private int titleImg;

		public String getTitlename() {
			return titlename;
		}
	
		public void setTitlename(String titlename) {
			this.titlename = titlename;
		}
	
		public String getCheckvaule() {
			return checkvaule;
		}
	
		public void setCheckvaule(String checkvaule) {
			this.checkvaule = checkvaule;
		}
	
		public int getTitleImg() {
			return titleImg;
		}
	
		public void setTitleImg(int titleImg) {
			this.titleImg = titleImg;
		}
		
	}
	
}
