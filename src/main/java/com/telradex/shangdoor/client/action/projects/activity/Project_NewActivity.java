/*
 * Loads pages of projects for the Intent's project_type and the current city, and shows the active
 * tab's list through one shared adapter. Tab clicks and pull gestures go through onHeaderRefresh
 * or onFooterRefresh. These set the page counter and call getData, which hands the request to
 * Project_logic. onResponsed then replaces or extends the tab's list, or shows the empty view. The
 * page counter zypag is shared by both tabs, so switching to the other tab starts again at page 1.
 * Tapping an item opens Project_Detail_NewActivity with that project's id.
 */
package com.telradex.shangdoor.client.action.projects.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.projects.adapter.Look_ProjectAdapter;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.Look_Project_Result;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * Lists projects of one type in two tabs, paged through pull-to-refresh: index 1 is the zl tab,
 * index 2 the zy tab, and both share one list and one adapter.
 */
public class Project_NewActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	private Project_logic project_logic;
	private String projectName;
	private LinearLayout project_zy_ll, project_zy_ll_space, project_zl_ll_space, project_zl_ll;
	private String project_type;
	private ListView mListView_project;
	/** 下拉刷新UI组建 */
	private PullToRefreshView pullToRefreshView_project;

	private Look_ProjectAdapter zlAdapter;
	private ArrayList<ProjectBean> zyProjectBeans;
	private ArrayList<ProjectBean> zlProjectBeans;
	/**
	 * Holds the tapped row index; it is set on each click just before the id lookup.
	 */
	private int mPosition;// 当前选中的项目列表项所在的位置
	/**
	 * Holds the page that was last requested, starting at 1; both tabs use it, and every branch in
	 * onResponsed reads it to choose between replacing and appending.
	 */
	private int zypag = 1;
	private View view_empty;
	private MyTextView tv_msg;

	/**
	 * Active tab, 1 or 2; it picks the list to fill.
	 */
	private int projectIndex = 1;

	/** The list the adapter currently shows; item clicks read from it. */
	private ArrayList<ProjectBean> shownProjectBeans;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView must run first because initData sets the adapter on mListView_project, which
		// only initView looks up.
		initView();
		initData();
		initListener();
		getData(zypag, projectIndex);
	}

	@Override
	protected void initData() {

		super.initData();
		project_logic = Project_logic.getInstance();
		projectName = getIntent().getStringExtra("projectName");
		project_type = getIntent().getStringExtra("project_type");
		// The title is the text before the first "-" in projectName, so "X-Y" shows as "X"; the
		// extra must contain a "-".
		setTitle(projectName.substring(0, projectName.indexOf("-")));
		// The adapter is made once and never replaced; later loads swap its rows through
		// dataChange.
		zlAdapter = new Look_ProjectAdapter(Project_NewActivity.this, zlProjectBeans);
		mListView_project.setAdapter(zlAdapter);

	}

	/**
	 * Reads the city code at call time, so a city change takes effect on the next refresh. The
	 * loading dialog stays up until onResponsed or the handler dismisses it.
	 */
	public void getData(int zypag, int typeIndex) {
		String cityCode = SMBConfig.getInstance().getCurrentCity().getCityCode();
		showLoadingDialog();
		project_logic.getProjectData_new(zypag, project_type, typeIndex, cityCode, handler, this);
	}

	@Override
	protected void initView() {
		super.initView();
		project_zy_ll = (LinearLayout) findViewById(R.id.project_zy_ll);
		project_zy_ll_space = (LinearLayout) findViewById(R.id.project_zy_ll_space);
		project_zl_ll_space = (LinearLayout) findViewById(R.id.project_zl_ll_space);
		project_zl_ll = (LinearLayout) findViewById(R.id.project_zl_ll);
		// 项目列表
		pullToRefreshView_project = (PullToRefreshView) findViewById(R.id.pullToRefreshView_project);
		pullToRefreshView_project.setOnHeaderRefreshListener(this);
		pullToRefreshView_project.setOnFooterRefreshListener(this);
		// 项目列表
		mListView_project = (ListView) findViewById(R.id.mListView_project);
		mListView_project.setOnItemClickListener(this);
		view_empty = findViewById(R.id.view_empty);
		tv_msg = (MyTextView) view_empty.findViewById(R.id.tv_msg);
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.project_zy_ll);
		setViewClick(R.id.project_zl_ll);
	}

	/**
	 * Passed to Project_logic with each request; its only action is to close the loading dialog
	 * when it gets a DISMISS_DIALOG message.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.DISMISS_DIALOG:
				dismissLoadingDialog();
			}
		}
	};

	/**
	 * 刷新结束
	 */
	public void dataComplited() {
		// Both the header and footer states are closed, because either gesture may have started
		// the load.
		pullToRefreshView_project.onHeaderRefreshComplete();
		pullToRefreshView_project.onFooterRefreshComplete();
	}

	@Override
	protected void OnViewClick(View view) {
		switch (view.getId()) {
		// The underline spaces always switch, but a reload runs only when the tab actually
		// changes, so tapping the active tab again does not refetch.
		case R.id.project_zl_ll:
			project_zy_ll_space.setVisibility(View.INVISIBLE);
			project_zl_ll_space.setVisibility(View.VISIBLE);
			if (projectIndex != 1) {
				projectIndex = 1;
				onHeaderRefresh(pullToRefreshView_project);
			}
			break;
		case R.id.project_zy_ll:
			project_zy_ll_space.setVisibility(View.VISIBLE);
			project_zl_ll_space.setVisibility(View.INVISIBLE);
			if (projectIndex != 2) {
				projectIndex = 2;
				onHeaderRefresh(pullToRefreshView_project);
			}
			break;
		}

	}

	@Override
	protected void onResponsed(Request request) {
		dismissLoadingDialog();
		// Failed replies, and replies with no data, are not handled here, so the refresh stays
		// open unless onResonsedError runs.
		if (request.isSuccess() && !request.isDataNull()) {
			switch (request.getApi()) {
			case GET_PROJECT_DATA_NEW:
				dataComplited();
				Look_Project_Result result = (Look_Project_Result) request.getData();
				ArrayList<ProjectBean> projectBeans = result.getInfo().getRows();
				// 为空时
				if (StringUtil.isEmptyList(projectBeans)) {

					if (projectIndex == 2) {// 中医
						if (zypag == 1) {
							Toast.makeText(this, "暂时还未开通中医项目，敬请期待", Toast.LENGTH_SHORT).show();
							pullToRefreshView_project.setVisibility(View.GONE);
							view_empty.setVisibility(View.VISIBLE);
							tv_msg.setText("暂时还未开通中医项目，敬请期待");
						} else {
							Toast.makeText(this, "没有更多中医项目了", Toast.LENGTH_SHORT).show();
						}
					} else if (projectIndex == 1) {// 足疗
						if (zypag == 1) {
							Toast.makeText(this, "暂时还未开通足疗项目，敬请期待", Toast.LENGTH_SHORT).show();
							pullToRefreshView_project.setVisibility(View.GONE);
							view_empty.setVisibility(View.VISIBLE);
							tv_msg.setText("暂时还未开通足疗项目，敬请期待");
						} else {
							Toast.makeText(this, "没有更多足疗项目了", Toast.LENGTH_SHORT).show();
						}
					}
				} else { // 不为空时

					// Page 1 replaces the tab's list and later pages append to it, or start it
					// when it is still null.
					if (projectIndex == 2) {// 中医
						if (zypag == 1) {
							if (projectBeans.size() == 0) {
								pullToRefreshView_project.setVisibility(View.GONE);
								view_empty.setVisibility(View.VISIBLE);
								tv_msg.setText("暂时还未开通中医项目，敬请期待");
							} else {
								pullToRefreshView_project.setVisibility(View.VISIBLE);
								view_empty.setVisibility(View.GONE);
							}
							// Page 1 replaces the list object itself, so rows from older pages and
							// from before a tab switch are dropped.
							zyProjectBeans = projectBeans;

						} else {
							if (projectBeans.size() == 0) {
								Toast.makeText(this, "亲，已经到底儿了", Toast.LENGTH_SHORT).show();

							}
							if (zyProjectBeans == null) {
								zyProjectBeans = projectBeans;
							} else {
								// A later page is added in place. For example, 10 rows on page 1
								// and 10 more on page 2 give 20 rows.
								zyProjectBeans.addAll(projectBeans);
							}
						}
						zlAdapter.dataChange(zyProjectBeans);
						shownProjectBeans = zyProjectBeans;
						// The list scrolls to the top only on page 1, so loading more keeps the
						// current scroll position.
						if(this.zypag==1){
							this.mListView_project.setSelection(0);
						}
					} else if (projectIndex == 1) {// 足疗
						if (zypag == 1) {
							if (projectBeans.size() == 0) {
								pullToRefreshView_project.setVisibility(View.GONE);
								view_empty.setVisibility(View.VISIBLE);
								tv_msg.setText("暂时还未开通足疗项目，敬请期待");
							} else {
								pullToRefreshView_project.setVisibility(View.VISIBLE);
								view_empty.setVisibility(View.GONE);
							}
							zlProjectBeans = projectBeans;
						} else {
							if (projectBeans.size() == 0) {
								Toast.makeText(this, "亲，已经到底儿了", Toast.LENGTH_SHORT).show();
							}
							if (zlProjectBeans == null) {
								zlProjectBeans = projectBeans;
							} else {
								zlProjectBeans.addAll(projectBeans);
							}
						}
						zlAdapter.dataChange(zlProjectBeans);
						shownProjectBeans = zlProjectBeans;
						if(this.zypag==1){
							this.mListView_project.setSelection(0);
						}
					}
				}
				

				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// A failed load ends the refresh too, so the list can be pulled again.
		dataComplited();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		showLoadingDialog();
		// A pull down always restarts from page 1 for the active tab. Tab switches use the same
		// path.
		zypag = 1;
		getData(zypag, this.projectIndex);

	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		showLoadingDialog();
		// The page count goes up before the request, so after page 1 a pull up asks for page 2.
		zypag++;
		getData(zypag, this.projectIndex);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mPosition = position;
		Intent intent = new Intent(this, Project_Detail_NewActivity.class);
		// Reads from the list the adapter currently shows, so position always matches it.
		if (shownProjectBeans == zyProjectBeans) {
			// The lists are compared by reference, so the lookup uses the same list object the
			// adapter shows.
			intent.putExtra("projectId", zyProjectBeans.get(mPosition).getId());
		} else if (shownProjectBeans == zlProjectBeans) {
			intent.putExtra("projectId", zlProjectBeans.get(mPosition).getId());
		}

		startActivity(intent);
	}

	@Override
	protected int getLayout() {
		return R.layout.project_new_activity;
	}
}
