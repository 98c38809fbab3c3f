/*
 * Binds a list of orders to rows of the order-history layout, filling in worker photo, project
 * name, order number, worker name, total price, service time and a status label. Each row also
 * gets click handlers that open other screens: order detail on the row, a payment screen for
 * unpaid in-progress orders, an add-time or evaluation screen depending on status, and a reorder
 * screen for finished orders. Rows are recycled through a holder kept as the view tag, which is
 * why the branches set text, colour, background and listener each time rather than relying on
 * layout defaults. The three price fields are scratch state written by setOrderPrice for the row
 * being bound.
 */
package com.telradex.shangdoor.client.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.ac.MyAppointmentActiivty;
import com.telradex.shangdoor.client.ac.MyOrderAddOrderActivity;
import com.telradex.shangdoor.client.ac.MyOrderEvaluateActivity;
import com.telradex.shangdoor.client.ac.MyOrderItemDetil;
import com.telradex.shangdoor.client.ac.New_OkActivity;
import com.telradex.shangdoor.client.client.utils.StringTools;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.beans.Project;
import com.telradex.shangdoor.client.protocol.beans.WaitOrderBean;
import com.telradex.shangdoor.client.protocol.beans.Worker;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;

public class MyAllOrderAdapter extends BaseAdapter {
	private BaseActivity activity;
	/**
	 * Holds the caller's list reference, not a copy, so changes the caller makes to that list show
	 * up here. After construction it is never null, because setData swaps null for an empty list.
	 */
	private ArrayList<WaitOrderBean> tempOrders;
	/**
	 * These three fields are reset to 0 at the start of every setOrderPrice call and only hold the
	 * parts of the row currently being bound.
	 */
	private float projectPrice;
	private float visitPrice;
	private float carPrice;

	public MyAllOrderAdapter(BaseActivity activity,
			ArrayList<WaitOrderBean> results2) {
		this.activity = activity;
		this.tempOrders = results2;
		setData(results2);

	}

	/**
	 * Turns a null list into an empty one so that getCount and getView never dereference null.
	 */
	private void setData(ArrayList<WaitOrderBean> results2) {
		if (results2 == null) {
			results2 = new ArrayList<WaitOrderBean>();
		}

		tempOrders = results2;

	}

	/**
	 * Replaces the backing list and asks the attached list view to rebind every visible row.
	 */
	public void changerData(ArrayList<WaitOrderBean> results) {
		setData(results);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns the list size; the empty check yields the same 0 that size() would.
		return tempOrders.isEmpty() ? 0 : tempOrders.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from tempOrders by position in getView and the click handlers,
		// never through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// On first use the row is inflated and every child view is looked up once and cached in a
		// holder stored as the view tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.user_all_order_item, null);
			holder = new ViewHolder();
			holder.order_woker_name = (MyTextView) convertView
					.findViewById(R.id.order_woker_name);
			holder.order_orderid = (MyTextView) convertView
					.findViewById(R.id.order_orderid);
			holder.order_ordername = (MyTextView) convertView
					.findViewById(R.id.order_ordername);
			holder.order_orderprice = (MyTextView) convertView
					.findViewById(R.id.order_orderprice);
			holder.order_statues = (MyTextView) convertView
					.findViewById(R.id.order_statues);
			holder.order_orderpingjia = (MyTextView) convertView
					.findViewById(R.id.order_orderpingjia);
			holder.order_zhifu = (MyTextView) convertView
					.findViewById(R.id.order_zhifu);
			holder.tv_agin_order = (MyTextView) convertView
					.findViewById(R.id.tv_agin_order);
			holder.order_ordertime = (MyTextView) convertView
					.findViewById(R.id.order_ordertime);
			holder.order_headphoto = (RoundedImageView) convertView
					.findViewById(R.id.order_headphoto);

			holder.myorder_item_ll = (LinearLayout) convertView
					.findViewById(R.id.myorder_item_ll);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final copies are needed so that the anonymous listeners below can capture the holder and
		// the order.
		final ViewHolder headHolder = holder;
		final WaitOrderBean waitOrderBean = tempOrders.get(position);
		if (!TextUtils.isEmpty(waitOrderBean.headPhoto)) {
			// The image URL is ApiType.work_head followed by the photo name. If loading fails, the
			// listener puts the default icon back, so the row never stays blank.
			ImageLoader.getInstance().displayImage(
					ApiType.work_head + waitOrderBean.headPhoto,
					holder.order_headphoto, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							headHolder.order_headphoto
									.setImageResource(R.drawable.default_worker_icon);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		} else {
			// Setting the default here keeps a recycled row from showing the previous order's
			// worker photo.
			holder.order_headphoto
					.setImageResource(R.drawable.default_worker_icon);
		}
		// Empty fields are set to "" rather than skipped so that a recycled row does not keep the
		// previous order's text.
		if (!TextUtils.isEmpty(waitOrderBean.projectName)) {
			holder.order_ordername.setText(waitOrderBean.projectName);
		} else {
			holder.order_ordername.setText("");
		}
		if (!TextUtils.isEmpty(waitOrderBean.orderId)) {
			holder.order_orderid.setText("订单编号：" + waitOrderBean.orderId);
		} else {
			holder.order_orderid.setText("");
		}
		if (!TextUtils.isEmpty(waitOrderBean.workerName)) {
			holder.order_woker_name.setText(waitOrderBean.workerName);
		} else {
			holder.order_woker_name.setText("");
		}

		setOrderPrice(waitOrderBean, holder.order_orderprice);

		// The time line comes from the start time formatted by StringTools.getStrTime and then
		// combined with the project duration by getServiceTime.
		holder.order_ordertime.setText(StringTools.getServiceTime(
				StringTools.getStrTime(waitOrderBean.startOrderTime),
				waitOrderBean.projectTime));
		// The status label is hidden when either status is empty and shown otherwise. A status of
		// 0 or 1 with a pay status other than 0 or 1 leaves the previous row's text.
		String orderStatus = waitOrderBean.orderStatus;
		if (TextUtils.isEmpty(waitOrderBean.orderPayStatus)
				|| TextUtils.isEmpty(waitOrderBean.orderStatus)) {

			holder.order_statues.setVisibility(View.GONE);
		} else {
			holder.order_statues.setVisibility(View.VISIBLE);
			// 订单状态：0、1按支付状态显示，2完成，3用户终止，4工人终止，5用户取消
			if ("0".equals(orderStatus) || "1".equals(orderStatus)) {
				if ("0".equals(waitOrderBean.orderPayStatus)) {
					holder.order_statues.setText("未支付");
				} else if ("1".equals(waitOrderBean.orderPayStatus)) {
					holder.order_statues.setText("已支付");
				}
			} else if ("2".equals(orderStatus)) {
				holder.order_statues.setText("已完成");
			} else if ("3".equals(orderStatus)) {
				holder.order_statues.setText("用户终止");
			} else if ("4".equals(orderStatus)) {
				holder.order_statues.setText("工人终止");
			} else if ("5".equals(orderStatus)) {
				holder.order_statues.setText("用户取消");
			}

		}

		// The payment button is active only when orderStatus is "1" and orderPayStatus is "0". For
		// example, status "1" with pay "1" takes this branch and ends hidden, while status "1"
		// with pay "0" gets the green button.
		if (TextUtils.isEmpty(waitOrderBean.orderStatus)
				|| !"1".equals(waitOrderBean.orderStatus)
				|| TextUtils.isEmpty(waitOrderBean.orderPayStatus)
				|| !"0".equals(waitOrderBean.orderPayStatus)) {

			holder.order_zhifu.setVisibility(View.VISIBLE);
			holder.order_zhifu.setText("支付");
			holder.order_zhifu.setTextColor(activity.getResources().getColor(
					R.color.gray));
			holder.order_zhifu
					.setBackgroundResource(R.drawable.gray_kuang);
			holder.order_zhifu.setVisibility(View.GONE);
			// Installs a no-op listener so that a recycled row cannot keep a payment handler bound
			// for another order.
			holder.order_zhifu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

		} else {
			holder.order_zhifu.setVisibility(View.VISIBLE);
			holder.order_zhifu.setText("支付");
			holder.order_zhifu.setTextColor(activity.getResources().getColor(
					R.color.mian_tv_color));
			holder.order_zhifu
					.setBackgroundResource(R.drawable.green_kuang);
			holder.order_zhifu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The order is read again at click time through the captured position, so it
					// depends on tempOrders still holding that order at that index.
					WaitOrderBean waitOrderBean = tempOrders
							.get(position);
					// Builds the payment screen from the order. The old API's prices are whole
					// yuan, as the payment screen takes them; an empty carMoney counts as 0.
					Intent i = new Intent(activity,
							New_OkActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("phone_number",
							waitOrderBean.contactPhone);
					bundle.putString("name", waitOrderBean.contact);
					Worker worker = new Worker();
					worker.headPhoto = waitOrderBean.headPhoto;
					worker.nickName = waitOrderBean.workerName;
					worker.jobNum = waitOrderBean.jobNum;
					bundle.putSerializable("worker", worker);
					Project project = new Project();
					project.projectName = waitOrderBean.projectName;
					project.projectTime = waitOrderBean.projectTime;
					project.id = waitOrderBean.orderId;
					bundle.putSerializable("project", project);
					String date = StringTools
							.getStrTime(waitOrderBean.startOrderTime);
					bundle.putString("date", date);
					// orderPrice must be a whole-number string here: Integer.parseInt gives 120
					// for "120" but throws NumberFormatException for "120.5" or an empty string.
					int orderPrice = Integer
							.parseInt(waitOrderBean.orderPrice);
					bundle.putInt("orderPrice", orderPrice);
					int carMoney = TextUtils.isEmpty(waitOrderBean.carMoney) ? 0 : Integer
							.parseInt(waitOrderBean.carMoney);
					bundle.putInt("carMoney", carMoney);
					bundle.putString("address",
							waitOrderBean.orderAddress);
					bundle.putString("id",
							waitOrderBean.id);
					bundle.putString("orderId",
							waitOrderBean.orderId);
					i.putExtra("bundle", bundle);
					activity.startActivity(i);
				}
			});

		}

		// Status "1" shows the add-time button. Status "2" with userEvaluateStatus "0" shows the
		// evaluate button. Every other case, including evaluated orders and an empty status, goes
		// through setPingjiaGray, which hides the button.
		if (!TextUtils.isEmpty(waitOrderBean.orderStatus)) {
			if ("1".equals(waitOrderBean.orderStatus)) {

				holder.order_orderpingjia.setVisibility(View.VISIBLE);
				holder.order_orderpingjia.setText("加钟");
				holder.order_orderpingjia.setTextColor(activity.getResources()
						.getColor(R.color.mian_tv_color));
				holder.order_orderpingjia
						.setBackgroundResource(R.drawable.green_kuang);
				holder.order_orderpingjia
						.setOnClickListener(new OnClickListener() {


							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity,
										MyOrderAddOrderActivity.class);
								// The cast requires the bean to implement Serializable; the whole
								// order is handed to the add-time screen.
								intent.putExtra("order", (Serializable) tempOrders
										.get(position));
								activity.startActivity(intent);
							}
						});
			} else if ("2".equals(waitOrderBean.orderStatus)
					&& !TextUtils.isEmpty(waitOrderBean.userEvaluateStatus)
					&& "0".equals(waitOrderBean.userEvaluateStatus)) {

				holder.order_orderpingjia.setVisibility(View.VISIBLE);
				holder.order_orderpingjia.setText("评价");
				holder.order_orderpingjia.setTextColor(activity.getResources()
						.getColor(R.color.mian_tv_color));
				holder.order_orderpingjia
						.setBackgroundResource(R.drawable.green_kuang);
				holder.order_orderpingjia
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity,
										MyOrderEvaluateActivity.class);
								// The bean's id field, not orderId, is sent under the "orderID"
								// key.
								intent.putExtra("orderID",
										waitOrderBean.id);
								intent.putExtra("workerId",
										waitOrderBean.workerId);
								intent.putExtra("projectId",
										waitOrderBean.projectId);
								intent.putExtra("projectName",
										waitOrderBean.projectName);
								activity.startActivity(intent);
							}
						});
			} else if ("2".equals(waitOrderBean.orderStatus)
					&& !TextUtils.isEmpty(waitOrderBean.userEvaluateStatus)
					&& "1".equals(waitOrderBean.userEvaluateStatus)) {
				setPingjiaGray(holder);
			} else {
				setPingjiaGray(holder);
			}
		} else {
			setPingjiaGray(holder);
		}

		// Status "2" to "5" shows the reorder button and "0" or "1" hides it. Any other non-null
		// value, like a null status, leaves the visibility set by the previous binding of this
		// row.
		if (waitOrderBean.orderStatus != null) {
			if ("3".equals(orderStatus) || "4".equals(orderStatus)
					|| "5".equals(orderStatus) || "2".equals(orderStatus)) { // 已结束的订单可再次下单
				holder.tv_agin_order.setVisibility(View.VISIBLE);

			}
			if ("0".equals(orderStatus) || "1".equals(orderStatus)) {
				holder.tv_agin_order.setVisibility(View.GONE);
			}
		}
		// A click anywhere on the row opens the detail screen, which receives the full order in a
		// bundle under "waitorderbean".
		holder.myorder_item_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MyOrderItemDetil.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("waitorderbean", (Serializable) tempOrders
						.get(position));
				intent.putExtra("bundle", bundle);
				activity.startActivity(intent);
			}
		});
		holder.tv_agin_order.setOnClickListener(new OnClickListener() { // 再次下单

					@Override
					public void onClick(View v) {
						// Builds a fresh Worker and Project from the order, replacing null or
						// empty fields with "". worker.id is the exception and keeps its default
						// when the order has no worker id.
						Worker worker = new Worker();
						if (waitOrderBean.workerId != null
								&& !TextUtils
										.isEmpty(waitOrderBean.workerId)) {
							worker.id = waitOrderBean.workerId;
						}
						if (waitOrderBean.headPhoto != null
								&& !TextUtils
										.isEmpty(waitOrderBean.headPhoto)) {
							worker.headPhoto = waitOrderBean.headPhoto;
						} else {
							worker.headPhoto = "";
						}
						if (waitOrderBean.workerName != null
								&& !TextUtils
										.isEmpty(waitOrderBean.workerName)) {
							worker.nickName = waitOrderBean.workerName;
						} else {
							worker.nickName = "";
						}
						Project project = new Project();
						if (waitOrderBean.projectName != null
								&& !TextUtils
										.isEmpty(waitOrderBean.projectName)) {
							project.projectName = waitOrderBean.projectName;
						} else {
							project.projectName = "";
						}

						if (waitOrderBean.projectId != null
								&& !TextUtils
										.isEmpty(waitOrderBean.projectId)) {
							project.id = waitOrderBean.projectId;
						} else {
							project.id = "";
						}
						// The order's total orderPrice becomes the project price for the new
						// booking, not the separate visit or car money.
						if (waitOrderBean.orderPrice != null
								&& !TextUtils
										.isEmpty(waitOrderBean.orderPrice)) {
							project.price = waitOrderBean.orderPrice;
						} else {
							project.price = "";
						}

						Intent intent = new Intent(activity,
								MyAppointmentActiivty.class);

						intent.putExtra("project", project);
						intent.putExtra("worker", worker);
						if (waitOrderBean.orderAddress != null
								&& !TextUtils
										.isEmpty(waitOrderBean.orderAddress)) {
							intent.putExtra("orderAddress",
									waitOrderBean.orderAddress);
						} else {
							intent.putExtra("orderAddress", "");
						}
						// Coordinates are passed only when both latitude and longitude are
						// present, so the receiving screen gets both or neither.
						if (waitOrderBean.orderLatitude != null
								&& !TextUtils
										.isEmpty(waitOrderBean.orderLatitude)&&
										waitOrderBean.orderLongitude != null
										&& !TextUtils
												.isEmpty(waitOrderBean.orderLongitude)) {
							intent.putExtra("Latitude",
									waitOrderBean.orderLatitude);
							intent.putExtra("Longitude",
									waitOrderBean.orderLongitude);
						}
						// Marks this booking screen as a new order built from an old one.
						intent.putExtra("addNew", "addNew");
						activity.startActivity(intent);

					}
				});
		return convertView;
	}

	/**
	 * Resets the second button to its grey styling, hides it and installs a no-op listener, so a
	 * recycled row's old add-time or evaluate handler cannot fire.
	 */
	private void setPingjiaGray(ViewHolder holder) {
		holder.order_orderpingjia.setText("评价");
		holder.order_orderpingjia.setTextColor(activity.getResources()
				.getColor(R.color.gray));
		holder.order_orderpingjia
				.setBackgroundResource(R.drawable.gray_kuang);
		holder.order_orderpingjia.setVisibility(View.GONE);
		holder.order_orderpingjia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * The total is service price plus visit money plus car money, each parsed as a float, with an
	 * empty field counting as 0. For example "100", "20" and "" give 120.0f, shown as "￥120.0"
	 * because float concatenation keeps the decimal. A non-numeric field makes Float.parseFloat
	 * throw NumberFormatException.
	 */
	private void setOrderPrice(WaitOrderBean waitOrderBean,
			MyTextView order_orderprice) {

		this.projectPrice = 0;
		this.visitPrice = 0;
		this.carPrice = 0;
		if (!TextUtils.isEmpty(waitOrderBean.orderPrice)) { // 总金额=服务价格+探访费+打车费
			this.projectPrice = Float.parseFloat(waitOrderBean.orderPrice);
		}
		if (!TextUtils.isEmpty(waitOrderBean.visitMoney)) {
			this.visitPrice = Float.parseFloat(waitOrderBean.visitMoney);
		}
		if (!TextUtils.isEmpty(waitOrderBean.carMoney)) {
			this.carPrice = Float.parseFloat(waitOrderBean.carMoney);
		}
		order_orderprice.setText("￥" + (projectPrice + visitPrice + carPrice));

	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		private RoundedImageView order_headphoto;
		private MyTextView order_woker_name;
		private MyTextView order_orderid;
		private MyTextView order_ordername;
		private MyTextView order_orderprice;
		private MyTextView order_ordertime;
		private MyTextView order_statues;
		private MyTextView order_orderpingjia;
		private MyTextView order_zhifu;
		private MyTextView tv_agin_order;

		private LinearLayout myorder_item_ll;
	}

}
