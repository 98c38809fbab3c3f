/*
 * Lets the user rate the worker on an order: an overall grade from a radio group, three star
 * ratings, a written review and up to four tags taken from a dictionary. Creation reads the order,
 * worker and project values from the intent, wires the listeners and requests the tag dictionary,
 * and onResponsed fills the upper grid with the returned tags. Tapping a tag moves the same Dic
 * object between list1 (available, shown by adapter) and list2 (chosen, shown by adapter1), then
 * refreshes both grids. Submitting checks the inputs, builds the request and calls execApi. The
 * PINGJIA reply fires a refresh message and closes the screen.
 */
package com.telradex.shangdoor.client.ac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;

import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.client.utils.ScreenManager;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.DicResult;
import com.telradex.shangdoor.client.protocol.beans.DicResult.Dic;
import com.telradex.shangdoor.client.protocol.beans.LoginResult;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.clienttes.test.TestInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价界面
 */
public class MyOrderEvaluateActivity extends BaseActivity implements
		OnCheckedChangeListener, OnRatingBarChangeListener {

	private RadioGroup pj_radiogroup;

	private RatingBar ratingBar_one, ratingBar_two, ratingBar_three;

	private String evaluateGrade = "0";// 0-->好评 1-->中评 2-->差评

	private LoginResult.UserInfo iUserVo;

	private String orderID;

	private String projectName, projectId;

	/**
	 * The three rating strings stay null until their bar reports a change in onRatingChanged, and
	 * submitData refuses to send while any is empty.
	 */
	private String workerId, amiable, skill, punctuality;

	private EditText et_evaluate;

	private GridView add_pingjia_biaoqian, choose_pingjia_biaoqian;

	private Button submit_pingjia;

	/**
	 * Tags still available to pick. The dictionary reply replaces this list, so the empty list
	 * made in OnActCreate is only a placeholder until then.
	 */
	private List<Dic> list1;

	/**
	 * Tags the user has picked, capped at four by the choose-grid listener. Their codes are joined
	 * into individualityEvaluate on submit.
	 */
	private List<Dic> list2;

	private MyAdapter adapter;

	private MyAdapter adapter1;

	@Override
	public int getLayout() {
		return R.layout.activity_myorder_evaluate;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("评价");
		// Registers this screen with the ScreenManager stack; onDestroy pops it, so the two calls
		// must stay paired.
		ScreenManager.getScreenManager().pushActivity(this);
		iUserVo = CTHApp.getIUserVo();
		list1 = new ArrayList<Dic>();
		list2 = new ArrayList<Dic>();
		initView();
	}

	private void initView() {
		orderID = getIntent().getStringExtra("orderID");
		workerId = getIntent().getStringExtra("workerId");
		projectId = getIntent().getStringExtra("projectId");
		projectName = getIntent().getStringExtra("projectName");

		pj_radiogroup = (RadioGroup) findViewById(R.id.pj_radiogroup);
		pj_radiogroup.setOnCheckedChangeListener(this);

		et_evaluate = (EditText) findViewById(R.id.et_evaluate);

		ratingBar_one = (RatingBar) findViewById(R.id.ratingBar_one);
		ratingBar_one.setOnRatingBarChangeListener(this);

		ratingBar_two = (RatingBar) findViewById(R.id.ratingBar_two);
		ratingBar_two.setOnRatingBarChangeListener(this);

		ratingBar_three = (RatingBar) findViewById(R.id.ratingBar_three);
		ratingBar_three.setOnRatingBarChangeListener(this);

		choose_pingjia_biaoqian = (GridView) findViewById(R.id.choose_pingjia_biaoqian);
		add_pingjia_biaoqian = (GridView) findViewById(R.id.add_pingjia_biaoqian);
		
		adapter1 = new MyAdapter(this, list2);
		add_pingjia_biaoqian.setAdapter(adapter1);
		// Tapping a chosen tag hands it back to list1. The field is read at click time, so after
		// the dictionary reply the tag goes into the list that adapter shows.
		add_pingjia_biaoqian.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Dic dic = list2.get(position);
				list2.remove(dic);
				list1.add(dic);
				adapter.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
			}
		});
		// The dialog stays up until the DICT_BY_CODE reply reaches onResponsed, which also sets up
		// the upper grid and its listener.
		showProgressDialog();
		TestInterface.dictByCode(this, "100000003");

		submit_pingjia = (Button) findViewById(R.id.submit_pingjia);
		setViewClick(R.id.submit_pingjia);
	}

	protected void onDestroy() {
		ScreenManager.getScreenManager().popActivity(this);
		super.onDestroy();
	};

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.submit_pingjia:
			submitData();
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: grade, then non-blank text after
	 * trimming, then all three star ratings.
	 */
	private void submitData() {
		String evaluate = et_evaluate.getText().toString().trim();
		if (TextUtils.isEmpty(evaluateGrade)) {
			showToast("请选择您对工人的总体评价");
		} else if (TextUtils.isEmpty(evaluate)) {
			showToast("请填写您对工人的评价内容");
		} else if (TextUtils.isEmpty(punctuality) || TextUtils.isEmpty(amiable)
				|| TextUtils.isEmpty(skill)) {
			showToast("请选择您对工人的服务态度或是技术的评价");
		} else {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("userId", iUserVo.id);
			params.put("workerId", workerId);
			params.put("orderId", orderID);
			params.put("evaluateGrade", evaluateGrade);// 好(0)中(1)差(2)
			params.put("punctuality", punctuality);// 准时
			params.put("amiable", amiable);// 友善
			params.put("skill", skill);// 技能
			params.put("evaluateDetail", evaluate);// 评价详情

			// 已选标签的编码，以逗号分隔
			StringBuffer strBuffer = new StringBuffer();
			String char1 = "";
			if (list2 != null && list2.size() > 0) {
				for (int i = 0; i < list2.size(); i++) {
					strBuffer.append(list2.get(i).code + ",");
				}
				// Each code is appended with a trailing comma, so the last one is removed. For
				// codes a and b the buffer holds "a,b," and becomes "a,b". With no tags picked,
				// char1 stays "".
				strBuffer.deleteCharAt(strBuffer.lastIndexOf(","));
				char1 = strBuffer.toString();
			}

			params.put("individualityEvaluate", char1);
			params.put("isAnonymous", "1");// 1-->匿名
			params.put("projectId", projectId);
			params.put("projectName", projectName);
			// The nickname is sent only when isAnonymous is "0", and a missing nickname becomes
			// "". Otherwise an empty name is sent.
			if ("0".equals(isAnonymous)) {
				evaluatePersonName = (TextUtils.isEmpty(iUserVo.nickName)) ? ""
						: iUserVo.nickName;
			} else {
				evaluatePersonName = "";
			}
			params.put("evaluatePersonName", evaluatePersonName);
			execApi(ApiType.PINGJIA, params);
		}
	}

	/**
	 * Back closes the screen with the same slide animation used after a successful submit, and
	 * consumes the key. Other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Handles both requests this screen makes, told apart by api type.
	 */
	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.PINGJIA) {
			showToast("评价提交成功");
			MsgCenter.fireNull("refresh_new_order");
			this.finish();
			this.overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		} else if (req.getApi() == ApiType.DICT_BY_CODE) {
			DicResult data = (DicResult) req.getData();
			// The dictionary's tag list becomes the available list. The adapter and listener are
			// created only when it has entries, so an empty reply leaves the upper grid without an
			// adapter.
			list1 = data.info;
			if (list1 != null && list1.size() > 0) {
				adapter = new MyAdapter(this, list1);
				choose_pingjia_biaoqian.setAdapter(adapter);
				choose_pingjia_biaoqian
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Allows at most four picks. With four tags already chosen, a
								// fifth tap only shows the toast and nothing moves.
								if (list2 != null && list2.size() < 4) {
									Dic dic = list1.get(position);
									list1.remove(dic);
									list2.add(dic);
									adapter.notifyDataSetChanged();
									adapter1.notifyDataSetChanged();
								} else {
									showToast("最多能选四个");
								}

							}
						});
			}
		}
	}

	/**
	 * The value checked when evaluatePersonName is set in submitData. Nothing in this class
	 * changes it from "1".
	 */
	private String isAnonymous = "1";

	private String evaluatePersonName = "";

	/**
	 * Maps the checked radio button to the grade code. An id matching none of the three leaves the
	 * previous grade, which starts as "0".
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.goodRb) {
			evaluateGrade = "0";
		}
		if (checkedId == R.id.middleRb) {
			evaluateGrade = "1";
		}
		if (checkedId == R.id.lowRb) {
			evaluateGrade = "2";
		}
	}

	/**
	 * Adapter shared by both grids. It holds a reference to the list it is given, not a copy, so
	 * moving items between list1 and list2 and calling notifyDataSetChanged is enough to redraw.
	 */
	class MyAdapter extends BaseAdapter {

		private BaseActivity activity;

		private List<Dic> data;

		public MyAdapter(BaseActivity activity, List<Dic> data) {
			this.activity = activity;
			this.data = data;
		}

		@Override
		public int getCount() {
			// Returns 0 for an empty list and the list size otherwise.
			return data.isEmpty() ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder vh;
			if (view == null) {
				vh = new ViewHolder();
				// Rows are inflated once and reused through the ViewHolder kept in the view tag. A
				// recycled row only gets its background and text reset.
				view = LayoutInflater.from(activity).inflate(R.layout.item,
						null);
				vh.item_text = (MyTextView) view.findViewById(R.id.item_text);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			// Backgrounds cycle through four drawables by position. For example, position 5 gives
			// 5 % 4 = 1 and uses pingjia_2.
			switch (position % 4) {
			case 0:
				vh.item_text.setBackgroundResource(R.drawable.pingjia_1);
				break;
			case 1:
				vh.item_text.setBackgroundResource(R.drawable.pingjia_2);
				break;
			case 2:
				vh.item_text.setBackgroundResource(R.drawable.pingjia_3);
				break;
			case 3:
				vh.item_text.setBackgroundResource(R.drawable.pingjia_4);
				break;
			}
			Dic dic = data.get(position);
			vh.item_text.setText(dic.name);
			return view;
		}

		class ViewHolder {
			MyTextView item_text;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// 得到改变后的分数
		switch (ratingBar.getId()) {
		case R.id.ratingBar_one:
			// The float rating is cast to int before it becomes a string, so 3.5 stars is sent as
			// "3" and 0 stars as "0".
			punctuality = (int) rating + "";
			break;
		case R.id.ratingBar_two:
			amiable = (int) rating + "";
			break;
		case R.id.ratingBar_three:
			skill = (int) rating + "";
			break;
		}
	}
}
