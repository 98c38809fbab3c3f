/*
 * Sits between the home screens and HomeRequest. It keeps the current city in SMBConfig, creating
 * it from the saved location on first use, and fills each request with the city code or user id it
 * needs. It also stores worker level names, launches the ad screen and turns server lists into new
 * lists with no null entries. All state lives in SMBConfig or Constant; the single instance holds
 * none.
 */
package com.telradex.shangdoor.client.action.home.logic;

import android.app.Activity;
import android.content.Intent;

import com.telradex.shangdoor.client.action.home.activity.HomeAdActivity;
import com.telradex.shangdoor.client.action.home.dao.HomeRequest;
import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.action.home.model.CityBean;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.home.model.ProjectSort;
import com.telradex.shangdoor.client.action.home.model.WorkerLevel;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页逻辑层: 当前城市、首页数据、广告页跳转及列表过滤
 */
public class HomeLogic {
    private static HomeLogic logic;

    private HomeLogic() {
    }

    /**
     * Created on the first call and reused after that.
     */
    public static HomeLogic getInstance() {
        if (logic == null) {
            logic = new HomeLogic();
        }
        return logic;
    }

    /**
     * 把保存的城市(code、名称、经纬度、地址)放入当前城市
     */
    public void setLocationCity2CurrentCity() {
        SMBConfig config = SMBConfig.getInstance();
        // Creates the holder first so the setters below have an object to fill.
        if (config.getCurrentCity() == null) {
            config.setCurrentCity(new CurrentCity());
        }
        // Overwrites any city chosen earlier with the saved one.
        config.setCurrentCityCode(config.getCityCode(), config.getCityName());
        config.setCurrentCityAddress(config.getLatitude(), config.getLongitude(), config.getCityAddress());
    }

    private CurrentCity city() {
        // Every getter goes through here, so the current city is never read before it exists.
        if (SMBConfig.getInstance().getCurrentCity() == null) {
            setLocationCity2CurrentCity();
        }
        return SMBConfig.getInstance().getCurrentCity();
    }

    public String getCityCode() {
        return city().getCityCode();
    }

    public String getCityName() {
        return StringUtil.getNoEmpty(city().getCityName());
    }

    public boolean hasCityCode() {
        // True only when the current code is non-empty.
        return !StringUtil.isEmpty(getCityCode());
    }

    /**
     * 切换当前城市, 位置取城市的默认位置
     */
    public void modifyCity(CityBean bean) {
        if (bean == null) {
            return;
        }
        // Called only for its side effect: the current city must exist before its fields are set.
        city();
        SMBConfig config = SMBConfig.getInstance();
        config.setCurrentCityCode(bean.getCode(), bean.getName());
        // The location comes from the city's defaults, not from the device position.
        config.setCurrentCityAddress(bean.getDefaultLatitude(), bean.getDefaultLongitude(), bean.getDefaultAddress());
    }

    public void getHomePageInfo(OnApiDataCallback callback) {
        HomeRequest.getHomePageInfo(callback, getCityCode());
    }

    public void getHomePageInfo_older(OnApiDataCallback callback) {
        // Guests send an empty user id.
        String userId = SMBConfig.isLogin() ? SMBConfig.getUserBean().getId() : "";
        HomeRequest.getHomePageInfo_older(callback, userId, StringUtil.getNoEmpty(getCityCode()));
    }

    public void getCityData(OnApiDataCallback callback) {
        HomeRequest.getCityData(callback);
    }

    public void getSplashImage(OnApiDataCallback callback) {
        HomeRequest.getSplashImage(getCityCode(), callback);
    }

    public void getHomeSortProject(OnApiDataCallback callback) {
        HomeRequest.getHomeSortProject(callback, StringUtil.getNoEmpty(getCityCode()));
    }

    public void getWorkerLevel(OnApiDataCallback callback) {
        HomeRequest.getWorkerLevel(callback);
    }

    /**
     * 保存师傅等级名称(按字典 code)
     */
    public void setWorkerLevel(List<WorkerLevel> levels) {
        SMBConfig config = SMBConfig.getInstance();
        // noNull turns a null list or a null entry into a no-op. Codes that match none of the four
        // constants are skipped, and a repeated code keeps the last name.
        for (WorkerLevel level : noNull(levels)) {
            String code = level.getCode(), name = level.getName();
            if (SMBConfig.WORKER_LEVEL_XING.equals(code)) {
                config.setWorker_level_xing(name);
            } else if (SMBConfig.WORKER_LEVEL_GAO.equals(code)) {
                config.setWorker_level_gao(name);
            } else if (SMBConfig.WORKER_LEVEL_TE.equals(code)) {
                config.setWorker_level_te(name);
            } else if (SMBConfig.WORKER_LEVEL_MING.equals(code)) {
                config.setWorker_level_ming(name);
            }
        }
    }

    /**
     * 微信分享成功后上报
     */
    public void wxShareSuccess(String adId, OnApiDataCallback callback) {
        // The second argument is always sent empty.
        HomeRequest.wxShareSuccess(adId, "", callback);
    }

    /**
     * 打开广告页, 记下广告的分享信息
     */
    public void jumpToAdActivity(Activity activity, AdvertBean bean, boolean isShow) {
        // Stored in a static before launch; a null bean clears the previous value.
        Constant.advertisingExtend = bean == null ? null : bean.getAdvertisingExtend();
        Intent intent = new Intent(activity, HomeAdActivity.class);
        intent.putExtra("advertBean", bean);
        intent.putExtra("isShow", isShow);
        // The result comes back to the activity under Constant.HOME_AD_WORKER_LIST.
        activity.startActivityForResult(intent, Constant.HOME_AD_WORKER_LIST);
    }

    /**
     * Apart from the project one, these check methods only drop null entries.
     */
    public ArrayList<AdvertBean> checkNOSMBAdvertList(ArrayList<AdvertBean> list) {
        return noNull(list);
    }

    public ArrayList<ProjectSort> checkNOSMBLikeList(ArrayList<ProjectSort> list) {
        return noNull(list);
    }

    public ArrayList<ProjectSort> checkNOSMBProjectSortList(ArrayList<ProjectSort> list) {
        return noNull(list);
    }

    /**
     * 过滤壳工程: 去掉已删除的项目
     */
    public ArrayList<ProjectBean> checkNOSMBProjectList(ArrayList<ProjectBean> list) {
        ArrayList<ProjectBean> result = new ArrayList<>();
        for (ProjectBean bean : noNull(list)) {
            // Only the exact string "1" removes an entry, so null or "0" stays: [A "0", B "1", C
            // null] keeps A and C.
            if (!"1".equals(bean.getIsDelete())) {
                result.add(bean);
            }
        }
        return result;
    }

    public ArrayList<Worker> checkNOYiRenList(List<Worker> list) {
        return noNull(list);
    }

    /** 不为 null 的新列表, 去掉空项 */
    private static <T> ArrayList<T> noNull(List<T> list) {
        // Always a fresh list, so callers may change it without touching the input; order is kept.
        ArrayList<T> result = new ArrayList<>();
        if (list != null) {
            for (T t : list) {
                if (t != null) {
                    result.add(t);
                }
            }
        }
        return result;
    }
}
