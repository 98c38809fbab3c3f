/*
 * Screen that fetches the city list when created and turns each city into a SortModel tagged with
 * the upper-cased first letter of its pinyin. It sorts those models with PinyinComparator and
 * shows them in a list with a letter side bar. Tapping a row returns that model to the caller as
 * the activity result and closes the screen. Views and helpers are built before the request goes
 * out, and the listeners are attached only after the response, because they depend on the adapter
 * made there.
 */
package com.telradex.shangdoor.client.sortlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.CityResult;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 选择城市
 * 
 */
public class CityList extends BaseActivity {
	private View view;
	private ListView list_choosecity;
	private SideBar sideBar_choosecity;
	/**
	 * Rows are looked up in this list by the clicked position, so it must keep the same order as
	 * the adapter's data.
	 */
	private ArrayList<SortModel> mSourceDateList;
	private PinyinComparator mPinyinComparator;
	private CharacterParser mCharacterParser;
	private SortAdapter mAdapter;
	private LinearLayout ll_title_left_view;
	private TextView tv_choosecity_character,title_name_text;
	private ArrayList<CityResult.CityBean> cityDatas;

	@Override
	public int getLayout() {
		return R.layout.city_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Must run before getData: the response handler relies on the list view, comparator and
		// parser created here.
		initView();
		
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		execApi(ApiType.GET_CITY_LIST, params);
		// The dialog stays up until any response reaches onResponsed.
		showProgressDialog();
	}
	
	@Override
	public void onResponsed(Request req) {
		// Dismissed for every response, before the api is checked.
		disMissDialog();
		if (req.getApi() == ApiType.GET_CITY_LIST) {
			CityResult cityResult = (CityResult) req.getData();
			// filledData calls size() on this, so the response must carry a non-null list.
			cityDatas = cityResult.info;
			mSourceDateList = filledData(cityDatas);
			Collections.sort(mSourceDateList, mPinyinComparator);
			mAdapter = new SortAdapter(CityList.this, mSourceDateList);
			list_choosecity.setAdapter(mAdapter);
			// Attached here rather than in initView because the side-bar callback reads mAdapter,
			// which exists only from this point.
			setSidBarListener();
		}
	}

	private void initView() {
		tv_choosecity_character = (TextView) findViewById(R.id.tv_choosecity_character);
		list_choosecity = (ListView) findViewById(R.id.list_choosecity);
		sideBar_choosecity = (SideBar) findViewById(R.id.sideBar_choosecity);
		sideBar_choosecity.setTextView(tv_choosecity_character);
		mPinyinComparator = new PinyinComparator();// 实例化一个比较器的对象
		mCharacterParser = CharacterParser.getInstance();
		ll_title_left_view=(LinearLayout) findViewById(R.id.ll_title_left_view);
		// Routes taps on the title's back area to OnViewClick.
		setViewClick(R.id.ll_title_left_view);
		title_name_text=(TextView) findViewById(R.id.title_name_text);
		title_name_text.setText("服务城市");
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	public ArrayList<SortModel> filledData(ArrayList<CityResult.CityBean> date) {
		// Builds one model per city in input order; sorting happens afterwards in the caller.
		ArrayList<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++) {

			SortModel sortModel = new SortModel();
			CityResult.CityBean cityBean = date.get(i);
			sortModel.setName(cityBean.name);// 初始化名称

			// 汉字转换成拼音
			String pinyin = mCharacterParser.getSelling(cityBean.name);
			// getSelling must return at least one character, or substring throws. For example, if
			// it returns "beijing", sortString is "B".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				// Any other first character, such as a digit or a symbol, groups the city under
				// "#".
				sortModel.setSortLetters("#");
			}
			sortModel.setId(cityBean.id);
			sortModel.setCode(cityBean.code);
			sortModel.setpCode(cityBean.pCode);
			sortModel.setCreateUser(cityBean.createUser);
			sortModel.setCreateTime(cityBean.createTime);
			sortModel.setModifyUser(cityBean.modifyUser);
			sortModel.setModifyTime(cityBean.modifyTime);
			sortModel.setType(cityBean.type);
			sortModel.setSpellCode(cityBean.spellCode);
			sortModel.setCityPersonNum(cityBean.cityPersonNum);
			sortModel.setFirstChar(cityBean.firstChar);
			sortModel.setStartWork(cityBean.startWork);
			sortModel.setEndWork(cityBean.endWork);
			sortModel.setIsDelete(cityBean.isDelete);

			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * 设置右边触摸监听
	 */
	private void setSidBarListener() {
		sideBar_choosecity
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = mAdapter.getPositionForSection(s
								.charAt(0));
						// A letter with no matching row leaves the list where it is.
						if (position != -1) {
							list_choosecity.setSelection(position);
						}

					}
				});

		list_choosecity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Relies on each list position mapping straight onto this list, with no header
				// rows in front.
				SortModel sortModel = mSourceDateList
						.get(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The caller reads the choice from the "bundle" extra under the key "sortModel",
				// so SortModel must be Serializable.
				bundle.putSerializable("sortModel", sortModel);  
				intent.putExtra("bundle", bundle);
                setResult(RESULT_OK, intent);  
                finish();  
                // Called after finish so this screen slides out to the right.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as the title's back area and returns true, so the event goes no
		// further.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
