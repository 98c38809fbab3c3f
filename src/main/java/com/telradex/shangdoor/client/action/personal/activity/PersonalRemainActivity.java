/*
 * Shows the member-card screen: the user's balance, a grid of recharge cards loaded from the
 * server, and a field for a custom amount. The pay button forwards the chosen RemainBean and a
 * flag to PersonalRemainRechargeActivity. The selection lives in myPostion, myrRemainBean and
 * flag, which three paths keep in step: the card-list response selects the default card, a grid
 * tap selects a card and clears the field, and typing deselects the grid. The card-list and
 * user-info requests are both answered in onResponsed, split by ApiType. initView must run before
 * initData, because initData attaches the adapter to grid.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.action.personal.adapter.Hyk_ShowAdapter;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.CouponBean;
import com.telradex.shangdoor.client.action.personal.model.CouponResult;
import com.telradex.shangdoor.client.action.personal.model.RemainBean;
import com.telradex.shangdoor.client.action.personal.model.RemainResult;
import com.telradex.shangdoor.client.action.projects.activity.LevelProjectActivity;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.AutoClearEditText;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.NoScrollGridView;

import java.io.Serializable;
import java.util.List;

/**
 * 余额
 * @ClassName: PersonalRemainActivity 
 *
 */
public class PersonalRemainActivity extends BaseActivity implements AdapterView.OnItemClickListener , TextWatcher{
	private PersonalLogic personalLogic;
	private MyTextView remain_info;
	private AutoClearEditText et_input;
	private MyTextView remain_count;
	private NoScrollGridView grid;
	private MyTextView hyk_pay_bt;
	private UserBean userBean;
	private RemainBean myrRemainBean;//我选中的充值金额
	private Hyk_ShowAdapter showAdapter;
	/**
	 * In afterTextChanged, -1 marks that no grid card is selected.
	 */
	private int myPostion = 0;//第一次展示默认点击第一个
	/**
	 * Sent as the "flag" extra. It is "rechargecard" while a listed card is selected, and
	 * "buycard" after a custom amount is typed or when the card list comes back empty.
	 */
	private String flag = "rechargecard";
	private Intent intent;
	/**
	 * Passed on unchanged as "project_entry_way" to the recharge screen whenever it is not empty.
	 */
	private Serializable member_enter;

	@Override
	protected int getLayout() {
		return R.layout.personal_membership_card_new;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		this.initView();
		this.initData();
		this.initListener();
		// Runs after initData, because it needs personalLogic.
		getMemoryCards();
	}
	
	private void midifyPic(MyTextView tv,int id,int gravity){
		// The icon is scaled to an 11 dp square in pixels and placed on the left of the text.
		int dimension = ApkUtil.dip2px(11);
		Drawable bt_purchase_tip_drawable = mContext.getResources().getDrawable(id);
		bt_purchase_tip_drawable.setBounds(0, 0, dimension , dimension);
		tv.setCompoundDrawables(bt_purchase_tip_drawable, null, null, null);//相对于文字左边居中对齐
	}
	
	private void getMemoryCards(){
		// The loading dialog is dismissed in onResponsed.
		this.showLoadingDialog();
		personalLogic.getMemoryCards(this);
	}


	@Override
	protected void initView() {
		super.initView();
		this.setTitle("会员卡");
		findViewById(R.id.title_line).setVisibility(View.INVISIBLE);
		MyTextView tv_title_right = (MyTextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText("账单");
		et_input = (AutoClearEditText) findViewById(R.id.et_input);
		// The activity is its own TextWatcher, so typing an amount clears the grid selection.
		et_input.addTextChangedListener(this);
		remain_count = (MyTextView) findViewById(R.id.remain_count);
		grid = (NoScrollGridView) findViewById(R.id.grid);
		hyk_pay_bt = (MyTextView) findViewById(R.id.hyk_pay_bt);
		remain_info = (MyTextView) findViewById(R.id.remain_info);
	}

	@Override
	protected void initData() {
		super.initData();
		member_enter = getIntent().getSerializableExtra("project_entry_way");
		personalLogic = PersonalLogic.getInstance();
		// The balance is only requested for a logged-in user; its response fills remain_count.
		if(SMBConfig.isLogin()){
			userBean = SMBConfig.getUserBean();
			personalLogic.getInfoByUserId(this,userBean.getId());
		}
		personalLogic = PersonalLogic.getInstance();
		userBean = SMBConfig.getUserBean();
		
		// The adapter starts with no data and position 0 selected; the card-list response fills
		// it.
		showAdapter = new Hyk_ShowAdapter(mContext, null, myPostion);
		grid.setAdapter(showAdapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	protected void initListener() {
		super.initListener();
		
		setViewClick(R.id.remain_info);
		setViewClick(R.id.tv_title_right);
		setViewClick(R.id.hyk_pay_bt);
		setViewClick(R.id.iv_level_project);
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.hyk_pay_bt:
			// Rejected only when there is neither a selected card nor a typed amount.
			if(myrRemainBean == null && StringUtil.isEmpty(et_input.getText().toString().trim())){
				Toast.makeText(PersonalRemainActivity.this, "请选择（输入）您要充值的金额", Toast.LENGTH_SHORT).show();
				return;
			}
			// A selected card always wins. afterTextChanged clears myrRemainBean whenever the
			// field is non-empty, and onItemClick empties the field, so the two do not both apply.
			if(myrRemainBean != null){
				//选中的会员卡：再充值
				intent =  new Intent();
				intent.setClass(mContext, PersonalRemainRechargeActivity.class);
				intent.putExtra("remainBean", myrRemainBean);
				if(!StringUtil.isEmptyObject(member_enter)){
					intent.putExtra("project_entry_way", member_enter);
				}
				intent.putExtra("flag", flag);
				startActivity(intent);
			}else{
				//输入的充值金额
				if(!StringUtil.isEmpty(et_input.getText().toString().trim())){
					String trim = et_input.getText().toString().trim();
					char char_NumbserPack = trim.charAt(0);
					// The first character goes to StringUtil.isMaxZero, and the amount is refused
					// when that returns true.
					if(StringUtil.isMaxZero(new String(""+char_NumbserPack))){
						Toast.makeText(PersonalRemainActivity.this, "对不起，您输入有误", Toast.LENGTH_SHORT).show();
						return;
					}else if(trim.length() > 3){
						Toast.makeText(PersonalRemainActivity.this, "超过300元请选择上方选项卡直接充值", Toast.LENGTH_SHORT).show();
						return;
					}
					int Numbser = Integer.parseInt(trim);
					
					if(Numbser > 300){
						Toast.makeText(PersonalRemainActivity.this, "超过300元请选择上方选项卡直接充值", Toast.LENGTH_SHORT).show();
						return;
					}
					// A typed amount is wrapped in a new RemainBean with an extra amount of "0"
					// and a fixed card name, so the recharge screen receives the same kind of
					// object as for a listed card.
					RemainBean bean = new RemainBean();
					//额外赠送0元
					bean.setCardMoney(trim);
					bean.setCardExtendMoney("0");
					bean.setCardName("购买会员卡");
					intent = new Intent();
					intent.setClass(mContext, PersonalRemainRechargeActivity.class);
					intent.putExtra("remainBean", bean);
					if(!StringUtil.isEmptyObject(member_enter)){
						intent.putExtra("project_entry_way", member_enter);
					}
					intent.putExtra("flag", flag);
					startActivity(intent);
				}
				
			}
			break;
		case R.id.remain_info:
			Intent intent = new Intent(mContext,PersonalRemainInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_title_right:
			Intent intent2 = new Intent(mContext,PersonalBillActivity.class);
			startActivity(intent2);
			break;
		case R.id.iv_level_project:
			Intent intent3 = new Intent();
			intent3.setClass(mContext, LevelProjectActivity.class);
			intent3.putExtra("proAccess", 0);
			startActivity(intent3);
			// This screen is closed after opening the level-project screen, so going back does not
			// return here.
			finish();
			break;
		default:
			break;
		}
		
		
	}

	@Override
	protected void onResponsed(Request request) {
		this.dismissLoadingDialog();
		if(ApiType.GET_MEMORY_CARDS == request.getApi()){
			if(!request.isDataNull()){
				RemainResult d = (RemainResult) request.getData();
				if(d.getInfo() != null){
					List<RemainBean> huizhangkaList = d.getInfo();
					showAdapter.changeData(huizhangkaList);
					showAdapter.setMyPostion(myPostion);
					// Once the list arrives, the card at myPostion becomes the current choice, so
					// the pay button works without a tap.
					myrRemainBean = (RemainBean) showAdapter.getItem(myPostion);
					flag = "rechargecard";
				}
			}else{
				// An empty card-list response switches to buying mode; the adapter and selection
				// are left untouched.
				flag = "buycard";
			}
		}else if(ApiType.GET_INFO_BYUSERID == request.getApi()){
			if(!request.isDataNull()){
				CouponResult d = (CouponResult) request.getData();
				if(d.getInfo() != null){
					CouponBean couponBean = d.getInfo();
					// The balance text is formatted by StringUtil.subStringNoRadix before display.
					remain_count.setText(StringUtil.subStringNoRadix(couponBean.getRemainSum()));
				}
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		myPostion = position;
		showAdapter.setMyPostion(myPostion);
		showAdapter.notifyDataSetChanged();
		myrRemainBean = (RemainBean) showAdapter.getItem(myPostion);
		// Clearing the field triggers afterTextChanged with empty text, which leaves the new
		// selection in place.
		et_input.setText("");
		this.hideInputMethod(hyk_pay_bt);
		flag = "rechargecard";
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only non-empty text deselects the grid, drops the chosen card and sets "buycard".
		// Deleting the text therefore does not restore a card; the user has to tap one again.
		if(showAdapter != null && !StringUtil.isEmpty(et_input.getText().toString())){
			myPostion = -1;
			showAdapter.setMyPostion(myPostion);
			showAdapter.notifyDataSetChanged();
			flag = "buycard";
			myrRemainBean = null;
		}
	}
}
