/*
 * Shows the order-evaluation screen: the caller's PJOrderBean (extra orderInfo) fills the worker
 * and order header, and the evaluation flow itself runs in the superclass. Before calling
 * super.OnActCreate, it copies the bean's worker and project fields into its own intent extras,
 * along with an OrderBean holding orderId. It also stops the submit click while the review text is
 * blank.
 */
package com.telradex.shangdoor.client.action.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.action.order.model.PJOrderBean;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

/**
 * 订单评价: 订单列表、已完成详情和推送评价弹窗进入 (orderId, orderInfo, pj_type),
 * 星级、标签、文字和图片的评价及之后的抽奖由 Order_EvaluateActivity 完成
 */
public class PJActivity extends Order_EvaluateActivity {

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// If orderInfo is absent, the header views keep their layout defaults and no extras are
		// added.
		PJOrderBean info = (PJOrderBean) getIntent().getSerializableExtra("orderInfo");
		if (info != null) {
			OrderBean orderBean = new OrderBean();
			orderBean.setId(getIntent().getStringExtra("orderId"));
			// These extras go into this activity's own intent before the superclass setup runs at
			// the end of this method, so that setup finds them already present.
			getIntent().putExtra("workerId", info.getWorkerId()).putExtra("projectName", info.getProjectName())
					.putExtra("projectId", info.getProjectId()).putExtra("orderBean", orderBean);
			((MyTextView) findViewById(R.id.tv_worker_name)).setText(StringUtil.getNoEmpty(info.getWorkerName()));
			((MyTextView) findViewById(R.id.tv_pro_name)).setText(StringUtil.getNoEmpty(info.getProjectName()));
			((MyTextView) findViewById(R.id.tv_order_price)).setText(StringUtil.getNoEmpty(info.getTotalPrice()));
			((MyTextView) findViewById(R.id.tv_time)).setText(StringUtil.getNoEmpty(info.getOrderTime()));
			Order_Logic.getInstance().set_order_worker_photo((RoundedImageView) findViewById(R.id.iv_head),
					SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, info.getHeadURL(), ""), this);
		}
		// 订单页据此切到已完成列表
		setResult(Constant.RESULT_CODE, new Intent());
		// The superclass setup is called last, after the header is filled and the extras are in
		// place.
		super.OnActCreate(savedInstanceState);
	}

	@Override
	protected void OnViewClick(View v) {
		// Only the submit button with text that is blank after trimming is stopped here. Every
		// other click, and a submit with text, goes on to the superclass.
		if (v.getId() == R.id.order_pj && StringUtil.isEmpty(((EditText) findViewById(R.id.et_pj)).getText().toString().trim())) {
			Toast.makeText(this, "请填写评价内容", Toast.LENGTH_SHORT).show();
			return;
		}
		super.OnViewClick(v);
	}
}
