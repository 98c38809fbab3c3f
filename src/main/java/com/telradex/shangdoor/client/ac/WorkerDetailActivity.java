/*
 * Shows one worker's profile from a Worker object passed in the intent. Header fields are filled
 * at once from that object, then a WORKER_DETAIL request fetches job number, appraisal rates and
 * life photos, which onResponsed applies. Tapping tv_pj expands a review list whose header row is
 * the inflated profile view, and ORDER_PINGJIA loads it page by page. Footer pulls advance the
 * page, and each response either replaces or extends rows depending on page. The booking button
 * leads to the appointment screen or to login, depending on login state and the intent's state and
 * flag extras.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telradex.shangdoor.broad.MsgCenter;
import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.WorkPingjiaAdapter;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.OrderPingResult;
import com.telradex.shangdoor.client.protocol.beans.Worker;
import com.telradex.shangdoor.client.protocol.beans.WorkerResult;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.NoScrollGridView;
import com.telradex.shangdoor.client.view.PullToRefreshView;
import com.telradex.shangdoor.clienttes.test.TestInterface;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.tsz.afinal.utils.UIUtil;

/**
*@Function工人详情页
*/
public class WorkerDetailActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener{
	private Context mContext;
	private LinearLayout lay_head;
	private NoScrollGridView picture_preview_list;
	private GridView worker_detail_pingjia;
	private LinearLayout ll_title_left_view;
	private MyTextView title_name_text;
	private Worker worker;
	/**
	 * Hidden when the detail response carries no life photos.
	 */
	private LinearLayout ll_lifephont_space_show;
	private PullToRefreshView pingjia_fresh;
	private ListView list_pingjia;
	/**
	 * Read from the "state" extra: "1" hides the booking button, and "2" makes booking publish the
	 * worker as a message instead of passing it as an extra.
	 */
	private String state = "0";
	private WorkPingjiaAdapter pAdapter;
	/**
	 * Number of the next review page to request; the value 1 tells onResponsed to replace rows
	 * rather than append to them.
	 */
	private int page = 1;
	/**
	 * Backs pAdapter; a page-1 response swaps this for the server's list, and later pages are
	 * appended to it.
	 */
	private ArrayList<OrderPingResult.OrderPingjiaBean> rows=new ArrayList<OrderPingResult.OrderPingjiaBean>();
	private MyTextView tv_pj;
	private Drawable pj_up;
	private Drawable pj_down;
	/**
	 * 0 means reviews are collapsed; 1 means they are expanded and footer paging is enabled.
	 */
	private int isLoad = 0;
	private MyTextView worker_detail_jobNum;
	private MyTextView worker_detail_age;
	private MyTextView worker_detail_sex;
	private MyTextView worker_detail_distance;
	private ImageView title_right_text_next;
	/**
	 * Read from the "flag_worker" extra; only "look" lets a logged-out tap on the booking button
	 * open login.
	 */
	private String work_flag;

	@Override
	public int getLayout() {
		return R.layout.worker_detail;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		title_right_text_next=(ImageView)findViewById(R.id.title_right_text_next);
		title_right_text_next.setVisibility(View.VISIBLE);
		title_right_text_next.setImageResource(R.drawable.zhong);
		setViewClick(R.id.title_right_text_next);
		
		ll_title_left_view = (LinearLayout)findViewById(R.id.ll_title_left_view);
		setViewClick(R.id.ll_title_left_view);
		title_name_text = (MyTextView)findViewById(R.id.title_name_text);
		CTHApp.addActivity1(this);
		mContext=this;
		// Inflated with no parent because it becomes the list header below, so the views inside it
		// must be found through lay_head rather than through the activity.
		lay_head = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.work_detail_head, null);
		ll_lifephont_space_show = (LinearLayout) lay_head.findViewById(R.id.ll_lifephont_space_show);
		worker_detail_age=(MyTextView)lay_head.findViewById(R.id.worker_detail_age);
		worker_detail_jobNum=(MyTextView)lay_head.findViewById(R.id.worker_detail_jobNum);
		
		worker=(Worker)getIntent().getSerializableExtra("worker");
		work_flag=getIntent().getStringExtra("flag_worker");
		state = getIntent().getStringExtra("state");
		if (!TextUtils.isEmpty(state) && "1".equals(state)) {
			UIUtil.setViewVisibility(this, R.id.worker_detail_bt, View.GONE);
		}
		// Without a worker extra none of this setup runs, so pingjia_fresh, pAdapter, the tag grid
		// and the detail request are never prepared.
		if(worker!=null){
			pingjia_fresh = (PullToRefreshView) findViewById(R.id.pingjia_fresh);
			list_pingjia = (ListView) findViewById(R.id.list_pingjia);
			// Both pull directions stay off until the tv_pj toggle turns load-more on.
			pingjia_fresh.setEnablePullLoadMoreDataStatus(false);
			pingjia_fresh.setEnablePullTorefresh(false);
			list_pingjia.addHeaderView(lay_head);
			pAdapter = new WorkPingjiaAdapter(mContext,rows);
			list_pingjia.setAdapter(pAdapter);
			
			// The current year is read in GMT+8 and is used only to compute the age from
			// worker.year.
			Time t=new Time("GMT+8");
			t.setToNow(); // 取得系统时间。
			int nowyear =t.year;
			// Prefers nickName, falls back to workerName, and shows an empty title if both are
			// empty.
			title_name_text.setText(TextUtils.isEmpty(worker.nickName)?(TextUtils.isEmpty(worker.workerName)?"":worker.workerName):worker.nickName);
			worker_detail_sex = (MyTextView) findViewById(R.id.worker_detail_sex);
			worker_detail_distance = (MyTextView) findViewById(R.id.worker_detail_distance);
			tv_pj = (MyTextView) findViewById(R.id.tv_pj);
			// "1" shows 女, "0" shows 男, and any other or empty value leaves the field blank.
			if(!TextUtils.isEmpty(worker.sex) && "1".equals(worker.sex)){
				worker_detail_sex.setText("女");
			}else if(!TextUtils.isEmpty(worker.sex) && "0".equals(worker.sex)){
				worker_detail_sex.setText("男");
			}else{
				worker_detail_sex.setText("");
			}
			UIUtil.setTextView(this, R.id.worker_detail_grade, TextUtils.isEmpty(worker.dicName)?"":" "+worker.dicName+" ");
			if(TextUtils.isEmpty(worker.distance)){
			}else{
				// Distance is taken as metres and shown in km, rounded half-up to one decimal:
				// "1250" gives 1.25, then 1.3, shown as "1.3km". An empty distance leaves the text
				// as laid out.
				float f = Float.parseFloat(worker.distance);
				float di = f/1000;
				BigDecimal   b   =   new   BigDecimal(di);  
				float   f1   =   b.setScale(1,  BigDecimal.ROUND_HALF_UP).floatValue();
				worker_detail_distance.setText(f1+"km");
			}
			worker_detail_age.setText(TextUtils.isEmpty(""+worker.year)?"":(nowyear-worker.year)+"岁");
			// The stars live in the header view, so lay_head is passed as the parent in which to
			// look them up.
			setStart(lay_head, worker.gradeType, worker.picNum);
			picture_preview_list = (NoScrollGridView) findViewById(R.id.picture_preview_list);
			worker_detail_pingjia=(GridView)findViewById(R.id.worker_detail_pingjia);
			if(worker.personalityEvaluate==null&&TextUtils.isEmpty(worker.personalityEvaluate)){
				worker_detail_pingjia.setVisibility(View.GONE);
			}else{
				// personalityEvaluate is a comma-separated tag list, shown one tag per grid cell;
				// for example, "a,b" gives two cells.
				String[] pingjia=worker.personalityEvaluate.split(",");
				if(pingjia!=null&&pingjia.length>0){
					worker_detail_pingjia.setVisibility(View.VISIBLE);
					PersonalityTagAdapter myappter2=new PersonalityTagAdapter(this,pingjia);
					 worker_detail_pingjia.setAdapter(myappter2);
				}else{
					worker_detail_pingjia.setVisibility(View.GONE);
				}
			}
			// The dialog is shown before the request; the result arrives in the WORKER_DETAIL
			// branch of onResponsed.
			showProgressDialog();
			TestInterface.getWorkerDetail(this,worker.id);
			setViewClick(R.id.worker_detail_bt);
			setViewClick(R.id.tv_pj);
			// Both arrows are built once here, after mContext is set, so tv_pj clicks only swap
			// between them.
			pj_up = getPJUp();
			pj_down = getPJDown();
		}
		
		
	}
	/**
	 * Sends workerId (only when non-empty), the page number and a fixed page size of 20; the reply
	 * is handled in the ORDER_PINGJIA branch of onResponsed.
	 */
	private void getPingjia(int i){
		RequestParams params=new RequestParams();
		if(!TextUtils.isEmpty(worker.id)){
			params.put("workerId", worker.id);
		}
		params.put("page", i);
		params.put("rows", 20);
		execApi(ApiType.ORDER_PINGJIA,params);
		showProgressDialog();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_view:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		// Opens TimeActivity for this worker with time_flag "no_click".
		case R.id.title_right_text_next:
			Intent intent2 =new Intent(this,TimeActivity.class);
			intent2.putExtra("workerId", worker.id);
			intent2.putExtra("time_flag", "no_click");
			startActivity(intent2);
			break;
		case R.id.tv_pj:
			// Expanding enables load-more, shows the footer, registers this activity as the footer
			// listener, switches to the down arrow and requests the current page, which is 1 after
			// any collapse.
			if(isLoad == 0){
				isLoad = 1;
				pingjia_fresh.setEnablePullLoadMoreDataStatus(true);
				pingjia_fresh.getmFooterView().setVisibility(View.VISIBLE);
				pingjia_fresh.setOnFooterRefreshListener(this);
				tv_pj.setCompoundDrawables(null, null, pj_down, null);
				getPingjia(page);
			}else{
				// Collapsing turns load-more off, resets page to 1 and empties the list so the
				// next expansion starts fresh, then hides the footer and ends any refresh state
				// through isOk.
				isLoad = 0;
				pingjia_fresh.setEnablePullLoadMoreDataStatus(false);
				tv_pj.setCompoundDrawables(null, null, pj_up, null);
				page = 1;
				if(rows!=null&& rows.size()>0){
					rows.clear();
					pAdapter.changeData(rows);
				}
				pingjia_fresh.getmFooterView().setVisibility(View.INVISIBLE);
				isOk();
			}
			break;
		case R.id.worker_detail_bt:
			boolean isLogin = checkLogin();
			if(isLogin){
				// With state "2", the worker is published on "CHOOSE.WORKER" through MsgCenter and
				// the appointment screen opens without extras; otherwise the worker is passed
				// along with a "choice" extra.
				if (!TextUtils.isEmpty(state) && "2".equals(state)) {
					MsgCenter.fireNull("CHOOSE.WORKER", worker);
					Intent	intent = new Intent(this,MyAppointmentActiivty.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(this,MyAppointmentActiivty.class);
					intent.putExtra("worker", worker);
					intent.putExtra("choice", "choice");
					startActivity(intent);
				}
			}else{
				// When logged out, only the "look" flag opens login, with the worker and
				// "lookworker" attached; any other flag makes the tap do nothing.
				if("look".equals(work_flag)){
				   Intent intent =new Intent(this, LoginActivityIng.class);
				   intent.putExtra("flag", "lookworker");
				   intent.putExtra("worker", worker);
				   startActivity(intent);
				}
				}
			break;

		default:
			break;
		}

	}

	/**
	*Http response
	*/
	@Override
	public void onResponsed(Request req) {
		// Fills the header from result.info; empty appraisal rates default to 100% good, 0% middle
		// and 0% bad.
		if (ApiType.WORKER_DETAIL==req.getApi()) {
			WorkerResult result=(WorkerResult) req.getData();
			Worker info=result.info;
			worker_detail_jobNum.setText(TextUtils.isEmpty(info.jobNum)?"":info.jobNum);
			UIUtil.setTextView(this, R.id.worker_detail_good, TextUtils.isEmpty(info.goodAppraise)?"100%":info.goodAppraise);
			UIUtil.setTextView(this, R.id.worker_detail_mid, TextUtils.isEmpty(info.centerAppraise)?"0%":info.centerAppraise);
			UIUtil.setTextView(this, R.id.worker_detail_bad, TextUtils.isEmpty(info.badAppraise)?"0%":info.badAppraise);
			String pictures=info.lifePhoto;
			if(pictures!=null&&!TextUtils.isEmpty(pictures)){
				// Each comma-separated name is prefixed with ApiType.server_life_photo to form an
				// image address; "a.jpg,b.jpg" gives two entries for LifePhotoAdapter.
				String[] strs = pictures.split(",");
				if(strs!=null&&strs.length>0){
					int length=strs.length;
					String[] str=new String[length];
					for (int i=0;i<length;i++) {
						str[i]=ApiType.server_life_photo+strs[i];
					}
					LifePhotoAdapter my_adaper=new LifePhotoAdapter(this,str); 
					picture_preview_list.setAdapter(my_adaper);
				}
			}else{
				ll_lifephont_space_show.setVisibility(View.GONE);
			}
			// The tags are re-applied from the worker object in the intent, not from info.
			if(TextUtils.isEmpty(worker.personalityEvaluate)){
				worker_detail_pingjia.setVisibility(View.GONE);
			}else{
				String[] pingjia=worker.personalityEvaluate.split(",");
				if(pingjia!=null&&pingjia.length>0){
					worker_detail_pingjia.setVisibility(View.VISIBLE);
					PersonalityTagAdapter myappter2=new PersonalityTagAdapter(this,pingjia);
					 worker_detail_pingjia.setAdapter(myappter2);
				}else{
					worker_detail_pingjia.setVisibility(View.GONE);
				}
			}
		}else if(req.getApi() == ApiType.ORDER_PINGJIA){
			// Refresh state and the dialog are ended first, whatever the response holds.
			isOk();
			disMissDialog();
			OrderPingResult result=(OrderPingResult) req.getData();
			OrderPingResult.OrderPingjieResult info = result.info;// 返回的数据集
			if(info!=null){
				ArrayList<OrderPingResult.OrderPingjiaBean> listInfo=info.rows;
				if(listInfo!=null&&listInfo.size()>0){
					// Page 1 replaces rows with the server's list, and later pages are appended.
					// An empty result shows a toast: no reviews yet on page 1, no more data on
					// later pages.
					if(page==1){
						rows=info.rows;
						pAdapter.changeData(rows);
						
					}else{
						rows.addAll(info.rows);
						pAdapter.changeData(rows);
					}
				}else{
					if(page == 1){
						showToast("该师傅暂时还没有被评价");
					}else{
						showToast("没有更多数据");
					}
				}

			}

		}
	}
	// 设置各种等级的星
		private void setStart(View parent, String string, String picNum) {
			// string picks the star drawable for "0" to "3", and picNum picks how many stars show.
			// If either is empty, all five are hidden; any other string value leaves the stars as
			// inflated.
			if (TextUtils.isEmpty(string) || TextUtils.isEmpty(picNum)) {
				UIUtil.setViewVisibility(parent, R.id.worker_detail_start1, View.GONE);
				UIUtil.setViewVisibility(parent, R.id.worker_detail_start2, View.GONE);
				UIUtil.setViewVisibility(parent, R.id.worker_detail_start3, View.GONE);
				UIUtil.setViewVisibility(parent, R.id.worker_detail_start4, View.GONE);
				UIUtil.setViewVisibility(parent, R.id.worker_detail_start5, View.GONE);
			}else{
			if ("0".equals(string)) {
					setPic(parent,picNum, R.drawable.xin);
			}else if ("1".equals(string)) {
				setPic(parent,picNum, R.drawable.star_gaoji);

			} else if ("2".equals(string)) {
				setPic(parent,picNum, R.drawable.star_chuji);
			} else if ("3".equals(string)) {
				setPic(parent,picNum, R.drawable.star_zhongji);
			}
		}
		}

	/**
	 * For picNum "1" to "5", that many leading stars get the drawable and become visible, and the
	 * rest are set to GONE; any other value changes nothing.
	 */
	private void setPic(View parent,String picNum,int drawable){
		if ("1".equals(picNum)) {
			ImageView worker_detail_start1 = UIUtil.findImageView(parent, R.id.worker_detail_start1);
			worker_detail_start1.setBackgroundResource(drawable);

			UIUtil.setViewVisibility(parent, R.id.worker_detail_start1, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start2, View.GONE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start3, View.GONE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start4, View.GONE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start5, View.GONE);
		}else if ("2".equals(picNum)) {
			ImageView worker_detail_start1 = UIUtil.findImageView(parent, R.id.worker_detail_start1);
			worker_detail_start1.setBackgroundResource(drawable);
			ImageView worker_detail_start2 = UIUtil.findImageView(parent, R.id.worker_detail_start2);
			worker_detail_start2.setBackgroundResource(drawable);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start1, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start2, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start3, View.GONE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start4, View.GONE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start5, View.GONE);
		}else if ("3".equals(picNum)) {
			ImageView worker_detail_start1 = UIUtil.findImageView(parent, R.id.worker_detail_start1);
			worker_detail_start1.setBackgroundResource(drawable);
			ImageView worker_detail_start2 = UIUtil.findImageView(parent, R.id.worker_detail_start2);
			worker_detail_start2.setBackgroundResource(drawable);
			ImageView worker_detail_start3 = UIUtil.findImageView(parent, R.id.worker_detail_start3);
			worker_detail_start3.setBackgroundResource(drawable);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start1, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start2, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start3, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start4, View.GONE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start5, View.GONE);
		}else if ("4".equals(picNum)) {
			ImageView worker_detail_start1 = UIUtil.findImageView(parent, R.id.worker_detail_start1);
			worker_detail_start1.setBackgroundResource(drawable);
			ImageView worker_detail_start2 = UIUtil.findImageView(parent, R.id.worker_detail_start2);
			worker_detail_start2.setBackgroundResource(drawable);
			ImageView worker_detail_start3 = UIUtil.findImageView(parent, R.id.worker_detail_start3);
			worker_detail_start3.setBackgroundResource(drawable);
			ImageView worker_detail_start4 = UIUtil.findImageView(parent, R.id.worker_detail_start4);
			worker_detail_start4.setBackgroundResource(drawable);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start1, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start2, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start3, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start4, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start5, View.GONE);
		}else if ("5".equals(picNum)) {
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start1, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start2, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start3, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start4, View.VISIBLE);
			UIUtil.setViewVisibility(parent, R.id.worker_detail_start5, View.VISIBLE);
			ImageView worker_detail_start1 = UIUtil.findImageView(parent, R.id.worker_detail_start1);
			worker_detail_start1.setBackgroundResource(drawable);
			ImageView worker_detail_start2 = UIUtil.findImageView(parent, R.id.worker_detail_start2);
			worker_detail_start2.setBackgroundResource(drawable);
			ImageView worker_detail_start3 = UIUtil.findImageView(parent, R.id.worker_detail_start3);
			worker_detail_start3.setBackgroundResource(drawable);
			ImageView worker_detail_start4 = UIUtil.findImageView(parent, R.id.worker_detail_start4);
			worker_detail_start4.setBackgroundResource(drawable);
			ImageView worker_detail_start5 = UIUtil.findImageView(parent, R.id.worker_detail_start5);
			worker_detail_start5.setBackgroundResource(drawable);
		}
		
	}
	
	/**
	 * Ends both header and footer refreshing so the pull view's loading indicator stops; it runs
	 * after every review response and on collapse.
	 */
	public void isOk(){
		pingjia_fresh.onHeaderRefreshComplete();
		pingjia_fresh.onFooterRefreshComplete();
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {//评论数据加载更多
		// page is advanced before the request, so the response's page check sees the new page and
		// appends.
		page ++;
		getPingjia(page);
	}
	private Drawable getPJUp(){
		// Bounds are set from the minimum size because tv_pj uses setCompoundDrawables, which
		// draws with the drawable's own bounds; without them the arrow would not show.
		Drawable rightword = mContext.getResources().getDrawable(R.drawable.pj_up);
		rightword.setBounds(0, 0, rightword.getMinimumWidth(), rightword.getMinimumHeight());
		return rightword;
	}
	private Drawable getPJDown(){
		Drawable rightword = mContext.getResources().getDrawable(R.drawable.pj_down);
		rightword.setBounds(0, 0, rightword.getMinimumWidth(), rightword.getMinimumHeight());
		return rightword;
	}
	
	//实体键按下监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same exit as the title back area; returning true stops the default back
		// handling from also running.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
