/*
 * Lets the user book one worker for a set of already chosen projects: it shows the worker, one row
 * per project with price and minutes, and the user's contact address. It then collects a service
 * time and hands everything to WorkerOrderVerifyActivity. Startup reads the worker, project list
 * and entry way from the Intent, sums price and duration, and fetches the user's addresses.
 * Picking an address, from the default fetch or the address list, runs a server distance check
 * whose result gates time selection. The order button then checks whether the service ends past
 * the extra-fee threshold before opening the verify screen.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.model.MyInfoBean;
import com.telradex.shangdoor.client.action.personal.activity.PersonalAddressListActivity;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.personal.model.AddressInfo;
import com.telradex.shangdoor.client.action.projects.model.Mob_Type_Bean;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.action.worker.model.ProjectPrice;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem;
import com.telradex.shangdoor.client.action.worker.model.WorkerPreOrder;
import com.telradex.shangdoor.client.action.worker.model.WorkerPreOrderResult;
import com.telradex.shangdoor.client.action.worker.model.WorkerProject;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @name 下单
 */
public class Worker_Marke_OrderActivity extends BaseActivity {

	private MyTextView tv_address_no;// 没有地址
	/**
	 * Kept as fields because onDestroy must pass these same instances to MsgCenter.removeListener;
	 * both simply close this screen when their broadcast arrives.
	 */
	private MsgListener noTimeListener;
	private MsgListener changeProjectListener;
	private LinearLayout lay_address_yes;
	private MyTextView tv_constact;// 联系人
	private MyTextView tv_phone;// 号码
	private MyTextView tv_address;// 地址
	private EditText et_orderRemark;//备注

	private MyTextView tv_num;// 购买数量
	/**
	 * Service time returned by the time picker, in full form with seconds; null or empty until
	 * picked, and cleared whenever the address changes.
	 */
	private String time;
	private MyTextView tv_time;// 服务时间
	private MyTextView tv_pro_price;// 商品总价值
	private BasePopwindow popWindow;
	/**
	 * popWindow is the extra-fee prompt anchored to tv_constact; popupWindow is the out-of-range
	 * prompt anchored to tv_time, rebuilt after each failed distance check.
	 */
	private BasePopwindow popupWindow;
	
	private LinearLayout ll_choice_project;
	
	private WorkerItem worker;
	private ArrayList<WorkerProject> projectList;
	
	/**
	 * Sums built once in setWaitOrderView; totalTime is in minutes, each project's minutes times
	 * its count.
	 */
	private int totalPrice;
	private int totalTime;
	private Address address;//地址
	/**
	 * Project list in the form "id:count;" for each project, e.g. ids 12 (x2) and 7 (x1) give
	 * "12:2;7:1;", sent to the time picker.
	 */
	private StringBuilder sb;
	
	private int low=1;
	private int high=1;
	private int now_number=1;
	
	public SMBMobConfig.MakeOrderEntryWay make_order_type ;
	private String workerLevel;
	private int proPrice = 0;
	/**
	 * Set only by the distance check response: true when the server code is "0", false on any
	 * other code, no data or a request error. Time selection is refused while false.
	 */
	private boolean flag = false;
	
	@Override
	protected int getLayout() {
		return R.layout.work_make_order;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initData needs the views found here, because setWaitOrderView adds rows to
		// ll_choice_project and the address response fills the contact views.
		initView();
		initData();
		MsgCenter.addListener(noTimeListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String type, Object... params) {
				finish();
			}
		},"worker_no_time");
		MsgCenter.addListener(changeProjectListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String type, Object... params) {
				finish();
			}
		},"worker_change_project");
		initCheckTimePop();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("\u6211\u8981\u9884\u7ea6");
		tv_address_no = (MyTextView) findViewById(R.id.tv_address_no);
		lay_address_yes = (LinearLayout) findViewById(R.id.lay_address_yes);
		tv_constact = (MyTextView) findViewById(R.id.tv_constact);
		tv_phone = (MyTextView) findViewById(R.id.tv_phone);
		tv_address = (MyTextView) findViewById(R.id.tv_address);
		tv_num = (MyTextView) findViewById(R.id.tv_num);
		tv_time = (MyTextView) findViewById(R.id.tv_time);
		tv_pro_price = (MyTextView) findViewById(R.id.tv_pro_price);
		
		ll_choice_project = (LinearLayout) findViewById(R.id.ll_choice_project);
		et_orderRemark= (EditText) findViewById(R.id.et_orderRemark);
		initListener();
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.worker_make_order_jian);
		setViewClick(R.id.worker_make_order_jia);
		setViewClick(R.id.tv_address_no);
		setViewClick(R.id.lay_address_yes);
		setViewClick(R.id.tv_time);
		setViewClick(R.id.worker_make_order_btn);
	}

	@Override
	protected void initData() {
		super.initData();
		worker = (WorkerItem) getIntent().getSerializableExtra("worker");
		projectList = (ArrayList<WorkerProject>) getIntent().getSerializableExtra("checkList");
		make_order_type = (SMBMobConfig.MakeOrderEntryWay) getIntent()
				.getSerializableExtra("make_order_type");
		
		setWorkerView();
		setWaitOrderView();
		getMyAddress();
	}

	
	
	@Override
	protected void OnViewClick(View v) {
		switch(v.getId()){
		case R.id.lay_address_yes:
		case R.id.tv_address_no:
			// The chosen time belongs to the old address and the distance check will run again, so
			// it is cleared; the order button then refuses to continue until a new time is picked.
			time = "";
			tv_time.setText(time);
			tv_time.setHint("\u8bf7\u9009\u62e9\u670d\u52a1\u65f6\u95f4");
			getAddress();
			break;
		case R.id.tv_time:
			if(flag){
				getWaitTime();
			}else{
				Toast.makeText(mContext, "\u8d85\u51fa\u5e08\u5085\u670d\u52a1\u8303\u56f4,\u8bf7\u91cd\u65b0\u9009\u62e9\u5730\u5740", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.worker_make_order_btn:
			if(StringUtil.isEmpty(time)){
				Toast.makeText(mContext, "\u8bf7\u9009\u62e9\u670d\u52a1\u65f6\u95f4", Toast.LENGTH_SHORT).show();
				return;
			}
			// When this returns false the fee prompt has been built, and ordering continues only
			// through that prompt's cancel button.
			boolean isCan = checkCarMoney();
			if(isCan){
				checkTime();
			}
			break;
		}
	}

	
	private boolean checkCarMoney(){
		//判断是否交通费问题
		int hour = totalTime/60;
		int minute = totalTime%60;
		boolean is_high_night = StringUtil.compareMaxNight(time,hour,minute);
		if(is_high_night){
			//交通费
			initPopView();
		}else{
			return true;
		}
		return false;
	}

	/**
	 * Only forwards to goOrder; it is also the target of the fee prompt's continue button.
	 */
	private void checkTime(){
		goOrder();
	}


	private void initCheckTimePop() {
		popupWindow = new BasePopwindow(mContext, tv_time);
		popupWindow.setTitle("\u5e2e\u5e2e\u53cb\u60c5\u63d0\u793a");
		popupWindow.setPopTitle("\u4eb2\uff0c\u6ca1\u6709\u53ef\u9009\u5e08\u5085\uff0c\u8bf7\u60a8\u66f4\u6362\u5176\u4ed6\u9879\u76ee\u6216\u670d\u52a1\u5730\u5740");
		// The confirm button opens the dialer on the support number from resources; the cancel
		// button reopens the address list.
		popupWindow.setSureClick("\u627e\u5ba2\u670d", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent phoneit = new Intent(Intent.ACTION_DIAL);
				phoneit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				phoneit.setData(Uri.parse(mContext.getResources().getString(R.string.common_kefu_phone_call)));
				startActivity(phoneit);
				popupWindow.dismiss();
			}
		});
		popupWindow.setCancelClick("\u53bb\u4fee\u6539", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getAddress();
				popupWindow.dismiss();
			}
		});
	}

	private void getMyAddress(){
		// The dialog is dismissed in onResponsed or onResonsedError, which both run for every
		// request this screen makes.
		showLoadingDialog();
		String id = SMBConfig.getUserBean().getId();
		PersonalLogic.getInstance().getMyAddress(this, id);
	}
	
	@Override
	protected void onResponsed(Request request) {
		// Dismissed for every API type, including the distance check, which shows no dialog of its
		// own.
		dismissLoadingDialog();
		if(ApiType.CHECK_WORKER_DISTANCE == request.getApi()){
			if(!request.isDataNull()){
				String code = request.getData().getCode();
				if("0".equals(code)){
					flag = true;
				}else{
					flag = false;
					initCheckTimePop();
				}
			}else{
				flag = false;
				initCheckTimePop();
			}
		}else if(ApiType.MAKE_ORDER_NEW == request.getApi()){
			if(!request.isDataNull()){
				// On success this screen is replaced by the verify screen with only the new order
				// id; a null info shows a failure toast and stays here.
				WorkerPreOrderResult result = (WorkerPreOrderResult) request.getData();
				WorkerPreOrder info = result.getInfo();
				if(info != null){
					mobMakeOrderType();
					String id = info.getId();
					Intent intent = new Intent();
					intent.setClass(mContext, WorkerOrderVerifyActivity.class);
					intent.putExtra("orderId", id);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(mContext, "\u4e0b\u5355\u5931\u8d25,\u8bf7\u91cd\u65b0\u4e0b\u5355", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
		else if(ApiType.GET_MYADDRESS == request.getApi()){
			// Only an address whose isDefault is "1" is used, the first one found; with none, the
			// "no address" view stays and no distance check runs.
			if(!request.isDataNull()){
				AddressInfo addressInfo = (AddressInfo) request.getData();
				List<Address> img = addressInfo.getInfo();
				if(!StringUtil.isEmptySizeList(img)){
					for (Address address : img) {
						if("1".equals(address.getIsDefault())){
							this.address = address;
							setAddress(this.address);
							break;
						}
					}
				}
			}
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		dismissLoadingDialog();
		if(ApiType.CHECK_WORKER_DISTANCE == request.getApi()){
			flag = false;
			initCheckTimePop();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request and result code must equal the same constant, so a picker closed without a
		// choice changes nothing.
		if(requestCode == Constant.WORKER_INTENT_ADDRESS_CODE && resultCode == Constant.WORKER_INTENT_ADDRESS_CODE){
			if(data != null){
				Address address = (Address) data.getSerializableExtra("address");
				setAddress(address);
			}
		}else if(requestCode == Constant.WORKER_INTENT_DATE_CODE && resultCode == Constant.WORKER_INTENT_DATE_CODE){
			if(data != null){
				time = data.getStringExtra("sureDate");
				if(!StringUtil.isEmpty(time)){
					// Only the text before the last colon is shown, e.g. "09:30:00" shows "09:30",
					// while the full value stays in time for ordering.
					tv_time.setText(time.substring(0,time.lastIndexOf(":")));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * A null address is ignored. Otherwise it swaps the "no address" text for the address block,
	 * fills it and starts a new distance check, which resets flag when it responds.
	 */
	private void setAddress(Address address){
		if(address != null){
			if(lay_address_yes.getVisibility() == View.GONE){
				tv_address_no.setVisibility(View.GONE);
				lay_address_yes.setVisibility(View.VISIBLE);
			}
			this.address = address;
			setAddressView();
			checkDistance();
		}
	}
	
	
	
	private void getAddress(){
		Intent intent = new Intent();
		intent.setClass(mContext, PersonalAddressListActivity.class);
		intent.putExtra("address_type","other_address");
		// The current address's coordinates, name and phone are sent so the list screen can use
		// them; with no address nothing extra is passed.
		if(this.address != null){
			MyInfoBean myBean = new MyInfoBean();
			myBean.setLat(this.address.getAddressLatitude());
			myBean.setLon(this.address.getAddressLongitude());
			myBean.setName(this.address.getUserName());
			myBean.setPhone(this.address.getUserPhone());
			intent.putExtra("myInfoBean", myBean);
		}
		startActivityForResult(intent, Constant.WORKER_INTENT_ADDRESS_CODE);
	}
	
	private void setWorkerView(){
		if(worker != null){
			MyTextView tv_name = (MyTextView) findViewById(R.id.tv_name);
			tv_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
			RoundedImageView iv_worker_head = (RoundedImageView) findViewById(R.id.iv_worker_head);
			ImageLoader.getInstance().displayImage(Constant.URL_WORKER_HEAD +worker.getHeadPhoto(),iv_worker_head);
			MyTextView tv_pro_name = (MyTextView) findViewById(R.id.tv_pro_name);
			tv_pro_name.setText(StringUtil.getSex(worker.getSex()));
		}
	}
	
	private void setWaitOrderView(){
		// Needs worker to be set, since each row reads the worker's grade to look up the level
		// label and the matching price.
		if(!StringUtil.isEmptyList(projectList)){
			sb = new StringBuilder();
			for (WorkerProject project : projectList) {
				View view = View.inflate(mContext, R.layout.select_project_item, null);
				MyTextView tv_project_name = (MyTextView) view.findViewById(R.id.tv_project_name);
				MyTextView tv_project_price = (MyTextView) view.findViewById(R.id.tv_project_price);
				MyTextView tv_project_time = (MyTextView) view.findViewById(R.id.tv_project_time);
				tv_project_name.setText(project.getProjectName()+
						"("+StringUtil.getNoEmpty(SMBConfig.getInstance().getWorkerLevel().get(worker.getWorkerProfessionGrade()))+")"+project.getProjectTime()+"\u5206\u949f");
				tv_project_time.setText("x"+project.getProjectCount());
				// Row price is the grade-matched price string, run through the StringUtil helpers,
				// parsed as an int and multiplied by the count, e.g. price 80 and count 2 show
				// 160.
				tv_project_price.setText("\u00a5"+Integer.parseInt(StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(project))))*project.getProjectCount());
				// Adds to the total without resetting it first, so it relies on this method
				// running once per screen.
				totalPrice+=Integer.parseInt(StringUtil.subStringNoRadix(StringUtil.getNoEmptyNum(getTruePrice(project))))*project.getProjectCount();
				ll_choice_project.addView(view);
				
				totalTime+=Integer.parseInt(project.getProjectTime())*project.getProjectCount();
				sb.append(project.getId()+":");
				sb.append(project.getProjectCount()+";");
			}
			tv_pro_price.setText(totalPrice+"\u5143");
		}
	}

	
	
	private void setAddressView(){
		if(address != null){
			tv_constact.setText(address.getUserName());
			tv_phone.setText(address.getUserPhone());
			tv_address.setText(address.getCommunityName()+address.getDetailAddress());
		}
	}
	
	private void getWaitTime(){
		// The picker needs an address chosen, the worker, totalTime in minutes and the "id:count;"
		// string in sb.
		if(address == null){
			Toast.makeText(mContext, "\u8bf7\u9009\u62e9\u670d\u52a1\u5730\u5740", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(mContext, WorkerWaitOrderTimesActivity.class);
		intent.putExtra("time", 1);
		intent.putExtra("workerId", worker.getId());
		intent.putExtra("workerName", worker.getNickName());
		
		intent.putExtra("timeCount", totalTime);
		intent.putExtra("projectInfo", sb.toString());
		startActivityForResult(intent, Constant.WORKER_INTENT_DATE_CODE);
	}
	
	/**
	 * Repeats the address and time checks because the fee prompt's continue button reaches here
	 * without going through OnViewClick.
	 */
	private void goOrder(){
		if(address == null){
			Toast.makeText(mContext, "\u8bf7\u9009\u62e9\u670d\u52a1\u5730\u5740", Toast.LENGTH_SHORT).show();
			return;
		}
		if(StringUtil.isEmpty(time)){
			Toast.makeText(mContext, "\u8bf7\u9009\u62e9\u670d\u52a1\u65f6\u95f4", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(mContext, WorkerOrderVerifyActivity.class);
		String str_orderRemark = et_orderRemark.getText().toString().trim();
		intent.putExtra("et_orderRemark", str_orderRemark);
		intent.putExtra("address", address);
		intent.putExtra("worker", worker);
		intent.putExtra("projectList", projectList);
		intent.putExtra("time", time);
		intent.putExtra("make_type", "make_order");
		// Entry way and worker grade travel with the order so the verify screen receives them.
		Mob_Type_Bean mob_bean = new Mob_Type_Bean();
		mob_bean.setMakeOrderEntryWay(make_order_type);
		mob_bean.setProjectLeve(worker.getWorkerProfessionGrade());
		intent.putExtra("mob_Type_Bean", mob_bean);
		// This screen is not finished here, so backing out of the verify screen returns to it with
		// the same choices.
		startActivity(intent);
	}
	
	private void checkDistance(){
		if(this.address != null){
			// The answer arrives in onResponsed as CHECK_WORKER_DISTANCE, or in onResonsedError,
			// and decides flag.
			WorkerLogic.getInstance().checkWorkerDistance(this,worker.getId(), this.address.getAddressLatitude(),this.address.getAddressLongitude());
		}
	}
	
	private void initPopView(){
		popWindow = new BasePopwindow(mContext, tv_constact);
		popWindow.setTitle("\u5e2e\u5e2e\u53cb\u60c5\u63d0\u793a");
		// The message text puts the configured fee-start time, cut at its last colon, together
		// with the fee amount.
		popWindow.setPopTitle("\u4eb2\uff0c\u670d\u52a1\u7ed3\u675f\u65f6\u95f4\u8d85\u8fc7"+SMBConfig.getInstance().getExtraCarMoneyTime().substring(0, SMBConfig.getInstance().getExtraCarMoneyTime().lastIndexOf(":"))+"\u9700\u6536\u53d6"+
				StringUtil.subStringNoRadix(SMBConfig.getInstance().getExtraCarMoney())+"\u5143\u4ea4\u901a\u8d39\u54e6~");
		// Cancel accepts the fee and continues to goOrder; the confirm button reopens the time
		// picker instead.
		popWindow.setCancelClick("\u77e5\u9053\u4e86", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				checkTime();
			}
		});
		popWindow.setSureClick("\u66f4\u6362\u65f6\u95f4", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getWaitTime();
				popWindow.dismiss();
			}
		});
	}
	
	
	/**
	 * Returns the price of the first ProjectPrice whose grade equals the worker's grade, or null
	 * when none matches; it needs worker and the price list to be set.
	 */
	private String getTruePrice(WorkerProject wProject){
		List<ProjectPrice> projectPrices = wProject.getProjectPrices();
		for (ProjectPrice projectPrice : projectPrices) {
			if(worker.getWorkerProfessionGrade().equals(projectPrice.getProjectGrade())){
				return projectPrice.getProjectPrice();
			}
		}
		return null;
	}
	
	private void mobMakeOrderType(){
	}


	@Override
	protected void onDestroy() {
		// Removal needs the same listener instances registered in OnActCreate, otherwise closed
		// screens would keep receiving these broadcasts.
		MsgCenter.removeListener(noTimeListener, "worker_no_time");
		MsgCenter.removeListener(changeProjectListener, "worker_change_project");
		super.onDestroy();
	}
}
