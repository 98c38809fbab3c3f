/*
 * Shows a list of projects handed in through the fragment arguments and opens a project's detail
 * screen when a row is tapped. The arguments are read in onCreate, then initView binds the list to
 * a HomeProjectAdapter built over that same list. While the view exists, a "scrollTop" message
 * from MsgCenter moves the list back to its first row. onResume turns image display on in the
 * adapter and refreshes it.
 */
package com.telradex.shangdoor.client.action.projects.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.adapter.HomeProjectAdapter;
import com.telradex.shangdoor.client.action.projects.activity.Project_Detail_NewActivity;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.BaseFragment;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.broad.MsgListener;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;

import java.util.ArrayList;

public class Project_Fragment extends BaseFragment implements AdapterView.OnItemClickListener {

	// 下面的标题
	private String title;
	/**
	 * Index of the row tapped most recently, set in onItemClick.
	 */
	private int mPosition;

	private ListView list_project_sort;

	private HomeProjectAdapter projectAdapter;
	/**
	 * Kept so that onDestroyView can remove the same listener instance that onCreateView
	 * registered.
	 */
	private MsgListener scrollTopListener;
	// 项目集合ProjectBean
	private ArrayList<ProjectBean> projectBeans;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Bundle arguments = getArguments();
		// Arguments are read before super.onCreate; with no arguments, the title is empty and the
		// list starts as a new empty list.
		title = arguments != null ? arguments.getString("title") : "";
		projectBeans = arguments != null ? (ArrayList<ProjectBean>) arguments
				.getSerializable("projectList") : new ArrayList<ProjectBean>();

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.project_fagment_lay, null);
		initView(view);
		//通知，当广播过来的时候列表滚动到顶部
		MsgCenter.addListener(scrollTopListener = new MsgListener() {
			@Override
			public void onMsg(Object sender, String code, Object... objs) {
				list_project_sort.setSelection(0);
			}
		}, "scrollTop");
		return view;
	}

	@Override
	public void onDestroyView() {
		MsgCenter.removeListener(scrollTopListener, "scrollTop");
		super.onDestroyView();
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		list_project_sort = (ListView) view
				.findViewById(R.id.list_project_sort);

		projectAdapter = new HomeProjectAdapter(getActivity(), projectBeans,
				false);
		list_project_sort.setAdapter(projectAdapter);
		list_project_sort.setOnItemClickListener(this);
	}

	@Override
	protected void OnViewClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();

		// Guards against the adapter not yet having been built by initView.
		if (!StringUtil.isEmptyObject(projectAdapter)) {
			projectAdapter.setShowImage(true);
			projectAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onResponsed(Request request) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes projectBeans, the same list the adapter displays; tapping the third
		// row gives position 2, which opens the id of projectBeans.get(2).
		mPosition = position;
		Intent intent = new Intent(getActivity(), Project_Detail_NewActivity.class);
		intent.putExtra("projectId", projectBeans.get(mPosition).getId());
		intent.putExtra("isMemberBoolean", false);
		intent.putExtra("project_entry_way",SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
		getActivity().startActivity(intent);
	}
}
