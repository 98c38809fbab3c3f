/*
 * Shows a paged, pull-to-refresh list of projects filtered by the category passed in the "OneCat"
 * extra, the city id stored in the "config" preferences and fixed rows and sale values.
 * OnActCreate reads the intent extras and preferences and sets the title, then initView sends the
 * request for page 1. Header and footer pulls reset or advance the shared page counter and request
 * again. onResponsed branches on the request's ApiType: project pages are merged into list, which
 * the adapter shares, while category and dictionary results only fill list1, list2 and dicList.
 * Tapping a row either returns the project to the caller (state "1" or "2") or opens
 * ProjectDetailActivity.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.adapter.Seach_LookProSmallAdapter;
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

public class Seach_LookProjectActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Rows shown by the list view; smallAdapter is built on this same instance and item clicks
     * index into it by position, so it must be changed in place and never replaced.
     */
    private List<Project> list;

    private ListView look_pro_small_lv;

    private PullToRefreshView look_pro_pulltorefrece;
    private MyTextView look_project_title;
    /**
     * list1, list2 and dicList are filled by the category and dictionary responses; each gets a
     * name-only placeholder appended when the result is non-empty.
     */
    private List<ServiceCatResult.OneCat> list1;
    private List<TwoCat> list2;
    private List<DicResult.Dic> dicList;
    private ServiceCatResult.OneCat oneCat;
    private int state = 0;
    /**
     * One-based page number sent with each list request. Header refresh resets it to 1 and footer
     * pull increments it; onResponsed reads it to choose between replacing and appending, and
     * between the two empty-result toasts.
     */
    private int page = 1;
    private String proTypeId, cityid;
    /**
     * Page size, sent as a string with every request.
     */
    private String rows = "15";
    private String sale = "2";
    /**
     * projectLocation, priceHigh and priceLow are never assigned in this class, so every request
     * passes them as null.
     */
    private String projectLocation;
    private String priceHigh;
    private String priceLow;
    private Seach_LookProSmallAdapter smallAdapter;
    private View root;
    /**
     * Mode from the "state" extra: "1" and "2" make a tap return the project as a result, "5"
     * enables the category branches of the requests, and anything else opens the detail screen.
     */
    private String state1;
    private String workerId;
    private String parentId;
    /**
     * True until the first non-empty page arrives; that response creates and attaches the
     * adapter, so smallAdapter stays null before then.
     */
    private boolean isFirst = true;
    /**
     * Set to 1 only when initView takes the "root" branch; refreshes then repeat the request with
     * the boolean argument true.
     */
    private int isSecond = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_look_project_lay;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        CTHApp.addActivity1(this);
        look_project_title = (MyTextView) findViewById(R.id.look_project_title);
        state1 = getIntent().getStringExtra("state");
        workerId = getIntent().getStringExtra("workerId");
        // An absent or empty workerId becomes "", so every request gets a non-null value.
        if(TextUtils.isEmpty(workerId)){
        	workerId="";
        }
        oneCat = getIntent().getParcelableExtra("OneCat");
        PreferenceUtil pu = new PreferenceUtil();
        pu.init(this, "config");
        // Falls back to "" when no city id has been stored.
        cityid = pu.getString("cityid", "");
        // Title precedence: the category name when one was passed, then the state "1" title, then
        // the default.
        if (oneCat != null) {
            UIUtil.setTextView(this, R.id.look_project_title, oneCat.name);
            parentId = oneCat.parentId;
        } else if (state1 != null && "1".equals(state1)) {
            look_project_title.setText("选择项目");
        } else {
            look_project_title.setText("看项目");
        }
        initView();
    }

    private void initView() {
        list = new ArrayList<Project>();
        root = findViewById(R.id.look_pro_root);
        look_pro_pulltorefrece = (PullToRefreshView) findViewById(R.id.look_pro_pulltorefrece);
        look_pro_small_lv = (ListView) findViewById(R.id.look_pro_small_lv);

        // The progress dialog is shown before the first request goes out.
        showProgressDialog();
        // Only mode "5" uses the category: a parentId of "root" sends its id with flag true, any
        // other parentId sends it with flag false.
        if (!TextUtils.isEmpty(state1) && "5".equals(state1)) {
            if ("root".equals(parentId)) {
                //二级分类
            	isSecond = 1;
                proTypeId = oneCat.id;
                TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh,
                        priceLow,true,workerId);
            } else {
            	//一级分类
                proTypeId = oneCat.id;
                TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh,
                        priceLow,false,workerId);

            }
        } else {
            // Outside mode "5", proTypeId is still at its default null when it is sent.
            TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh,
                    priceLow,false,workerId);
        }
        look_pro_pulltorefrece.setOnHeaderRefreshListener(this);
        look_pro_pulltorefrece.setOnFooterRefreshListener(this);
        look_pro_small_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (state1 != null && "1".equals(state1)) {
                    Intent intent = new Intent();
                    // The Project is cast to Serializable so it can go in the intent extras.
                    intent.putExtra("project", (Serializable) list.get(position));
                    // The result code is 100, not RESULT_OK, so the caller has to check for 100.
                    setResult(100, intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else if (state1 != null && "2".equals(state1)) {
                    Intent intent = new Intent();
                    intent.putExtra("project", (Serializable) list.get(position));
                    setResult(100, intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    Intent intent = new Intent(Seach_LookProjectActivity.this, ProjectDetailActivity.class);
                    intent.putExtra("project", (Serializable) list.get(position));
                    startActivity(intent);
                }
            }
        });
        setViewClick(R.id.ll_pro_back);
    }

    @Override
    public void OnViewClick(View v) {
        switch(v.getId()) {
        case R.id.ll_pro_back:
            finish();
            break;
        }
    }

    @Override
    public void onResponsed(Request req) {
        // Only the three project-list ApiTypes change the visible list; the other branches just
        // store category or dictionary data.
        if (req.getApi() == ApiType.GET_SERVICE_TWO_BY_CITYID) {

            TwoCatResult data = (TwoCatResult) req.getData();
            list2 = data.info;
            if (list2 == null || list2.isEmpty()) {
                showToast("暂时没有分类列表");
            } else {
                // The placeholder goes at the end of the list and has only a name set.
                TwoCat t = new TwoCat();
                t.name = "全部";
                list2.add(t);
            }

        } else if (req.getApi() == ApiType.FIND_PROJECT_LIST_BY_TYPE_ID) {
            ServiceListResult1 data = (ServiceListResult1) req.getData();
            List<Project> projects = data.info;
            if (projects == null || projects.isEmpty()) {
                if (page > 1) {
                    showToast("没有更多数据");
                } else {
                    showToast("暂时没有您要搜索的内容");
                }
            } else {
                // Page 1 either builds the adapter (first non-empty page) or replaces the
                // contents. Later pages append, so a 15-row page 1 followed by a 15-row page 2
                // leaves 30 rows.
                if (page == 1) {
                    if (isFirst) {
                        list.addAll(projects);
                        isFirst = false;
                        smallAdapter = new Seach_LookProSmallAdapter(this, list, state1);
                        look_pro_small_lv.setAdapter(smallAdapter);
                    } else {
                        // list is cleared in place instead of replaced, because the adapter keeps
                        // the same reference.
                        list.clear();
                        list.addAll(projects);
                        smallAdapter.notifyDataSetChanged();
                    }
                } else {
                    list.addAll(projects);
                    smallAdapter.notifyDataSetChanged();
                }

            }
        } else if (req.getApi() == ApiType.GET_SERVICE_LIST) {
            ServiceListResult data = (ServiceListResult) req.getData();
            ServiceListResult.ServiceList info = data.info;
            if(info != null){
            	List<Project> projects = info.rows;
                if (projects == null || projects.isEmpty()) {
                    if (page > 1) {
                        showToast("没有更多数据");
                    } else {
                        showToast("暂时没有您要搜索的内容");
                    }
                } else {
                    if (page == 1) {
                        if (isFirst) {
                            list.addAll(projects);
                            isFirst = false;
                            smallAdapter = new Seach_LookProSmallAdapter(this, list, state1);
                            look_pro_small_lv.setAdapter(smallAdapter);
                        } else {
                            list.clear();
                            list.addAll(projects);
                            smallAdapter.notifyDataSetChanged();
                        }
                    } else {
                        list.addAll(projects);
                        // The adapter can still be null here when every earlier page was empty,
                        // e.g. page 1 returned nothing and a footer pull then loaded page 2; it is
                        // built now.
                        if (smallAdapter == null) {
                            isFirst = false;
                            smallAdapter = new Seach_LookProSmallAdapter(this, list, state1);
                            look_pro_small_lv.setAdapter(smallAdapter);
                        } else {
                            smallAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        } else if (ApiType.GET_SERVICE_CAT_BY_CITYID1 == req.getApi()) {
            ServiceCatResult data = (ServiceCatResult) req.getData();
            list1 = data.info;
            if (list1 == null || list1.isEmpty()) {
                showToast("暂时没有分类列表");
            } else {
                ServiceCatResult.OneCat oneCat = new ServiceCatResult.OneCat();
                oneCat.name = "全部";
                list1.add(oneCat);
            }
        } else if (ApiType.GET_SERVICE_CAT_BY_WORKERID == req.getApi()) {
            ServiceTwoCatResult data = (ServiceTwoCatResult) req.getData();
            list2 = data.info;
            if (list2 == null || list2.isEmpty()) {
                showToast("暂时没有分类列表");
            } else {
                TwoCat t = new TwoCat();
                t.name = "全部";
                list2.add(t);
            }
        } else if (req.getApi() == ApiType.DICT_BY_CODE) {
            DicResult data = (DicResult) req.getData();
            dicList = data.info;
            // The placeholder is appended only when the dictionary is non-empty.
            if (dicList != null && dicList.size() > 0) {
                DicResult.Dic dic = new DicResult.Dic();
                dic.name = "不限";
                dicList.add(dic);
            }
        }  else if (req.getApi() == ApiType.GET_SERVICE_FIRST_LIST) {
            // Handled the same way as GET_SERVICE_LIST.
            ServiceListResult data = (ServiceListResult) req.getData();
            ServiceListResult.ServiceList info = data.info;
            if(info != null){
            	List<Project> projects = info.rows;
                if (projects == null || projects.isEmpty()) {
                    if (page > 1) {
                        showToast("没有更多数据");
                    } else {
                        showToast("暂时没有您要搜索的内容");
                    }
                } else {
                    if (page == 1) {
                        if (isFirst) {
                            list.addAll(projects);
                            isFirst = false;
                            smallAdapter = new Seach_LookProSmallAdapter(this, list, state1);
                            look_pro_small_lv.setAdapter(smallAdapter);
                        } else {
                            list.clear();
                            list.addAll(projects);
                            smallAdapter.notifyDataSetChanged();
                        }
                    } else {
                        list.addAll(projects);
                        if (smallAdapter == null) {
                            isFirst = false;
                            smallAdapter = new Seach_LookProSmallAdapter(this, list, state1);
                            look_pro_small_lv.setAdapter(smallAdapter);
                        } else {
                            smallAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        showProgressDialog();
        // The old rows are cleared and the adapter notified before the new request, so the view is
        // empty while page 1 loads. The null check covers the case where no non-empty page has
        // arrived yet.
        list.clear();
        if (smallAdapter != null) {
            smallAdapter.notifyDataSetChanged();
        }
        page = 1;
        if (!TextUtils.isEmpty(state1) && "5".equals(state1)) {
            if ("root".equals(parentId)) {
                //二级分类
                if(isSecond == 1){
                    // Re-reads the category id, so the refresh repeats the second-level request
                    // from initView.
                    proTypeId = oneCat.id;
                    TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh,
                            priceLow,true,workerId);
                }else{

                    TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh,
                            priceLow,false,workerId);
                }

            } else {
                //一级分类
                TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh,
                        priceLow,false,workerId);

            }
        } else {
            TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh,
                    priceLow,false,workerId);
        }
        // The pull indicator is released as soon as the request has been sent, not when the
        // response arrives.
        view.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        showProgressDialog();
        // Incremented before the request, e.g. 1 becomes 2, and onResponsed then appends because
        // page is above 1.
        page++;
        if (!TextUtils.isEmpty(state1) && "5".equals(state1)) {
            if ("root".equals(parentId)) {
                //二级分类
                if(isSecond == 1){
                    proTypeId = oneCat.id;
                    TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh,
                            priceLow,true,workerId);
                }else{

                    TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh,
                            priceLow,false,workerId);
                }

            } else {
                //一级分类
                TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh,
                        priceLow,false,workerId);

            }
        } else {
        	 TestInterface.getServiceList(this, page + "", rows, proTypeId, cityid, "0", sale, projectLocation, priceHigh,
                     priceLow,false,workerId);
        }
        view.onFooterRefreshComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the slide animation and returns true, so the default back
        // handling does not run as well.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
