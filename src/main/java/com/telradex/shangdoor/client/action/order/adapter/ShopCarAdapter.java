/*
 * Lists the cart's selected projects with name, price and a count stepper. changeData supplies
 * both the row list and the id-keyed map; plus and minus change the bean's check number, mirror it
 * into the map entry, redraw, and post REFRESH_DATA with the map to the handler. A bean whose
 * count reaches zero leaves both the map and the row list.
 */
package com.telradex.shangdoor.client.action.order.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * <li>描述:购物车
 */
public class ShopCarAdapter extends BaseAdapter {
	private ArrayList<ProjectBean> projectBeanArray;
	private HashMap<String, HashMap<String, ProjectBean>> myProjectMap;
	private HashMap<String, ProjectBean> projectMap;
	private Context mContext;
	private Handler handler;

	/**
	 * Starts with an empty row list; projectMap is set only in changeData, which both click
	 * handlers rely on.
	 */
	public ShopCarAdapter(Context mContext, HashMap<String, ProjectBean> myProjectMap, Handler handler) {
		this.mContext = mContext;
		this.handler = handler;
		setData(projectBeanArray);
	}

	private void setData(ArrayList<ProjectBean> projectBeanArray) {
		this.projectBeanArray = projectBeanArray == null ? new ArrayList<ProjectBean>() : projectBeanArray;
		notifyDataSetChanged();
	}

	public void changeData(ArrayList<ProjectBean> projectBeanArray, HashMap<String, ProjectBean> ProjectMap) {
		this.projectMap = ProjectMap == null ? new HashMap<String, ProjectBean>() : ProjectMap;
		setData(projectBeanArray);
	}

	@Override
	public int getCount() {
		return this.projectBeanArray.isEmpty() ? 0 : this.projectBeanArray.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_project_cart_item, null);
			holder = new ViewHolder();
			holder.project_name_lay = (MyTextView) convertView.findViewById(R.id.project_name_lay);
			holder.project_price_lay = (MyTextView) convertView.findViewById(R.id.project_price_lay);
			holder.tv_num_lay = (MyTextView) convertView.findViewById(R.id.tv_num_lay);
			holder.worker_make_order_jian_lay = convertView.findViewById(R.id.worker_make_order_jian_lay);
			holder.worker_make_order_jia_lay = convertView.findViewById(R.id.worker_make_order_jia_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProjectBean projectBean = this.projectBeanArray.get(position);
		holder.project_name_lay.setText(StringUtil.getNoEmptyStr(projectBean.getProjectName()));
		// The price goes through getNoEmptyPrice, then replaceZero, and gets 元 appended.
		holder.project_price_lay.setText(StringUtil.replaceZero(StringUtil.getNoEmptyPrice(projectBean.getPrice())) + "元");
		holder.tv_num_lay.setText(StringUtil.getNoEmptyNum(projectBean.getCheck_number() + ""));
		holder.worker_make_order_jia_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Bean and map entry are both raised, so the map entry for this id must exist.
				int num = projectBean.getCheck_number();
				projectBean.getGroupId();
				num += 1;
				projectBean.setCheck_number(num);

				holder.tv_num_lay.setText(num + "");
				projectMap.get(projectBean.getId()).setCheck_number(num);
				refreshData();
				sendMessage(projectMap);

			}
		});
		holder.worker_make_order_jian_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int num = projectBean.getCheck_number();
				projectBean.getGroupId();
				String childid = projectBean.getId();
				// Count 2 drops to 1 and stays in bean and map; count 1 drops to 0, the id leaves
				// the map and the row at position leaves the list.
				ProjectBean bean = projectMap.get(projectBean.getId());
				num -= 1;
				if (num > 0) {
					projectBean.setCheck_number(num);

					holder.tv_num_lay.setText(num + "");
					bean.setCheck_number(num);

				} else if (num <= 0) {
					projectMap.remove(childid);
					projectBean.setCheck_number(0);
					// Removal uses the position captured at bind time, so refreshData must follow
					// to rebuild rows and their positions.
					projectBeanArray.remove(position);
				}
				refreshData();
				sendMessage(projectMap);

			}
		});
		// A zero-count row is dropped as soon as it is bound, and the redraw lets the next pass
		// see the shorter list.
		if (projectBean.getCheck_number() == 0) {
			projectBeanArray.remove(position);
			refreshData();
		}
		return convertView;
	}

	/**
	 * The handler receives the map itself, so it sees the counts just written.
	 */
	private void sendMessage(HashMap<String, ProjectBean> projectMap1) {
		Message message = handler.obtainMessage();
		message.what = Constant.REFRESH_DATA;
		message.obj = projectMap1;
		handler.sendMessage(message);
	}

	private class ViewHolder {

		private MyTextView project_name_lay, project_price_lay, tv_num_lay;
		private View worker_make_order_jian_lay, worker_make_order_jia_lay;
	}

	public void refreshData() {
		this.notifyDataSetChanged();
	}

}
