/*
 * Home screen activity that shows the current service city, a two-by-two grid of category images
 * and a booking button, and keeps the chosen city in the "config" preferences. On resume it reads
 * cityname and cityid back from preferences. If none is stored and the network is up, it starts an
 * AMapLatLng location lookup that reports back through the handler. The handler's location case
 * shows the located city, requests the city list and keeps the name without its trailing 市 in
 * myCity; onResponsed then saves the matching list entry's code, name, hours and default address.
 * A city picked in CityList is written to the same keys in onActivityResult, and the listeners
 * read cityid back from there before opening their screens.
 */
package com.telradex.shangdoor.client.ac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.telradex.shangdoor.client.MainActivity;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.client.utils.PreferenceUtil;
import com.telradex.shangdoor.client.client.utils.StringTools;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.CityResult;
import com.telradex.shangdoor.client.protocol.beans.ServiceCatResult;
import com.telradex.shangdoor.client.sortlist.CityList;
import com.telradex.shangdoor.client.sortlist.SortModel;
import com.telradex.shangdoor.client.tools.AMapLatLng;
import com.telradex.shangdoor.client.view.DisplayUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

public class ShangMB_Main extends MainActivity {
	private MyTextView mian_tv_location;
	private LinearLayout layout;
	private Context mContext;
	private final int SEND_CITY = 0;
	private Dialog dialog;
	/**
	 * Base size in dp for the layout: rows and the booking button are sized as multiples of it,
	 * and myPix holds its pixel value for image margins once initView has run.
	 */
	private float myDp = 5;
	private int myPix = 0;
	/**
	 * Passed to CityList and checked in onActivityResult, so only that screen's result updates the
	 * stored city.
	 */
	private static final int REQUEST_CODE = 100;
	/**
	 * Message code that onResponsed sends to the handler so the label is reset to the matched city
	 * name with 市 removed.
	 */
	private final int RESULT_CODE_CITY = 90;
	private AMapLatLng aMapLatLng;
	private String myCity;

	@Override
	public int getLayout() {
		return R.layout.shangmb_main;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Preferences are read on every resume, so a city saved by onActivityResult or onResponsed
		// while away is shown on return.
		PreferenceUtil pu = new PreferenceUtil();
		pu.init(ShangMB_Main.this, "config");
		if (TextUtils.isEmpty(pu.getString("cityname", ""))) {
			// Clearing both fields here makes the empty-name check below start a location lookup.
			city_name = "";
			cityid = "";

		} else {
			city_name = pu.getString("cityname", "");
			cityid = pu.getString("cityid", "");

			mian_tv_location.setText(city_name);

		}
		if (TextUtils.isEmpty(city_name)) {

			if (isNetworkConnected(ShangMB_Main.this)) {
				// The lookup is given the handler; its 121212 case later reads
				// aMapLatLng.getLocation(), so this field must be set before that message arrives.
				aMapLatLng = new AMapLatLng(ShangMB_Main.this, handler);

			} else {
				showToast("请设置网络连接");
			}
		}

	}

	private String city_name;

	private void initView() {

		mContext = this;
		mian_tv_location = (MyTextView) findViewById(R.id.mian_tv_location);
		layout = (LinearLayout) findViewById(R.id.ll_mian_ll);
		setViewClick(R.id.mian_tv_location);

		myPix = DisplayUtil.dip2px(mContext, myDp);
		// Two rows of two images each: the first row uses bottom gravity and the second top
		// gravity.
		LinearLayout initSubLin1 = initSubLin(Gravity.BOTTOM);
		initSubLin1.addView(initImageView(R.drawable.iv_zuliao, zuliaolistener));
		initSubLin1.addView(initImageView(R.drawable.iv_zhongyi, zhongyilistener));
		layout.addView(initSubLin1);

		LinearLayout initSubLin2 = initSubLin(Gravity.TOP);
		initSubLin2.addView(initImageView(R.drawable.iv_shifu, shifulistener));
		initSubLin2.addView(initImageView(R.drawable.iv_qita, qitalistener));
		layout.addView(initSubLin2);

		MyTextView textView = new MyTextView(ShangMB_Main.this);
		textView.setText("马上预约");
		textView.setBackgroundResource(R.color.mian_fuwu_now);
		// With myDp 5 these give 56*5=280 dp, 50 dp height, 4*5=20 dp top margin, 8*5=40 dp bottom
		// margin and 54*5=270 dp, and the 270 dp value is the button width passed below.
		int width = DisplayUtil.dip2px(mContext, 56 * myDp);
		int height = DisplayUtil.dip2px(mContext, 50);
		int around = DisplayUtil.dip2px(mContext, 4 * myDp);
		int bottom = DisplayUtil.dip2px(mContext, 8 * myDp);
		int left = DisplayUtil.dip2px(mContext, 54 * myDp);
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(left, height);
		layParams.setMargins(0, around, 0, bottom);
		textView.setLayoutParams(layParams);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor("#C8E5CF"));
		textView.setTextSize(20);
		textView.setOnClickListener(service_now);
		layout.addView(textView);

	}

	/**
	 * Opens the worker list with only a network check; no city is required here.
	 */
	View.OnClickListener shifulistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isNetworkConnected(ShangMB_Main.this)) {
				Intent intent = new Intent(ShangMB_Main.this, LookWorkerActivity.class);
				startActivity(intent);

			} else {
				showToast("亲,请检查你的网络连接");
			}
		}
	};
	private String cityid;
	View.OnClickListener qitalistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			PreferenceUtil pu = new PreferenceUtil();
			pu.init(ShangMB_Main.this, "config");
			// If no city is stored, the literal default "cityid" is passed as the extra rather
			// than an empty value.
			cityid = pu.getString("cityid", "cityid");

			if (isNetworkConnected(ShangMB_Main.this)) {
				Intent intent = new Intent(ShangMB_Main.this, Other_ProjectActivity.class);
				intent.putExtra("cityid", cityid);
				startActivity(intent);

			} else {
				showToast("亲,请检查你的网络连接");
			}

		}
	};

	View.OnClickListener zuliaolistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (isNetworkConnected(ShangMB_Main.this)) {
				PreferenceUtil pu = new PreferenceUtil();
				pu.init(ShangMB_Main.this, "config");
				// TextUtils.isEmpty is true for an absent key or a stored empty id, and the
				// missing-city message is shown instead of the category screen.
				cityid = pu.getString("cityid", "");
				if (TextUtils.isEmpty(cityid)) {
					showToast("定位失败请选择城市..");
				} else {

					if (isNetworkConnected(ShangMB_Main.this)) {
						Intent intent = new Intent(ShangMB_Main.this, LookProjectActivity.class);
						// The category is built locally with a fixed id and parentId "root" and
						// passed with state "5", so the project screen needs no category request
						// of its own.
						ServiceCatResult.OneCat oneCat = new ServiceCatResult.OneCat();
						oneCat.name = "足疗";
						oneCat.parentId = "root";
						oneCat.id = "40c4b32dd87b4e588e37dc0e907982ad";
						intent.putExtra("state", "5");
						intent.putExtra("OneCat", oneCat);
						startActivity(intent);

					}

				}

			} else {
				showToast("亲,请检查你的网络连接");
			}

		}
	};

	View.OnClickListener service_now = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isNetworkConnected(ShangMB_Main.this)) {
				PreferenceUtil pu = new PreferenceUtil();
				pu.init(ShangMB_Main.this, "config");
				cityid = pu.getString("cityid", "");
				if (TextUtils.isEmpty(cityid)) {
					showToast("定位失败请选择城市..");
				} else {
					// A logged-in user goes straight to the appointment screen; otherwise
					// jumpLogin(0) opens login tagged with the Reserve flag.
					boolean checkLogin = checkLogin();
					if (checkLogin) {
						Intent intent = new Intent(ShangMB_Main.this, MyAppointmentActiivty.class);
						startActivity(intent);
					} else {
						jumpLogin(0);// 马上预约时跳转登录页面
					}
				}

			} else {
				showToast("亲,请检查你的网络连接");
			}

		}
	};

	View.OnClickListener zhongyilistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isNetworkConnected(ShangMB_Main.this)) {
				PreferenceUtil pu = new PreferenceUtil();
				pu.init(ShangMB_Main.this, "config");
				cityid = pu.getString("cityid", "");
				if (TextUtils.isEmpty(cityid)) {
					showToast("定位失败请选择城市..");
				} else {

					if (isNetworkConnected(ShangMB_Main.this)) {
						Intent intent = new Intent(ShangMB_Main.this, LookProjectActivity.class);

						ServiceCatResult.OneCat oneCat = new ServiceCatResult.OneCat();
						oneCat.name = "中医";
						oneCat.parentId = "root";
						oneCat.id = "e5fc930f0dad48d1bab288e31b2970b8";
						
						intent.putExtra("state", "5");
						intent.putExtra("OneCat", oneCat);
						startActivity(intent);

					}

				}

			} else {
				showToast("亲,请检查你的网络连接");
			}
		}
	};

	private void getCityData() {
		// A known city is only displayed; with no city the full list is requested and the result
		// is handled in onResponsed while the progress dialog shows.
		if (!TextUtils.isEmpty(city_name) && !"".equals(city_name)) {
			mian_tv_location.setText(city_name);

		} else {
			RequestParams params = new RequestParams();
			execApi(ApiType.GET_CITY_LIST, params);
			showProgressDialog("正在定位请稍等");
		}
	}

	@Override
	public void OnViewClick(View v) {
		
		PreferenceUtil pu = new PreferenceUtil();
		pu.init(this, "config");
		pu.getString("cityid", "");
		switch (v.getId()) {
		case R.id.mian_tv_location: // 跳转到选择城市界面
			if (isNetworkConnected(ShangMB_Main.this)) {
				Intent intent = new Intent(this, CityList.class);
				// Started for a result with REQUEST_CODE so onActivityResult can store the chosen
				// SortModel.
				startActivityForResult(intent, REQUEST_CODE);
				overridePendingTransition(R.anim.slide_in_right1, R.anim.slide_out_left1);
			} else {
				showToast("亲,请检查你的网络连接");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Builds one horizontal grid row half as tall as it is wide: with myDp 5 the row is 280 dp
	 * wide and 140 dp high, both in pixels, with the given gravity.
	 */
	private LinearLayout initSubLin(int mini) {

		int width = DisplayUtil.dip2px(mContext, 56 * myDp);
		int height = width / 2;
		LinearLayout linear_sub1;
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(width, height);
		linear_sub1 = new LinearLayout(mContext);
		linear_sub1.setLayoutParams(layParams);
		linear_sub1.setGravity(mini);
		linear_sub1.setOrientation(LinearLayout.HORIZONTAL);

		return linear_sub1;
	}

	private ImageView initImageView(int imageId, View.OnClickListener listener) {
		ImageView iv;
		// Weight 1.0 on each image lets the two images in a row split its width equally, stretched
		// by FIT_XY.
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		iv = new ImageView(mContext);
		iv.setLayoutParams(ivParams);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// The margin is set on the same params object already given to the view, so each image
		// still gets myPix on all four sides.
		ivParams.setMargins(myPix, myPix, myPix, myPix);
		iv.setImageResource(imageId);
		iv.setOnClickListener(listener);
		return iv;
	}

	@Override
	public void onResponsed(Request req) {
		// Only a successful GET_CITY_LIST response is handled; other APIs and failures leave
		// preferences untouched.
		if (req.isSuccess()) {
			if (req.getApi() == ApiType.GET_CITY_LIST) {
				CityResult cityResult = (CityResult) req.getData();
				ArrayList<CityResult.CityBean> cityDatas = cityResult.info;
				if (cityResult != null && cityDatas.size() > 0) {
					// Every entry whose name equals myCity is saved, so if several match, the last
					// one's values remain; with myCity empty nothing is saved.
					for (int i = 0; i < cityDatas.size(); i++) {
						if (cityDatas.get(i) != null && !TextUtils.isEmpty(cityDatas.get(i).name)) {

							if (!TextUtils.isEmpty(myCity) && myCity.equals(cityDatas.get(i).name)) {
								CityResult.CityBean cityBean = cityDatas.get(i);
								PreferenceUtil pu = new PreferenceUtil();
								pu.init(ShangMB_Main.this, "config");
								pu.putString("cityid", cityBean.code);
								pu.putString("cityname", cityBean.name);
								mian_tv_location.setText(cityBean.name);
								if (cityBean.startWork != null && !TextUtils.isEmpty(cityBean.startWork)
										&& cityBean.endWork != null && !TextUtils.isEmpty(cityBean.endWork)) {
									// Hours are cut at the last colon, e.g. "10:30:00" becomes
									// "10:30"; a value with no colon makes substring(0, -1) throw
									// StringIndexOutOfBoundsException.
									pu.putString("startWork",
											cityBean.startWork.substring(0, cityBean.startWork.lastIndexOf(":")));
									pu.putString("endWork",
											cityBean.endWork.substring(0, cityBean.endWork.lastIndexOf(":")));

								} else {
									// Fallback hours stored when either bound from the server is
									// null or empty.
									pu.putString("startWork", "10:30:00");
									pu.putString("endWork", "22:30:00");

								}
								pu.putString("defaultAddress", cityBean.defaultAddress);
								pu.putString("defaultLongitude", cityBean.defaultLongitude);
								pu.putString("defaultLatitude", cityBean.defaultLatitude);
								// The name is also routed through the handler with
								// RESULT_CODE_CITY so the label is reset with 市 stripped.
								Message msg = handler.obtainMessage();
								msg.what = RESULT_CODE_CITY;
								msg.obj = cityBean.name;
								handler.sendMessage(msg);
							}

						}

					}

				}
			}

		}

	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_CODE_CITY:
				String city = (String) msg.obj;
				// replace removes every 市 character in the name, not only a trailing one.
				mian_tv_location.setText(city.replace("市", ""));

				break;

			// 定位完成
			case 121212:

				// The located city is shown at once, before the city list request made by
				// getCityData completes.
				AMapLocation aMapLocation = aMapLatLng.getLocation();
				String locationCity = aMapLocation.getCity();
				mian_tv_location.setText(locationCity.replace("市", ""));

				getCityData();

				if (aMapLocation.getCity() != null && !TextUtils.isEmpty(aMapLocation.getCity())
						&& aMapLocation.getCity().length() > 0) {
					String cityName = aMapLocation.getCity();
					// The name is cut at the first 市, e.g. "Abc市" becomes "Abc", to match the list
					// names compared in onResponsed.
					myCity = cityName.contains("市") ? cityName.substring(0, cityName.indexOf("市")) : cityName;
				} else {
					// With no city from the location result and none stored, the list is requested
					// again if the network is up.
					if (TextUtils.isEmpty(city_name)) {
						if (isNetworkConnected(ShangMB_Main.this)) {
							getCityData();
						} else {
							showToast("请设置网络连接");
						}
					}
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from CityList is acted on; a cancelled pick keeps the previously stored
		// city.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE) {

				switch (resultCode) {
				case RESULT_OK:

					// The pick arrives as a SortModel in the "bundle" extra under "sortModel", and
					// its fields are saved under the same keys onResponsed uses.
					SortModel sortModel = (SortModel) data.getBundleExtra("bundle").getSerializable("sortModel");
					String name = sortModel.name;
					mian_tv_location.setText(name);
					PreferenceUtil pu = new PreferenceUtil();
					pu.init(ShangMB_Main.this, "config");
					pu.putString("cityid", sortModel.code);
					pu.putString("cityname", name);
					if (sortModel.getStartWork() != null && !TextUtils.isEmpty(sortModel.getStartWork())
							&& sortModel.getEndWork() != null && !TextUtils.isEmpty(sortModel.getEndWork())) {
						// Same last-colon trim as in onResponsed, with the same exception when a
						// value has no colon.
						pu.putString("startWork",
								sortModel.getStartWork().substring(0, sortModel.getStartWork().lastIndexOf(":")));
						pu.putString("endWork", sortModel.getEndWork().substring(0, sortModel.getEndWork().lastIndexOf(":")));

					} else {
						pu.putString("startWork", "10:30");
						pu.putString("endWork", "22:30");

					}
					pu.putString("defaultAddress", sortModel.getDefaultAddress());
					pu.putString("defaultLongitude", sortModel.getDefaultLongitude());
					pu.putString("defaultLatitude", sortModel.getDefaultLatitude());

					break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * Starts a location lookup when StringTools.isLocation() is true; otherwise it shows a dialog
	 * whose single visible button opens the system location settings with request code 222.
	 */
	private void checkGPS() {
		if (StringTools.isLocation()) {
			aMapLatLng = new AMapLatLng(ShangMB_Main.this, handler);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(ShangMB_Main.this);
			// The order-submit layout is reused for this prompt, with its tip text and second
			// button hidden.
			View view = LayoutInflater.from(ShangMB_Main.this).inflate(R.layout.show_order_submit_lay, null);
			builder.setView(view);
			final AlertDialog alertDialog = builder.setCancelable(true).create();
			alertDialog.show();
			MyTextView order_show_info = (MyTextView) view.findViewById(R.id.order_show_info);
			MyTextView tv_tishi = (MyTextView) view.findViewById(R.id.tv_tishi);
			tv_tishi.setVisibility(View.GONE);
			order_show_info.setText("上门帮无法获取您当前位置，请确保您手机的位置开关为打开状态");
			Button bt_pay_now = (Button) view.findViewById(R.id.bt_pay_now);
			bt_pay_now.setText("现在去设置");
			bt_pay_now.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 222);
					alertDialog.dismiss();
				}
			});

			Button bt_pay_wait = (Button) view.findViewById(R.id.bt_pay_wait);
			bt_pay_wait.setVisibility(View.GONE);

		}

	}

	/**
	 * 检查网络是否可用
	 */
	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network; otherwise it
		// reports NetworkInfo.isAvailable().
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * A type other than 0 or 1 opens the login screen with no flag extra.
	 */
	private void jumpLogin(int type) {  //根据传入参数的不同  给登录页面传不同的标记
		Intent intent = new Intent(this,LoginActivityIng.class);
		if (type == 0) {  		//0马上预约
			intent.putExtra("flag", "Reserve");
		}else if (type == 1) {  	//1当即服务
			intent.putExtra("flag", "oncall");
		}
		startActivity(intent);
	}
}
