/*
 * Static helpers that each fill a RequestParams with named fields and hand it, with one ApiType,
 * to RequestFactory.execApi. The outcome reaches the caller only through the OnApiDataCallback
 * passed in. No state is kept between calls, so the methods can be called in any order.
 */
package com.telradex.shangdoor.client.action.projects.dao;

import android.content.Context;

import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;
import com.telradex.shangdoor.client.util.StringUtil;

public class Project_Request {

    // 获取项目详情
    public static void get_project_detaildata(Context context,
                                              OnApiDataCallback listener, String projectid) {
        // Sends the same single projectId field as the method below; the two differ only in the
        // ApiType they target.
        RequestParams params = new RequestParams();
        params.put("projectId", projectid);
        RequestFactory.execApi(ApiType.PROJECT_DETAIL, params, listener);
    }

    // 获取项目详情new
    public static void get_project_detaildata_new(Context context,
                                              OnApiDataCallback listener, String projectid) {
        RequestParams params = new RequestParams();
        params.put("projectId", projectid);
        RequestFactory.execApi(ApiType.PROJECT_DETAIL_NEW, params, listener);
    }

    // 根据条件获取项目，前两个参数未使用
    public static void getProjectData(String ignored1, String ignored2, String projectTypeId,
                                      String cityId, String price, String sale, String time,
                                      OnApiDataCallback listener) {
        RequestParams params = new RequestParams();
        // The first page is always asked for, with a page size of 100, so a single call never
        // requests more than one page of projects.
        params.put("page", "1");// 页码
        params.put("rows", "100");// 获取个数
        params.put("projectTypeId", projectTypeId);
        params.put("cityId", cityId);
        params.put("price", price);
        params.put("sale", sale);
        params.put("time", time);
        RequestFactory.execApi(ApiType.GET_PROJECT_DATA, params, listener);
    }

    // 获取其他项目，前两个参数未使用
    public static void getOtherProjectData(String ignored1, String ignored2, String cityId,
                                           String price, String sale, String time,
                                           OnApiDataCallback listener) {
        RequestParams params = new RequestParams();
        // Uses the same fixed paging as getProjectData, but sends no project type filter.
        params.put("page", "1");// 页码
        params.put("rows", "100");// 获取个数
        params.put("cityId", cityId);
        params.put("price", price);
        params.put("sale", sale);
        params.put("time", time);
        RequestFactory.execApi(ApiType.GET_PROJECT_OTHER_DATA, params, listener);
    }


    // 获取阿姨列表
    public static void getworker_list(String number, String lat, String lon,
                                      String date, String projectId, String cityId,
                                      OnApiDataCallback listener) {
        // Coordinates, date, project, number and city are all sent as strings, under the key names
        // written here.
        RequestParams params = new RequestParams();
        params.put("latitude", lat);
        params.put("longitude", lon);
        params.put("date", date);
        params.put("projectid", projectId);
        params.put("number", number);
        params.put("cityId", cityId);
        RequestFactory.execApi(ApiType.GET_WORKER_LIST_DATA, params, listener);
    }


    // 判断阿姨是否到达指定点
    public static void judte_worker_array(double distance, String time,
                                          String workerId, String lat, String lng, Context context,
                                          OnApiDataCallback listener) {
        RequestParams params = new RequestParams();
        // distance is the only numeric value put here; the other fields are strings passed through
        // unchanged.
        params.put("distance", distance);
        params.put("time", time);
        params.put("workerId", workerId);
        params.put("lat", lat);
        params.put("lng", lng);
        RequestFactory.execApi(ApiType.CHECK_WORKER_ARRED, params, listener);
    }

    public static void getMemberProject(OnApiDataCallback listener,String cityId,String userId) {
        RequestParams params = new RequestParams();
        params.put("cityId",cityId);
        // userId is added only when non-empty, so a request without a user leaves the key out
        // entirely.
        if(!StringUtil.isEmpty(userId)){
            params.put("userId",userId);
        }
        RequestFactory.execApi(ApiType.MEMEBER_PROJECT, params, listener);
    }

    public static void getXianProject(OnApiDataCallback listener,String cityId) {
        RequestParams params = new RequestParams();
        // The city id is the only field sent for this list.
        params.put("cityId",cityId);
        RequestFactory.execApi(ApiType.LIST_PROJECT_TO_LIMIT, params, listener);
    }
}
