/*
 * Shows a full-window popup with a wheel of times, so the user can pick one and confirm it, and
 * reports the result through a Handler. One constructor builds the choices from a map's keys and
 * appends a fixed "more times" entry; the other builds them from a list of time strings without
 * that entry. Both sort by parsed time value and preselect a default in info. setData must run
 * before initView, because initPop feeds stringArray to the wheel adapter. Scrolling updates info
 * through mListener; sure sends BEST_WORKER_TIME with info, while cancel or the space view sends
 * TV_CANCEL, and each then dismisses.
 */
package com.telradex.shangdoor.client.action.projects.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.wheelView.TosAdapterView;
import com.telradex.shangdoor.client.view.wheelView.TosGallery;
import com.telradex.shangdoor.client.view.wheelView.Utils;
import com.telradex.shangdoor.client.view.wheelView.WheelTextView;
import com.telradex.shangdoor.client.view.wheelView.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class BestWorkerPop_New extends PopupWindow implements View.OnClickListener {

	private View view, myView;
	/**
	 * Static, so it is shared by every instance; InforAdapter also reads it, so wheel items are
	 * created with the context from the latest constructor call.
	 */
	private static Context mContext;
	private Handler handler;
	private long[] arrayTimes;// 所有时间集合
	private Map<String, WorkerMapBean> map;
	private WheelView wheel_info;
	/**
	 * The currently chosen string, which is what the sure button sends.
	 */
	private String info;
	private String[] stringArray;

	public BestWorkerPop_New(Context ctx, View showView, Map<String, WorkerMapBean> map, Handler handler) {
		super();
		mContext = ctx;
		this.handler = handler;
		this.myView = showView;
		this.map = map;
		this.view = LayoutInflater.from(ctx).inflate(R.layout.order_deal_pop_lay, null);
		setContentView(this.view);
		// 设置是否可以被点击外部自动关闭。
		setOutsideTouchable(false);
		// 设置view是否可以获取焦点。
		setFocusable(true);
		// 设置PopubWindow背景图片(不设置bu会出现不可点击外部无法关闭window等)
		setBackgroundDrawable(new BitmapDrawable());

		// 设置PopubWindow的layout_param属性，为了在window中获得fill_parent
		setWindowLayoutMode(-1, -1);
		setData();
		initView(this.view);
	}

	public BestWorkerPop_New(Context ctx, View showView, Handler handler, ArrayList<String> times) {
		super();
		mContext = ctx;
		this.handler = handler;
		this.myView = showView;
		this.view = LayoutInflater.from(ctx).inflate(R.layout.order_deal_pop_lay, null);
		setContentView(this.view);
		// 设置是否可以被点击外部自动关闭。
		setOutsideTouchable(false);
		// 设置view是否可以获取焦点。
		setFocusable(true);
		// 设置PopubWindow背景图片(不设置bu会出现不可点击外部无法关闭window等)
		setBackgroundDrawable(new BitmapDrawable());

		// 设置PopubWindow的layout_param属性，为了在window中获得fill_parent
		setWindowLayoutMode(-1, -1);
		setData(times);
		initView(this.view);
	}

	private void setData(ArrayList<String> times) {
		// On a null or empty list the wheel holds only the "more times" entry.
		if (times == null || times.size() == 0) {
			stringArray = new String[] { "查看更多时间" };
			info = stringArray[0];
			return;
		}
		arrayTimes = new long[times.size()];
		stringArray = new String[times.size()];
		for (int i = 0; i < times.size(); i++) {
			arrayTimes[i] = DateTimeUtils.getDatelong(times.get(i));
		}
		Arrays.sort(arrayTimes);
		for (int i = 0; i < arrayTimes.length; i++) {
			final String time = DateTimeUtils.getTime(arrayTimes[i], DateTimeUtils.DEFAULT_DATE_FORMAT);
			stringArray[i] = time;
		}
		// Default choice is index 1 when there are more than two entries, else index 0. Example:
		// three times [t1, t2, t3] give info = t2, and one or two times give info = t1.
		if (stringArray.length > 2)
			info = stringArray[1];
		else
			info = stringArray[0];
	}

	private void setData() {
		if (null == map || map.size() == 0) {
			stringArray = new String[] { "查看更多时间" };
			info = stringArray[0];
			return;
		}
		arrayTimes = new long[map.size()];
		// One extra slot holds the "more times" label after the sorted times. Example: a map with
		// two keys yields [t1, t2, label], and since the length is 3, info = t2; a map with one
		// key yields [t1, label] and info = t1.
		stringArray = new String[map.size() + 1];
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
			stringArray[i] = time;
		}
		stringArray[map.size()] = "查看更多时间";
		if (stringArray.length > 2)
			info = stringArray[1];
		else
			info = stringArray[0];
	}

	public void hidPop() {
		this.dismiss();
	}

	public void showPop() {
		showAtLocation(myView, Gravity.CENTER, 0, 0);
	}

	private void initView(View view) {
		View view_space = view.findViewById(R.id.view_space);
		MyTextView tv_cancel = (MyTextView) view.findViewById(R.id.tv_cancel);
		MyTextView tv_sure = (MyTextView) view.findViewById(R.id.tv_sure);
		MyTextView tv_info = (MyTextView) view.findViewById(R.id.tv_info);
		tv_info.setText("师傅太忙啦，换个时间呗");
		tv_cancel.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		view_space.setOnClickListener(this);
		initPop(view);

	}

	private void initPop(View view) {
		mContext.getAssets();
		this.wheel_info = (WheelView) this.view.findViewById(R.id.wheel_info);
		this.wheel_info.setScrollCycle(false);
		InforAdapter adapter = new InforAdapter(stringArray);
		this.view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		this.view.findViewById(R.id.tv_sure).setOnClickListener(this);
		this.wheel_info.setAdapter(adapter);
		// Uses the same rule as setData's default, so the highlighted row matches info before the
		// user scrolls.
		if (stringArray.length > 2)
			this.wheel_info.setSelection(1, true);
		else
			this.wheel_info.setSelection(0, true);
		// The preselected item is given size 15, against the 12 the adapter sets on every item.
		WheelTextView tView = (WheelTextView) this.wheel_info.getSelectedView();
		tView.setTextSize(15);
		this.wheel_info.setOnItemSelectedListener(mListener);
		this.wheel_info.setUnselectedAlpha(0.5F);
	}

	private void formatData() {
		int selected = this.wheel_info.getSelectedItemPosition();
		// Reads the wheel's selected position and stores that entry in info; formatting with "%s"
		// leaves the string unchanged.
		this.info = String.format("%s", new Object[] { this.stringArray[selected] });
	}

	/**
	 * On each selection the chosen view is enlarged to 15 and its neighbours are reset to 12. The
	 * view's tag is parsed as an integer and used as a child index of the parent, so a tag that is
	 * not a number throws NumberFormatException. formatData then refreshes info.
	 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		public void onItemSelected(TosAdapterView<?> parent, View v, int position, long id) {
			WheelTextView textView = (WheelTextView) v;
			textView.setTextSize(15);
			int currentPosition = Integer.parseInt(v.getTag().toString());
			if (currentPosition < parent.getChildCount() - 1) {
				WheelTextView nextView = (WheelTextView) parent.getChildAt(currentPosition + 1);
				nextView.setTextSize(12);
			}

			if (currentPosition > 0) {
				WheelTextView preView = (WheelTextView) parent.getChildAt(currentPosition - 1);
				preView.setTextSize(12);
			}
			formatData();
		}

		public void onNothingSelected(TosAdapterView<?> adapterView) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel and a tap on the space view both report TV_CANCEL before closing.
		case R.id.tv_cancel:
		case R.id.view_space:
			Message msg = handler.obtainMessage();
			msg.what = Constant.TV_CANCEL;
			handler.sendMessage(msg);
			dismiss();
			break;
		case R.id.tv_sure:
			Message msg1 = handler.obtainMessage();
			// Sends the current info, which is the "more times" label when the map constructor was
			// used and that entry is selected.
			msg1.what = Constant.BEST_WORKER_TIME;
			msg1.obj = info;
			handler.sendMessage(msg1);
			dismiss();
			break;
		}

	}

	public class InforAdapter extends BaseAdapter {
		String[] mData = null;
		/**
		 * Item height in dp, converted to pixels once in the constructor; every row gets this
		 * fixed height.
		 */
		int mHeight = 45;

		public InforAdapter(String[] data) {
			this.mHeight = Utils.dipToPx(BestWorkerPop_New.mContext, this.mHeight);
			this.mData = data;
		}

		/**
		 * A null array gives an empty wheel.
		 */
		public int getCount() {
			return this.mData != null ? this.mData.length : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0L;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			WheelTextView itemView = null;
			// A new view is styled once, when it is created; a recycled convertView keeps its
			// earlier styling and only gets new text.
			if (convertView == null) {
				convertView = new WheelTextView(BestWorkerPop_New.mContext);
				convertView.setLayoutParams(new TosGallery.LayoutParams(
						TosGallery.LayoutParams.MATCH_PARENT, this.mHeight));
				itemView = (WheelTextView) convertView;
				itemView.setTextSize(12);
				itemView.setTypeface(MyApp.typeface);
				itemView.setTextColor(Color.parseColor("#666666"));
				itemView.setGravity(Gravity.CENTER);
			}

			String txt = this.mData[position];
			(itemView == null ? (WheelTextView) convertView : itemView).setText(txt);
			return convertView;
		}
	}

}
