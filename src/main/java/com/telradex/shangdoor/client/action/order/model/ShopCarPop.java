/*
 * Shows the shopping-cart contents in a full-screen popup. The constructor inflates the layout,
 * connects four clickable views to this listener, and fills a ShopCarAdapter through setData.
 * setData turns the map's values into a row list for the adapter and keeps the map in projectMap,
 * which the clear action empties later. Clearing sends the emptied map to the caller's Handler as
 * Constant.REFRESH_DATA before it reloads the list. The go action fires the "go_to" event through
 * MsgCenter and then closes the popup.
 */
package com.telradex.shangdoor.client.action.order.model;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.adapter.ShopCarAdapter;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 描述：购物车pop
 * </p>
 */
public class ShopCarPop extends PopupWindow implements OnClickListener {
	private Context mContext;

	/**
	 * The same Handler is given to the adapter and is used by the clear action to report the
	 * emptied map back to the owner.
	 */
	private Handler handler;

	private ListView my_project_list;

	private View shop_car_view;
	private View shop_car_go;

	private RelativeLayout ll_shop_car;
	private MyTextView tv_clean_project;
	private ShopCarAdapter carAdapter;
	private HashMap<String, HashMap<String, ProjectBean>> myProjectMap;
	/**
	 * Holds the map last passed to setData. When the caller passed its own map, the clear action
	 * empties that same object, so the owner's map is cleared too.
	 */
	private HashMap<String, ProjectBean> projectMap;

	public ShopCarPop(Context context, Handler handler,
			HashMap<String, ProjectBean> myProjectMap) {
		super();
		this.mContext = context;
		this.handler = handler;
		View view = LayoutInflater.from(context).inflate(
				R.layout.shop_car_pop_lay, null);
		my_project_list = (ListView) view.findViewById(R.id.my_project_list);
		ll_shop_car = (RelativeLayout) view.findViewById(R.id.ll_shop_car);
		tv_clean_project = (MyTextView) view
				.findViewById(R.id.tv_clean_project);
		shop_car_view = view.findViewById(R.id.shop_car_view);
		shop_car_go = view.findViewById(R.id.shop_car_go);
		// This must come after tv_clean_project is looked up, because it sets that view's
		// drawable.
		setClearAllIcon();
		ll_shop_car.setOnClickListener(this);
		tv_clean_project.setOnClickListener(this);
		shop_car_view.setOnClickListener(this);
		shop_car_go.setOnClickListener(this);
		setContentView(view);
		setFocusable(true);
		setOutsideTouchable(true);
		// On older Android versions a PopupWindow only closes on outside touches and the back key
		// when its background drawable is not null.
		setBackgroundDrawable(new ColorDrawable());
		// 设置弹出窗体的宽和高
		setWindowLayoutMode(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The adapter starts with no list and is filled by setData on the next lines. setData
		// therefore depends on this line having run first.
		carAdapter = new ShopCarAdapter(context, null, handler);
		my_project_list.setAdapter(carAdapter);
		setData(myProjectMap, handler);
	}

	/**
	 * 设置删除图标大小
	 */
	private void setClearAllIcon() {
		// setCompoundDrawables uses the drawable's own bounds, so setBounds must come first. For
		// example, 17 dp converted to pixels is used as both width and height, which gives a
		// square icon to the left of the text.
		int size = ApkUtil.dip2px(17);
		Drawable clear = mContext.getResources().getDrawable(R.drawable.worker_pop_delete);
		clear.setBounds(0, 0, size, size);
		tv_clean_project.setCompoundDrawables(clear, null, null, null);
	}

	/**
	 * A null map is treated as empty. The adapter is refreshed every time, so an empty map clears
	 * the rows it shows.
	 */
	public void setData(HashMap<String, ProjectBean> myProjectMap,
			Handler handler) {
		if (myProjectMap == null) {
			myProjectMap = new HashMap<String, ProjectBean>();
		}
		this.projectMap = myProjectMap;
		// Each map value becomes one row. HashMap iteration order is unspecified, so the order of
		// the rows need not match the order in which items were added.
		if (myProjectMap.size() > 0) {
			ArrayList<ProjectBean> projectList = new ArrayList<ProjectBean>();
			for (Map.Entry<String, ProjectBean> entry : myProjectMap.entrySet()) {
				projectList.add(entry.getValue());
			}
			carAdapter.changeData(projectList, myProjectMap);
		} else {
			carAdapter.changeData(new ArrayList<ProjectBean>(), myProjectMap);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_shop_car:
			dismiss();
			break;
		case R.id.tv_clean_project:
			// The map is cleared before it is sent, so the handler always receives an empty map.
			projectMap.clear();
			Message msg = handler.obtainMessage();
			msg.what = Constant.REFRESH_DATA;
			msg.obj = projectMap;
			handler.sendMessage(msg);
			// Passing null makes projectMap a new empty map, and the adapter is refreshed with no
			// rows.
			setData(null, handler);
			break;
		case R.id.shop_car_view:
			dismiss();
			break;
		case R.id.shop_car_go:
			// Fires the named event with no payload, then closes the popup.
			MsgCenter.fireNull("go_to");
			dismiss();
			break;
		default:
			break;
		}
	}

}
