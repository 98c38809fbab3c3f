/*
 * Shows workers near a service location and lets the user open one worker's details. OnActCreate
 * runs initView, which builds the list, its adapter and an AMapLatLng given this activity's
 * handler; when that handler gets message 121212 it sets lat and lon from a location fix or from
 * saved defaults, then requests the worker list and a dictionary by code. Picking a common place
 * through MyCommonPlaceActivity replaces lat and lon and repeats both requests, while pulling the
 * header repeats only the list request. onResponsed sorts each reply by ApiType and refills the
 * shared workers list that the adapter displays.
 */
package com.telradex.shangdoor.client.ac;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailNewActivity;
import com.telradex.shangdoor.client.adapter.WorkerListAdapter;
import com.telradex.shangdoor.client.client.utils.PreferenceUtil;
import com.telradex.shangdoor.client.client.utils.StringTools;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.beans.Common_PalceResult;
import com.telradex.shangdoor.client.protocol.beans.DicResult;
import com.telradex.shangdoor.client.protocol.beans.LookWorkerResult;
import com.telradex.shangdoor.client.protocol.beans.ServiceCatResult;
import com.telradex.shangdoor.client.protocol.beans.Worker;
import com.telradex.shangdoor.client.tools.AMapLatLng;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.PullToRefreshView;
import com.telradex.shangdoor.clienttes.test.TestInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The fields date, sex, native1, bage, lage, title, meter, ranktype and projectid are forwarded on
 * every lookWorkerList call, and this class never assigns any of them, so each is sent as null.
 */
public class LookWorkerActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Coordinates kept as strings. They come from the location fix, the saved defaults or a chosen
	 * place, and are reused by the header refresh and passed to the detail screen.
	 */
	private String lat;
	private String lon;
	private String date;
	private String sex;
	private String native1;
	private String bage;
	private String lage;
	private String title;
	private String cityid;
	private String meter;
	private String ranktype;
	private String projectid;
	private MyTextView tv_address_detail;
	private WorkerListAdapter adapter;
	private ListView choose_worker_lv;
	private PullToRefreshView choose_worker_pulltorefrece;
	/**
	 * Handed to WorkerListAdapter in initView and afterwards only changed in place with clear and
	 * addAll, each time followed by notifyDataSetChanged. The item click listener also reads it by
	 * list position.
	 */
	private List<Worker> workers;
	private AMapLatLng aMapLatLng;
	private PreferenceUtil sp;
	/**
	 * Stays true until the first non-empty worker reply. That reply adds the items and attaches
	 * the item click listener, so the listener is attached only once.
	 */
	private boolean isFirst = true;
	/**
	 * Links the startActivityForResult calls in OnViewClick to the matching case in
	 * onActivityResult.
	 */
	private static final int GET_ADDRESS_CODE = 1111;
	private View root;
	private Button tv_choice;
	/**
	 * Replaced by each DICT_BY_CODE reply. A null reply becomes an empty list, and one entry is
	 * then appended, so after any reply the list is non-null and holds at least one entry.
	 */
	public List<DicResult.Dic> dicList = new ArrayList<DicResult.Dic>();
	private List<ServiceCatResult.OneCat> list1;
	private MyTextView tv_tishi;
	private LinearLayout choice_address_lay;
	private boolean isNear = false;
	private boolean isCat = false;
	private Common_PalceResult.Common_PalceBean address;

	@Override
	public int getLayout() {
		return R.layout.choose_worker;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		CTHApp.addActivity1(this);
		initView();
		try {
			JSONArray jsonArray = new JSONArray("");
			jsonArray.getJSONObject(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void checkGPS() {
		boolean isLocation = StringTools.isLocation();
		if (isLocation) {

			initView();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(
					R.layout.show_order_submit_lay, null);
			builder.setView(view);
			final AlertDialog dialog = builder.setCancelable(true).create();
			dialog.show();
			MyTextView order_show_info = (MyTextView) view
					.findViewById(R.id.order_show_info);
			MyTextView tv_tishi = (MyTextView) view.findViewById(R.id.tv_tishi);
			tv_tishi.setVisibility(View.GONE);
			order_show_info.setText("上门帮无法获取您当前位置，请确保您手机的位置开关为打开状态");
			Button bt_pay_now = (Button) view.findViewById(R.id.bt_pay_now);
			bt_pay_now.setText("现在去设置");
			bt_pay_now.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(
							android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
							222);
					dialog.dismiss();
				}
			});

			Button bt_pay_wait = (Button) view.findViewById(R.id.bt_pay_wait);
			bt_pay_wait.setVisibility(View.GONE);
		}

	}

	private void initView() {
		sp = new PreferenceUtil();
		sp.init(this, "config");
		cityid = sp.getString("cityid", "");
		workers = new ArrayList<Worker>();
		((MyTextView) findViewById(R.id.choose_worker_title)).setText("看师傅");
		tv_address_detail = (MyTextView) findViewById(R.id.tv_address_detail);
		tv_choice = (Button) findViewById(R.id.tv_choice);
		tv_choice.setOnClickListener(this);
		root = findViewById(R.id.choose_worker_root);
		tv_tishi = (MyTextView) findViewById(R.id.tv_tishi);
		// The handler given here is the one whose case 121212 reads aMapLatLng.getLocation() and
		// sends the first list and dictionary requests.
		aMapLatLng = new AMapLatLng(this, handler);
		choose_worker_pulltorefrece = (PullToRefreshView) findViewById(R.id.choose_worker_pulltorefrece);
		choose_worker_lv = (ListView) findViewById(R.id.choose_worker_lv);
		choose_worker_pulltorefrece.setOnFooterRefreshListener(this);
		choose_worker_pulltorefrece.setOnHeaderRefreshListener(this);
		adapter = new WorkerListAdapter(this, workers);
		choose_worker_lv.setAdapter(adapter);

		// 返回键的点击事件
		setViewClick(R.id.ll_work_back);

		// 切换地址
		choice_address_lay = (LinearLayout) findViewById(R.id.choice_address_lay);
		setViewClick(R.id.choice_address_lay);
	}

	/**
	 * The address row and tv_choice behave the same way. When logged in they open
	 * MyCommonPlaceActivity for a result. Otherwise they open the login screen with flag
	 * refres_address through plain startActivity, so onActivityResult never runs on that path.
	 */
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_work_back:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case R.id.choice_address_lay:
			if (checkLogin()) {
				Intent intent = new Intent(this, MyCommonPlaceActivity.class);
				intent.putExtra("get_address", "get_address");
				this.startActivityForResult(intent, GET_ADDRESS_CODE);
			} else {

				Intent intent = new Intent(this, LoginActivityIng.class);
				intent.putExtra("flag", "refres_address");
				startActivity(intent);
			}

			break;
		case R.id.tv_choice:
			if (checkLogin()) {
				Intent intent = new Intent(this, MyCommonPlaceActivity.class);
				intent.putExtra("get_address", "get_address");
				this.startActivityForResult(intent, GET_ADDRESS_CODE);
			} else {
				Intent intent = new Intent(this, LoginActivityIng.class);
				intent.putExtra("flag", "refres_address");
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Case 121212 falls back to the defaultAddress, defaultLatitude and defaultLongitude strings
	 * in config when getLocation returns null. If those keys are absent, lat and lon become empty
	 * strings and both requests are still sent. Case 3000 only closes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 121212:
				AMapLocation aMapLocation = aMapLatLng.getLocation();
				if (null == aMapLocation) {
					PreferenceUtil pu = new PreferenceUtil();
					pu.init(LookWorkerActivity.this, "config");
					String defaultAddress = pu.getString(
							"defaultAddress", "");
					String defaultLongitude = pu.getString(
							"defaultLongitude", "");
					String defaultLatitude = pu.getString(
							"defaultLatitude", "");
					tv_address_detail.setText("服务地址:" + defaultAddress);
					lat = defaultLatitude;
					lon = defaultLongitude;
					showProgressDialog();
					TestInterface.lookWorkerList(LookWorkerActivity.this, lat,
							lon, date, sex, native1, bage, lage, title, meter,
							ranktype, projectid);
					TestInterface.dictByCode(LookWorkerActivity.this,
							"100000002");

				} else {

					// The doubles are turned into strings by concatenation, so a latitude of 31.2
					// becomes "31.2".
					lat = aMapLocation.getLatitude() + "";
					lon = aMapLocation.getLongitude() + "";
					tv_address_detail.setText(aMapLocation.getAddress());
					showProgressDialog();
					TestInterface.lookWorkerList(LookWorkerActivity.this, lat,
							lon, date, sex, native1, bage, lage, title, meter,
							ranktype, projectid);
					TestInterface.dictByCode(LookWorkerActivity.this,
							"100000002");

				}
				break;
			case 3000:
				finish();

				break;
			default:
				break;
			}
		};
	};

	/**
	 * Only GET_ADDRESS_CODE with non-null data is acted on, and a missing common_PalceBean extra
	 * returns before any state changes. The chosen place is saved under address_info, shown in the
	 * address line, and its coordinates become lat and lon before both requests are sent again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GET_ADDRESS_CODE:
			if (null != data) {
				Bundle extras = data.getExtras();
				Common_PalceResult.Common_PalceBean bean = (Common_PalceResult.Common_PalceBean) extras
						.getSerializable("common_PalceBean");
				if (null == bean)
					return;
				if (bean != null && !"".equals(bean)) {
					sp.init(LookWorkerActivity.this, "address_info");
					sp.putString("placename", bean.communityName);
					sp.putString("detailname", bean.detailAddress);
					sp.putString("Latitude", bean.addressLatitude);
					sp.putString("Longitude", bean.addressLongitude);
				}
				String detailAddress = bean.communityName;
				// The shown address is the community name joined directly to the detail address,
				// with no separator.
				tv_address_detail.setText("服务地址:" + detailAddress
						+ bean.detailAddress);
				lat = bean.addressLatitude;
				lon = bean.addressLongitude;
				showProgressDialog();
				TestInterface.lookWorkerList(LookWorkerActivity.this,
						bean.addressLatitude, bean.addressLongitude, date, sex,
						native1, bage, lage, title, meter, ranktype, projectid);
				TestInterface.dictByCode(LookWorkerActivity.this,
						"100000002");
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onResponsed(Request req) {
		// A null or empty info clears the list, refreshes the adapter and shows a toast, and
		// leaves the visibility of the list and the address row unchanged.
		if (ApiType.LOOK_WORKER_LIST == req.getApi()) {
			LookWorkerResult data = (LookWorkerResult) req.getData();
			List<Worker> info = data.info;
			workers.clear();
			if (null == info || info.isEmpty()) {
				workers.clear();
				adapter.notifyDataSetChanged();
				showToast("没有获取到师傅列表..");
			} else {

				if (info.size() > 0) {

					choose_worker_pulltorefrece.setVisibility(View.VISIBLE);
					choice_address_lay.setVisibility(View.VISIBLE);

					// The first non-empty reply appends its items and wires item clicks. Every
					// later reply clears and refills the list, so results replace the old ones
					// rather than adding to them.
					if (isFirst) {
						workers.addAll(info);
						adapter.notifyDataSetChanged();
						isFirst = false;
						choose_worker_lv
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Intent intent = new Intent(
												LookWorkerActivity.this,
												WorkerDetailNewActivity.class);
										// The detail screen gets the worker id, the current lat
										// and lon strings and the Worker object itself. The
										// Serializable cast fails at click time unless Worker is
										// Serializable.
										intent.putExtra("workerId", workers.get(position).id).putExtra("latitude", lat).putExtra("longitude", lon);
										intent.putExtra("worker",
												(Serializable) workers
														.get(position));
										intent.putExtra("flag_worker", "look");
										startActivity(intent);
									}
								});
					} else {
						workers.clear();
						workers.addAll(info);
						adapter.notifyDataSetChanged();
					}

				} else {
					choose_worker_pulltorefrece.setVisibility(View.GONE);
					choice_address_lay.setVisibility(View.GONE);
					tv_tishi.setVisibility(View.VISIBLE);
				}

			}
		} else if (ApiType.GET_SERVICE_CAT_BY_CITYID1 == req.getApi()) {
			// Categories go into list1, and an entry named 全部 is appended only when the reply is
			// non-empty. An empty or null reply shows a toast and leaves list1 as received.
			ServiceCatResult data = (ServiceCatResult) req.getData();
			list1 = data.info;
			if (list1 != null && !list1.isEmpty()) {
				ServiceCatResult.OneCat oneCat = new ServiceCatResult.OneCat();
				oneCat.name = "全部";
				list1.add(oneCat);
			} else {
				showToast("暂时没有分类列表");
			}
		} else if (ApiType.DICT_BY_CODE == req.getApi()) {
			DicResult data = (DicResult) req.getData();
			dicList = data.info;
			if (null == dicList) {
				dicList = new ArrayList<DicResult.Dic>();
			}
			DicResult.Dic dic = new DicResult.Dic();
			dic.name = "全部";
			dicList.add(dic);
		}
	}

	/**
	 * There is no paging. Pulling up only shows a toast and ends the footer animation at once.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		showToast("超出服务范围，无法显示更多信息");
		view.onFooterRefreshComplete();
	}

	/**
	 * Clears the visible list at once and asks again with the current lat and lon. The header
	 * animation ends right away rather than when the reply arrives, and the dictionary is not
	 * requested again.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		workers.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		showProgressDialog();
		TestInterface.lookWorkerList(LookWorkerActivity.this, lat, lon, date,
				sex, native1, bage, lage, title, meter, ranktype, projectid);
		view.onHeaderRefreshComplete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same slide animation as the back button. Other keys keep
		// their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		} else {
			// 其他按键仍然关心
			return super.onKeyDown(keyCode, event);
		}
	}
}
