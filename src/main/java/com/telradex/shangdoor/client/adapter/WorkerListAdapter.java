/*
 * Binds a list of Worker beans to rows of the worker_list_item layout in a list view, one row per
 * worker. getView fills a row holder and loads the avatar through the shared ImageLoader via
 * setWorkImage. It also formats age, distance and sex, and hands the comma-separated personality
 * tags to a fresh MyAdapter on the row's grid. setStart and setPic then show one to five rating
 * icons whose drawable depends on gradeType. The caller's list is held by reference, so its
 * contents are read again on every getCount and getView call.
 */
package com.telradex.shangdoor.client.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.beans.Worker;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.List;

import net.tsz.afinal.utils.UIUtil;

/**
 * Worker list的适配器
 */
public class WorkerListAdapter extends BaseAdapter {

	/**
	 * Used only as the context for inflating the row and tag layouts.
	 */
	private BaseActivity activity;
	/**
	 * Must be non-null; the same list object passed in is kept, so items the caller adds to it
	 * appear once the adapter is notified.
	 */
	private List<Worker> list;

	public WorkerListAdapter(final BaseActivity activity, List<Worker> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Both branches give the same result as list.size(); an empty list yields no rows.
		return list.isEmpty() ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as its id, so an id follows the position, not the worker, if
		// the list is reordered.
		return i;
	}

	/**
	 * Builds one worker row, reusing convertView when the list recycles it. Every field is reset
	 * on each call so recycled rows don't show the previous worker's data; the avatar falls back
	 * to the default worker icon when headPhoto is empty.
	 */
	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means the list has no recycled row to offer, so the layout is
		// inflated once and its child views are looked up once and stored in a holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.worker_list_item, null);
			holder.worker_list_item_image = (RoundedImageView) convertView
					.findViewById(R.id.worker_list_item_image);
			holder.worker_list_item_name = (MyTextView) convertView
					.findViewById(R.id.worker_list_item_name);
			holder.worker_list_item_age = (MyTextView) convertView
					.findViewById(R.id.worker_list_item_age);
			holder.worker_list_item_grade = (MyTextView) convertView
					.findViewById(R.id.worker_list_item_grade);
			holder.worker_list_item_distance = (MyTextView) convertView
					.findViewById(R.id.worker_list_item_distance);
			holder.worker_list_item_sex = (MyTextView) convertView
					.findViewById(R.id.worker_list_item_sex);
			holder.worker_list_item_jibie = (LinearLayout) convertView
					.findViewById(R.id.worker_list_item_jibie);
			holder.worker_list_item_pingjia = (GridView) convertView
					.findViewById(R.id.worker_list_item_pingjia);
			// The holder is stored as the row's tag so that a recycled row skips the findViewById
			// lookups below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Worker worker = list.get(i);
		if (!TextUtils.isEmpty(worker.headPhoto)) {

			setWorkImage(holder.worker_list_item_image, ApiType.work_head
					+ worker.headPhoto);
		} else {
			// Cancelling first stops a still-pending load, started for the worker this recycled
			// row showed before, from replacing the default icon when it finishes.
			ImageLoader.getInstance().cancelDisplayTask(holder.worker_list_item_image);
			holder.worker_list_item_image.setImageResource(R.drawable.default_worker_icon);
		}
		// The current year is read in the GMT+8 time zone and used below to turn the stored birth
		// year into an age.
		Time t = new Time("GMT+8");
		t.setToNow();
		int year = t.year;

		// nickName wins when present; otherwise workerName is shown, and if both are empty the
		// text is empty.
		holder.worker_list_item_name
				.setText(TextUtils.isEmpty(worker.nickName) ? (TextUtils
						.isEmpty(worker.workerName) ? "" : worker.workerName)
						: worker.nickName);
		// The level name is padded with one space on each side, e.g. a dicName of X shows as " X
		// ".
		holder.worker_list_item_grade.setText(TextUtils
				.isEmpty(worker.dicName) ? "" : " " + worker.dicName + " ");
		// Age is the current year minus worker.year, so a birth year 30 years before the current
		// one shows as 30岁.
		holder.worker_list_item_age
				.setText(TextUtils.isEmpty(String.valueOf(worker.year)) ? ""
						: (year - worker.year) + "岁");
		// distance is taken as metres: "1234" becomes 1.234, which getFloat rounds to 1.2, shown
		// as 1.2km. Text that parseFloat cannot read throws NumberFormatException here.
		holder.worker_list_item_distance
				.setText(TextUtils.isEmpty(worker.distance) ? "" : getFloat(Float
						.parseFloat(worker.distance) / 1000f) + "km");
		// Only the exact strings "1" and "0" map to a sex label; any other value clears the field
		// so a recycled row does not keep the previous text.
		if (!TextUtils.isEmpty(worker.sex) && "1".equals(worker.sex)) {
			holder.worker_list_item_sex.setText("女");
		} else if (!TextUtils.isEmpty(worker.sex) && "0".equals(worker.sex)) {
			holder.worker_list_item_sex.setText("男");
		} else {
			holder.worker_list_item_sex.setText("");
		}

		if (TextUtils.isEmpty(worker.personalityEvaluate)) {
			holder.worker_list_item_pingjia.setVisibility(View.GONE);
		} else {
			// A string of only commas such as "," splits to an empty array and takes the else
			// branch, hiding the grid.
			String[] data = worker.personalityEvaluate.split(",");
			if (data != null && data.length > 0) {
				holder.worker_list_item_pingjia.setVisibility(View.VISIBLE);
				// Both focus flags are turned off so the grid does not take focus from the row it
				// sits in.
				holder.worker_list_item_pingjia.setFocusable(false);
				// A new tag adapter is built on every bind, since the grid may be a recycled one
				// still holding the previous worker's tags.
				MyAdapter myAdapter = new MyAdapter(activity, data);
				holder.worker_list_item_pingjia
						.setFocusableInTouchMode(false);
				holder.worker_list_item_pingjia.setAdapter(myAdapter);
			} else {
				holder.worker_list_item_pingjia.setVisibility(View.GONE);
			}

		}
		
		// Rating icons are updated last, looked up by id on the row view rather than through the
		// holder.
		setStart(convertView, list.get(i).gradeType, list.get(i).picNum);
		return convertView;

	}

	/**
	 * Caches the child views of one inflated row; it stays in the row's tag for as long as the row
	 * is recycled.
	 */
	class ViewHolder {
		RoundedImageView worker_list_item_image;// 服务人员头像
		MyTextView worker_list_item_name;// 服务人员姓名
		MyTextView worker_list_item_age;// 服务人员年龄
		MyTextView worker_list_item_grade;// 服务人员技能级别
		MyTextView worker_list_item_sex;
		MyTextView worker_list_item_distance;// 距您距离
		LinearLayout worker_list_item_jibie;// 服务等级
		GridView worker_list_item_pingjia;// 服务人员性格评价
	}

	/**
	 * 设置服务人员头像
	 * 
	 * @param iv
	 * @param url
	 */
	private void setWorkImage(final ImageView iv, String url) {
		// The listener acts only on failure, putting the default icon in place of an image that
		// could not be loaded; start, completion and cancel leave the view as the loader sets it.
		ImageLoader.getInstance().displayImage(url, iv, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						iv.setImageResource(R.drawable.default_worker_icon);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

	}

	/**
	 * 保留一位小数
	 * 
	 * @param arg
	 * @return float
	 */
	private float getFloat(float arg) {
		// The float is converted exactly to BigDecimal, then rounded to one decimal with halves
		// going up, e.g. 1.25 becomes 1.3 and 1.24 becomes 1.2.
		BigDecimal d = new BigDecimal(arg);
		return d.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue(); // 四舍五入;
	}

	/**
	 * 设置评论级别和个数
	 */
	private void setStart(View convertView, String gradeType, String picNum) {
		// When either value is empty, all five icons are hidden. gradeType values "0" to "3" each
		// choose a drawable, while any other gradeType changes no icon and leaves them as the
		// recycled row last set them.
		if (TextUtils.isEmpty(gradeType) || TextUtils.isEmpty(picNum)) {
			UIUtil.setViewVisibility(convertView,
					R.id.worker_list_item_start1, View.GONE);
			UIUtil.setViewVisibility(convertView,
					R.id.worker_list_item_start2, View.GONE);
			UIUtil.setViewVisibility(convertView,
					R.id.worker_list_item_start3, View.GONE);
			UIUtil.setViewVisibility(convertView,
					R.id.worker_list_item_start4, View.GONE);
			UIUtil.setViewVisibility(convertView,
					R.id.worker_list_item_start5, View.GONE);
		} else if ("0".equals(gradeType)) {
			setPic(convertView, picNum, R.drawable.xin);
		} else if ("1".equals(gradeType)) {
			setPic(convertView, picNum, R.drawable.star_gaoji);
		} else if ("2".equals(gradeType)) {
			setPic(convertView, picNum, R.drawable.star_chuji);
		} else if ("3".equals(gradeType)) {
			setPic(convertView, picNum, R.drawable.star_zhongji);
		}

	}

	/**
	 * Shows the first picNum of the five icon views with type as their background and hides the
	 * rest; picNum must be "1" to "5", and any other value leaves all five untouched.
	 */
	private void setPic(View convertView, String picNum, int type) {

		if ("1".equals(picNum)) {
			UIUtil.findImageView(convertView, R.id.worker_list_item_start1)
					.setBackgroundResource(type);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start1,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start2,
					View.GONE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start3,
					View.GONE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start4,
					View.GONE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start5,
					View.GONE);
		} else if ("2".equals(picNum)) {
			UIUtil.findImageView(convertView, R.id.worker_list_item_start1)
					.setBackgroundResource(type);
			UIUtil.findImageView(convertView, R.id.worker_list_item_start2)
					.setBackgroundResource(type);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start1,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start2,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start3,
					View.GONE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start4,
					View.GONE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start5,
					View.GONE);
		} else if ("3".equals(picNum)) {
			UIUtil.findImageView(convertView, R.id.worker_list_item_start1)
					.setBackgroundResource(type);
			UIUtil.findImageView(convertView, R.id.worker_list_item_start2)
					.setBackgroundResource(type);
			UIUtil.findImageView(convertView, R.id.worker_list_item_start3)
					.setBackgroundResource(type);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start1,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start2,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start3,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start4,
					View.GONE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start5,
					View.GONE);
		} else if ("4".equals(picNum)) {
			UIUtil.findImageView(convertView, R.id.worker_list_item_start1)
					.setBackgroundResource(type);
			UIUtil.findImageView(convertView, R.id.worker_list_item_start2)
					.setBackgroundResource(type);
			UIUtil.findImageView(convertView, R.id.worker_list_item_start3)
					.setBackgroundResource(type);
			UIUtil.findImageView(convertView, R.id.worker_list_item_start4)
					.setBackgroundResource(type);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start1,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start2,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start3,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start4,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start5,
					View.GONE);
		} else if ("5".equals(picNum)) {
			// With "5" nothing is hidden; setting visibility before the backgrounds here gives the
			// same result as the order used in the other branches.
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start1,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start2,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start3,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start4,
					View.VISIBLE);
			UIUtil.setViewVisibility(convertView, R.id.worker_list_item_start5,
					View.VISIBLE);
			UIUtil.findImageView(convertView, R.id.worker_list_item_start1)
					.setBackgroundResource(type);
			UIUtil.findImageView(convertView, R.id.worker_list_item_start2)
					.setBackgroundResource(type);
			UIUtil.findImageView(convertView, R.id.worker_list_item_start3)
					.setBackgroundResource(type);
			UIUtil.findImageView(convertView, R.id.worker_list_item_start4)
					.setBackgroundResource(type);
			UIUtil.findImageView(convertView, R.id.worker_list_item_start5)
					.setBackgroundResource(type);
		}

	}

	/**
	 * Feeds the personality tags of one worker to the row's GridView, one tag per cell.
	 */
	class MyAdapter extends BaseAdapter {
		private BaseActivity activity;
		private String[] data;

		public MyAdapter(BaseActivity activity, String[] data) {
			this.activity = activity;
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null array gives an empty grid rather than an exception.
			return data == null ? 0 : data.length;
		}

		@Override
		public Object getItem(int i) {
			return data[i];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item1, null);
				holder.item_text = (MyTextView) convertView
						.findViewById(R.id.item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Backgrounds cycle through three drawables by position, e.g. tags 0 and 3 get
			// pingjia_1, tags 1 and 4 get pingjia_2, and tag 2 gets pingjia_3.
			switch (i % 3) {
			case 0:
				holder.item_text.setBackgroundResource(R.drawable.pingjia_1);
				break;
			case 1:
				holder.item_text.setBackgroundResource(R.drawable.pingjia_2);
				break;
			case 2:
				holder.item_text.setBackgroundResource(R.drawable.pingjia_3);
				break;
			}
			holder.item_text.setText(data[i]);
			return convertView;
		}

		/**
		 * Inside MyAdapter this holder shadows the outer ViewHolder, so the getView above uses
		 * this one-field class.
		 */
		class ViewHolder {
			MyTextView item_text;
		}

	}
}
