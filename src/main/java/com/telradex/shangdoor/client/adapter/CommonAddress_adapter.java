/*
 * Lists saved addresses, each row showing a community name, a detailed address and a delete
 * button. Pressing delete opens a confirmation dialog; confirming sends a DEL_PACLE request with
 * the item's id. Only on a successful reply is the item removed from the list and the list
 * redrawn. The constructor keeps the caller's list itself, so the removal changes the caller's
 * list too. Rows are recycled through a ViewHolder tag, and each bind attaches a new click
 * listener that captures that row's position.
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

/**
 * 我的常用地址 的Adapter
 *
 */

public class CommonAddress_adapter extends BaseAdapter {
	private BaseActivity mContext;
	/**
	 * Held by reference; getView reads it and the delete callback removes items from it.
	 */
	private ArrayList<Common_PalceBean> commonData;

	public CommonAddress_adapter(BaseActivity mContext,
			ArrayList<Common_PalceBean> commonData) {
		this.mContext = mContext;
		this.commonData = commonData;
	}

	@Override
	public int getCount() {
		return commonData.size();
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
			holder.tv_local = (MyTextView) convertView.findViewById(R.id.tv_local);
			holder.tv_address_item = (MyTextView) convertView
					.findViewById(R.id.tv_address_item);
			holder.tv_address_del = (MyTextView) convertView.findViewById(R.id.tv_address_del);
			holder.divide = convertView.findViewById(R.id.divide);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 第一行不显示分割线
		holder.divide.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

		Common_PalceBean common_PalceBean = commonData.get(position);
		holder.tv_local.setText(common_PalceBean.communityName);
		holder.tv_address_item.setText(common_PalceBean.detailAddress);
		
		// Set again on every bind, replacing the listener left by the row's previous item, so a
		// recycled row acts on the item it now shows.
		holder.tv_address_del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示");
				builder.setMessage("你确定要删除吗？");
				// Cancel only closes the dialog; no request is sent.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("删除", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The progress dialog shown here is dismissed in the callback on both
						// success and failure.
						mContext.showProgressDialog();
						Request req = new Request();
						req.setApi(ApiType.DEL_PACLE);
						RequestParams params = new RequestParams();
						// The id is read when the user confirms, at the position captured at bind
						// time; confirming on row 2 sends the id of commonData.get(2).
						params.put("id", commonData.get(position).id);
						req.setParams(params);
						req.executeNetworkApi(new OnApiDataReceivedCallback() {
							
							@Override
							public void onResponse(Request req) {
								mContext.disMissDialog();
								// On failure the request's error is shown and the list stays
								// unchanged.
								if (!req.isSuccess()) {
									req.showErrorMsg();
									return;
								}
								// The list is changed only after the server confirms the delete.
								// notifyDataSetChanged then rebinds the rows, so later rows shift
								// up one position and get new listeners.
								Common_PalceBean currentData = commonData.get(position);
								commonData.remove(currentData);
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
