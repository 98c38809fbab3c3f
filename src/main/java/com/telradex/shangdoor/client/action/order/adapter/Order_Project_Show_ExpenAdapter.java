/*
 * Backs a two-level expandable list of projects: each Order_Project_Bean is a group whose child
 * list holds ProjectBean rows with photo, name, price, service time and a quantity stepper.
 * Tapping the add icon or the plus control raises the bean's check number, records the bean in the
 * shared ProjectMap keyed by project id, and posts ADD_ORDER_NUMBER with the tapped view's window
 * coordinates and the map. The minus control lowers the count, drops the bean from the map at zero
 * and posts JIAN_ORDER_NUMBER with the map. The HeaderAdapter methods supply the pinned group
 * header of AddHeaderExpandableListView with a header state, a title and a per-group click status.
 */
package com.telradex.shangdoor.client.action.order.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.model.Order_Project_Bean;
import com.telradex.shangdoor.client.action.order.model.TwoObj;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.AddHeaderExpandableListView;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * <li>描述:项目二级列表适配器
 */
public class Order_Project_Show_ExpenAdapter extends BaseExpandableListAdapter implements AddHeaderExpandableListView.HeaderAdapter {
	/**
	 * Size suffix appended to every project photo path, built once in the constructor from 110 by
	 * 80 dp and the value 30.
	 */
	private String ossSubffix = null;
	private Context mContext;
	private AddHeaderExpandableListView add_project_list;
	private Handler handler;
	private ArrayList<Order_Project_Bean> order_Project_Beans;
	private Project_logic project_logic;
	private HashMap<String, HashMap<String, ProjectBean>> MyhashMap = new HashMap<String, HashMap<String, ProjectBean>>();
	/**
	 * Selected projects keyed by project id; the same map object goes into every handler message,
	 * so the receiver sees later changes made here.
	 */
	private HashMap<String, ProjectBean> ProjectMap;
	/**
	 * Click status per group position as set through the header interface; positions never set
	 * read back as 0.
	 */
	private SparseIntArray groupStatusMap = new SparseIntArray();

	/**
	 * Null map or list arguments are swapped for empty ones, so the other methods never null-check
	 * these two fields.
	 */
	public Order_Project_Show_ExpenAdapter(Context mContext,
			ArrayList<Order_Project_Bean> order_Project_Beans, Handler handler,
			AddHeaderExpandableListView add_project_list,
			HashMap<String, ProjectBean> ProjectMap) {
		this.mContext = mContext;
		this.add_project_list = add_project_list;
		this.handler = handler;
		project_logic = Project_logic.getInstance();
		ossSubffix = SMBImgFactory.picSubffix(ApkUtil.dip2px(110),
				ApkUtil.dip2px(80), 30);
		setMap(ProjectMap);
		setData(order_Project_Beans);
	}

	/**
	 * Replacing the map leaves the check numbers already stored on beans in the group list
	 * untouched.
	 */
	public void setMap(HashMap<String, ProjectBean> ProjectMap) {
		this.ProjectMap = ProjectMap == null ? new HashMap<String, ProjectBean>()
				: ProjectMap;
	}

	private void setData(ArrayList<Order_Project_Bean> order_Project_Beans) {
		this.order_Project_Beans = order_Project_Beans == null ? new ArrayList<Order_Project_Bean>()
				: order_Project_Beans;
		notifyDataSetChanged();
	}

	/**
	 * Public way to swap the group list; it redraws through setData's notifyDataSetChanged.
	 */
	public void changeData(ArrayList<Order_Project_Bean> order_Project_Beans) {
		setData(order_Project_Beans);
	}

	public void SendMap() {
	}

	@Override
	public int getGroupCount() {
		// The isEmpty test yields the same value as size(), so an empty list gives no groups.
		return order_Project_Beans.isEmpty() ? 0 : order_Project_Beans.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes each group's child list is non-null; an out-of-range groupPosition makes get
		// throw.
		return order_Project_Beans.get(groupPosition).getChileList().isEmpty() ? 0
				: order_Project_Beans.get(groupPosition).getChileList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Item and id lookups return null or 0, so callers read row data from order_Project_Beans,
		// not from these methods.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled convertView carries its GroupHolder as the tag, so findViewById runs only
		// when a row is first inflated.
		GroupHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.worker_project_partent_item, null);
			holder = new GroupHolder();
			holder.tv_title = (MyTextView) convertView
					.findViewById(R.id.tv_parent_title);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.tv_title.setText(order_Project_Beans.get(groupPosition)
				.getGroupContent());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildHolder holder;
		// Listeners are set anew on each bind and capture this exact bean, so a recycled row
		// always acts on its current child.
		final ProjectBean projectBean = order_Project_Beans.get(groupPosition)
				.getChileList().get(childPosition);
		order_Project_Beans.get(groupPosition).getGroupId();
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.worker_project_item, null);
			holder.look_pro_small_item_img = (RoundedImageView) convertView
					.findViewById(R.id.look_pro_small_item_img);
			holder.project_name_lay = (MyTextView) convertView
					.findViewById(R.id.project_name_lay);
			holder.project_price_lay = (MyTextView) convertView
					.findViewById(R.id.project_price_lay);
			holder.project_price_service_time_lay = (MyTextView) convertView
					.findViewById(R.id.project_price_service_time_lay);
			holder.project_sale_number_lay = (MyTextView) convertView
					.findViewById(R.id.project_sale_number_lay);
			holder.iv_jia_lay = (ImageView) convertView
					.findViewById(R.id.iv_jia_lay);
			holder.project_number_ll = (LinearLayout) convertView
					.findViewById(R.id.project_number_ll);
			holder.worker_make_order_jia_lay = convertView
					.findViewById(R.id.worker_make_order_jia_lay);
			holder.tv_num_lay = (MyTextView) convertView
					.findViewById(R.id.tv_num_lay);
			holder.worker_make_order_jian_lay = convertView
					.findViewById(R.id.worker_make_order_jian_lay);
			holder.rl_sale_way = (RelativeLayout) convertView
					.findViewById(R.id.rl_sale_way);
			holder.tv_member_sale_way = (MyTextView) convertView
					.findViewById(R.id.tv_member_sale_way);
			holder.tv_member_sale_price = (MyTextView) convertView
					.findViewById(R.id.tv_member_sale_price);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// The photo URL joins the project photo base path, the bean's photo name and the size
		// suffix.
		String imgUrl = SMBImgFactory.imgPath(
				SMBImgFactory.URL_PROJECT_PHOTO,
				projectBean.getProjectPhoto(), ossSubffix);

		project_logic.show_Project_Photo(mContext,
				holder.look_pro_small_item_img, imgUrl);

		project_logic.set_project_name(holder.project_name_lay,
				projectBean.getProjectName());
		project_logic.set_project_effic(holder.project_sale_number_lay,
				projectBean.getProjectEfficiency());
		// A time of 30 shows as "/30分钟"; an empty time shows "暂无".
		if (!StringUtil.isEmpty(projectBean.getProjectTime()))
			holder.project_price_service_time_lay.setText("/"
					+ projectBean.getProjectTime() + "分钟");
		else {
			holder.project_price_service_time_lay.setText("暂无");
		}
		// An empty price shows "0元"; otherwise replaceZero's output gets 元 appended.
		holder.project_price_lay
				.setText(StringUtil.isEmpty(projectBean.getPrice()) ? "0元"
						: StringUtil.replaceZero(projectBean.getPrice())
								+ "元");
		// With a policy, setlableText fills the member sale labels; without one the row is hidden,
		// which also clears state left by a recycled view.
		if (!StringUtil.isEmptyObject(projectBean.getProjectPolicy())) {
			Project_logic.getInstance().setlableText(projectBean,
					holder.tv_member_sale_way, holder.tv_member_sale_price,
					holder.rl_sale_way);
		} else {
			holder.rl_sale_way.setVisibility(View.GONE);
		}
		// The first add comes from the icon: it increments, puts the bean into ProjectMap, then
		// swaps the icon for the stepper.
		holder.iv_jia_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = projectBean.getCheck_number();
				num += 1;
				projectBean.setCheck_number(num);
				ProjectMap.put(projectBean.getId(), projectBean);
				holder.tv_num_lay.setText(num + "");
				refreshData();
				hideAddiv(holder);
				// The tapped view's window coordinates ride along in the message so the handler
				// knows where the tap happened.
				int[] point = getpointlocation(v);
				senadddMsg(point);

			}

		});
		// Plus on the stepper only updates the entry already in ProjectMap, relying on the icon
		// click having put it there.
		holder.worker_make_order_jia_lay
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int num = projectBean.getCheck_number();

						num += 1;
						projectBean.setCheck_number(num);
						ProjectMap.get(projectBean.getId()).setCheck_number(
								num);
						holder.tv_num_lay.setText(num + "");
						refreshData();
						int[] point = getpointlocation(v);
						senadddMsg(point);

					}
				});
		// Count 1 drops to 0: the id leaves ProjectMap, the count is pinned at 0 and the add icon
		// returns; count 3 drops to 2 and both bean and map entry get 2. The minus message is sent
		// in both cases.
		holder.worker_make_order_jian_lay
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						int num = projectBean.getCheck_number();
						num -= 1;
						if (num <= 0) {
							ProjectMap.remove(projectBean.getId());
							projectBean.setCheck_number(0);
							showAddiv(holder);
							refreshData();
						} else if (num > 0) {
							ProjectMap.get(projectBean.getId())
									.setCheck_number(num);
							projectBean.setCheck_number(num);
							holder.tv_num_lay.setText(num + "");
							refreshData();
						}
						senjiandMsg();

					}
				});

		// Syncs icon versus stepper to the bean's count on every bind, since a recycled view may
		// still show another row's state.
		int num = projectBean.getCheck_number();

		if (num > 0) {
			hideAddiv(holder);
			holder.tv_num_lay.setText(num + "");
		} else if (num <= 0) {
			showAddiv(holder);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the group title view so a recycled group row skips findViewById.
	 */
	private class GroupHolder {
		private MyTextView tv_title;
	}

	/**
	 * Caches every child-row view that getChildView fills, so recycled rows skip the lookups.
	 */
	private class ChildHolder {
		private RoundedImageView look_pro_small_item_img;
		private MyTextView project_name_lay;
		private MyTextView project_price_lay;
		private MyTextView project_sale_number_lay;
		private MyTextView project_price_service_time_lay;
		private View worker_make_order_jia_lay;
		private MyTextView tv_num_lay;
		private View worker_make_order_jian_lay;
		private ImageView iv_jia_lay;
		private LinearLayout project_number_ll;
		private RelativeLayout rl_sale_way;
		private MyTextView tv_member_sale_way, tv_member_sale_price;
	}

	/*
	 * 显示小筐框
	 */
	public void showAddiv(ChildHolder holder) {
		// The add icon and the count stepper are shown exclusively; hideAddiv below does the
		// inverse.
		holder.iv_jia_lay.setVisibility(View.VISIBLE);
		holder.project_number_ll.setVisibility(View.GONE);
	}

	/*
	 * 隐藏小筐框
	 */
	public void hideAddiv(ChildHolder holder) {
		holder.iv_jia_lay.setVisibility(View.GONE);
		holder.project_number_ll.setVisibility(View.VISIBLE);
	}

	/*
	 * 刷新数据
	 */

	public void refreshData() {
		// Rebinds all visible rows, which re-runs the count sync at the end of getChildView.
		this.notifyDataSetChanged();
	}

	/*
	 * 发送购物车消息
	 */
	private void senadddMsg(int[] point) {
		// obtainMessage binds the message to this handler, so sendMessage delivers it on that
		// handler's thread.
		Message msg = handler.obtainMessage();
		msg.what = Constant.ADD_ORDER_NUMBER;
		TwoObj twoObj = new TwoObj();
		twoObj.setPoint(point);
		// The map goes by reference, so the handler reads the counts just written.
		twoObj.setProjectMap(ProjectMap);
		msg.obj = twoObj;
		handler.sendMessage(msg);
	}

	/*
	 * 发送购物车减消息
	 */

	private void senjiandMsg() {
		Message msg = handler.obtainMessage();
		msg.what = Constant.JIAN_ORDER_NUMBER;
		// Unlike the add message, this one carries only the map and no coordinates.
		msg.obj = ProjectMap;
		handler.sendMessage(msg);
	}

	/*
	 * 获得点击点得坐标
	 */
	private int[] getpointlocation(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标

		return location;
	}

	/*
	 * 吸顶显示
	 */
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// Returns 2 on a group's last child, 0 for a collapsed group's own row (childPosition -1),
		// else 1; with 4 children, childPosition 3 gives 2. A group with no children makes
		// childCount - 1 equal -1, so its own row also gets 2, before the collapsed check.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1
				&& !add_project_list.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		// The pinned header shows the same title text as the group row at that position.
		String groupData = this.order_Project_Beans.get(groupPosition)
				.getGroupContent();
		((MyTextView) header.findViewById(R.id.tv_parent_title))
				.setText(groupData);
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		this.groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// indexOfKey separates unset positions from set ones, and both an unset key and a stored 0
		// read as 0.
		if (this.groupStatusMap.indexOfKey(groupPosition) >= 0) {
			return this.groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

}
