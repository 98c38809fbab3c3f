/*
 * Shows project categories as a horizontal strip of tabs above a paging view, with one
 * project-list page per category. The category-to-projects map comes from the cache in SMBConfig,
 * or else from a request through HomeLogic whose answer arrives in onResponsed. The
 * key-to-name-and-type map comes with the launching intent. setChangelView builds the tabs and
 * then the pages, and both use the same filter (category type 1), so tab i and page i always show
 * the same category. Tapping a tab moves the pager; turning a page highlights its tab through
 * selectTab, and both fire "scrollTop".
 */
package com.telradex.shangdoor.client.action.projects.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.ProjectSortProjectResult;
import com.telradex.shangdoor.client.action.home.model.ProjectSortTemp;
import com.telradex.shangdoor.client.action.projects.adapter.ProjectSortPagerAdapter;
import com.telradex.shangdoor.client.action.projects.fragment.Project_Fragment;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.projects.model.TempProjectBean;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.broad.MsgCenter;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.ColumnHorizontalScrollView;
import com.telradex.shangdoor.client.view.LazyViewPager;
import com.telradex.shangdoor.client.view.MyTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 项目分类
 */
public class ProjectSortActivity extends BaseActivity implements LazyViewPager.OnPageChangeListener {

    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = -1;

    /**
     * 分栏显示布局
     */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;

    /**
     * 分栏布局的展示
     */
    LinearLayout mRadioGroup_content;

    /**
     * Category key to its project list. Its LinkedHashMap insertion order sets the order of the
     * tabs and pages.
     */
    private LinkedHashMap<String, ArrayList<ProjectBean>> projectsortMap;

    private LazyViewPager mViewPager;

    private int mScreenWidth = 0;
    /**
     * One fifth of the screen width, so five tabs fit across. For example, 1080 px gives 216 px
     * tabs, not counting the 5 px margins on each side.
     */
    private int mItemWidth = 0;

    private ArrayList<Project_Fragment> fragments = new ArrayList<Project_Fragment>();
    private String sortId;
    /**
     * Key to display name and category type, read from the intent's ProjectSortTemp. Its keys are
     * looked up with the keys of projectsortMap.
     */
    private Map<String, TempProjectBean> projectIdNameMap;

    private MyTextView tv_msg;
    private View lay_data_fail;

    private LinearLayout ll_project_success;

    @Override
    protected int getLayout() {
        return R.layout.project_sort_activity;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        setTitle("项目");
        // The screen width must be read before initData, because initData derives mItemWidth from
        // it.
        mScreenWidth = ApkUtil.getDisplayMetrics().widthPixels;
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_msg = (MyTextView) findViewById(R.id.tv_msg);
        lay_data_fail = findViewById(R.id.lay_data_fail);

        ll_project_success = (LinearLayout) findViewById(R.id.ll_project_success);

        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);

        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);

        mViewPager = (LazyViewPager) findViewById(R.id.mViewPager);
    }

    @Override
    protected void initData() {
        super.initData();
        mItemWidth = mScreenWidth / 5;
        ProjectSortTemp projectSort = (ProjectSortTemp) getIntent().getSerializableExtra("projectSort");
        if (StringUtil.isEmpty(getIntent().getStringExtra("sortId"))) {
            columnSelectIndex = 0;
        }
        sortId = getIntent().getStringExtra("sortId");
        projectIdNameMap = projectSort.getProjectIdName();

        LinkedHashMap<String, ArrayList<ProjectBean>> labelResult = SMBConfig.getProjectListMap();
        // The cached map is used only when it holds more than six categories. A smaller or missing
        // cache triggers a fresh request, and its result replaces the cache.
        if (labelResult != null && labelResult.size() > 6) {
            setChangelView(labelResult);
        } else {
            getProjectSortData();
        }
    }

    private void getProjectSortData() {
        // The dialog stays up until onResponsed dismisses it, whatever the outcome.
        showLoadingDialog();
        HomeLogic.getInstance().getHomeSortProject(ProjectSortActivity.this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        setViewClick(R.id.tv_msg);
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_msg: {
                // Retry path: tv_msg sends the same request again.
                getProjectSortData();
                break;
            }
        }
    }

    @Override
    protected void onResponsed(Request request) {
        dismissLoadingDialog();
        // A successful request with an empty map still shows the success panel, even though no
        // tabs or pages are built.
        if (request.isSuccess() && !request.isDataNull()) {
            if (request.getApi() == ApiType.GET_HOME_SORT_PROJECT) {
                ProjectSortProjectResult result = (ProjectSortProjectResult) request.getData();
                LinkedHashMap<String, ArrayList<ProjectBean>> projectResult = result.getInfo();
                if (projectResult != null && projectResult.size() > 0) {
                    setChangelView(projectResult);
                    SMBConfig.setProjectListMap(projectResult);
                }
            }
            isSuccess(true);
        } else {
            isSuccess(false);
        }
    }

    /**
     * 显示或隐藏失败
     */
    public void isSuccess(boolean isSuccess) {
        if (isSuccess) {
            lay_data_fail.setVisibility(View.GONE);
            ll_project_success.setVisibility(View.VISIBLE);
        } else {
            ll_project_success.setVisibility(View.GONE);
            lay_data_fail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter shadows the field of the same name. Here it is the category-to-projects map,
     * while initTabColumn and initFragment still read the field that holds names and types. Tabs
     * must be built before the pager is moved, because a matching sortId sets columnSelectIndex
     * during tab building.
     */
    private void setChangelView(LinkedHashMap<String, ArrayList<ProjectBean>> projectIdNameMap) {
        projectsortMap = projectIdNameMap;
        initTabColumn();
        initFragment();
        mViewPager.setCurrentItem(columnSelectIndex, false);
        fristSelectTab(columnSelectIndex);
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clears tabs left from an earlier build, so a retry doesn't duplicate them.
        mRadioGroup_content.removeAllViews();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, null, null);
        int i = 0;
        // i counts only the tabs that are added, so a skipped entry leaves no gap. Its value
        // matches the fragment index built by initFragment under the same filters.
        for (Map.Entry<String, ArrayList<ProjectBean>> entry : projectsortMap.entrySet()) {
            TempProjectBean projectBean = projectIdNameMap.get(entry.getKey());
            if(StringUtil.isEmptyObject(projectBean)){
                continue;
            }
            if(StringUtil.isEmpty(projectBean.getCategoryType()+"")) {
                continue;
            }
            if(1 != projectBean.getCategoryType()){
                continue;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.project_sort_item_lay, null);
            itemView.setBackgroundColor(getResources().getColor(R.color.common_white));
            View view_scroll = itemView.findViewById(R.id.view_scroll);
            MyTextView sortInfo = (MyTextView) itemView.findViewById(R.id.tv_sort_info);
            sortInfo.setGravity(Gravity.CENTER);
            // The text view's id is set to the tab's position.
            sortInfo.setId(i);
            sortInfo.setText(projectBean.getName());
            sortInfo.setTextColor(getResources().getColorStateList(R.drawable.top_category_scroll_text_text_color));


            // The highlight check below runs in the same pass, so the tab matching sortId is drawn
            // as selected as soon as it is created. If no key matches, the index stays -1 and no
            // tab is highlighted.
            if(sortId != null && sortId.equals(entry.getKey())){
                columnSelectIndex = i;
            }

            if (columnSelectIndex == i) {
                sortInfo.setSelected(true);
                view_scroll.setVisibility(View.VISIBLE);
            } else {
                view_scroll.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This loop's i shadows the outer counter, and the clicked child's index picks
                    // the page. It depends on each item layout holding the text at child 0 and the
                    // indicator at child 1.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {

                        LinearLayout checkView = (LinearLayout) mRadioGroup_content.getChildAt(i);
                        MyTextView myTextView = (MyTextView) checkView.getChildAt(0);
                        View view_scroll_show = checkView.getChildAt(1);
                        if (checkView != v) {
                            myTextView.setSelected(false);
                            view_scroll_show.setVisibility(View.GONE);
                        } else {
                            myTextView.setSelected(true);
                            view_scroll_show.setVisibility(View.VISIBLE);
                            mViewPager.setCurrentItem(i, false);
                            fragmentScrollTop();
                        }
                    }
                }
            });
            mRadioGroup_content.addView(itemView, i, params);
            i++;
        }
    }


    /**
     * 第一次启动页面时 分栏栏目选中
     */
    private void fristSelectTab(int position) {
        // For example, with 216 px tabs, position 3 scrolls to 648. Math.abs turns the -1 start
        // value into 216.
        int left = Math.abs(mItemWidth * position);
        // Posting delays the scroll until after the current message, once the strip has been laid
        // out and can scroll.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mColumnHorizontalScrollView.smoothScrollTo(left, 0);
            }
        });
    }

    /**选中当前标签并滚动分栏
     * @param position
     */
    private void selectTab(int position) {
        // Stored so that a later setChangelView rebuild reopens and highlights this tab, unless
        // sortId matches a different one.
        this.columnSelectIndex = position;
        // The first loop reads only the child at position, so every pass scrolls the same way. If
        // the tab's right edge reaches the screen width, the strip scrolls so that edge meets the
        // screen's right edge. For example, left 1296 + 216 = 1512 ≥ 1080 scrolls to 432. Otherwise
        // the strip returns to 0.
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(position);
            int itemWidth = checkView.getMeasuredWidth();
            int newScrollX = checkView.getLeft() + itemWidth;
            if (newScrollX >= mScreenWidth) {
                mColumnHorizontalScrollView.smoothScrollTo(newScrollX - mScreenWidth, 0);
            } else {
                mColumnHorizontalScrollView.smoothScrollTo(0, 0);
            }

        }
        // Only the tab at position gets the selected text state and a visible indicator; every
        // other tab is cleared.
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            LinearLayout checkView = (LinearLayout) mRadioGroup_content.getChildAt(i);
            MyTextView MyTextView = (MyTextView) checkView.getChildAt(0);
            View view_scroll_show = checkView.getChildAt(1);
            if (i == position) {
                MyTextView.setSelected(true);
                view_scroll_show.setVisibility(View.VISIBLE);
            } else {
                MyTextView.setSelected(false);
                view_scroll_show.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 当ViewPager切换Fragment时
     */
    @Override
    public void onPageSelected(int position) {
        // Folds the page index into the tab range; for example, page 9 with 7 tabs gives tab 2. A
        // strip with no tabs would make this a division by zero.
        int newPostion = position % mRadioGroup_content.getChildCount();
        mViewPager.setCurrentItem(newPostion, false);
        fragmentScrollTop();
        selectTab(newPostion);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 滚动到首行
     */
    private void fragmentScrollTop() {
        // Broadcasts the "scrollTop" event with no payload to whatever listens for it through
        // MsgCenter.
        MsgCenter.fireNull("scrollTop");
    }

    private void initFragment() {
        // Applies the same three skips as initTabColumn: no name entry, an empty category type, or
        // a type other than 1. This keeps page i aligned with tab i.
        for (Map.Entry<String, ArrayList<ProjectBean>> entry : projectsortMap.entrySet()) {
            Bundle args = new Bundle();
            if(StringUtil.isEmptyObject(projectIdNameMap.get(entry.getKey()))){
                continue;
            }
            if(StringUtil.isEmpty(projectIdNameMap.get(entry.getKey()).getCategoryType()+"")) {
                continue;
            }
            if(1 != projectIdNameMap.get(entry.getKey()).getCategoryType()){
                continue;
            }
            args.putString("title",projectIdNameMap.get(entry.getKey()).getName());
            args.putSerializable("projectList", (Serializable) entry.getValue());
            Project_Fragment defultFragment = new Project_Fragment();
            defultFragment.setArguments(args);
            fragments.add(defultFragment);
        }
        // When every category is filtered out, no adapter or page listener is attached, so the
        // pager stays empty.
        if (StringUtil.isEmptySizeList(fragments)) {
            return;
        }
        ProjectSortPagerAdapter mProjectSortPagerAdapter = new ProjectSortPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mProjectSortPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
    }
}
