/*
 * Lets the user add a frequently used address or, when the intent carries a "placename" bean, edit
 * that one. After the address field is tapped, each text change runs an AMap keyword search
 * through AMapAddressUtil, and its results are read back when handler receives message 1000 and
 * fill the suggestion list. Choosing a suggestion writes its city, district and title into the
 * field and keeps its coordinates. The confirm button checks the inputs and sends an ADD_PACLE
 * request, and onResponsed broadcasts a refresh action chosen by the "add_flag" extra, then
 * finishes.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.AddBaiduAddressAdapter;
import com.telradex.shangdoor.client.client.utils.PreferenceUtil;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.Common_PalceResult;
import com.telradex.shangdoor.client.util.amap.AMapAddressUtil;
import com.telradex.shangdoor.client.tools.AMapLatLng;
import com.telradex.shangdoor.client.view.MyTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class Add_BaiDu_addressActivity extends BaseActivity implements TextWatcher  {
        
	private Button bt_add_address_sure;
	/**
	 * True in edit mode; it picks the title and button text and adds the bean's id to the request.
	 */
	private boolean isChange = false;
	private EditText auto_text_address;
	private EditText et_address_detail;
	private MyTextView title_name_text;
	private LinearLayout ll_title_left_view;
	private AMapAddressUtil addressUtil;
	private Common_PalceResult.Common_PalceBean common_PalceBean;
	/**
	 * Coordinates of the chosen suggestion kept as strings; they are null until one is chosen and
	 * empty when it has no point.
	 */
	private String mLatitude;
	private String mLongitude;
	private String flag;
	private ListView show_address_listview;
	/**
	 * Set by a tap on the address field and cleared when a suggestion is picked, so only typing
	 * after a tap starts a search.
	 */
	private boolean isSearch = false;
	/**
	 * Shared by the adapter and the item listener; it is replaced on each message 1000, so a
	 * clicked position indexes the list the adapter is showing.
	 */
	private List<PoiItem> lastPoiItem = new ArrayList<PoiItem>();
	private AddBaiduAddressAdapter sugAdapter;
	private AMapLatLng mapLatLng;
	private String myCity;
	private String cityName;


	@Override
	public int getLayout() {
		return R.layout.addaddress_lay;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Either "add_flag" or "no_address" decides which broadcast onResponsed sends.
		flag = intent.getStringExtra("add_flag");
		common_PalceBean = (Common_PalceResult.Common_PalceBean) intent.getSerializableExtra("placename");
		initView();
		
		  //初始化搜索方法
		addressUtil = new AMapAddressUtil(this, handler, 1000);
		sugAdapter = new AddBaiduAddressAdapter(this, lastPoiItem);
		show_address_listview.setAdapter(sugAdapter);
		// Keeps the lat/lng of the tapped suggestion for Add_Address.
		show_address_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cleared before setText so the text change from filling the field does not start
				// another search.
				isSearch = false;
				PoiItem poiItem = lastPoiItem.get(position);
				String itemCityName = poiItem.getCityName();
				String adName = poiItem.getAdName();
				String title = poiItem.getTitle();
				auto_text_address.setText(itemCityName + adName + title);
				show_address_listview.setVisibility(View.GONE);
				// A suggestion without a point clears both coordinates, and Add_Address then
				// refuses to send.
				if(poiItem.getLatLonPoint()!=null){
					LatLonPoint latLonPoint = poiItem.getLatLonPoint();
					mLatitude = latLonPoint.getLatitude()+"";
					mLongitude = latLonPoint.getLongitude()+"";
				}else{
					mLatitude ="";
					mLongitude = "";
					showToast("获取经纬度失败！");
				}
			}
		});
		// handler's 121212 case reads the location from this object.
		mapLatLng = new AMapLatLng(this, handler);
	}
	private void initView() {
		auto_text_address = (EditText) findViewById(R.id.auto_text_address);
		et_address_detail = (EditText) findViewById(R.id.et_address_detail);
		title_name_text = (MyTextView) findViewById(R.id.title_name_text);
		ll_title_left_view = (LinearLayout)findViewById(R.id.ll_title_left_view);
		show_address_listview = (ListView) findViewById(R.id.show_address_listview);
		bt_add_address_sure = (Button) findViewById(R.id.bt_add_address_sure);
		setViewClick(R.id.bt_add_address_sure);
		setViewClick(R.id.ll_title_left_view);
		// A non-null bean means edit mode; its communityName and detailAddress prefill the two
		// fields.
		if(!"".equals(common_PalceBean)&&common_PalceBean!=null){//是修改
			isChange = true;
			auto_text_address.setText(common_PalceBean.communityName);
			et_address_detail.setText(common_PalceBean.detailAddress);
		}
		if(isChange){
			title_name_text.setText("修改常用地址");
			bt_add_address_sure.setText("修改");
		}else{
			title_name_text.setText("添加常用地址");
			bt_add_address_sure.setText(R.string.add_one);
		}
		setViewClick(R.id.title_right_text);
		auto_text_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isSearch = true;
			}
		});
		auto_text_address.addTextChangedListener(this);
	}

	@Override
	public void OnViewClick(View v) {
			switch (v.getId()) {
			case R.id.bt_add_address_sure:
				Add_Address(isChange);
				break;
			case R.id.ll_title_left_view:
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				break;
		}

	}
	/**添加地址
	 * @param isChange 判断是否在修改
	 */
	private void Add_Address(boolean isChange) {
		String address_infor = auto_text_address.getText().toString();
		String locatInfor = et_address_detail.getText().toString();
		if(!TextUtils.isEmpty(address_infor)){
			// Passes if at least one coordinate is non-empty, e.g. lat "31.2" with lng "" passes,
			// while both empty or both null fails.
			if(!(TextUtils.isEmpty(mLatitude)&&TextUtils.isEmpty(mLongitude))){
				if(!TextUtils.isEmpty(locatInfor)){
					RequestParams params = new RequestParams();
					params.put("userId", CTHApp.getIUserVo().id);
					params.put("placeName", locatInfor);
					params.put("detailAddress", locatInfor);
					params.put("addressLongitude", mLongitude+"");
					params.put("addressLatitude", mLatitude+"");
					if(isChange){
						params.put("id", common_PalceBean.id);
					}
					params.put("communityName", address_infor);
					execApi(ApiType.ADD_PACLE, params);
					// The dialog opened here is closed at the start of onResponsed.
					showProgressDialog();
				}else{
					showToast("请输入楼号或单元号或门牌号");
				}
			}else{
				showToast("请输入街道或小区");
			}
		}else{
			showToast("给这个地址起个名字");
		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	
	@Override
	public void onResponsed(Request req) {
		this.disMissDialog();
		// Only a successful ADD_PACLE response is acted on.
		if(req.isSuccess() &&req.getApi() == ApiType.ADD_PACLE){
			if("add_flag".equals(flag)){
				showToast("添加成功");
				Intent intent = new Intent("refresh");//刷新地址
				sendBroadcast(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}else if("no_address".equals(flag)){
				Intent intent = new Intent("fresh_address");//刷新地址
				sendBroadcast(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
			// This branch runs whatever the flag is, so editing with flag "add_flag" also runs the
			// add branch above.
			if(isChange){
				showToast("修改成功");
				Intent intent = new Intent("refresh");//刷新地址
				sendBroadcast(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		}
	}
	
	/**
	 * Created as a field so it already exists when OnActCreate hands it to AMapAddressUtil and
	 * AMapLatLng.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:
				lastPoiItem = addressUtil.getLastPoiItem();
				sugAdapter.setMyAddressData(lastPoiItem);
				show_address_listview.setVisibility(View.VISIBLE);
				break;
			// Hides the list and hands the adapter the same list again.
			case 3000:
				show_address_listview.setVisibility(View.GONE);
				sugAdapter.setMyAddressData(lastPoiItem);
				break;
			case 121212:
				AMapLocation location = mapLatLng.getLocation();
				cityName = location.getCity();
				PreferenceUtil pu = new PreferenceUtil();
				pu.init(Add_BaiDu_addressActivity.this, "config");
				// The saved "cityname" from the "config" preferences wins; the located city is
				// only the default when none is stored.
				myCity = pu.getString("cityname",cityName);
				break;
			default:
				break;
			}
		};
	};

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(isSearch){
			// Reads the field itself rather than s; empty text starts no search, so the list keeps
			// its previous results.
			String key = auto_text_address.getText().toString();
			if(key==null||"".equals(key)){
				
			}else{
				addressUtil.doSearchQuery(key);
			}
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	/**
	 * Blocking GET whose body is returned by BasicResponseHandler; a protocol or I/O error yields
	 * null, and so does a status of 300 or more, which that handler throws as a
	 * ClientProtocolException.
	 */
	public String getResponseString(String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		String response = null;
		try {
			response = client
					.execute(httpGet, new BasicResponseHandler());
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		return response;
	}
	
}
