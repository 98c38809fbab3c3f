/*
 * Shows a full-window popup that lists a map's time keys in ascending time order, one tappable row
 * each, and reports the choice to a Handler. The constructor inflates the layout, binds the
 * buttons and then builds the rows, in that order, because setData adds rows into ll_free_time,
 * which initView looks up. Tapping a row sends BEST_WORKER_TIME with that row's time string and
 * dismisses. The look-more button sends BEST_MORE_TIME and dismisses, and cancel only dismisses.
 */
package com.telradex.shangdoor.client.action.projects.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class BestWorkerPop extends PopupWindow implements View.OnClickListener {

	private View view, myView;
	/**
	 * Static, so it holds the context of the most recently built popup, and setData inflates rows
	 * with that context.
	 */
	private static Context mContext;
	private LinearLayout ll_free_time;
	private Handler handler;
	private long[] arrayTimes;// 所有时间集合
	private Map<String, WorkerMapBean> map;

	public BestWorkerPop(Context ctx, View view, Map<String, WorkerMapBean> map, Handler handler) {
		super();
		mContext = ctx;
		this.handler = handler;
		this.myView = view;
		this.map = map;
		this.view = LayoutInflater.from(ctx).inflate(R.layout.bast_worker_pop_lay, null);
		setContentView(this.view);
		// 设置是否可以被点击外部自动关闭。
		setOutsideTouchable(false);
		// 设置view是否可以获取焦点。
		setFocusable(true);
		// 设置PopubWindow背景图片(不设置bu会出现不可点击外部无法关闭window等)
		setBackgroundDrawable(new BitmapDrawable());

		// 设置PopubWindow的layout_param属性，为了在window中获得fill_parent
		setWindowLayoutMode(-1, -1);
		initView(this.view);
		setData();
	}

	private void setData() {
		// Sorting is done on the parsed long values rather than on the key strings, so rows appear
		// in time order; each label is the value re-formatted with DEFAULT_DATE_FORMAT. An empty
		// map gives a popup with no rows.
		arrayTimes = new long[map.size()];
		ArrayList<String> listStrings = new ArrayList<String>();
		for (Map.Entry<String, WorkerMapBean> entry : map.entrySet()) {
			listStrings.add(entry.getKey());
		}
		for (int i = 0; i < listStrings.size(); i++) {
			arrayTimes[i] = DateTimeUtils.getDatelong(listStrings.get(i));
		}
		Arrays.sort(arrayTimes);

		for (int i = 0; i < arrayTimes.length; i++) {
			final String time = DateTimeUtils.getTime(arrayTimes[i], DateTimeUtils.DEFAULT_DATE_FORMAT);
			WorkerMapBean bean = map.get(time);
			View view = LayoutInflater.from(BestWorkerPop.mContext).inflate(R.layout.best_worker_tiem_lay, null);
			MyTextView tv_time = (MyTextView) view.findViewById(R.id.best_tv_time);
			tv_time.setText(time);
			ll_free_time.addView(view);
			tv_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = handler.obtainMessage();
					msg.what = Constant.BEST_WORKER_TIME;
					// time is declared final inside the loop, so each listener captures its own
					// row's string.
					msg.obj = time;
					handler.sendMessage(msg);
					hidPop();
				}
			});
		}

	}

	public void hidPop() {
		this.dismiss();
	}

	public void showPop() {
		showAtLocation(myView, Gravity.CENTER, 0, 0);
	}

	private void initView(View view) {
		ll_free_time = (LinearLayout) view.findViewById(R.id.ll_free_time);
		((MyTextView) view.findViewById(R.id.bast_look_more_project)).setOnClickListener(this);
		((MyTextView) view.findViewById(R.id.bast_cancel)).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bast_look_more_project:
			Message msg = handler.obtainMessage();
			msg.what = Constant.BEST_MORE_TIME;
			handler.sendMessage(msg);
			dismiss();
			break;
		case R.id.bast_cancel:
			dismiss();
			break;
		default:
			break;
		}

	}

}
