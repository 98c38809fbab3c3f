/*
 * Address form in which the community name must come from a POI search pick, because that pick is
 * the only source of coordinates. Typing clears the coordinates and starts a new search in the
 * current city. Only the latest query's results are shown. Picking an item fills the name while
 * isPicking keeps afterTextChanged quiet. Save checks the fields, builds savedAddress and sends
 * MODIFY_ADDRESS. Success returns result 401 with isfresh, and for other_address it also fires
 * close_address_list carrying the saved address.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.personal.adapter.PersonalPoiAdapter;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyEditText;

/**
 * 添加或编辑常用地址(extra address 为空时添加): 小区/大厦名称从地点搜索中选出, 得到经纬度.
 * 保存后以 401 和 isfresh 回答地址列表; 为订单选地址(other_address)时再把地址交给列表带回订单.
 */
public class PersonalAddAddressActivity extends BaseActivity implements TextWatcher,
		AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener {
	private MyEditText et_community, et_door, et_name, et_phone;
	private ListView lv_poi;
	private CheckBox cb_default;
	private PersonalPoiAdapter poiAdapter;
	private PoiSearch.Query poiQuery;
	/**
	 * address is the record being edited, or null when adding; savedAddress is built on save and
	 * is what gets broadcast after success.
	 */
	private Address address, savedAddress;
	/**
	 * Null coordinates mean no place has been picked. cityCode stays empty when no current city is
	 * known and is used both for the search and for the save.
	 */
	private String address_type, latitude, longitude, cityCode = "";
	/**
	 * True only while onItemClick sets the text itself.
	 */
	private boolean isPicking;

	@Override
	protected int getLayout() {
		return R.layout.personal_add_address;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		address = (Address) getIntent().getSerializableExtra("address");
		address_type = getIntent().getStringExtra("address_type");
		setTitle(address == null ? "添加地址" : "编辑地址");
		et_community = (MyEditText) findViewById(R.id.et_community);
		et_door = (MyEditText) findViewById(R.id.et_door);
		et_name = (MyEditText) findViewById(R.id.et_name);
		et_phone = (MyEditText) findViewById(R.id.et_phone);
		cb_default = (CheckBox) findViewById(R.id.cb_default);
		lv_poi = (ListView) findViewById(R.id.lv_poi);
		CurrentCity city = SMBConfig.getInstance().getCurrentCity();
		if (city != null) {
			cityCode = city.getCityCode();
		}
		if (address != null) {
			et_community.setText(address.getCommunityName());
			et_door.setText(address.getDetailAddress());
			et_name.setText(address.getUserName());
			et_phone.setText(address.getUserPhone());
			// "1" marks the default address; any other value leaves the box unchecked.
			cb_default.setChecked("1".equals(address.getIsDefault()));
			// Editing keeps the stored coordinates, so saving without touching the name still
			// passes validation.
			latitude = address.getAddressLatitude();
			longitude = address.getAddressLongitude();
		}
		// 预填之后再监听, 编辑时原有的名称不触发搜索
		et_community.addTextChangedListener(this);
		poiAdapter = new PersonalPoiAdapter(mContext, null);
		lv_poi.setAdapter(poiAdapter);
		lv_poi.setOnItemClickListener(this);
		setViewClick(R.id.bt_save);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Text set by a pick must not clear the coordinates or start a new search.
		if (isPicking) {
			return;
		}
		// 手输的名称不再是选中的地点, 须重新选
		latitude = null;
		longitude = null;
		String key = s.toString().trim();
		// An empty name hides the list and starts no search.
		if (key.length() == 0) {
			lv_poi.setVisibility(View.GONE);
			return;
		}
		// Replacing poiQuery is what makes replies to older searches stale; only the first page of
		// up to 20 results is asked for.
		poiQuery = new PoiSearch.Query(key, "", cityCode);
		poiQuery.setPageSize(20);
		poiQuery.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(mContext, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// 只用最近一次搜索的结果
		if (rCode != 0 || result == null || result.getQuery() != poiQuery) {
			return;
		}
		poiAdapter.changeData(result.getPois());
		lv_poi.setVisibility(poiAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PoiItem poiItem = poiAdapter.getItem(position);
		// The flag wraps setText, so the resulting afterTextChanged call returns at once.
		isPicking = true;
		et_community.setText(poiItem.getTitle());
		et_community.setSelection(et_community.length());
		isPicking = false;
		LatLonPoint point = poiItem.getLatLonPoint();
		// A POI without a point leaves the coordinates as they were, which after typing means
		// null.
		if (point != null) {
			latitude = String.valueOf(point.getLatitude());
			longitude = String.valueOf(point.getLongitude());
		}
		lv_poi.setVisibility(View.GONE);
	}

	@Override
	protected void OnViewClick(View v) {
		if (v.getId() != R.id.bt_save) {
			return;
		}
		String community = et_community.getText().toString().trim();
		String door = et_door.getText().toString().trim();
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		// PersonalLogic.check receives the coordinates together with the text fields; when it
		// returns false, nothing is sent.
		if (!PersonalLogic.getInstance().check(mContext, community, door, latitude, longitude, name, phone)) {
			return;
		}
		if (!StringUtil.isMobileNum(phone)) {
			Toast.makeText(mContext, "联系方式格式错误", Toast.LENGTH_SHORT).show();
			return;
		}
		savedAddress = new Address();
		// Adding sends a null id, while editing sends the original id.
		savedAddress.setId(address == null ? null : address.getId());
		savedAddress.setCommunityName(community);
		savedAddress.setDetailAddress(door);
		savedAddress.setAddressLatitude(latitude);
		savedAddress.setAddressLongitude(longitude);
		savedAddress.setUserName(name);
		savedAddress.setUserPhone(phone);
		// The checkbox is stored as "1" or "0", matching the check made when the form was
		// prefilled.
		savedAddress.setIsDefault(cb_default.isChecked() ? "1" : "0");
		showLoadingDialog();
		PersonalLogic.getInstance().modifyAddress(this, savedAddress.getId(), community, door, latitude,
				longitude, name, phone, cityCode, "", savedAddress.getIsDefault());
	}

	@Override
	protected void onResponsed(Request request) {
		// savedAddress is the locally built record, not anything parsed from the reply.
		if (ApiType.MODIFY_ADDRESS == request.getApi()) {
			Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
			if (Constant.OTHER_ADDRESS.equals(address_type)) {
				// 为订单选地址时, 列表把这个地址交回订单页
				MsgCenter.fireNull("close_address_list", savedAddress);
			}
			// The address list receives this code and isfresh on every successful save.
			setResult(Constant.PERSONAL_INTENT_ADD_ADDRESS_CODE, new Intent().putExtra("isfresh", true));
			finish();
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		// An error is shown only when the reply carries a non-empty message.
		if (request.getData() != null && !StringUtil.isEmpty(request.getData().getMessage())) {
			Toast.makeText(mContext, request.getData().getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
