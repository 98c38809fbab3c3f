/*
 * Lets the user pick a half-hour slot for one worker on a day from today to six days ahead. Each
 * day shown sends a free-time request through TestInterface.getWorkerFreeTime, and onResponsed
 * fills two maps keyed "p22".."p46" (slot label and server availability) that feed a new
 * TimeAdapter. Tapping a cell stores its label in checkTime. The confirm button returns
 * "<yyyy-MM-dd> <HH:mm>:00" to the caller. The previous and next buttons move the shared calendar
 * and date, clear the selection and fetch again; with time_flag "no_click" the grid is view-only.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.TimeAdapter;
import com.telradex.shangdoor.client.client.utils.PreferenceUtil;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.beans.WorkerFreeTimeResult;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.clienttes.test.TestInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.utils.UIUtil;

public class TimeActivity extends BaseActivity {

	/**
	 * Slot key to time label, filled by initTimeData.
	 */
	private Map<String, String> timemap = new HashMap<String, String>();

	/**
	 * Slot key to the availability value the server sent for the shown day; rebuilt on every
	 * successful response.
	 */
	private Map<String, String> servicemap = new HashMap<String, String>();
	private TimeAdapter adapter;
	private Button bt_check_time;
	private View childView;
	private GridView gv_test;
	private String taday;
	private MyTextView worker_detail_date;
	private String today ;
	private String date;
	private String workerId;
	private Calendar calendar;
	/**
	 * Passed to TimeAdapter; only the next-day button clears it, and moving back to today sets it
	 * again.
	 */
	private boolean istodaty = true;
	private String choice_time;
	/**
	 * Date of the day on screen, used in the "choice_time" result string.
	 */
	private String recodeTiem;
	/**
	 * Label of the tapped cell; reset to null when the day changes, so a new cell must be picked.
	 */
	private String checkTime;
	private String time_flag;

	@Override
	public int getLayout() {
		return R.layout.test_activity_lay;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

		bt_check_time = (Button) findViewById(R.id.bt_check_time);
		gv_test = (GridView) findViewById(R.id.gv_test);

		workerId = getIntent().getStringExtra("workerId");
		choice_time = getIntent().getStringExtra("choice_time");//tells whether we came from placing an order
		time_flag = getIntent().getStringExtra("time_flag");
		worker_detail_date = (MyTextView) findViewById(R.id.worker_detail_date);
		// View-only mode: no item listener and no confirm button, so checkTime can never be set.
		if ("no_click".equals(time_flag)){
			gv_test.setOnItemClickListener(null);
			bt_check_time.setVisibility(View.GONE);
			setTitle("\u67e5\u770b\u65f6\u95f4");
		}else {
			setTitle("\u9009\u62e9\u65f6\u95f4");
			bt_check_time.setVisibility(View.VISIBLE);
			gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// childView holds the one highlighted cell; the old one is reset before the
					// new one is marked.
					if (childView != null) {
						childView.setBackgroundResource(R.drawable.oval_shap_normal);
					}
					childView = view;
					childView.setBackgroundResource(R.drawable.oval_shap_pressed);


					// Builds a fresh cell view for the position only to read its label text.
					MyTextView tView = (MyTextView) adapter.getView(position, null, null);
					checkTime = tView.getText().toString();

				}
			});
		}


		
		// Without a workerId nothing is fetched and the day buttons are not registered, so
		// calendar and date stay null.
		if(!TextUtils.isEmpty(workerId)){
			bt_check_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					//opened while placing an order
					if("choice_time".equals(choice_time)){
						Intent data = new Intent();
						if(TextUtils.isEmpty(checkTime)){
							showToast("\u8bf7\u9009\u62e9\u65f6\u95f4");
						}else{
							// For checkTime "15:00" this gives recodeTiem + " 15:00:00", returned
							// with RESULT_OK.
							String time = recodeTiem + " " + checkTime + ":00";
							data.putExtra("time", time);
							setResult(RESULT_OK, data);
							finish();
							overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
						}

					}else{
						//a time must have been selected
						if(TextUtils.isEmpty(checkTime)){
							showToast("\u8bf7\u9009\u62e9\u65f6\u95f4");
						}else{
							// Outside the ordering flow the date comes from the on-screen
							// TextView, and result code 600 is used instead of RESULT_OK.
							String time = worker_detail_date.getText().toString() + " " + checkTime + ":00";
							Intent data = new Intent();
							data.putExtra("time", time);
							setResult(600, data);
							finish();
							overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
						}

					}
				}
			});
			calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based, hence the +1; month 3 and day 7 are padded into
			// "-03-07".
			int month = (calendar.get(Calendar.MONTH)+1);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			taday=calendar.get(Calendar.YEAR)+(month >9 ? "-"+month: "-0"+month)+(day > 9 ? "-"+day : "-0"+day);
			today =taday;
			date = taday;
			recodeTiem = taday;
			UIUtil.setTextView(this, R.id.worker_detail_date, date);
			// The dialog is shown before the request; the result arrives in onResponsed.
			showProgressDialog();
			TestInterface.getWorkerFreeTime(TimeActivity.this,date,workerId);
			setViewClick(R.id.homepager_previousday);
			setViewClick(R.id.homepager_nextday);
			setViewClick(R.id.worker_detail_bt);
		}
	}

	/**
	 * Slots run from 10:30 to 22:30 in half-hour steps, 25 keys in all: pN is 10:30 plus (N-22)
	 * half hours, so p31 is 15:00. The preference reads do not affect the map.
	 */
	private Map<String, String> initTimeData() {
		PreferenceUtil p = new PreferenceUtil();
		p.init(this, "config");
		p.getString("startWork", "10:30");
		p.getString("endWork", "22:30");

		timemap.put("p22", "10:30");

		timemap.put("p23", "11:00");
		timemap.put("p24", "11:30");
		timemap.put("p25","12:00");
		timemap.put("p26","12:30");
		timemap.put("p27", "13:00");
		timemap.put("p28", "13:30");
		timemap.put("p29","14:00");
		timemap.put("p30","14:30");
		timemap.put("p31", "15:00");
		timemap.put("p32", "15:30");
		timemap.put("p33","16:00");
		timemap.put("p34","16:30");
		timemap.put("p35", "17:00");
		timemap.put("p36", "17:30");
		timemap.put("p37","18:00");
		timemap.put("p38","18:30");
		timemap.put("p39", "19:00");
		timemap.put("p40", "19:30");
		timemap.put("p41","20:00");
		timemap.put("p42","20:30");
		timemap.put("p43", "21:00");
		timemap.put("p44", "21:30");
		timemap.put("p45","22:00");
		timemap.put("p46","22:30");

		return timemap;
	}


	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
			case R.id.homepager_previousday:
				Date d = new Date();
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				// Stops at the device's current date, so earlier days cannot be loaded.
				if (!date.equals(df.format(d))) {
					calendar.add(Calendar.DAY_OF_MONTH, -1);
					df = new SimpleDateFormat("yyyy-MM-dd");
					date = df.format(calendar.getTime());
					UIUtil.setTextView(this, R.id.worker_detail_date, date);
					if(date.equals(today)) {
						istodaty=true;
					}
					recodeTiem = date;
					checkTime = null;
					showProgressDialog();
					TestInterface.getWorkerFreeTime(TimeActivity.this,date,workerId);
				} else {
					showToast("\u65e0\u6cd5\u83b7\u53d6\u6628\u5929\u7684\u6570\u636e");
				}
				break;


			case R.id.homepager_nextday:
				istodaty = false;//no longer the default day
				// The gap from the start day must be at most 5 before stepping: at +5 the step
				// goes to +6, and at +6 it is refused, giving today plus six days.
				if (getDays(date, taday) > 5) {
					showToast("\u5bf9\u4e0d\u8d77\uff0c\u53ea\u80fd\u67e5\u770b7\u5929\u4e4b\u5185\u7684\u6392\u4f11\u60c5\u51b5");
				} else {
					calendar.add(Calendar.DAY_OF_MONTH, 1);
					SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
					date = dff.format(calendar.getTime());
					UIUtil.setTextView(this, R.id.worker_detail_date, date);
					recodeTiem = date;
					checkTime = null;
					showProgressDialog();
					TestInterface.getWorkerFreeTime(TimeActivity.this,date,workerId);
				}
				break;
		default:
			break;
		}
	}

	/**
	 * Counts whole days from date2 to date1 for "yyyy-MM-dd" strings; a null or empty argument
	 * gives 0.
	 */
	public static long getDays(String date1, String date2) {
		if (date1 == null || date1.equals(""))
			return 0;
		if (date2 == null || date2.equals(""))
			return 0;
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		Date mydate = null;
		try {
			date = myFormatter.parse(date1);
			mydate = myFormatter.parse(date2);
		} catch (Exception e) {
		}
		// 86,400,000 ms per day, and integer division truncates any part day toward zero.
		long day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000);
		return day;
	}

	@Override
	public void onResponsed(Request req) {
		// Failed requests and other API types are ignored.
		if(req.isSuccess() && req.getApi() == ApiType.WORKER_FREE_TIME) {
			// Cleared first so a response without info leaves no availability from an earlier day.
			servicemap.clear();
			WorkerFreeTimeResult data = (WorkerFreeTimeResult) req.getData();
			if (data.info != null && !"".equals(data.info)) {
				timemap = initTimeData();//fill in the time slots
				WorkerFreeTimeResult.IsFree info = data.info;

				//availability of each time slot
				servicemap.put("p22", info.p22);
				servicemap.put("p23", info.p23);
				servicemap.put("p24", info.p24);
				servicemap.put("p25", info.p25);
				servicemap.put("p26", info.p26);
				servicemap.put("p27", info.p27);
				servicemap.put("p28", info.p28);
				servicemap.put("p29", info.p29);
				servicemap.put("p30", info.p30);
				servicemap.put("p31", info.p31);
				servicemap.put("p32", info.p32);
				servicemap.put("p33", info.p33);
				servicemap.put("p34", info.p34);
				servicemap.put("p35", info.p35);
				servicemap.put("p36", info.p36);
				servicemap.put("p37", info.p37);
				servicemap.put("p38", info.p38);
				servicemap.put("p39", info.p39);
				servicemap.put("p40", info.p40);
				servicemap.put("p41", info.p41);
				servicemap.put("p42", info.p42);
				servicemap.put("p43", info.p43);
				servicemap.put("p44", info.p44);
				servicemap.put("p45", info.p45);
				servicemap.put("p46", info.p46);
				// A new adapter is built for each response instead of updating the old one.
				adapter = new TimeAdapter(this, timemap,servicemap, istodaty);
				gv_test.setAdapter(adapter);

			} else {
				// Without info the slot map is emptied and an existing adapter is told to redraw.
				timemap.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				showToast("\u6ca1\u6709\u83b7\u53d6\u5230\u6570\u636e");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
