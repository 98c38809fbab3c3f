/*
 * Shows the signed-in user's saved addresses in a swipe list. The list is loaded through
 * PersonalLogic and answered in onResponsed or onResonsedError, which switch between the list and
 * a shared failure/empty layout. In pick mode, a tapped address that PersonalLogic.check accepts
 * goes back to the caller with WORKER_INTENT_ADDRESS_CODE; otherwise a popup sends the user to
 * PersonalAddAddressActivity to complete it. Swiping a row offers delete, and the list reloads
 * after a delete succeeds or when the add/edit screen reports a change. A "close_address_list"
 * message from MsgCenter can also return an address and close the screen.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.model.MyInfoBean;
import com.telradex.shangdoor.client.action.personal.adapter.PersonalAddressAdapter;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.personal.model.AddressInfo;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenu;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenuCreator;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenuItem;
import com.telradex.shangdoor.client.view.slideListView.SwipeMenuListView;

import java.util.List;

public class PersonalAddressListActivity extends BaseActivity implements
		SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {

	/**
	 * When true, tapping a row tries to return that address to the caller; when false, taps do
	 * nothing. It is also true if the intent carries no "isGetAddress" extra.
	 */
	private boolean isGetAddress = true;
	/**
	 * Kept so that onDestroy can unregister the same listener instance from MsgCenter.
	 */
	private MsgListener closeListener;
	private SwipeMenuListView mListView;
	private PersonalAddressAdapter addressAdapter;
	private View lay_data_fail;
	private MyTextView tv_msg;
	/**
	 * 0 means the last load failed, so tapping the failure layout retries; 1 means the list came
	 * back empty, so the tap is ignored.
	 */
	private int dataFlag = 0;
	private ImageView iv_title_right;
	private RelativeLayout ll_frist_show;
	private MyTextView tv_tishi;
	private BasePopwindow popWindow;
	/**
	 * Passed on unchanged to the adapter and, when adding, to PersonalAddAddressActivity.
	 */
	private String address_type;
	private LinearLayout ll_show_button;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView must run first: it finds mListView, which initData then gives its adapter
		// before the first load.
		initView();
		initData();

		// The sender of "close_address_list" must pass an Address as the first info argument. It
		// is returned like a tapped row, with the same result code, and the activity finishes.
		MsgCenter.addListener(closeListener = new MsgListener() {

			@Override
			public void onMsg(Object sender, String action, Object... info) {
				Address address = (Address) info[0];
				Intent it = new Intent();
				it.putExtra("address", address);
				setResult(Constant.WORKER_INTENT_ADDRESS_CODE, it);
				finish();
			}
		}, "close_address_list");
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("常用地址");

		lay_data_fail = findViewById(R.id.lay_data_fail);

		// The retry button inside the failure layout is hidden; initListener makes the whole
		// layout clickable instead.
		ll_show_button = (LinearLayout) lay_data_fail
				.findViewById(R.id.ll_show_button);
		ll_show_button.setVisibility(View.GONE);
		tv_msg = (MyTextView) findViewById(R.id.tv_msg);
		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		iv_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setImageResource(R.drawable.personal_address_add);

		mListView = (SwipeMenuListView) findViewById(R.id.mListView);

		ll_frist_show = (RelativeLayout) findViewById(R.id.ll_frist_show);
		tv_tishi = (MyTextView) findViewById(R.id.tv_tishi);
		setViewClick(R.id.tv_tishi);
		setViewClick(R.id.ll_frist_show);

		// Each row's swipe menu holds one item, so index 0 in onMenuItemClick is always delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = deleteItem();
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		mListView.setMenuCreator(creator);

		// listen for item click events
		mListView.setOnMenuItemClickListener(this);

		mListView.setOnItemClickListener(this);

		initListener();
	}

	/**
	 * Builds the red delete button: 70dp converted to pixels by ApkUtil.dip2px, with a white title
	 * of size 15.
	 */
	private SwipeMenuItem deleteItem() {
		SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
		deleteItem.setBackground(R.color.common_red);
		deleteItem.setWidth(ApkUtil.dip2px(70));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(15);
		deleteItem.setTitleColor(Color.WHITE);
		return deleteItem;
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.lay_data_fail);
		setViewClick(R.id.iv_title_right);
	}

	@Override
	protected void initData() {
		super.initData();
		isGetAddress = getIntent().getBooleanExtra("isGetAddress", true);
		address_type = getIntent().getStringExtra("address_type");
		MyInfoBean myInfoBean = (MyInfoBean) getIntent().getSerializableExtra(
				"myInfoBean");
		// The adapter starts with no data; changeData fills it when GET_MYADDRESS answers.
		addressAdapter = new PersonalAddressAdapter(mContext, null,
				address_type, myInfoBean);
		mListView.setAdapter(addressAdapter);
		getMyAddress();
	}

	/**
	 * Shows the loading dialog, which onResponsed or onResonsedError dismisses. The user id is
	 * read from SMBConfig on every call.
	 */
	private void getMyAddress() {
		showLoadingDialog();
		String userId = SMBConfig.getUserBean().getId();
		PersonalLogic.getInstance().getMyAddress(this, userId);
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_right:
			Intent addIntent = new Intent();
			addIntent.setClass(mContext, PersonalAddAddressActivity.class);
			addIntent.putExtra("address_type", address_type);
			startActivityForResult(addIntent, Constant.PERSONAL_INTENT_ADD_ADDRESS_CODE);
			break;
		case R.id.lay_data_fail:
			// Only a failed load (dataFlag 0) is retried; after an empty list the tap is ignored.
			if (dataFlag == 0) {
				getMyAddress();
			}
			break;
		case R.id.tv_tishi:
			ll_frist_show.setVisibility(View.GONE);
			// Stores that the first-visit tip has been seen, so onResponsed keeps it hidden on
			// later loads.
			SMBConfig.getInstance().setIsFristInAddress(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResponsed(Request request) {
		// Dismissed for every API answer. After a delete answer, getMyAddress shows the dialog
		// again for the reload.
		dismissLoadingDialog();
		if (ApiType.GET_MYADDRESS == request.getApi()) {
			if (!request.isDataNull()) {
				AddressInfo addressInfo = (AddressInfo) request.getData();
				final List<Address> addresses = addressInfo.getInfo();
				addressAdapter.changeData(addresses);
				// An empty list sets dataFlag 1 and shows the empty-list message, so tapping the
				// failure layout does not retry.
				if (StringUtil.isEmptySizeList(addresses)) {
					dataFlag = 1;
					tv_msg.setText("您家住哪呢~好好奇哦~~");
					getDataFail();
				} else {
					getDataSuc();
					// The first-visit tip appears only over a non-empty list, and only until
					// tv_tishi is tapped.
					if (SMBConfig.getInstance().isFristInAddress()) {
						ll_frist_show.setVisibility(View.VISIBLE);
					} else {
						ll_frist_show.setVisibility(View.GONE);
					}
				}
			} else {
				dataFlag = 0;
				tv_msg.setText(R.string.common_data_fail);
				getDataFail();
			}
		} else if (ApiType.DELETE_ADDRESS == request.getApi()) {
			// After a delete the list is fetched again from the server rather than edited locally.
			getMyAddress();
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// Only a failed list load changes the screen; a failed delete leaves the list as it is.
		if (ApiType.GET_MYADDRESS == request.getApi()) {
			dataFlag = 0;
			tv_msg.setText(R.string.common_data_fail);
			getDataFail();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isGetAddress) {
			Address item = addressAdapter.getItem(position);
			// check decides whether the address can be returned as is; if it cannot, the user is
			// asked to edit it first.
			boolean isAgain = PersonalLogic.getInstance().check(mContext, item);
			if(isAgain){
				Intent it = new Intent();
				it.putExtra("address", addressAdapter.getItem(position));
				setResult(Constant.WORKER_INTENT_ADDRESS_CODE, it);
				finish();
			} else {
				// 去编辑详细的地址
				initPopView(item);
			}
		}
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		Address address = addressAdapter.getItem(position);
		switch (index) {
		case 0:
			deleteAddress(address.getId());
			break;
		default:
			break;
		}
	}

	private void deleteAddress(String id) {
		PersonalLogic.getInstance().deleteMyAddress(this, id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list reloads only when both codes equal PERSONAL_INTENT_ADD_ADDRESS_CODE and the
		// result carries "isfresh" true. Any other result is only passed to super.
		if(requestCode==Constant.PERSONAL_INTENT_ADD_ADDRESS_CODE&&resultCode==Constant.PERSONAL_INTENT_ADD_ADDRESS_CODE){
			if(data!=null){
				boolean isNeedFresh=data.getBooleanExtra("isfresh", false);
				if(isNeedFresh){
					//需要重新座位地址列表
					getMyAddress();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * INVISIBLE rather than GONE keeps the hidden view's space in the layout.
	 */
	private void getDataSuc() {
		mListView.setVisibility(View.VISIBLE);
		lay_data_fail.setVisibility(View.INVISIBLE);
	}

	private void getDataFail() {
		mListView.setVisibility(View.INVISIBLE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_address;
	}

	/**
	 * Opens the same screen as the title button, this time with the address to edit. Its result
	 * reloads the list through onActivityResult.
	 */
	private void goEditAddress(Address item) {
		Intent it = new Intent();
		it.setClass(mContext, PersonalAddAddressActivity.class);
		it.putExtra("address", item);
		startActivityForResult(it, Constant.PERSONAL_INTENT_ADD_ADDRESS_CODE);
	}


	/**
	 * The popup is anchored on tv_msg, and its negative button is hidden so that confirm is the
	 * only choice. Confirm dismisses the popup, then opens the editor for this address.
	 */
	private void initPopView(final Address item) {
		popWindow = new BasePopwindow(mContext,tv_msg);
		popWindow.setTitle("帮帮友情提示");
		popWindow.setPopTitle("亲~，请完善顾客姓名和联系电话");
		popWindow.getNebutton().setVisibility(View.GONE);
		popWindow.setSureClick("确认", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				goEditAddress(item);
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener added in OnActCreate, so later "close_address_list" messages no
		// longer reach this finished activity.
		MsgCenter.removeListener(closeListener, "close_address_list");
		super.onDestroy();
	}
}
