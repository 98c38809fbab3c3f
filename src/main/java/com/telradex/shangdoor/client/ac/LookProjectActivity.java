/*
 * Shows a pull-to-refresh, paged list of projects for the city id saved in the "config"
 * preferences, optionally narrowed by a category and a worker id passed in the starting intent.
 * OnActCreate reads the extras and city, sets the title, then initView wires the views and asks
 * TestInterface.getServiceList for page 1. Header and footer pulls reissue that request for page 1
 * or the next page, and onResponsed dispatches each successful reply by ApiType, merging rows into
 * the one list that backs the adapter. The "state" extra decides whether tapping a row hands the
 * project back to the caller with result code 100 or opens its detail screen.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.LookProSmallAdapter;
import com.telradex.shangdoor.client.client.utils.PreferenceUtil;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.beans.DicResult;
import com.telradex.shangdoor.client.protocol.beans.Project;
import com.telradex.shangdoor.client.protocol.beans.ServiceCatResult;
import com.telradex.shangdoor.client.protocol.beans.ServiceListResult;
import com.telradex.shangdoor.client.protocol.beans.ServiceListResult1;
import com.telradex.shangdoor.client.protocol.beans.ServiceTwoCatResult;
import com.telradex.shangdoor.client.protocol.beans.TwoCat;
import com.telradex.shangdoor.client.protocol.beans.TwoCatResult;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.PullToRefreshView;
import com.telradex.shangdoor.clienttes.test.TestInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.utils.UIUtil;

/**
 * Registers itself as both pull listeners, so page, list and isFirst are shared between the
 * gesture callbacks and onResponsed.
 */
public class LookProjectActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

    private PullToRefreshView look_pro_pulltorefrece;
    private ListView look_pro_small_lv;
    private LookProSmallAdapter smallAdapter;
    /**
     * Backing list handed to LookProSmallAdapter; it is only ever cleared and refilled in place
     * after initView, so the adapter keeps seeing the same instance.
     */
    private List<Project> list;
    private MyTextView look_project_title;
    /**
     * City id read from the "config" preferences, or the empty string when none was saved; sent
     * with every list request.
     */
    private String cityid;
    private View root;


    @Override
    public int getLayout() {
        return R.layout.activity_look_project_lay;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // Reads the extras before initView because the first request in initView depends on
        // state1, workerId, oneCat, parentId and cityid.
        CTHApp.addActivity1(this);
        look_project_title = (MyTextView) findViewById(R.id.look_project_title);
        state1 = getIntent().getStringExtra("state");
        workerId = getIntent().getStringExtra("workerId");
        // Turns a missing or empty workerId into "" so each request gets a non-null worker id.
        if(TextUtils.isEmpty(workerId)){
            workerId = "";
        }
        // The category must be sent as a Parcelable extra under "OneCat"; when it is absent,
        // parentId stays null and proTypeId is never set from it.
        oneCat = getIntent().getParcelableExtra("OneCat");
        PreferenceUtil pu=new PreferenceUtil();
        pu.init(this, "config");
        cityid=pu.getString("cityid", "");
        // A passed category names the screen and supplies parentId; otherwise the title depends
        // only on whether state1 is the picker mode "1".
        if (oneCat != null) {
            UIUtil.setTextView(this, R.id.look_project_title, oneCat.name);
            parentId = oneCat.parentId;
        } else {
            if (state1 != null && "1".equals(state1)) {
                look_project_title.setText("选择项目");
            } else {
                look_project_title.setText("看项目");
            }
        }
        initView();
    }
    private RelativeLayout tv_no_project_show;

    /**
     * Mode taken from the "state" extra: "1" and "2" return the tapped project to the caller, "5"
     * means a category was chosen, and any other value just browses.
     */
    private String state1;
    /**
     * Category and dictionary lists are filled by onResponsed, and each non-empty one gets an
     * extra name-only entry appended at its end.
     */
    private List<ServiceCatResult.OneCat> list1;//一级分类
    private List<TwoCat> list2;//二级分类
    private List<DicResult.Dic> dicList;
    private int state = 0;
    private int shaixuanState = 0;
    /**
     * 1-based page number sent as a string; 1 means replace the list, anything higher means
     * append.
     */
    private int page = 1;
    /**
     * Page size for every list request, so page 3 asks for the third block of 15 rows.
     */
    private String rows = "15";
    private String sale = "2";
    private String price = "2";
    private String proTypeId;
    private String parentId;//父ID
    private String projectLocation;//工程位置
    /**
     * Stays true until the first non-empty page 1 reply creates the adapter; later page 1 replies
     * reuse it.
     */
    private boolean isFirst = true;
    /**
     * Set to 1 only when the screen was opened on a category whose parentId is "root"; refreshes
     * then re-derive proTypeId from oneCat and pass true.
     */
    private int isSecond = 0;//证明是不是二级
    private ServiceCatResult.OneCat oneCat;
    private String priceHigh;//最大值
    private String priceLow;//最小值
    private boolean isPrice = false;
    private String workerId;
    private boolean isCat = false;
    private boolean isSale = false;
    private void initView() {
        list = new ArrayList<Project>();
        root = findViewById(R.id.look_pro_root);
        look_pro_pulltorefrece = (PullToRefreshView) findViewById(R.id.look_pro_pulltorefrece);
        look_pro_small_lv = (ListView) findViewById(R.id.look_pro_small_lv);
        tv_no_project_show = (RelativeLayout) findViewById(R.id.tv_no_project_show);
        // The progress dialog opens before the first request; each later pull opens it again
        // before its own request.
        showProgressDialog();
        // Mode "5" always reads oneCat.id, so that mode expects the "OneCat" extra. Only a
        // category with parentId "root" sends true as the second-to-last argument; every other
        // path sends false with proTypeId null unless mode "5" set it.
        if(!TextUtils.isEmpty(state1) && "5".equals(state1)){//代表是选择一级
            if("root".equals(parentId)){//代表是一级跳转过来的
                isSecond = 1;//代表刚进来就是二级页面
                proTypeId = oneCat.id;
                TestInterface.getServiceList(this,page+"",rows,proTypeId,cityid,"0",sale,projectLocation,priceHigh,priceLow,true,workerId);
            }else{
                proTypeId = oneCat.id;
                TestInterface.getServiceList(this,page+"",rows,proTypeId,cityid,"0",sale,projectLocation,priceHigh,priceLow,false,workerId);
            }
        }else{
            TestInterface.getServiceList(this,page+"",rows,proTypeId,cityid,"0",sale,projectLocation,priceHigh,priceLow,false,workerId);
        }
        look_pro_pulltorefrece.setOnHeaderRefreshListener(this);
        look_pro_pulltorefrece.setOnFooterRefreshListener(this);
        // position indexes list directly because the adapter is built on that same list.
        look_pro_small_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Modes "1" and "2" act the same: put the tapped Project, cast to Serializable,
                // under "project", set result code 100 and close with the slide-out animation.
                if(state1 !=null && "1".equals(state1)){
                    Intent intent = new Intent();
                    intent.putExtra("project",(Serializable)list.get(position));
                    setResult(100,intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                }else if(state1 != null && "2".equals(state1)){
                    Intent intent = new Intent();
                    intent.putExtra("project",(Serializable)list.get(position));
                    setResult(100,intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                }else {
                    // In any other mode the tap opens ProjectDetailActivity with the same
                    // "project" extra and this screen stays open.
                    Intent intent = new Intent(LookProjectActivity.this,ProjectDetailActivity.class);
                    intent.putExtra("project",(Serializable)list.get(position));
                    startActivity(intent);
                }
            }
        });
        // Routes clicks on the back area to OnViewClick, which closes with the same animation as
        // the back key.
        setViewClick(R.id.ll_pro_back);
    }


    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pro_back:
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }
    @Override
    public void onResponsed(Request req) {
        // Failed requests are not handled here; only successful replies are matched against their
        // ApiType.
        if (req.isSuccess()) {
            if (req.getApi() == ApiType.GET_SERVICE_TWO_BY_CITYID) {
                TwoCatResult data = (TwoCatResult)req.getData();
                list2 = data.info;
                if(null == list2 || list2.isEmpty()){
                    showToast("暂时没有分类列表");
                }else{
                    // Appends a name-only entry after the real second-level categories; an empty
                    // or null reply only shows a toast and leaves list2 as received.
                    TwoCat t = new TwoCat();
                    t.name = "全部";
                    list2.add(t);
                }
            }else if(req.getApi() == ApiType.FIND_PROJECT_LIST_BY_TYPE_ID){
                ServiceListResult1 data = (ServiceListResult1)req.getData();
                // This reply keeps total and rows directly on the result, unlike GET_SERVICE_LIST,
                // which nests them in info.
                int total = data.total;
                if (total > 0) {
                    List<Project> rows2 = data.info;
                    if(null!=rows2&&!rows2.isEmpty()){//有数据
                        // page 1 replaces the contents and later pages append. For example, after
                        // two footer pulls page is 3 and list holds up to 45 rows if each page
                        // came back full.
                        if(page==1){//如果是刷新
                            // The adapter is created lazily here rather than in initView, so it is
                            // bound only once the first rows exist.
                            if(isFirst){//是否是第一次初始化
                                list.addAll(rows2);
                                isFirst = false;
                                smallAdapter = new LookProSmallAdapter(this,list,state1);
                                look_pro_small_lv.setAdapter(smallAdapter);
                            }else{
                                list.clear();
                                list.addAll(rows2);
                                smallAdapter.notifyDataSetChanged();
                            }
                        }else{//如果是上啦加载
                            list.addAll(rows2);
                            smallAdapter.notifyDataSetChanged();
                        }
                    }else{//没有数据
                        // A positive total with no rows on a later page means paging has run past
                        // the end; on page 1 it is reported as no matching content.
                        if(page>1){
                            showToast("没有更多数据");
                        }else{
                            showToast("暂时没有您要搜索的内容");
                        }
                    }
                } else {//搜索结果的个数是0
                    // With a zero total on page 1, the whole pull view is hidden and the
                    // empty-state layout shown; a zero total on a later page changes nothing.
                    if(page == 1){//如果代表新搜索
                        look_pro_pulltorefrece.setVisibility(View.GONE);
                        tv_no_project_show.setVisibility(View.VISIBLE);
                    }
                }
            }else if (req.getApi() == ApiType.GET_SERVICE_LIST) {//看项目接口的数据
                ServiceListResult data = (ServiceListResult)req.getData();
                ServiceListResult.ServiceList info = data.info;
                // A missing info block is treated as a total of 0, so on page 1 it leads to the
                // empty-state layout instead of a null dereference.
                int total = info == null ? 0 : info.total;
                if (total > 0) {
                    if(null!=info){
                        List<Project> rows2 = info.rows;
                        if(null!=rows2&&!rows2.isEmpty()){//有数据
                            if(page==1){//如果是刷新
                                if(isFirst){//是否是第一次初始化
                                    list.addAll(rows2);
                                    isFirst = false;
                                    smallAdapter = new LookProSmallAdapter(this,list,state1);
                                    look_pro_small_lv.setAdapter(smallAdapter);
                                }else{
                                    list.clear();
                                    list.addAll(rows2);
                                    smallAdapter.notifyDataSetChanged();
                                }
                            }else{//如果是上啦加载
                                list.addAll(rows2);
                                // An append can arrive before any adapter exists, for instance
                                // when page 1 came back empty, so the adapter is created here and
                                // isFirst cleared.
                                if(smallAdapter == null){
                                    isFirst = false;
                                    smallAdapter = new LookProSmallAdapter(this,list,state1);
                                    look_pro_small_lv.setAdapter(smallAdapter);
                                }else{
                                    smallAdapter.notifyDataSetChanged();
                                }
                            }
                        }else{//没有数据
                            if(page>1){
                                showToast("没有更多数据");
                            }else{
                                showToast("暂时没有您要搜索的内容");
                            }
                        }
                    }
                } else {//搜索结果的个数是0
                    if(page == 1){//如果代表新搜索
                        look_pro_pulltorefrece.setVisibility(View.GONE);
                        tv_no_project_show.setVisibility(View.VISIBLE);
                    }
                }
            }else if(ApiType.GET_SERVICE_CAT_BY_CITYID1 == req.getApi()){
                ServiceCatResult data = (ServiceCatResult)req.getData();
                list1 = data.info;
                if(null == list1 || list1.isEmpty()){
                    showToast("暂时没有分类列表");
                }else{
                    // Appends a name-only entry after the real first-level categories; this local
                    // variable shadows the oneCat field.
                    ServiceCatResult.OneCat oneCat = new ServiceCatResult.OneCat();
                    oneCat.name = "全部";
                    list1.add(oneCat);
                }
            }else if(ApiType.GET_SERVICE_CAT_BY_WORKERID == req.getApi()){
                ServiceTwoCatResult data = (ServiceTwoCatResult)req.getData();
                list2 = data.info;
                if(null == list2 || list2.isEmpty()){
                    showToast("暂时没有分类列表");
                }else{
                    TwoCat t = new TwoCat();
                    t.name = "全部";
                    list2.add(t);
                }
            }else if(req.getApi() == ApiType.DICT_BY_CODE){
                DicResult data = (DicResult)req.getData();
                dicList = data.info;
                // Only a non-empty dictionary gets the extra name-only entry appended; null or
                // empty lists are stored as they are.
                if(dicList != null && dicList.size()>0){
                    DicResult.Dic dic = new DicResult.Dic();
                    dic.name = "不限";
                    dicList.add(dic);
                }
            }else if(req.getApi() == ApiType.GET_SERVICE_FIRST_LIST){//这个是看服务的数据
                ServiceListResult data = (ServiceListResult)req.getData();
                ServiceListResult.ServiceList info = data.info;
                int total = info == null ? 0 : info.total;
                if (total > 0) {
                    if(null!=info){
                        List<Project> rows2 = info.rows;
                        if(null!=rows2&&!rows2.isEmpty()){//有数据
                            if(page==1){//如果是刷新
                                if(isFirst){//是否是第一次初始化
                                    list.addAll(rows2);
                                    isFirst = false;
                                    smallAdapter = new LookProSmallAdapter(this,list,state1);
                                    look_pro_small_lv.setAdapter(smallAdapter);
                                }else{
                                    list.clear();
                                    list.addAll(rows2);
                                    smallAdapter.notifyDataSetChanged();
                                }
                            }else{//如果是上啦加载
                                list.addAll(rows2);
                                if(smallAdapter == null){
                                    isFirst = false;
                                    smallAdapter = new LookProSmallAdapter(this,list,state1);
                                    look_pro_small_lv.setAdapter(smallAdapter);
                                }else{
                                    smallAdapter.notifyDataSetChanged();
                                }
                            }
                        }else{//没有数据
                            if(page>1){
                                showToast("没有更多数据");
                            }else{
                                showToast("暂时没有您要搜索的内容");
                            }
                        }
                    }
                } else {//搜索结果的个数是0
                    if(page == 1){//如果代表新搜索
                        look_pro_pulltorefrece.setVisibility(View.GONE);
                        tv_no_project_show.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        showProgressDialog();
        // Clearing and notifying before the request removes the old rows at once; the guard covers
        // a pull made before any adapter exists.
        list.clear();
        if(smallAdapter != null){
            smallAdapter.notifyDataSetChanged();
        }
        page = 1;
        if(!TextUtils.isEmpty(state1) && "5".equals(state1)){//代表是选择一级
            if("root".equals(parentId)){//代表是一级跳转过来的
                // On a screen opened from a root category, proTypeId is reset from oneCat and the
                // true flag resent so the refresh repeats the first query.
                if (isSecond == 1) {
                    proTypeId = oneCat.id;
                    TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh, priceLow, true,workerId);
                }else{
                    TestInterface.getServiceList(this,page+"",rows,proTypeId,cityid,"0",sale,projectLocation,priceHigh,priceLow,false,workerId);
                }
            }else{
                TestInterface.getServiceList(this,page+"",rows,proTypeId,cityid,"0",sale,projectLocation,priceHigh,priceLow,false,workerId);
            }
        }else{
            TestInterface.getServiceList(this,page+"",rows,proTypeId,cityid,"0",sale,projectLocation,priceHigh,priceLow,false,workerId);
        }
        // Ends the header indicator right after the request is issued instead of from onResponsed.
        view.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        showProgressDialog();
        // page is increased before the request, so the first footer pull asks for page 2 and
        // onResponsed appends its rows.
        page++;
        if(!TextUtils.isEmpty(state1) && "5".equals(state1)){//代表是选择一级
            if("root".equals(parentId)){//代表是一级跳转过来的
                if (isSecond == 1) {
                    // Uses the same branch choices as the header refresh, so a footer pull
                    // continues the query the screen started with.
                    proTypeId = oneCat.id;
                    TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh, priceLow, true,workerId);
                }else{
                    TestInterface.getServiceList(this,page+"",rows,proTypeId,cityid,"0",sale,projectLocation,priceHigh,priceLow,false,workerId);
                }
            }else{
                TestInterface.getServiceList(this,page+"",rows,proTypeId,cityid,"0",sale,projectLocation,priceHigh,priceLow,false,workerId);
            }
        }else{
            TestInterface.getServiceList(this,page+"",rows,proTypeId,cityid,"0",sale,projectLocation,priceHigh,priceLow,false,workerId);
        }
        // Ends the footer indicator right after the request is issued instead of waiting for the
        // reply.
        view.onFooterRefreshComplete();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the default back handling is skipped and the
        // screen closes with the slide animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
