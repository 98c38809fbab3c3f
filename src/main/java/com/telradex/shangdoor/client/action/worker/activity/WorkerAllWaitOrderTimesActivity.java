/*
 * Shows the bookable half-hour slots of a project (type 0) or a worker (type 1), chosen by the
 * "time" extra, as a row of date tabs over a grid of times. initData reads the intent and sends
 * one request through WorkerLogic. onResponsed stores the returned days in dayList, builds the
 * tabs and fills the grid for the first day. Tapping a tab sets dateCount and redraws the grid.
 * Tapping a free slot hands back the chosen time to the caller, while tapping a taken slot offers
 * to load recommended workers and open their list; request errors show a prompt popup.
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
import com.telradex.shangdoor.client.action.worker.adapter.WorkerAllWaitTimeAdapter;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.action.worker.model.WorkerListInfo;
import com.telradex.shangdoor.client.action.worker.model.WorkerWaitTime;
import com.telradex.shangdoor.client.action.worker.model.WorkerWaitTimeInfo;
import com.telradex.shangdoor.client.action.worker.model.WorkerWaitTimeResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.date.DateDistance;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 时间列表
 * 
 */
public class WorkerAllWaitOrderTimesActivity extends BaseActivity {
	private static final String TAG = WorkerAllWaitOrderTimesActivity.class
			.getSimpleName();

	private LinearLayout ll_show_button;
	private LinearLayout lay_date;
	private String[] dayArray;
	private String[] timeArray;

	private View lay_data_suc;// 成功显示的页面
	private View lay_data_fail;// 失败显示的页面
	private View lay_data_empty;// 空数据页面

	private MyTextView tv_time_change_jibie_project;// 换级别,改项目
	private MyTextView tv_time_change_project_shifu;// 换项目,换师傅

	private List<WorkerWaitTime> dayList;
	private WorkerAllWaitTimeAdapter timeAdapter;

	private NoScrollGridView gv_time;

	/**
	 * 时间选择器要显示的类型 0 显示项目时间 ,1 显示师傅时间
	 */
	private int type = -1;

	/**
	 * True between onResume and onStop; initCheckTimePop builds no popup while it is false.
	 */
	private boolean isResume = true;

	private String workerName;
	private String workerId;
	private int timeCount;// 时长
	private int enter_type; // 进入的页面
	private String longitude_worker;// 位置经度
	private String latitude_worker;// 位置纬度
	private String projectInfo;// 项目查询部分
	/**
	 * Full "date time:00" string of the last taken slot tapped, kept so changeWorkerPop's confirm
	 * button and the worker-list response can reuse it.
	 */
	private String tuijianTime;

	/**
	 * When it equals the literal "commoned_time", a chosen slot is sent as a MsgCenter event
	 * instead of being returned with setResult.
	 */
	private String commoned_time;

	private String projectid;// 项目id
	private String proName;// 项目名称
	private String latitude;
	private String longitude;
	private String cityId;
	private int number;// 数量
	/**
	 * Index into dayList of the selected date tab; starts at 0 to match the first tab, which
	 * setDateView highlights.
	 */
	private int dateCount = 0;
	/**
	 * Currently highlighted tab, kept so the next tab tap can switch it back to gray.
	 */
	private View preDateView;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView must run first, because initData sets the adapter on gv_time, which initView
		// looks up.
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		lay_data_suc = findViewById(R.id.lay_data_suc);
		lay_data_fail = findViewById(R.id.lay_data_fail);
		lay_data_empty = findViewById(R.id.lay_data_empty);
		ll_show_button = (LinearLayout) lay_data_empty
				.findViewById(R.id.ll_show_button);
		gv_time = (NoScrollGridView) findViewById(R.id.gv_time);
		lay_date = (LinearLayout) findViewById(R.id.lay_date);
		// The grid item listener is registered here, after gv_time has been found.
		initListener();
	}

	@Override
	protected int getLayout() {
		return R.layout.worker_wait_date;
	}

	@Override
	protected void initData() {
		super.initData();
		setTitle("时间表");
		dayArray = mContext.getResources().getStringArray(R.array.array_week);
		timeArray = getResources().getStringArray(R.array.array_time);
		// The adapter starts with no data; setTimeView fills it through changeData once slots
		// arrive.
		timeAdapter = new WorkerAllWaitTimeAdapter(mContext, null);
		gv_time.setAdapter(timeAdapter);
		Intent intent = getIntent();

		projectInfo = intent.getStringExtra("projectInfo");
		enter_type = intent.getIntExtra("enter_type", -1);
		type = intent.getIntExtra("time", -1);
		commoned_time = getIntent().getStringExtra("commoned_time");
		// The mode decides which extras are read and which request is sent.
		if (type == 0) {
			getTimeForProject(intent);
		} else if (type == 1) {
			getTimeForWorker(intent);
		}

	}

	/**
	 * 查询项目的可预约时间
	 * 
	 * @param intent
	 */
	private void getTimeForProject(Intent intent) {
		MyTextView tv_msg = (MyTextView) findViewById(R.id.tv_msg);
		tv_msg.setText("今天师傅时间全已被约满");

		projectid = intent.getStringExtra("projectid"); // 项目id
		proName = intent.getStringExtra("proName"); // 项目name
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("longitude");
		cityId = intent.getStringExtra("cityId");
		// The count defaults to 1 when the caller passes none.
		number = intent.getIntExtra("number", 1);

		// 换项目,换级别
		tv_time_change_project_shifu = (MyTextView) findViewById(R.id.tv_time_change_project_shifu);
		tv_time_change_jibie_project = (MyTextView) findViewById(R.id.tv_time_change_jibie_project);
		setViewClick(R.id.tv_time_change_project_shifu);
		setViewClick(R.id.tv_time_change_jibie_project);
		tv_time_change_project_shifu.setText("换项目");
		tv_time_change_jibie_project.setText("换级别");
		// In project mode only the "换项目" button is left visible.
		tv_time_change_jibie_project.setVisibility(View.GONE);
		getAvailableTimesForProject();
	}

	/**
	 * 请求师傅的可预约时间
	 * 
	 * @param intent
	 */
	private void getTimeForWorker(Intent intent) {
		MyTextView tv_msg = (MyTextView) findViewById(R.id.tv_msg);
		tv_msg.setText("今天师傅时间全已被约满");

		workerId = intent.getStringExtra("workerId");
		// The duration defaults to 0 when the caller passes none.
		timeCount = intent.getIntExtra("timeCount", 0);
		longitude_worker = intent.getStringExtra("longitude");
		latitude_worker = intent.getStringExtra("latitude");
		workerName = intent.getStringExtra("workerName");

		// 换项目,换师傅
		tv_time_change_project_shifu = (MyTextView) findViewById(R.id.tv_time_change_project_shifu);
		tv_time_change_jibie_project = (MyTextView) findViewById(R.id.tv_time_change_jibie_project);
		tv_time_change_project_shifu.setText("换师傅");
		tv_time_change_jibie_project.setText("换项目");
		setViewClick(R.id.tv_time_change_project_shifu);
		setViewClick(R.id.tv_time_change_jibie_project);
		getAvailableTimesForWorker(longitude_worker, latitude_worker);
	}

	/**
	 * Asks for recommended workers at the given time, using the current city code and the
	 * coordinates of the active mode; the answer reaches onResponsed as GET_WORKER_LIST_DATA.
	 */
	private void getTuijianWorker(String time) {
		showLoadingDialog();
		String status = SMBConfig.getInstance().getCurrentCity().getCityCode();
		WorkerLogic.getInstance().getTuijianWorker(this, status,
				type == 0 ? latitude : latitude_worker,
				type == 0 ? longitude : longitude_worker, time, projectInfo);
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		// Tapping the failure layout repeats the slot request of the current mode.
		case R.id.lay_data_fail:// 服务器失败
			if (type == 0)
			{
				getAvailableTimesForProject();
			} else if (type == 1) {
				getAvailableTimesForWorker(longitude_worker, latitude_worker);
			}
		
			break;
		// Fires "project_no_time" or "worker_no_time" by mode, then closes, so a listener
		// elsewhere can react.
		case R.id.tv_time_change_project_shifu:
			if (type == 0) {
				MsgCenter.fireNull("project_no_time");
				finish();
			} else if (type == 1) {
				MsgCenter.fireNull("worker_no_time");
				finish();
			}
			break;
		// In project mode this button only closes the screen; in worker mode it first fires
		// "worker_change_project".
		case R.id.tv_time_change_jibie_project:
			if (type == 0)
				finish();
			else if (type == 1) {// 换项目
				MsgCenter.fireNull("worker_change_project");
				finish();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.lay_data_fail);
		gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View contentView,
					int position, long id) {
				// Each grid item reads "label,flag", where the flag is the timeslot character at
				// that slot's index; the date comes from the tab at dateCount.
				String choic_date = dayList.get(dateCount).getDate();
				String text = timeAdapter.getItem(position);
				String[] timearray = text.split(",");
				String choic_time = timearray[0];// 转对应的时间
				// Flag "0" marks a taken slot: the time is stored with seconds added, for example
				// "9:30" becomes "<date> 9:30:00", and the change-worker popup opens.
				if ("0".equals(timearray[1])) {
					tuijianTime = choic_date + " " + choic_time + ":00";
					changeWorkerPop();

				} else if (StringUtil.isEmpty(choic_time)) {
					Toast.makeText(mContext, "请选择时间", Toast.LENGTH_SHORT).show();
				} else {
					String sure_date = "";
					sure_date = choic_date + " " + choic_time + ":00";
					// With no commoned_time or any other value, the time goes back as the
					// "sureDate" extra with WORKER_INTENT_DATE_CODE; the literal "commoned_time"
					// sends it as an event instead.
					if (StringUtil.isEmpty(commoned_time)
							|| !(commoned_time.equals("commoned_time"))) {
						Intent intent = new Intent();
						intent.putExtra("sureDate", sure_date);
						setResult(Constant.WORKER_INTENT_DATE_CODE, intent);
						finish();
					} else if (commoned_time.equals("commoned_time")) {
						MsgCenter.fireNull("commoned_time",
								sure_date);
						finish();
					}
				}

			}

		});
	}

	private void getAvailableTimesForProject() {
		showLoadingDialog();
		// Shows the loading dialog and asks for the project's free times; the answer comes back in
		// onResponsed.
		WorkerLogic.getInstance().getProjectTime(this, projectid, latitude,
				longitude, cityId, number, mContext);
	}

	private void getAvailableTimesForWorker(String longitude, String latitude) {
		// With a null or empty projectInfo, no request is sent and no loading dialog is shown.
		if (!"".equals(projectInfo) && !StringUtil.isEmpty(projectInfo)) {
			showLoadingDialog();
			WorkerLogic.getInstance().getAvailableTimeslots(this, workerId,
					timeCount, projectInfo, longitude, latitude);
		}
	}

	@Override
	protected void onResponsed(Request request) {
		ApiType api = request.getApi();
		// Both slot queries share this handler and its layout switching.
		if (ApiType.GET_AVAILABLE_TIMES == api
				|| ApiType.PROJECT_GET_FREE_TIME == api) {
			// Non-null data switches to the success layout before parsing, even if the day list
			// later turns out empty.
			if (!request.isDataNull()) {
				getDataSuc();
				WorkerWaitTimeResult result = (WorkerWaitTimeResult) request
						.getData();
				WorkerWaitTimeInfo timeInfo = result.getInfo();
				if (timeInfo != null) {
					List<WorkerWaitTime> times = timeInfo.getTimeList();
					if (!StringUtil.isEmptyList(times)) {
						// dayList is kept for the date tabs and both click handlers.
						dayList = times;
						if (dayList.size() > 0)
							checkTimeData(dayList.get(0));

					}
				}
			} else {
				getDataFail();
			}
		} else if (ApiType.GET_WORKER_LIST_DATA == api) {
			if (!request.isDataNull()) {
				WorkerListInfo result = (WorkerListInfo) request.getData();
				@SuppressWarnings("unchecked")
				ArrayList<Worker> list_worker = (ArrayList<Worker>) result
						.getInfo();
				if (!StringUtil.isEmptySizeList(list_worker)) {
					Intent intent = new Intent();
					intent.setClass(mContext, WorkerTuiJianWorkerActivity.class);
					intent.putExtra("workerItems", list_worker);
					intent.putExtra("tuijianTime", tuijianTime);
					intent.putExtra("enter_type", enter_type);
					startActivity(intent);
				}

			}
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// A message from the server wins; otherwise a fixed out-of-service-area notice is shown.
		if (request != null && request.getData() != null
				&& !StringUtil.isEmpty(request.getData().getMessage())) {
			initCheckTimePop(request.getData().getMessage());
		} else {
			WorkerWaitTimeResult result = (WorkerWaitTimeResult) request
					.getData();
			if (result == null || StringUtil.isEmpty(result.getMessage())) {
				initCheckTimePop("您的地址已超出服务范围，我们正抓紧开通中...");
			} else {
				initCheckTimePop(result.getMessage());
			}

		}

		// Only a failed GET_AVAILABLE_TIMES switches to the failure layout; other failures only
		// show the popup.
		if (ApiType.GET_AVAILABLE_TIMES == request.getApi()) {
			getDataFail();
		}
	}

	/**
	 * Popup anchored on the success layout; its confirm button closes this screen and opens the
	 * dialer with the support number from resources.
	 */
	private void initCheckTimePop(String msg) {
		if (isResume) {
			final BasePopwindow basePop = new BasePopwindow(mContext,
					lay_data_suc);
			basePop.setTitle("帮帮友情提示");
			basePop.setPopTitle(msg);
			basePop.setSureClick("找客服MM", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					Intent phoneIntent = new Intent(
							"android.intent.action.DIAL");
					phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					phoneIntent
							.setData(Uri.parse(mContext
									.getResources()
									.getString(
											R.string.common_kefu_phone_call)));
					startActivity(phoneIntent);
					basePop.dismiss();
				}
			});
			basePop.setCancelClick("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					basePop.dismiss();

				}
			});
		}
	}

	/**
	 * Confirming calls getTuijianWorker with the tuijianTime stored just before by the grid
	 * listener.
	 */
	private void changeWorkerPop() {
		final BasePopwindow basePop = new BasePopwindow(mContext, lay_data_suc);
		basePop.setTitle("帮帮友情提示");
		basePop.setPopTitle("当前师傅已被预约,是否更换师傅?");
		basePop.setSureClick("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getTuijianWorker(tuijianTime);
				basePop.dismiss();
			}
		});
		basePop.setCancelClick("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				basePop.dismiss();
			}
		});
	}

	/**
	 * 检查时间并显示
	 * 
	 * @param date_month
	 */
	private void checkTimeData(WorkerWaitTime date_month) {
		// Builds the date tabs and shows the slots of dayList's first entry.
		String choice_date = date_month.getDate();
		if (!StringUtil.isEmptySizeList(dayList)) {
			setDateView(); // 设置顶部日期
			setTimeView(dayList.get(0));
		}

	}

	/**
	 * 设置时间表,若日期是今天,那么则把之前的时间都不接单
	 * 
	 * @param time
	 */
	private void setTimeView(WorkerWaitTime time) {
		String times = time.getTimeslot();
		// Index 18 is the earliest slot listed for any day; slots 18 to 45 give at most 28 items.
		int start_position = 18;

		boolean is_current_day = isCurrentDate(time.getDate());
		if (is_current_day) {
			// 设置开始位置
			String cuttent_time = DateTimeUtils
					.getCurrentTimeInString(DateTimeUtils.IM_TIME_FORMAT_DATE);
			String[] time_split = cuttent_time.split(":");
			int hours = Integer.parseInt(time_split[0]);
			int minutes = Integer.parseInt(time_split[1]);
			// Rounds up to the next slot: at 14:20, hour 14 gives 15 and minutes ≤ 30 look up
			// "15:00"; at 14:45 it looks up "15:30".
			start_position = hours + 1;
			int first_position = 0;
			if (minutes <= 30) {
				first_position = getSelectTimePositon(start_position + ":00");
			} else
				first_position = getSelectTimePositon(start_position + ":30");
			start_position = first_position;
			// A failed lookup (-1) or an index of 46 or more becomes 46, so getTimes returns an
			// empty list; anything below 18 is raised to 18.
			if (start_position < 0 || start_position >= 46) {
				start_position = 46;
			} else {
				// 最小位置为18
				if (start_position < 18) {
					start_position = 18;
				}
			}
		}

		List<String> list_time = getTimes(times, start_position);
		timeAdapter.changeData(list_time);
		// An empty list shows the empty-state layout with its change buttons.
		if (StringUtil.isEmptySizeList(list_time)) {
			lay_data_empty.setVisibility(View.VISIBLE);
		} else
			lay_data_empty.setVisibility(View.INVISIBLE);
	}

	/**
	 * 得到当前时间对应的位置
	 * 
	 * @param currentTime
	 * @return
	 */
	private int getSelectTimePositon(String currentTime) {
		// Exact string match on the labels; returns the first matching index, or -1 when none
		// matches.
		for (int i = 0; i < timeArray.length; i++) {
			if (currentTime.equals(timeArray[i])) {// 匹配则返回下标
				return i;
			}
		}
		return -1;
	}

	/**
	 * 得到当前日期的时间表
	 * 
	 * @param times
	 * @param position
	 * @return
	 */
	private List<String> getTimes(String times, int position) {
		// Pairs each timeArray label from position up to 45 with the timeslot character at the
		// same index; for example, position 18 yields 28 items. Both must hold at least 46
		// entries, and a null or empty string yields an empty list.
		List<String> list_tims = new ArrayList<String>();
		if (!StringUtil.isEmpty(times)) {
			char[] validTime = times.toCharArray();
			for (int i = position; i < 46; i++) {
				list_tims.add(timeArray[i] + "," + validTime[i]);
			}
		}
		return list_tims;
	}

	/**
	 * 判断是不是同一天
	 * 
	 * @param day
	 * @return
	 */
	private boolean isCurrentDate(String day) {
		// True only for a zero-day distance from today; a parse error gives false, so that day is
		// listed from index 18.
		long distanceDays = 0;
		try {
			distanceDays = DateDistance.getDistanceDaysDate(day,
					DateTimeUtils.getCurDate());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return distanceDays == 0 ? true : false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println(TAG + "-------------->onResume");
		isResume = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println(TAG + "-------------->onStop");
		isResume = false;
	}

	/**
	 * 设置日期项的文字颜色和下划线显示
	 */
	private void chageView(View view, int mColor, int gonw) {
		// The color is applied to both the date text and the weekday text; the third argument sets
		// whether the underline is shown.
		MyTextView tv_date = (MyTextView) view.findViewById(R.id.tv_date);
		MyTextView tv_week = (MyTextView) view.findViewById(R.id.tv_week);
		tv_date.setTextColor(mContext.getResources().getColor(mColor));
		tv_week.setTextColor(mContext.getResources().getColor(mColor));
		view.findViewById(R.id.line).setVisibility(gonw);
	}

	/**
	 * 设置顶部日期
	 */
	private void setDateView() {
		// Each tab is one sixth of the screen width, for example 180 px on a 1080 px screen; the
		// first tab starts green with an underline, and the rest start gray.
		if (!StringUtil.isEmptySizeList(dayList)) {
			DisplayMetrics displayMetrics = ApkUtil.getDisplayMetrics();
			int w = displayMetrics.widthPixels;
			for (int i = 0; i < dayList.size(); i++) {
				// Final copy of the index so the click listener keeps its own tab position.
				final int date_position = i;
				final View view_date = setDateItemView(dayList.get(i), w / 6);
				chageView(view_date, R.color.common_gray_6, View.INVISIBLE);
				if (i == 0) {
					chageView(view_date, R.color.common_green, View.VISIBLE);
					preDateView = view_date;
				}
				view_date.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Updating dateCount makes later grid taps take their date from this tab.
						dateCount = date_position;
						if (preDateView != null)
							chageView(preDateView, R.color.common_gray_6,
									View.INVISIBLE);
						chageView(view_date, R.color.common_green,
								View.VISIBLE);
						preDateView = view_date;
						setTimeView(dayList.get(date_position));
					}
				});
				lay_date.addView(view_date);
			}
		}
	}

	private View setDateItemView(WorkerWaitTime time, int width) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated without a parent, so the width-based layout params are set explicitly on the
		// next line.
		View view = inflater.inflate(R.layout.worker_wait_date_title, null);
		view.setLayoutParams(layoutParams);
		MyTextView tv_date = (MyTextView) view.findViewById(R.id.tv_date);
		MyTextView tv_week = (MyTextView) view.findViewById(R.id.tv_week);
		String date = time.getDate();
		if (!StringUtil.isEmpty(date)) {
			// Drops the text up to the first '-', so "YYYY-MM-DD" shows as "MM-DD"; the weekday
			// comes from dayForWeek as an index into dayArray.
			date = date.substring(date.indexOf("-") + 1);
			try {
				int position = DateTimeUtils
						.dayForWeek(time.getDate());
				tv_week.setText(dayArray[position]);
				tv_date.setText(date);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return view;
	}

	/**
	 * Success and failure layouts are exclusive; setTimeView handles the empty layout on its own.
	 */
	private void getDataSuc() {
		lay_data_suc.setVisibility(View.VISIBLE);
		lay_data_fail.setVisibility(View.INVISIBLE);
	}

	private void getDataFail() {
		lay_data_suc.setVisibility(View.INVISIBLE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}
}
