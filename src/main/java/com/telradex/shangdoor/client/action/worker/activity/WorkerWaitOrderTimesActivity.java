/*
 * Lets the user pick an appointment date and time slot from free slots fetched from the server, in
 * one of two modes chosen by the integer intent extra "time": 0 loads by project and 1 loads by
 * worker. initData reads the extras and calls the mode's loader, which shows a loading dialog and
 * sends the request through WorkerLogic. onResponsed stores the day list, builds one tab per day
 * and shows the first day's slots in the grid. Tapping a tab changes dateCount and the grid, and
 * tapping a slot builds a "date time:00" string that is either broadcast through MsgCenter or
 * returned with setResult before the screen finishes. Request errors open a popup whose two
 * buttons both close the screen.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.adapter.WorkerWaitTimeAdapter;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.WorkerWaitTime;
import com.telradex.shangdoor.client.action.worker.model.WorkerWaitTimeInfo;
import com.telradex.shangdoor.client.action.worker.model.WorkerWaitTimeResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择订单时间
 */
public class WorkerWaitOrderTimesActivity extends BaseActivity {

    private String proName;
    private String latitude;
    private String longitude;
    private String cityId;
    private View lay_data_suc;
    private View lay_data_fail;
    private NoScrollGridView gv_time;
    private LinearLayout lay_date;
    private String[] dayArray;
    private String[] timeArray;
    private WorkerWaitTimeAdapter timeAdapter;
    private List<WorkerWaitTime> dayList;
    private View lay_data_empty;
    /**
     * Count of items for the project query; defaults to 1 when the extra is absent.
     */
    private int number;
    private String projectid;
    /**
     * Mode flag from the "time" extra; any value other than 0 or 1 leaves the screen without a
     * request or button labels.
     */
    private int type = -1;
    private String workerId;
    /**
     * Passed unchanged to the worker time-slot query; defaults to 0.
     */
    private int timeCount;
    private String workerName;
    private MyTextView tv_time_change_project_shifu;
    private MyTextView tv_time_change_jibie_project;
    private String latitude_worker;
    private String longitude_worker;
    private String projectInfo;
    /**
     * Only the exact value "commoned_time" switches slot selection from setResult to a MsgCenter
     * broadcast.
     */
    private String commoned_time;
    private LinearLayout ll_show_button;

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        // initView must run first because initData sets the adapter on gv_time, which initView
        // looks up.
        initView();
        initData();
    }

    @Override
    protected int getLayout() {
        return R.layout.worker_wait_date;
    }

    @Override
    protected void initView() {
        super.initView();
        lay_data_suc = findViewById(R.id.lay_data_suc);
        lay_data_fail = findViewById(R.id.lay_data_fail);
        lay_data_empty = findViewById(R.id.lay_data_empty);


        ll_show_button = (LinearLayout) lay_data_empty.findViewById(R.id.ll_show_button);
        gv_time = (NoScrollGridView) findViewById(R.id.gv_time);

        lay_date = (LinearLayout) findViewById(R.id.lay_date);
        // Runs after gv_time is found, since initListener attaches the item click listener to it.
        initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("时间表");
        // Week-day labels, indexed by the value DateTimeUtils.dayForWeek returns in
        // setDateItemView.
        dayArray = mContext.getResources().getStringArray(R.array.array_week);
        // Slot labels, indexed by character position in each day's timeslot string (see getTimes).
        timeArray = getResources().getStringArray(R.array.array_time);
        // Starts with no data; changeData fills it once a response arrives.
        timeAdapter = new WorkerWaitTimeAdapter(mContext, null);
        gv_time.setAdapter(timeAdapter);

        Intent intent = getIntent();
        projectInfo = intent.getStringExtra("projectInfo");
        type = intent.getIntExtra("time", -1);
        commoned_time = getIntent().getStringExtra("commoned_time");


        // Both branches set the switch buttons' labels and clicks, then start a request.
        if (type == 0) {
            getTimeForProject(intent);
        } else if (type == 1) {
            getTimeForWorker(intent);
        }
    }

    private void getTimeForProject(Intent intent) {
        MyTextView tv_msg = (MyTextView) findViewById(R.id.tv_msg);
        tv_msg.setText("今天师傅时间全已被约满");

        projectid = intent.getStringExtra("projectid");
        proName = intent.getStringExtra("proName");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        cityId = intent.getStringExtra("cityId");
        // Defaults to 1 when the caller sends no count.
        number = intent.getIntExtra("number", 1);
        tv_time_change_project_shifu = (MyTextView) findViewById(R.id.tv_time_change_project_shifu);
        tv_time_change_jibie_project = (MyTextView) findViewById(R.id.tv_time_change_jibie_project);
        setViewClick(R.id.tv_time_change_project_shifu);
        setViewClick(R.id.tv_time_change_jibie_project);

        tv_time_change_project_shifu.setText("换项目");
        tv_time_change_jibie_project.setText("换级别");
        // In project mode only the first switch button is visible, though its click is still
        // registered.
        tv_time_change_jibie_project.setVisibility(View.GONE);

        getAvailableTimesForProject();
    }

    private void getTimeForWorker(Intent intent) {
        MyTextView tv_msg = (MyTextView) findViewById(R.id.tv_msg);
        tv_msg.setText("今天师傅时间全已被约满");

        workerId = intent.getStringExtra("workerId");
        timeCount = intent.getIntExtra("timeCount", 0);
        // Kept in separate fields so a retry from the failure layout can send the same coordinates
        // again.
        longitude_worker = intent.getStringExtra("longitude");
        latitude_worker = intent.getStringExtra("latitude");
        workerName = intent.getStringExtra("workerName");

        tv_time_change_project_shifu = (MyTextView) findViewById(R.id.tv_time_change_project_shifu);
        tv_time_change_jibie_project = (MyTextView) findViewById(R.id.tv_time_change_jibie_project);

        tv_time_change_project_shifu.setText("换师傅");
        tv_time_change_jibie_project.setText("换项目");

        setViewClick(R.id.tv_time_change_project_shifu);
        setViewClick(R.id.tv_time_change_jibie_project);
        getAvailableTimesForWorker(longitude_worker, latitude_worker);
    }

    @Override
    protected void OnViewClick(View v) {
        // Handles the retry area and the two switch buttons; each switch either fires a named
        // MsgCenter event or just finishes, depending on the mode.
        switch (v.getId()) {
            // Retry sends the same request as the current mode's initial load.
            case R.id.lay_data_fail:
                if (type == 0) {
                    getAvailableTimesForProject();
                } else if (type == 1) {
                    getAvailableTimesForWorker(longitude_worker, latitude_worker);
                }
                break;
            case R.id.tv_time_change_project_shifu:
                if (type == 0) {
                    MsgCenter.fireNull("project_no_time");
                    WorkerWaitOrderTimesActivity.this.finish();
                } else if (type == 1) {
                    MsgCenter.fireNull("worker_no_time");
                    WorkerWaitOrderTimesActivity.this.finish();
                }
                break;
            case R.id.tv_time_change_jibie_project:
                // In project mode this button is hidden, and its branch finishes without firing
                // any event.
                if (type == 0) {
                    WorkerWaitOrderTimesActivity.this.finish();

                } else if (type == 1) {
                    MsgCenter.fireNull("worker_change_project");
                    WorkerWaitOrderTimesActivity.this.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.lay_data_fail);

        gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell is highlighted before the time is checked, so an empty time
                // still colours the cell.
                MyTextView tv_time = (MyTextView) view.findViewById(R.id.tv_time);
                tv_time.setTextColor(getResources().getColor(R.color.common_white));
                tv_time.setBackgroundResource(R.drawable.common_corner_shape_green);
                // dateCount holds the index of the selected day tab and starts at 0, matching the
                // tab highlighted first.
                String date = dayList.get(dateCount).getDate();
                String time = timeAdapter.getItem(position);
                if (StringUtil.isEmpty(time)) {
                    Toast.makeText(mContext, "请选择时间", Toast.LENGTH_SHORT).show();
                } else {
                    // Both paths build the same string: a date of form YYYY-MM-DD and a slot
                    // "HH:MM" give "YYYY-MM-DD HH:MM:00".
                    if (!StringUtil.isEmpty(commoned_time) && commoned_time.equals("commoned_time")) {
                        String finalTime = date + " " + time + ":00";
                        MsgCenter.fireNull("commoned_time", finalTime);
                        finish();
                    } else {
                        String sureDate = date + " " + time + ":00";
                        Intent intent = new Intent();
                        intent.putExtra("sureDate", sureDate);
                        // The result code is Constant.WORKER_INTENT_DATE_CODE, so the caller must
                        // check for that code rather than a standard result code.
                        setResult(Constant.WORKER_INTENT_DATE_CODE, intent);
                        finish();
                    }
                }

            }
        });
    }

    private void getAvailableTimesForProject() {
        showLoadingDialog();
        // The activity is handed to WorkerLogic; onResponsed accepts both availability API types.
        WorkerLogic.getInstance().getProjectTime(this, projectid, latitude, longitude, cityId, number, mContext);
    }

    private void getAvailableTimesForWorker(String longitude, String latitude) {
        // A null or empty project info ends the call before any loading dialog, so nothing is
        // requested and no layout changes.
        if ("".equals(projectInfo) || StringUtil.isEmpty(projectInfo)) {
            return;
        }
        showLoadingDialog();
        WorkerLogic.getInstance().getAvailableTimeslots(this, workerId, timeCount, projectInfo, longitude, latitude);
    }

    @Override
    protected void onResponsed(Request reqTask) {
        // Both modes' responses are handled the same way.
        if (ApiType.GET_AVAILABLE_TIMES == reqTask.getApi() || ApiType.PROJECT_GET_FREE_TIME == reqTask.getApi()) {
            if (!reqTask.isDataNull()) {
                getDataSuc();
                WorkerWaitTimeResult wrResult = (WorkerWaitTimeResult) reqTask.getData();
                WorkerWaitTimeInfo info = wrResult.getInfo();
                // A null info or empty list still shows the success layout, but with no day tabs
                // or slots.
                if (info != null) {
                    List<WorkerWaitTime> wrlist = info.getTimeList();
                    if (!StringUtil.isEmptyList(wrlist)) {
                        dayList = wrlist;
                        setDateView();
                        if (dayList.size() > 0) {
                            // The grid starts on the first day, matching the tab setDateView
                            // highlights at index 0.
                            setTimeView(dayList.get(0).getTimeslot());
                        }
                    }
                }
            } else {
                getDataFail();
            }
        }
    }

    @Override
    protected void onResonsedError(Request reqTask) {
        super.onResonsedError(reqTask);

        // A server message in the response data is shown as is; otherwise a fixed default text is
        // used.
        if (reqTask != null && reqTask.getData() != null && !StringUtil.isEmpty(reqTask.getData().getMessage())) {
            initCheckTimePop(reqTask.getData().getMessage());
        } else {
            WorkerWaitTimeResult wrResult = (WorkerWaitTimeResult) reqTask.getData();
            if (wrResult == null || StringUtil.isEmpty(wrResult.getMessage())) {

                initCheckTimePop("您的地址已超出服务范围，我们正抓紧开通中...");

            } else {
                initCheckTimePop(wrResult.getMessage());
            }
        }

        // Only the worker-mode API switches to the failure layout; a project-mode error shows just
        // the popup.
        if (ApiType.GET_AVAILABLE_TIMES == reqTask.getApi()) {
            getDataFail();
        }
    }

    private void initCheckTimePop(String msg) {
        // The popup is anchored to the success layout view.
        final BasePopwindow popupWindow = new BasePopwindow(mContext, lay_data_suc);
        popupWindow.setTitle("帮帮友情提示");
        popupWindow.setPopTitle(msg);
        popupWindow.setSureClick("找客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number from the string resource filled in;
                // the user still has to place the call.
                WorkerWaitOrderTimesActivity.this.finish();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(mContext.getResources().getString(R.string.common_kefu_phone_call)));
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        popupWindow.setCancelClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WorkerWaitOrderTimesActivity.this.finish();
            }
        });
    }

    /**
     * Replaces the grid's data with one day's free slots and shows the empty layout when there are
     * none.
     */
    private void setTimeView(String timeslot) {
        List<String> timeList = getTimes(timeslot);
        timeAdapter.changeData(timeList);
        if (StringUtil.isEmptySizeList(timeList)) {
            lay_data_empty.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE rather than GONE keeps the empty layout's space in the page.
            lay_data_empty.setVisibility(View.INVISIBLE);

        }
    }

    // Each '1' in the timeslot string marks the slot at the same index in timeArray as free
    private List<String> getTimes(String timeslot) {
        // Example: timeslot "0110" gives the labels timeArray[1] and timeArray[2]. The string must
        // be no longer than timeArray; a null or empty string gives an empty list.
        List<String> timeList = new ArrayList<>();
        if (!StringUtil.isEmpty(timeslot)) {
            char[] arrays = timeslot.toCharArray();

            for (int i = 0; i < arrays.length; i++) {
                // Any character other than '1' marks that slot as taken.
                if ("1".equals(arrays[i] + "")) {
                    timeList.add(timeArray[i]);
                }
            }
        }
        return timeList;
    }

    /**
     * A selected tab uses green text and a visible underline; an unselected one uses gray text and
     * a hidden underline.
     */
    private void chageView(View dateView, int color, int visible) {
        MyTextView tv_date = (MyTextView) dateView.findViewById(R.id.tv_date);
        MyTextView tv_week = (MyTextView) dateView.findViewById(R.id.tv_week);
        tv_date.setTextColor(mContext.getResources().getColor(color));
        tv_week.setTextColor(mContext.getResources().getColor(color));
        dateView.findViewById(R.id.line).setVisibility(visible);
    }

    /**
     * preDateView is the tab that is highlighted now, so the next tap can reset it to unselected.
     */
    private int dateCount = 0;
    private View preDateView;

    private void setDateView() {
        if (!StringUtil.isEmptySizeList(dayList)) {
            DisplayMetrics dm = ApkUtil.getDisplayMetrics();
            // Each tab is one sixth of the screen width; on a 1080-pixel screen each tab is 180
            // pixels wide.
            int width = dm.widthPixels;
            for (int i = 0; i < dayList.size(); i++) {
                final View dateView = setDateItemView(dayList.get(i), width / 6);
                // Every tab starts unselected, then the first one is restyled as selected.
                chageView(dateView, R.color.common_gray_6, View.INVISIBLE);
                if (i == 0) {
                    chageView(dateView, R.color.common_green, View.VISIBLE);
                    preDateView = dateView;
                }
                // Copied to a final local so each click listener keeps its own index.
                final int position = i;
                dateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dateCount is updated before the grid refreshes, so a later slot tap
                        // reads the date for the same tab.
                        dateCount = position;
                        if (preDateView != null) {
                            chageView(preDateView, R.color.common_gray_6, View.INVISIBLE);
                        }
                        chageView(dateView, R.color.common_green, View.VISIBLE);
                        preDateView = dateView;
                        setTimeView(dayList.get(position).getTimeslot());
                    }
                });
                lay_date.addView(dateView);
            }
        }
    }

    private View setDateItemView(WorkerWaitTime worker, int padding) {
        // The padding argument is used as the tab's width.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(padding, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(mContext).inflate(R.layout.worker_wait_date_title, null);
        view.setLayoutParams(params);
        MyTextView tv_date = (MyTextView) view.findViewById(R.id.tv_date);
        MyTextView tv_week = (MyTextView) view.findViewById(R.id.tv_week);
        String date = worker.getDate();
        if (!StringUtil.isEmpty(date)) {
            // Drops everything up to the first '-', so YYYY-MM-DD becomes MM-DD.
            date = date.substring(date.indexOf("-") + 1);
            try {
                // The full date string is parsed. If parsing fails, the exception is caught and
                // printed, and both labels stay blank.
                int dayForWeek = DateTimeUtils.dayForWeek(worker.getDate());
                // dayForWeek must give a valid index into dayArray.
                tv_week.setText(dayArray[dayForWeek]);
                tv_date.setText(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Used when a response carries data; INVISIBLE keeps the failure layout's space in the page.
     */
    private void getDataSuc() {
        lay_data_suc.setVisibility(View.VISIBLE);
        lay_data_fail.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the failure layout, whose click retries the current mode's request.
     */
    private void getDataFail() {
        lay_data_suc.setVisibility(View.INVISIBLE);
        lay_data_fail.setVisibility(View.VISIBLE);
    }
}
