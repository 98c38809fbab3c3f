/*
 * Response wrapper carrying a list of ProjectSort as info. The list is not created here, so
 * getInfo returns null until setInfo runs.
 */
package com.telradex.shangdoor.client.action.home.model;

import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeImageListResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private ArrayList<ProjectSort> info;

    public ArrayList<ProjectSort> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<ProjectSort> info) {
        this.info = info;
    }

}
