/*
 * Shows the projects of one project type in the configured city as a list, with three header tabs
 * that sort it by sales, unit price or time. Each tab click flips that tab's direction flag,
 * clears the other two flags and arrows, and sends a request through Project_logic, passing
 * mHandler and this activity as callbacks. The answer comes back in onResponsed, which refills
 * projectBeans_Temp and rebuilds the list adapter. Tapping a row opens Project_DetailActivity for
 * that row's id, so the shown list and projectBeans_Temp must hold the same rows in the same
 * order.
 */
package com.telradex.shangdoor.client.action.projects.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.projects.adapter.Look_ProjectAdapter;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.Look_Project_Bean;
import com.telradex.shangdoor.client.action.projects.model.Look_Project_Result;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

/**
 * 查看项目界面
 */
public class Project_LookProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private ListView project_listview;//项目列表
	private LinearLayout project_sale_ll;//按销售额
	private LinearLayout project_price_ll;//按单价
	private LinearLayout project_time_ll;//按时间
	
	/**
	 * Strip under each tab; showGreenBackground makes exactly one of the three visible to mark the
	 * active sort.
	 */
	private LinearLayout project_sale_ll_space;//按销售额
	private LinearLayout project_price_ll_space;//按单价
	private LinearLayout project_time_ll_space;//按时间
	
	private MyTextView project_sale_tv; //销售显示
	private MyTextView project_price_tv; //单价显示
	private MyTextView project_time_tv; //时间显示
	
	private Drawable drawable_down;//向下的三角型 
	private Drawable drawable_no;//无箭头
	private Drawable drawable_up;//向上箭头
	
	/**
	 * Each flag picks which of the two request branches the tab's next click takes; a click on one
	 * tab sets the other two to false.
	 */
	private boolean choiceSale; //是否按销售额
	private boolean choicePrice; //是否按单价排序
	private boolean choiceTime; //是否时间排序
	
	private String cityCode;
	private Project_logic project_logic;//项目逻辑
	
	private String project_type;//项目类别
	/**
	 * One list object is kept for the whole activity; every adapter built in onResponsed is given
	 * it, and onItemClick indexes into it.
	 */
	private ArrayList<ProjectBean> projectBeans_Temp = new ArrayList<ProjectBean>();;//请求返回的项目集合
	
	@Override
	protected int getLayout() {
		return R.layout.project_look_project;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		
		initActivityView();
		init_show_image();
		// Starts true so the first click on the sales tab takes its first branch, which calls the
		// method opposite to the one initData called. Price and time start false, so their first
		// click takes the second branch.
		choiceSale = true;
		
		initListener();
		initData();
	}
	
	@Override
	protected void initData() {
		super.initData();
		SMBConfig smbConfig = SMBConfig.getInstance();
		project_logic = Project_logic.getInstance();
		
		cityCode = smbConfig.getCityCode();
		project_logic.judgeCitCode(cityCode,this);
		
		// The title comes from the "projectName" extra and the category from "project_type";
		// project_type picks the request family for the rest of the activity.
		String projectName = getIntent().getStringExtra("projectName");
		project_type = getIntent().getStringExtra("project_type");
		project_logic.judgeProjectCode(project_type,this);
		
		setTitle(projectName);
		showLoadingDialog();
		// The "脚护" type uses the getOther... requests, which take no project_type argument; every
		// other type passes project_type through.
		if(project_type.equals("脚护")){
			project_logic.getOtherSaleDataDown(cityCode, this, mHandler, this);
		}else{
			project_logic.getSaleDataUp(project_type,cityCode, this, mHandler, this);
		}
	}
	
	/**
	 * All three tab clicks are routed to OnViewClick through setViewClick.
	 */
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.project_sale_ll);
		setViewClick(R.id.project_price_ll);
		setViewClick(R.id.project_time_ll);
	}
	
	//初始化view
	private void initActivityView() {
		project_sale_ll = (LinearLayout) findViewById(R.id.project_sale_ll);
		project_price_ll = (LinearLayout) findViewById(R.id.project_price_ll);
		project_time_ll = (LinearLayout) findViewById(R.id.project_time_ll);
		
		project_sale_ll_space = (LinearLayout) findViewById(R.id.project_sale_ll_space);
		project_price_ll_space = (LinearLayout) findViewById(R.id.project_price_ll_space);
		project_time_ll_space = (LinearLayout) findViewById(R.id.project_time_ll_space);
		
		project_sale_tv = (MyTextView) findViewById(R.id.project_sale_tv);
		project_price_tv = (MyTextView) findViewById(R.id.project_price_tv);
		project_time_tv = (MyTextView) findViewById(R.id.project_time_tv);
		
		project_listview = (ListView) findViewById(R.id.project_listview);
		// The activity itself handles row taps; see onItemClick.
		project_listview.setOnItemClickListener(this);
	}

	/**
	 * The three arrow drawables are loaded once here and shared by all three tab labels;
	 * OnActCreate calls this before any click can reach OnViewClick.
	 */
	private void init_show_image() {
		//设置显示图片的位置
		drawable_down = getResources().getDrawable(R.drawable.project_down);
		// 这一步必须要做,否则不会显示.
		drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(),
				drawable_down.getMinimumHeight());
		
		drawable_no = getResources().getDrawable(R.drawable.project_no);
		// 这一步必须要做,否则不会显示.
		drawable_no.setBounds(0, 0, drawable_no.getMinimumWidth(),
				drawable_no.getMinimumHeight());
		
		drawable_up = getResources().getDrawable(R.drawable.project_up);
		// 这一步必须要做,否则不会显示.
		drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(),
				drawable_up.getMinimumHeight());
		
	}

	/*
	 * 点击事件
	 * */
	@Override
	protected void OnViewClick(View v) {
		
		
		switch (v.getId()) {
		case R.id.project_sale_ll: //销售额

			// Moves the green strip to this tab before the request goes out.
			showGreenBackground(0);
			
			if(choiceSale){//向下
				project_sale_tv.setCompoundDrawables(null,null,drawable_down,null);
				showLoadingDialog();
				if(project_type.equals("脚护")){
					project_logic.getOtherSaleDataUp(cityCode, this, mHandler, this);
				}else{
					project_logic.getSaleDataDown(project_type,cityCode, this, mHandler, this);
				}
				// Flipped after the request, so the next click on this tab takes the other branch.
				choiceSale  = !choiceSale;
			}else{		//向上
				project_sale_tv.setCompoundDrawables(null,null,drawable_up,null);
				showLoadingDialog();
				if(project_type.equals("脚护")){
					project_logic.getOtherSaleDataDown(cityCode, this, mHandler, this);
				}else{
					project_logic.getSaleDataUp(project_type,cityCode, this, mHandler, this);
				}
				choiceSale  = !choiceSale;
			}
			// Clearing the other flags means returning to another tab always starts at its second
			// branch; for example sales, then price, then sales again takes the price tab's else
			// branch and then the sales tab's else branch.
			choicePrice = false;
			choiceTime = false;
			// Only the clicked tab keeps an arrow; the other two show the no-arrow icon.
			project_price_tv.setCompoundDrawables(null,null,drawable_no,null);
			project_time_tv.setCompoundDrawables(null,null,drawable_no,null);
			
			break;
		case R.id.project_price_ll:

			// Same pattern as the sales case, with price requests and index 1 for the strip.
			showGreenBackground(1);
			
			if(choicePrice){//向下
				project_price_tv.setCompoundDrawables(null,null,drawable_up,null);
				showLoadingDialog();
				if(project_type.equals("脚护")){
					project_logic.getOtherPriceDataDown(cityCode, this, mHandler, this);
				}else{
					project_logic.getPriceDataDown(project_type,cityCode, this, mHandler, this);
				}
				choicePrice  = !choicePrice;
			}else{		//向上
				project_price_tv.setCompoundDrawables(null,null,drawable_down,null);
				showLoadingDialog();
				if(project_type.equals("脚护")){
					project_logic.getOtherPriceDataUp(cityCode, this, mHandler, this);
				}else{
					project_logic.getPriceDataUp(project_type,cityCode, this, mHandler, this);
				}
				choicePrice  = !choicePrice;
			}
			choiceSale = false;
			choiceTime = false;
			project_sale_tv.setCompoundDrawables(null,null,drawable_no,null);
			project_time_tv.setCompoundDrawables(null,null,drawable_no,null);
			break;
		case R.id.project_time_ll:

			// Same pattern again for time, with index 2 for the strip.
			showGreenBackground(2);
			
			if(choiceTime){//向上
				project_time_tv.setCompoundDrawables(null,null,drawable_up,null);
				showLoadingDialog();
				if(project_type.equals("脚护")){
					project_logic.getOtherTimeDataUp(cityCode, this, mHandler, this);
				}else{
					project_logic.getTimeDataUp(project_type,cityCode, this, mHandler, this);
				}
				choiceTime  = !choiceTime;
			}else{		//向下
				project_time_tv.setCompoundDrawables(null,null,drawable_down,null);
				showLoadingDialog();
				if(project_type.equals("脚护")){
					project_logic.getOtherTimeDataDown(cityCode, this, mHandler, this);
				}else{
					project_logic.getTimeDataDown(project_type,cityCode, this, mHandler, this);
				}
				choiceTime  = !choiceTime;
			}
			choicePrice = false;
			choiceSale = false;
			project_sale_tv.setCompoundDrawables(null,null,drawable_no,null);
			project_price_tv.setCompoundDrawables(null,null,drawable_no,null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示绿色背景的LinearLayout
	 * 
	 * @param number
	 *            0代表销售额显示绿色，1代表单价显示绿色，2代表时间显示绿色
	 */
	private void showGreenBackground(int number) {
		// Any number other than 0, 1 or 2 leaves all three strips as they were.
		switch (number) {
		case 0:
			project_sale_ll_space.setVisibility(View.VISIBLE);
			project_price_ll_space.setVisibility(View.INVISIBLE);
			project_time_ll_space.setVisibility(View.INVISIBLE);
			break;
		case 1:
			project_sale_ll_space.setVisibility(View.INVISIBLE);
			project_price_ll_space.setVisibility(View.VISIBLE);
			project_time_ll_space.setVisibility(View.INVISIBLE);
			break;
		case 2:
			project_sale_ll_space.setVisibility(View.INVISIBLE);
			project_price_ll_space.setVisibility(View.INVISIBLE);
			project_time_ll_space.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	protected void onResponsed(Request req) {
		// The dialog is closed on every response, whether it failed or not, before any checks.
		dismissLoadingDialog();
		if(req.isSuccess()){
			// Only the two project-list APIs are handled; any other response is ignored after the
			// dialog closes.
			if((ApiType.GET_PROJECT_DATA == req.getApi())
					||(ApiType.GET_PROJECT_OTHER_DATA == req.getApi())){
				if(req.getData() != null){
					// The old rows are dropped and the current adapter told at once, so a reply
					// with no rows leaves an empty list and no stale rows. For example, 5 rows
					// shown and a reply with total 0 gives 0 rows.
					if(!projectBeans_Temp.isEmpty()){
						projectBeans_Temp.clear();
						if(project_listview.getAdapter() instanceof Look_ProjectAdapter){
							((Look_ProjectAdapter) project_listview.getAdapter()).notifyDataSetChanged();
						}
					}
					Look_Project_Result look_Project_Result = (Look_Project_Result) req.getData();
					if(look_Project_Result.getInfo() != null){
						Look_Project_Bean look_Project_Bean = look_Project_Result.getInfo();
						// With total 0 or less no new adapter is set, so the list stays as cleared
						// above.
						if(look_Project_Bean.getTotal() > 0){
							ArrayList<ProjectBean> projectBeans = look_Project_Bean.getRows();
							projectBeans_Temp.addAll(projectBeans);
							// A new adapter is made for each reply, over the same
							// projectBeans_Temp list.
							Look_ProjectAdapter look_ProjectAdapter = new Look_ProjectAdapter(this, projectBeans_Temp);
							project_listview.setAdapter(look_ProjectAdapter);
							look_ProjectAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Passed to every Project_logic request; only LOCATION_NO_DATA is acted on, by closing the
	 * loading dialog, since in that case onResponsed may not run to close it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.LOCATION_NO_DATA:
				dismissLoadingDialog();
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,Project_DetailActivity.class);
		// position indexes projectBeans_Temp directly, which is right only because the adapter was
		// built over that same list.
		intent.putExtra("projectId", projectBeans_Temp.get(position).getId());
		this.startActivity(intent);
	}

}
