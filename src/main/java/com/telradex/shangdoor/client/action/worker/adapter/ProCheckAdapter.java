/*
 * Lists the projects already chosen on WorkerDetailActivity, each with its name, grade price,
 * duration and a count stepper. The check icon, or the minus button reaching zero, removes the
 * project here and passes it to the activity's clickCheck. The plus button raises the count up to
 * the project's high demand. Counts are kept on the WorkerProject objects themselves, so the
 * activity sees them through the same objects.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailActivity;
import com.telradex.shangdoor.client.action.worker.model.ProjectPrice;
import com.telradex.shangdoor.client.action.worker.model.WorkerProject;
import com.telradex.shangdoor.client.util.StringUtil;

import java.util.ArrayList;

public class ProCheckAdapter extends BaseAdapter {

	/**
	 * The list passed in is kept without copying, so addData and removeData also change the
	 * caller's list.
	 */
	private ArrayList<WorkerProject> checkList;
	private WorkerDetailActivity workerDetailActivity;
	private String workerGrade;

	public ProCheckAdapter(WorkerDetailActivity workerDetailActivity, ArrayList<WorkerProject> checkList, String workerGrade) {
		this.workerDetailActivity = workerDetailActivity;
		this.workerGrade = workerGrade;
		setData(checkList);
	}

	@Override
	public int getCount() {
		return checkList.size();
	}

	@Override
	public WorkerProject getItem(int position) {
		return checkList.get(position);
	}

	/**
	 * Row clicks are disabled; the icon and the two buttons are the only actions.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<WorkerProject> getCheckList() {
		return checkList;
	}

	private void setData(ArrayList<WorkerProject> checkList) {
		this.checkList = checkList == null ? new ArrayList<>() : checkList;
	}

	public void changeData(ArrayList<WorkerProject> checkList) {
		setData(checkList);
		notifyDataSetChanged();
	}

	/**
	 * The project is added with whatever count it has; a count of 0 is raised to 1 when its row is
	 * drawn.
	 */
	public void addData(WorkerProject workerProjectDto) {
		this.checkList.add(workerProjectDto);
		notifyDataSetChanged();
	}

	public void removeData(WorkerProject workerProjectDto) {
		// List.remove drops only the first element equal to the argument.
		this.checkList.remove(workerProjectDto);
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(workerDetailActivity).inflate(R.layout.pro_check_item, null);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_content_money = (TextView) convertView.findViewById(R.id.tv_content_money);

			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.worker_make_order_jia = convertView.findViewById(R.id.worker_make_order_jia);
			holder.worker_make_order_jian = convertView.findViewById(R.id.worker_make_order_jian);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WorkerProject workerProject = checkList.get(position);

		SpannableStringBuilder spContect = new SpannableStringBuilder();

		SpannableStringBuilder spContect3 = new SpannableStringBuilder();

		String pro_name = StringUtil.getNoEmpty(workerProject.getProjectName());
		spContect.append(StringUtil.setTextColor(pro_name, "#666666"));
		spContect.append("\t\t");

		// A missing price (null from getTruePrice) goes through getNoEmptyNum before
		// subStringNoRadix formats it and the unit is added.
		String money = StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(workerProject))) + "元";
		spContect3.append(StringUtil.setTextColor(money, "#F0722D"));
		String time = "/" + StringUtil.getNoEmpty(workerProject.getProjectTime()) + "分钟";
		spContect3.append(StringUtil.setTextColor(time, "#666666"));
		holder.tv_content.setText(spContect);
		holder.tv_content_money.setText(spContect3);

		// A zero count is raised to 1 before display, so a newly chosen project starts at one.
		if (workerProject.getProjectCount() == 0) {
			workerProject.setProjectCount(1);
		}

		holder.tv_num.setText(workerProject.getProjectCount() + "");

		// The listener is set on every bind, so a recycled view acts on the project now in the
		// row, not the one it showed before.
		holder.iv_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeData(workerProject);
				workerDetailActivity.clickCheck(workerProject);
			}
		});

		changeNum(workerProject, holder);

		return convertView;
	}

	/**
	 * Sets up the minus and plus buttons of one row. The upper limit is parsed once per bind from
	 * getHighDemand, which must hold an integer string, or parseInt throws NumberFormatException.
	 */
	private void changeNum(final WorkerProject workerProject, final ViewHolder viewHolder) {

		final int high = Integer.parseInt(workerProject.getHighDemand());

		viewHolder.worker_make_order_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus lowers the stored count first. For example 2 becomes 1 and the label shows
				// 1, while 1 becomes 0 and the row is removed, with the project passed to
				// clickCheck holding count 0.
				int workDemand = workerProject.getProjectCount();
				workDemand--;
				workerProject.setProjectCount(workDemand);
				if (workDemand == 0) {
					removeData(workerProject);
					workerDetailActivity.clickCheck(workerProject);
				} else {
					viewHolder.tv_num.setText(workDemand + "");
				}
			}
		});

		viewHolder.worker_make_order_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int workDemand = workerProject.getProjectCount();
				// Plus stops at the high demand: with a limit of 3 and a count of 3 a toast is
				// shown and the count stays 3.
				if (workDemand < high) {
					workDemand++;
					workerProject.setProjectCount(workDemand);
					viewHolder.tv_num.setText(workDemand + "");
				} else {
					Toast.makeText(workerDetailActivity, "已经是项目最高个数", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Scans the prices in order and returns the first whose grade matches, or null when none does.
	 */
	private String getTruePrice(WorkerProject workerProject) {

		for (ProjectPrice projectPrice : workerProject.getProjectPrices()) {
			// A null workerGrade matches no price.
			if (workerGrade != null && workerGrade.equals(projectPrice.getProjectGrade())) {
				return projectPrice.getProjectPrice();
			}
		}
		return null;
	}

	private class ViewHolder {

		private ImageView iv_check;

		private TextView tv_content;

		private TextView tv_content_money;

		private TextView tv_num;

		private View worker_make_order_jia;

		private View worker_make_order_jian;

	}
}
