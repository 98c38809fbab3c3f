/*
 * Full-screen popup offering contact options for an order, shown as soon as it is constructed. The
 * customer-service option opens the phone dialer when StringUtil.compareTimeForKf() returns true,
 * and otherwise shows a toast. The second option is made visible and clickable only when the
 * order's pay status is "1", and it runs the supplied VoidCallback. Each handled click ends with
 * dismiss().
 */
package com.telradex.shangdoor.client.action.order.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.model.OrderDeatilBean;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBConfig.VoidCallback;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

public class Contact_Pop extends PopupWindow implements OnClickListener {

	private Context mContext;

	private MyTextView share_pop_cancel_tv;
	private MyTextView tv_contact_kf;
	private MyTextView tv_contact_sf;
	
	private LinearLayout ll_share_lay;
	
	private View view;

	private View locationView;
	private OrderDeatilBean orderDeatilBean;
	private VoidCallback voidCallback;

	public Contact_Pop(Context context, View locationView, OrderDeatilBean orderDetail, VoidCallback voidCallback) {
		super();
		this.mContext = context;
		this.view = locationView;
		this.orderDeatilBean = orderDetail;
		this.voidCallback = voidCallback;
		View view = LayoutInflater.from(context).inflate(R.layout.contact_pop_lay, null);
		setContentView(view);
		
		setBackgroundDrawable(new BitmapDrawable());
		// 设置点击外部关闭popwindow
		setOutsideTouchable(true);
		// 设置获取焦点
		setFocusable(true);
		// 设置弹出窗体的宽和高
		setWindowLayoutMode(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
        // Centers the popup over the anchor's window with no offset. The views are looked up and
        // wired only after this call, while the window is already showing.
        showAtLocation(locationView,Gravity.CENTER, 0, 0);
        
		tv_contact_kf = (MyTextView) view.findViewById(R.id.tv_contact_kf);
		
		tv_contact_sf = (MyTextView) view.findViewById(R.id.tv_contact_sf);
		// Putting the constant first means a null pay status does not throw. In that case the
		// option keeps its layout state and gets no click listener, so it does not respond to
		// taps.
		if ("1".equals(orderDetail.getOrderPayStatus())) {
			tv_contact_sf.setVisibility(View.VISIBLE);
			tv_contact_sf.setOnClickListener(this);
		}
		share_pop_cancel_tv = (MyTextView) view
				.findViewById(R.id.share_pop_cancel_tv);
		ll_share_lay = (LinearLayout) view.findViewById(R.id.ll_share_lay);
		
		tv_contact_kf.setOnClickListener(this);
		share_pop_cancel_tv.setOnClickListener(this);
		ll_share_lay.setOnClickListener(this);

	}

	public void setLocationView(View locationView) {
		this.locationView = locationView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_contact_kf:
			if (StringUtil.compareTimeForKf()) {
				// 启动拨号界面
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity
				// context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// ACTION_DIAL only fills in the number from the string resource in the dialer; the
				// user still has to place the call.
				Uri uri = Uri.parse(mContext.getResources().getString(R.string.common_kefu_phone_call));
				intent.setData(uri);
				mContext.startActivity(intent);
			} else {
				Toast.makeText(mContext, "客服下班啦 您可在微信公众号内留言，我们会及时解决您的问题（客服时间：9:00~23:00）",
						Toast.LENGTH_SHORT).show();
			}
			dismiss();
			break;
		case R.id.tv_contact_sf:
			// A null callback is allowed, and the popup still closes.
			if (voidCallback != null) {
				voidCallback.callback();
			}
			dismiss();
			break;
		case R.id.share_pop_cancel_tv:
			dismiss();
			break;
		case R.id.ll_share_lay:
			dismiss();
			break;

		default:
			break;
		}

	}
	
}
