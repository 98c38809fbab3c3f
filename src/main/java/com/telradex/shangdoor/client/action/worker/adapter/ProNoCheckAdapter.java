/*
 * Lists the projects not yet chosen on WorkerDetailActivity, showing each name and its grade price
 * with duration. Tapping a row's check icon removes the project here and passes it to the
 * activity's clickNoCheck. addData brings a project back with its count reset to the project's low
 * demand. Rows are disabled, so the icon is the only action.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailActivity;
import com.telradex.shangdoor.client.action.worker.model.ProjectPrice;
import com.telradex.shangdoor.client.action.worker.model.WorkerProject;
import com.telradex.shangdoor.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ProNoCheckAdapter extends BaseAdapter {

	/**
	 * The list passed in is kept without copying, so addData and removeData also change the
	 * caller's list.
	 */
	private List<WorkerProject> noCheckList;
	private WorkerDetailActivity workerDetailActivity;
	private String workerGrade;

	public ProNoCheckAdapter(WorkerDetailActivity workerDetailActivity, List<WorkerProject> noCheckList, String workerGrade) {
		this.workerDetailActivity = workerDetailActivity;
		this.workerGrade = workerGrade;
		setData(noCheckList);
	}

	@Override
	public int getCount() {
		return noCheckList.size();
	}

	@Override
	public WorkerProject getItem(int position) {
		return noCheckList.get(position);
	}

	@Override
	public boolean isEnabled(int position) {
		// Row clicks are disabled; only the check icon reacts.
		return false;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void setData(List<WorkerProject> noCheckList) {
		// A null list becomes an empty one, so getCount returns 0.
		this.noCheckList = noCheckList == null ? new ArrayList<>() : noCheckList;
	}

	public void changeData(List<WorkerProject> noCheckList) {
		setData(noCheckList);
		notifyDataSetChanged();
	}

	public void addData(WorkerProject workerProjectDto) {
		// A returning project's count is reset to its low demand; for example "2" gives 2. A
		// non-integer value throws NumberFormatException before the project is added.
		workerProjectDto.setProjectCount(Integer.parseInt(workerProjectDto.getLowDemand()));
		this.noCheckList.add(workerProjectDto);
		notifyDataSetChanged();
	}

	public void removeData(WorkerProject workerProjectDto) {
		// Only the first element equal to the argument is dropped.
		this.noCheckList.remove(workerProjectDto);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(workerDetailActivity).inflate(R.layout.pro_no_check_item, null);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_content_money = (TextView) convertView.findViewById(R.id.tv_content_money);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WorkerProject workerProject = noCheckList.get(position);
		SpannableStringBuilder spContect = new SpannableStringBuilder();
		SpannableStringBuilder spContect3 = new SpannableStringBuilder();
		String pro_name = StringUtil.getNoEmpty(workerProject.getProjectName());
		spContect.append(StringUtil.setTextColor(pro_name, "#666666"));
		// A missing price goes through getNoEmptyNum before subStringNoRadix formats it, then the
		// unit is added.
		String money = StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(workerProject))) + "元";
		spContect3.append(StringUtil .setTextColor(money, "#F0722D"));
		String time = "/" + StringUtil.getNoEmpty(workerProject.getProjectTime()) + "分钟";
		spContect3.append(StringUtil.setTextColor(time, "#666666"));
		holder.tv_content.setText(spContect);
		holder.tv_content_money.setText(spContect3);

		// The listener is set on every bind, so a recycled view acts on the project now in the
		// row.
		holder.iv_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The project leaves this list before the activity is told, so the list is already
				// redrawn without it when clickNoCheck runs.
				removeData(workerProject);
				workerDetailActivity.clickNoCheck(workerProject);
			}
		});


		return convertView;
	}

	private class ViewHolder {

		private ImageView iv_check;

		private TextView tv_content;

		private TextView tv_content_money;

	}

	/**
	 * The loop needs getProjectPrices to be non-null, or it throws NullPointerException before any
	 * grade is compared.
	 */
	private String getTruePrice(WorkerProject workerProject) {

		for (ProjectPrice projectPrice : workerProject.getProjectPrices()) {
			// The first matching grade wins; no match, or no worker grade, gives null.
			if (workerGrade != null && workerGrade.equals(projectPrice.getProjectGrade())) {
				return projectPrice.getProjectPrice();
			}
		}
		return null;
	}

}
