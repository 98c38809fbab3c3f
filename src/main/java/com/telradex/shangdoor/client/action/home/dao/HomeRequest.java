/*
 * Static helpers that issue the home screen's API calls. Each one builds a fresh RequestParams,
 * fills in its keys and passes it with an ApiType to RequestFactory.execApi, which reports the
 * result to the given OnApiDataCallback. Nothing is stored between calls, so they can be made in
 * any order.
 */
package com.telradex.shangdoor.client.action.home.dao;

import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;
import com.telradex.shangdoor.client.util.StringUtil;

public class HomeRequest {
    /**
     * cityId is added only when non-empty, so an empty value sends no cityId key at all instead of
     * an empty one.
     */
    public static void getHomePageInfo(OnApiDataCallback onApiDataCallback, String cityId) {
        RequestParams requestParams = new RequestParams();
        if (!StringUtil.isEmpty(cityId)) {
            requestParams.put("cityId", cityId);
        }
        RequestFactory.execApi(ApiType.GET_HOME, requestParams, onApiDataCallback);
    }

    /**
     * Unlike getHomePageInfo, this sends userId and cityId unconditionally, adds a fixed
     * "isNewProjecct" value of "2" and targets GET_HOME_OLD.
     */
    public static void getHomePageInfo_older(OnApiDataCallback onApiDataCallback,String userId,String cityId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("cityId", cityId);
        requestParams.put("isNewProjecct", "2");
        RequestFactory.execApi(ApiType.GET_HOME_OLD, requestParams, onApiDataCallback);
    }
    /**
     * The provinceCode argument is sent under the "cityId" key.
     */
    public static void getHomeSort(OnApiDataCallback onApiDataCallback,String provinceCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cityId", provinceCode);
        RequestFactory.execApi(ApiType.GET_HOME_SORT, requestParams, onApiDataCallback);
    }

    /**
     * 获取首页图片列表
     *
     * @param onApiDataCallback
     */
    public static void getHomeImageListData(OnApiDataCallback onApiDataCallback, String cityId) {
        RequestParams requestParams = new RequestParams();
        // cityId is added unconditionally, even when it is null or empty.
        requestParams.put("cityId", cityId);
        RequestFactory.execApi(ApiType.GET_HOME_IV_LIST, requestParams, onApiDataCallback);
    }

    /**
     * 获取首页分类项目
     *
     * @param onApiDataCallback
     */
    public static void getHomeSortProject(OnApiDataCallback onApiDataCallback, String cityId) {
        RequestParams requestParams = new RequestParams();
        // As in getHomeImageListData, cityId is added whatever its value.
        requestParams.put("cityId", cityId);
        RequestFactory.execApi(ApiType.GET_HOME_SORT_PROJECT, requestParams, onApiDataCallback);
    }

    /**
     * 获取城市列表
     *
     * @param onApiDataCallback
     */

    public static void getCityData(OnApiDataCallback onApiDataCallback){
        // The request is sent with an empty parameter set.
        RequestParams requestParams = new RequestParams();
        RequestFactory.execApi(ApiType.GET_CITYDATE,requestParams,onApiDataCallback);
    }


    /**
     * 获取师傅等级
     * @param onApiDataCallback
     */
    public static void getWorkerLevel(OnApiDataCallback onApiDataCallback) {
        RequestParams requestParams = new RequestParams();
        // The fixed pCode value selects which dictionary entries DICTBYCODE returns, so changing
        // it changes the result.
        requestParams.put("pCode", "100000002");
        RequestFactory.execApi(ApiType.DICTBYCODE, requestParams, onApiDataCallback);
    }

    /**
     * 微信分享成功
     */
    public static void wxShareSuccess(String adId,String shareTarget,OnApiDataCallback onApiDataCallback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("adId", adId);
        // Each call reports a share amount of 1 together with the ad id.
        requestParams.put("shareAmount", 1);
        RequestFactory.execApi(ApiType.WX_SHARE, requestParams, onApiDataCallback);
    }
    /**
     * 首页启动图片
     */
    public static void getSplashImage(String cityId,OnApiDataCallback onApiDataCallback) {
        RequestParams requestParams = new RequestParams();
        // Same rule as getHomePageInfo: cityId is sent only when non-empty.
        if (!StringUtil.isEmpty(cityId)) {
            requestParams.put("cityId", cityId);
        }
        RequestFactory.execApi(ApiType.SPLASH_IMAGE, requestParams, onApiDataCallback);
    }

    /**
     * 获取师傅评价
     * @param onApiDataCallback
     */
    public static void getHomeWorkerPj(OnApiDataCallback onApiDataCallback,String cityId, String latitude, String longitude) {
        RequestParams requestParams = new RequestParams();
        // All three values are sent as given, with coordinates passed as strings like those the
        // worker adapter builds from a location.
        requestParams.put("cityId", cityId);
        requestParams.put("latitude", latitude);
        requestParams.put("longitude", longitude);
        RequestFactory.execApi(ApiType.GET_HOME_WORKER_PJ, requestParams, onApiDataCallback);
    }
}
