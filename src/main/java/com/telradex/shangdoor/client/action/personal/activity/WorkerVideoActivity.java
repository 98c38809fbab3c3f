/*
 * Lists workers with their video links for the current city. initData sets an empty adapter and
 * starts WorkerVideoAsyncTask with a callback. When the result code is "0", the callback gives the
 * returned video map to the adapter. In every case it then calls watchWorker, which requests the
 * worker list for the stored current city. onResponsed puts a non-empty WATCH_WORKER_NEW result
 * into the adapter, so the video map can be set before the workers arrive.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.personal.logic.WorkerVideoAsyncTask;
import com.telradex.shangdoor.client.action.personal.logic.WorkerVideoCallback;
import com.telradex.shangdoor.client.action.personal.model.WorkerVideoResult;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerListInfo;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkerVideoActivity extends BaseActivity {
    /**
     * Starts as an empty list, then points to the list of the latest non-empty response.
     */
    private List<Worker> workerInfo = new ArrayList<Worker>();
    private WorkerVideoAdapter workAdapter;
    private ListView lv_video;
    private String latitude, longitude;
    private WorkerVideoCallback videoCallback;
    private WorkerVideoResult videoURLInfo;

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    @Override
    protected int getLayout() {
        return R.layout.worker_activity_video;
    }

    @Override
    protected void initView() {
        super.initView();
        lv_video = (ListView) findViewById(R.id.lv_video);
    }

    @Override
    protected void initData() {
        super.initData();
        workAdapter = new WorkerVideoAdapter(mContext, null);
        lv_video.setAdapter(workAdapter);
        getWorkerVideoURL();
    }

    /**
     * Without a stored current city, it returns before any request, and the list stays empty.
     */
    private void watchWorker() {
        CurrentCity cityBean = SMBConfig.getInstance().getCurrentCity();
        if (cityBean == null) {
            return;
        }
        latitude = cityBean.getLatitude();
        longitude = cityBean.getLongitude();
        String cityCode = SMBConfig.getInstance().getCurrentCity().getCityCode();
        // The city code and the city's own coordinates, passed as strings, go with the fixed
        // arguments 0, 0, 1, 20.
        WorkerLogic.getInstance().watchWorker_New(this, cityCode, latitude, longitude, 0, 0, 1, 20);
    }

    @Override
    protected void OnViewClick(View v) {

    }

    @Override
    protected void onResponsed(Request request) {
        // Only worker-list responses are handled; null data or an empty list leaves the shown list
        // unchanged.
        if (request.getApi() == ApiType.WATCH_WORKER_NEW) {
            if (request.getData() != null) {
                WorkerListInfo workerInfoList = (WorkerListInfo) request
                        .getData();
                if (!StringUtil.isEmptySizeList(workerInfoList.getInfo())) {
                    // Empties the previous list object, then switches the field to the new list.
                    workerInfo.clear();
                    workerInfo = workerInfoList.getInfo();
                    workAdapter.changeData(workerInfo);

                }
            }

        }
    }

    // loads the video URLs first, then the worker list
    private void getWorkerVideoURL() {
        videoCallback = new WorkerVideoCallback() {

            @Override
            public void callback(ResponseResult result) {
                // Any code other than "0" leaves the adapter without a video map, but the worker
                // list is still requested.
                if ("0".equals(result.getCode())) {
                    videoURLInfo = (WorkerVideoResult) result;
                    workAdapter.setVideoMap(videoURLInfo.getInfo());
                    System.out.println(videoURLInfo);
                }
                // Called after both outcomes, so the worker list loads even when the video request
                // fails.
                watchWorker();
            }
        };
        WorkerVideoAsyncTask workerVideoAsyncTask = new WorkerVideoAsyncTask();
        workerVideoAsyncTask.execute(videoCallback);
    }
}
