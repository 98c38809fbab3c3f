/*
 * Lists saved places, each row showing a community name and a detail address with a delete
 * control. Delete opens a confirmation dialog. Confirming shows a progress dialog, sends a
 * DEL_PACLE request with the place id, and on the response hides the progress, removes that entry
 * from placeData, refreshes the list and shows a toast. The adapter keeps the caller's list
 * reference, so the removal also changes the caller's list.
 */
package com.telradex.shangdoor.client.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.OnApiDataReceivedCallback;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.Common_PalceResult.Common_PalceBean;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

public class MyCommonPlaceAdapter extends BaseAdapter {

	private BaseActivity mContext;
	/**
	 * The constructor replaces this initial empty list with the list it is given.
	 */
	private ArrayList<Common_PalceBean> placeData = new ArrayList<Common_PalceBean>();

	public MyCommonPlaceAdapter(BaseActivity mContext,
			ArrayList<Common_PalceBean> results2) {
		this.mContext = mContext;
		this.placeData = results2;
	}

	/**
	 * Only swaps the list reference; the list view shows the new data only after
	 * notifyDataSetChanged is called.
	 */
	public void setData(ArrayList<Common_PalceBean> placeData) {

		this.placeData = placeData;
	}

	@Override
	public int getCount() {
		return placeData.size() > 0 ? placeData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.address_list_item, null);
			holder = new ViewHolder();

			holder.tv_local = (MyTextView) convertView
					.findViewById(R.id.tv_local);
			holder.tv_address_item = (MyTextView) convertView
					.findViewById(R.id.tv_address_item);
			holder.tv_address_del = (MyTextView) convertView
					.findViewById(R.id.tv_address_del);
			holder.divide = convertView.findViewById(R.id.divide);
			// The divider is hidden only when the row for position 0 is freshly inflated; the
			// recycled-view path leaves its visibility as it was.
			if (position == 0) {
				holder.divide.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Common_PalceBean common_PalceBean = placeData.get(position);
		holder.tv_local.setText(common_PalceBean.communityName);
		holder.tv_address_item.setText(common_PalceBean.detailAddress);
		holder.tv_address_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示");
				builder.setMessage("你确定要删除吗？");
				builder.setNegativeButton(
						"取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("删除",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mContext.showProgressDialog();
								final Request req = new Request();
								req.setApi(ApiType.DEL_PACLE);
								RequestParams params = new RequestParams();
								params.put("id",  common_PalceBean.id);
								req.setParams(params);
								// The list is changed only inside onResponse, so the row stays
								// visible until the server request completes.
								req.executeNetworkApi(new OnApiDataReceivedCallback() {
									
									@Override
									public void onResponse(Request req) {
										
										mContext.disMissDialog();
										// The entry is looked up through the position captured
										// when the row was bound, then removed as that object, so
										// the position must still point to the same place when the
										// response arrives.
										Common_PalceBean removedBean = placeData.get(position);
										placeData.remove(removedBean);
										notifyDataSetChanged();
										mContext.showToast("删除完毕");
									}
								});
								
							}
						});
				builder.create().show();
			}
		});
		return convertView;
	}

	private class ViewHolder {

		private MyTextView tv_local;

		private MyTextView tv_address_item;

		private MyTextView tv_address_del;
		private View divide;
	}
}
