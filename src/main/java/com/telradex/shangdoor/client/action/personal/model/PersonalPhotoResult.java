/*
 * Adds a single savepath string to ResponseResult, with a plain getter and setter; it stays null
 * until setSavepath is called.
 */
package com.telradex.shangdoor.client.action.personal.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

/**
 * 上传工人照片
 */
public class PersonalPhotoResult extends ResponseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public PersonalPhotoResult() {
    }
   
	private String savepath;

	public String getSavepath() {
		return savepath;
	}

	public void setSavepath(String savepath) {
		this.savepath = savepath;
	}

    
}
