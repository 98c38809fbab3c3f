/*
 * Cart popup that lists ProjectBean entries through a ShopCartAdapter and passes user actions on
 * to a ShopCartCallback. The adapter reports changes by posting messages to mHanler, which either
 * closes the popup or forwards the adapter's current totals to changeCart. Clicks on the top area
 * and the price bar only close the popup, while the count bar and the clear-all text close it and
 * then call submit or clearAll. The starting totals and list must be set before initPop, since the
 * adapter is built from them.
 */
package com.telradex.shangdoor.client.action.worker.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.worker.adapter.ShopCartAdapter;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.util.ApkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车弹窗
 *
 */
public class ShopCartPopWindow extends PopupWindow implements View.OnClickListener{
	private Context mContext;
	private ShopCartCallback shopCartCallback;
	private List<ProjectBean> cartBeanList;

	private View lay_top;
	private TextView tv_clear_all;
	private ListView shopCartListView;
	private View total_price_pop;
	private View project_checke_number_pop;


	/**
	 * 适配器
	 */
	private ShopCartAdapter shopCartAdapter;
	private int totoalPrice;
	private int totalNum;

	public ShopCartPopWindow(Context mContext, ShopCartCallback cartCallback,List<ProjectBean> cartBeanList,int totoalPrice,int totalNum) {
		super();
		this.mContext = mContext;
		this.shopCartCallback = cartCallback;
		this.totoalPrice = totoalPrice;
		this.totalNum = totalNum;
		// Totals and list are stored before initPop because the adapter is created from them
		// there; a null list becomes an empty one.
		setCartBeanList(cartBeanList);
		initPop();
	}

	@SuppressWarnings("deprecation")
	private void initPop() {
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// Filling the window makes the area around the list, including lay_top, part of the popup,
		// so taps there reach onClick.
		setWindowLayoutMode(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		View view = LayoutInflater.from(mContext).inflate(R.layout.worker_shopcart_pop, null);
		lay_top = view.findViewById(R.id.lay_top);
		tv_clear_all = (TextView) view.findViewById(R.id.tv_clear_all);
		shopCartListView = (ListView) view.findViewById(R.id.lv_shop_cart);
		total_price_pop = view.findViewById(R.id.total_price_pop);
		project_checke_number_pop = view.findViewById(R.id.project_checke_number_pop);
		lay_top.setOnClickListener(this);
		total_price_pop.setOnClickListener(this);
		project_checke_number_pop.setOnClickListener(this);

		tv_clear_all.setOnClickListener(this);
		setClearAllIcon();
		// mHanler is a field initializer, so it already exists at this point; the adapter posts
		// its change and clear messages to it.
		shopCartAdapter = new ShopCartAdapter(mContext, mHanler, cartBeanList,totoalPrice,totalNum);
		shopCartListView.setAdapter(shopCartAdapter);
		this.setContentView(view);
	}

	// 205: 购物车数量变化, 206: 关闭弹窗
	private Handler mHanler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case Constant.WORKER_POP_Clear_SHOPCART:
				if(isShowing()){
					dismiss();
				}
				break;
			case Constant.WORKER_POP_CHANGE_SHOPCART:
				// The change message carries a string flag in obj and an id in arg1; the totals
				// are read back from the adapter when the message is handled, not taken from the
				// constructor values.
				String flag = (String) msg.obj;
				int tid = msg.arg1;
				int totalPrice = shopCartAdapter.getTotoalPrice();
				int totalNumber = shopCartAdapter.getTotalNum();
				shopCartCallback.changeCart(flag,tid,totalPrice,totalNumber);
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_top:
		case R.id.total_price_pop:
			if(isShowing()){
				dismiss();
			}
			break;
		case R.id.project_checke_number_pop:
			if(isShowing()){
				dismiss();
			}
			// In each action the popup is closed first, then the owner is notified.
			shopCartCallback.submit();
			break;
		case R.id.tv_clear_all:
			if(isShowing()){
				dismiss();
			}
			shopCartCallback.clearAll();
			break;
		}
	}

	public List<ProjectBean> getCartBeanList() {
		return cartBeanList;
	}

	public void setCartBeanList(List<ProjectBean> cartBeanList) {
		if(null == cartBeanList){
			cartBeanList = new ArrayList<ProjectBean>();
		}
		this.cartBeanList = cartBeanList;
	}

	public interface ShopCartCallback{
		void submit();
		void clearAll();
		void changeCart(String flag,int tid,int totalPrice,int totalNumber);
	}
	private void setClearAllIcon(){
		int size_17 = ApkUtil.dip2px(17f);
		Drawable drawable_clear_all = mContext.getResources().getDrawable(R.drawable.worker_pop_delete);
		// setCompoundDrawables uses the drawable's own bounds, so the icon is first given a 17 dp
		// square through dip2px.
		drawable_clear_all.setBounds(0, 0, size_17, size_17);
		tv_clear_all.setCompoundDrawables(drawable_clear_all, null, null, null);
	}
}
