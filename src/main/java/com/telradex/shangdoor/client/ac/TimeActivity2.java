/*
 * Same half-hour slot picker as TimeActivity, but it makes no network request. Every day shows the
 * fixed slots from initTimeData through TimeNormalAdapter, along with whether the shown day is
 * today. The day buttons move the calendar up to six days ahead and rebuild the adapter, and the
 * confirm button returns "<yyyy-MM-dd> <HH:mm>:00" with RESULT_OK in the ordering flow and 600
 * otherwise.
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
import com.telradex.shangdoor.client.adapter.TimeNormalAdapter;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.view.MyTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.utils.UIUtil;

public class TimeActivity2 extends BaseActivity {
	private Map<String, String> timemap = new HashMap<String, String>();
	private TimeNormalAdapter adapter;
	private Button bt_check_time;
	private View childView;
	private GridView gv_test;
	private String taday;
	private MyTextView worker_detail_date;
	private String today ;
	private String date;
	private Calendar calendar;
	private boolean istodaty = true;
	private String choice_time;
	private String recodeTiem;
	private String checkTime;

	@Override
	public int getLayout() {
		return R.layout.test_activity_lay;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("\u9009\u62e9\u65f6\u95f4");
		choice_time = getIntent().getStringExtra("choice_time");//tells whether we came from placing an order
		bt_check_time = (Button) findViewById(R.id.bt_check_time);
		gv_test = (GridView) findViewById(R.id.gv_test);
		worker_detail_date = (MyTextView) findViewById(R.id.worker_detail_date);

		// The map must be filled before the adapter is built, because it receives timemap.
		initTimeData();
		adapter = new TimeNormalAdapter(this, timemap, istodaty);
		gv_test.setAdapter(adapter);
		
		calendar = Calendar.getInstance();

		int month = (calendar.get(Calendar.MONTH)+1);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Builds today's date as "yyyy-MM-dd", zero-padding one-digit months and days.
		taday=calendar.get(Calendar.YEAR)+(month >9 ? "-"+month: "-0"+month)+(day > 9 ? "-"+day : "-0"+day);
		today =taday;
		date = taday;
		recodeTiem = taday;
		UIUtil.setTextView(this, R.id.worker_detail_date, date);

		gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (childView != null) {
					childView.setBackgroundResource(R.drawable.oval_shap_normal);
				}
				childView = view;
				childView.setBackgroundResource(R.drawable.oval_shap_pressed);
				

				// Reads the label from a newly built cell for the tapped position.
				MyTextView tView = (MyTextView) adapter.getView(position, null, null);
				checkTime = tView.getText().toString();
			
			}
		});
		
		
		
		bt_check_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//opened while placing an order
				if("choice_time".equals(choice_time)){
					Intent data = new Intent();
					if(TextUtils.isEmpty(checkTime)){
						showToast("\u8bf7\u9009\u62e9\u65f6\u95f4");
					}else{
						// recodeTiem always follows the shown date, so the result pairs the shown
						// day with the tapped label.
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
						// Here the date is taken from the TextView instead of recodeTiem.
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


		setViewClick(R.id.homepager_previousday);
		setViewClick(R.id.homepager_nextday);
		setViewClick(R.id.worker_detail_bt);
	}

	/**
	 * Fixed slots p22 to p46: each key step adds 30 minutes to 10:30.
	 */
	private void initTimeData() {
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
	}

	

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.homepager_previousday:
			Date d = new Date();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Going back stops at the device's current date.
			if (!date.equals(df.format(d))) {
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				df = new SimpleDateFormat("yyyy-MM-dd");
				date = df.format(calendar.getTime());
				UIUtil.setTextView(this, R.id.worker_detail_date, date);
				if(date.equals(today))
					istodaty=true;
				
				recodeTiem = date;
				checkTime = null;
			} else {
				showToast("\u65e0\u6cd5\u83b7\u53d6\u6628\u5929\u7684\u6570\u636e");
			}
			// The adapter is rebuilt even when the step back was refused, so the grid is redrawn
			// with the current istodaty.
			adapter = new TimeNormalAdapter(TimeActivity2.this, timemap,istodaty);
			gv_test.setAdapter(adapter);
			break;

		case R.id.homepager_nextday:
			istodaty = false;
			// Same limit as TimeActivity: at most six days ahead of the start day.
			if (getDays(date, taday) > 5) {
				showToast("\u5bf9\u4e0d\u8d77\uff0c\u53ea\u80fd\u67e5\u770b7\u5929\u4e4b\u5185\u7684\u6392\u4f11\u60c5\u51b5");
			} else {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
				date = dff.format(calendar.getTime());
				UIUtil.setTextView(this, R.id.worker_detail_date, date);
				recodeTiem = date;
				checkTime = null;
				adapter = new TimeNormalAdapter(TimeActivity2.this, timemap,istodaty);
				gv_test.setAdapter(adapter);
			}
			break;
		}
	}

	/**
	 * Whole days from date2 to date1, truncated toward zero; a null or empty argument gives 0.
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
		long day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000);
		return day;
	}

	/**
	 * Empty because this screen sends no requests.
	 */
	@Override
	public void onResponsed(Request req) {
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
