/*
 * Shows a worker's service projects as an expandable list with every group expanded, and keeps a
 * shopping cart that turns into an order. initListData builds parallel group lists from the worker
 * bean. WorkerProjectAdapter holds the cart map and the running totals. Cart keys have the form
 * "group,child" and point back into childArray. Cart changes come in from three places: adapter
 * messages through mHanler, cart popup callbacks (changeCart, clearAll, submit), and results from
 * the project detail screen. Each one updates the totals, calls changePriceView and refreshes the
 * adapter. goMakeOrder checks login, the minimum price and the time limit before opening the order
 * screen.
 */
package com.telradex.shangdoor.client.action.worker.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.activity.LoginActivity;
import com.telradex.shangdoor.client.action.projects.activity.Project_Detail_NewActivity;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.worker.activity.Worker_Marke_Order_NewActivity;
import com.telradex.shangdoor.client.action.worker.adapter.WorkerProjectAdapter;
import com.telradex.shangdoor.client.action.worker.logic.ShopCartTransAnim;
import com.telradex.shangdoor.client.action.worker.model.WorkerItem_NewBean;
import com.telradex.shangdoor.client.action.worker.popwindow.ShopCartPopWindow;
import com.telradex.shangdoor.client.action.worker.popwindow.WorkerTypePop;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the cart popup callback, so ShopCartPopWindow can change counts, clear the cart or
 * submit through this fragment.
 */
public class WorkerProjectFragment extends BaseScrollViewFragment implements ShopCartPopWindow.ShopCartCallback{


    private static final String PAGER_POSITION = "position";
    private static final String WORKER_ITEM = "workerItem_NewBean";

    private Context mContext;

    private ExpandableListView projectExpandListView;

    /**
     * Pager position read from the arguments and passed to the scroll observer, so the host can
     * tell which page scrolled.
     */
    private int mPosition;

    private WorkerProjectAdapter workerProjectAdapter;

    private WorkerItem_NewBean workerItem_NewBean;

    private ShopCartPopWindow shopCartPopWindow;

    private WorkerTypePop workerTypePop;

    private View view_pop;
    /**
     * 合计价格
     */
    private TextView total_price_lay;
    /**
     * 预约按钮
     */
    private TextView project_checke_number;
    /**
     * 购物车图标
     */
    private ImageView shopCart;
    /**
     * 购物车数量
     */
    private TextView tv_cart_total_num;
    /**
     * 导航栏标题
     */
    private TextView tv_title;

    /**
     * 动画运动工具类
     */
    private ShopCartTransAnim cartTransAnim;

    /**
     * Group titles; index i matches childArray index i and proType index i, and that group index
     * is the first half of every cart key.
     */
    private List<String> groupArray = new ArrayList<>();

    private List<List<ProjectBean>> childArray = new ArrayList<>();


    /**
     * Screen coordinates of the cart icon, filled once after first layout and used as the target
     * of the add-to-cart animation.
     */
    private int[] iv_shop_cart_location = new int[2];

    /**
     * Group and child of the last clicked project, remembered so onActivityResult knows which bean
     * to add once the detail screen returns.
     */
    private int preGroupPosition;

    private int preChildPosition;

    /**
     * Sum of project time times count over the cart, recomputed by every getShopCartList call and
     * read by goMakeOrder.
     */
    private int totalTime = 0;

    /**
     * Group whose title is shown in the host title bar; onScroll only rewrites the title when this
     * changes.
     */
    private int preGroupId = 0;

    private LinearLayout ll_includ_iv;

    private List<String> proType = new ArrayList<>();

    /**
     * Set once the add-on group has been appended, so the several addLittleProject calls add it at
     * most once.
     */
    private boolean isAddLittle = false;

    public WorkerProjectFragment(){

    }

    /**
     * Keeps the bean directly; initView falls back to the argument bundle when this field is null.
     */
    public WorkerProjectFragment(WorkerItem_NewBean workerItem_NewBean){
        this.workerItem_NewBean = workerItem_NewBean;
    }

    /**
     * The data bean is passed through the constructor and kept in the arguments too, so a fragment
     * the system recreates with the no-argument constructor gets it back.
     */
    public static Fragment newInstance(int position, WorkerItem_NewBean workerItem_NewBean){
        WorkerProjectFragment workerProjectFragment = new WorkerProjectFragment(workerItem_NewBean);
        Bundle bundle = new Bundle();
        bundle.putInt(PAGER_POSITION, position);
        bundle.putSerializable(WORKER_ITEM, workerItem_NewBean);
        workerProjectFragment.setArguments(bundle);
        return workerProjectFragment;
    }

    /**
     * Receives messages from the adapter, which is given this handler in initData.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.WORKER_ADD_SHOPCART:
                    // 加入购物车动画，之后继续刷新价格
                    int[] local = {msg.arg1, msg.arg2};
                    cartTransAnim.setBallAnim(local, iv_shop_cart_location);
                case Constant.WORKER_MINUS_SHOPCART:
                    changePriceView();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData uses shopCart, projectExpandListView
        // and tv_title found here.
        mContext = getActivity();
        View v = inflater.inflate(R.layout.worker_project_fragment, container, false);
        initView(v, inflater);
        initData();
        return v;
    }

    private void initView(View v, LayoutInflater inflater) {
        // The title and this layout belong to the host activity, not to this fragment's view, so
        // they are looked up through getActivity().
        tv_title = (TextView) getActivity().findViewById(R.id.tv_parent_title);
        ll_includ_iv = (LinearLayout) getActivity().findViewById(R.id.ll_includ_iv);
        mPosition = getArguments().getInt(PAGER_POSITION);
        if (workerItem_NewBean == null) {
            workerItem_NewBean = (WorkerItem_NewBean) getArguments().getSerializable(WORKER_ITEM);
        }
        projectExpandListView = (ExpandableListView) v.findViewById(R.id.project_expand_list);
        projectExpandListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Placeholder header at flat position 0; adjustScroll counts on it and selects position 1
        // to line up the first real row.
        View headerView = inflater.inflate(R.layout.header_placeholder, projectExpandListView, false);
        projectExpandListView.addHeaderView(headerView, null, true);
        projectExpandListView.setHeaderDividersEnabled(false);
        view_pop = v.findViewById(R.id.view_pop);
        total_price_lay = (TextView) v.findViewById(R.id.total_price_lay);
        project_checke_number = (TextView) v.findViewById(R.id.project_checke_number);
        tv_cart_total_num = (TextView) v.findViewById(R.id.tv_cart_total_num);
        shopCart = (ImageView) v.findViewById(R.id.shopCart);
        setViewClick(v, R.id.shopCart);
        setViewClick(v, R.id.total_price_lay);
        setViewClick(v, R.id.project_checke_number);
        // Registers a one-shot layout listener, because the icon has no screen position until it
        // is laid out.
        getShopCartLoaction();
        projectExpandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int i) {
                // Images load only while the list is idle; the refresh here loads the images that
                // were skipped during scrolling.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && workerProjectAdapter != null) {
                    workerProjectAdapter.setLoadImg(true);
                    workerProjectAdapter.notifyDataSetChanged();
                } else {
                    workerProjectAdapter.setLoadImg(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (observer != null) {
                    observer.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
                }
                ExpandableListView exView = (ExpandableListView) view;
                // Flat list position under the top-left corner, or -1 when no row is there.
                int childPosition = exView.pointToPosition(0, 0);
                if (childPosition == -1) {
                    return;
                }
                long pos = exView.getExpandableListPosition(childPosition);
                int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                // The header row has no group, so its packed group is -1 and the title stays as it
                // is.
                if (groupPosition >= 0) {
                    if (preGroupId != groupPosition) {
                        preGroupId = groupPosition;
                        if (!StringUtil.isEmptySizeList(groupArray)) {
                            tv_title.setText(groupArray.get(preGroupId));
                        }
                    }
                }
            }
        });
        projectExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returns true so the click is consumed and groups can never collapse; they are
                // all expanded in deployExpandableListView.
                return true;
            }
        });
        projectExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                ProjectBean projectBean = childArray.get(i).get(i1);
                preGroupPosition = i;
                preChildPosition = i1;
                Intent intent = new Intent();
                intent.setClass(mContext, Project_Detail_NewActivity.class);
                intent.putExtra("projectId", projectBean.getId());
                intent.putExtra("isFromWorker", true);
                intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.HOME_SORT_PROJECT);
                // The request code is also checked against the result code in onActivityResult.
                startActivityForResult(intent, Constant.WORKER_PROJECT_ADD);
                return true;
            }
        });
    }


    @Override
    public void initData() {
        initListData();
        cartTransAnim = new ShopCartTransAnim(getBaseActivity(), shopCart);
        // The adapter is given the same group and child lists and the handler, so cart keys and
        // handler messages refer to these lists.
        workerProjectAdapter = new WorkerProjectAdapter(mContext, mHanler, groupArray, childArray);
        projectExpandListView.setAdapter(workerProjectAdapter);
        deployExpandableListView(groupArray.size());
    }

    private void deployExpandableListView(int count) {
        // Removing the indicator and expanding every group makes the list look like a flat
        // sectioned list.
        projectExpandListView.setGroupIndicator(null);
        for (int i = 0; i < count; i++) {
            projectExpandListView.expandGroup(i);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.project_checke_number:
                goMakeOrder();
                break;
            case R.id.shopCart:
            case R.id.total_price_lay:
                // The cart icon and the total both open the popup, but only when the cart map has
                // at least one entry.
                if (workerProjectAdapter.getCartMap().size() > 0) {
                    int totoalPrice = workerProjectAdapter.getTotoalPrice();
                    int totalNum = workerProjectAdapter.getTotalNum();
                    // getShopCartList also recomputes totalTime as a side effect.
                    shopCartPopWindow = new ShopCartPopWindow(mContext, this, getShopCartList(), totoalPrice, totalNum);
                    shopCartPopWindow.showAsDropDown(view_pop);
                } else {
                    Toast.makeText(mContext, "亲~您还没有选择服务项目!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private ArrayList<ProjectBean> getShopCartList() {

        totalTime = 0;
        Iterator<Map.Entry<String, ProjectBean>> it = workerProjectAdapter.getCartMap().entrySet().iterator();
        ArrayList<ProjectBean> projectBeanList = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<String, ProjectBean> entry = it.next();
            ProjectBean value = entry.getValue();
            // A missing or unparsable time counts as 0. For example, time "60" with a count of 2
            // adds 120.
            int time = StringUtil.parseInt(value.getProjectTime(), 0) * value.getCheck_number();
            totalTime += time;
            // Stores the "group,child" key on the bean so the popup can send it back through
            // changeCart.
            value.setPosition(entry.getKey());
            projectBeanList.add(value);
        }
        return projectBeanList;
    }

    private void initListData() {
        if(workerItem_NewBean != null){
            HashMap<String, ArrayList<ProjectBean>> projectList = workerItem_NewBean.getProjectList();
            if(projectList != null && projectList.size() > 0){
                // Fixed keys pick out the project categories. The add-on list is read first but
                // only added through addLittleProject.
                ArrayList<ProjectBean> listLittleProject = projectList.get("a52b06efccb94335a4f91f62ddd6c678");
                ArrayList<ProjectBean> listLuxuryProject = projectList.get("43b2e92884c4425992a3d19e7d794f99");
                if(!StringUtil.isEmptySizeList(listLuxuryProject)){
                    groupArray.add("享受级五星服务");
                    childArray.add(listLuxuryProject);
                    proType.add("尊享");
                    // The add-on group goes right after the first non-empty tier. For example, if
                    // only the second and third tiers exist, the groups are second tier, add-on,
                    // third tier. The last call appends it alone when no tier exists.
                    addLittleProject(listLittleProject);
                }
                ArrayList<ProjectBean> listComfortableProject = projectList.get("a6a7041367d54872ab2b36a88c3d9917");
                if(!StringUtil.isEmptySizeList(listComfortableProject)){
                    groupArray.add("专业级四星服务");
                    childArray.add(listComfortableProject);
                    proType.add("舒适");
                    addLittleProject(listLittleProject);
                }
                ArrayList<ProjectBean> listExperienceProject = projectList.get("a4ce82ce06604addae0bd741a80c1dac");
                if(!StringUtil.isEmptySizeList(listExperienceProject)){
                    groupArray.add("入门级三星服务");
                    childArray.add(listExperienceProject);
                    proType.add("体验");
                    addLittleProject(listLittleProject);
                }
                addLittleProject(listLittleProject);
                if(!StringUtil.isEmptySizeList(groupArray)){
                    // preGroupId is 0 here, so the title starts with the first group.
                    tv_title.setText(groupArray.get(preGroupId));
                }
            }
        }
    }

    private void addLittleProject(ArrayList<ProjectBean> listLittleProject) {
        // An empty or null add-on list is never added, and a second call after success does
        // nothing.
        if(!isAddLittle && !StringUtil.isEmptySizeList(listLittleProject)){
            groupArray.add("加钟项目服务");
            childArray.add(listLittleProject);
            proType.add("小项目");
            isAddLittle = true;
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int firstScroll) {
        // Can be called before onCreateView has built the list.
        if(projectExpandListView == null){
            return;
        } else if(scrollHeight == 0 && projectExpandListView.getFirstVisiblePosition() >= 1){
            return;
        }
        // Position 1 is the first row after the placeholder header, placed scrollHeight pixels
        // below the top.
        projectExpandListView.setSelectionFromTop(1, scrollHeight);
    }

    @Override
    public void changeCart(String key, int check_number, int totoal_price, int totoalNum) {
        // The popup supplies the new totals, so they replace the adapter's totals instead of being
        // added to them.
        workerProjectAdapter.setTotoalPrice(totoal_price);
        workerProjectAdapter.setTotalNum(totoalNum);
        changePriceView();
        HashMap<String, ProjectBean> map = workerProjectAdapter.getCartMap();
        ProjectBean bean = map.get(key);
        if (bean != null) {
            if (check_number == 0) {
                // A count of zero drops the entry from the cart, but the list bean below is still
                // set to 0 so its row shows empty.
                map.remove(key);
            }else{
                bean.setCheck_number(check_number);
            }
            // The key has the form "group,child". For example, "1,3" updates child 3 of group 1 so
            // the list row matches the popup.
            String[] split = key.split(",");
            int p = Integer.valueOf(split[0]);
            int c = Integer.valueOf(split[1]);
            ProjectBean projectBean = childArray.get(p).get(c);
            projectBean.setCheck_number(check_number);
            workerProjectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == Constant.WORKER_PROJECT_ADD && resultCode == Constant.WORKER_PROJECT_ADD){
            // Relies on the positions saved in onChildClick for the row that opened the detail
            // screen.
            ProjectBean projectBean = childArray.get(preGroupPosition).get(preChildPosition);
            double price = StringUtil.parseDouble(projectBean.getPrice(), 0.0);
            // The price is cut to an int, so "99.5" adds 99; an unparsable price adds 0.
            workerProjectAdapter.setTotoalPrice(workerProjectAdapter.getTotoalPrice() + (int) price);
            workerProjectAdapter.setTotalNum(workerProjectAdapter.getTotalNum() + 1);
            changePriceView();
            int check_number = projectBean.getCheck_number();
            // The list bean is counted up first; a new cart entry then stores this same bean, and
            // an existing one copies its count.
            projectBean.setCheck_number(++check_number);
            String position = preGroupPosition + "," + preChildPosition;
            HashMap<String, ProjectBean> map = workerProjectAdapter.getCartMap();
            if(map.containsKey(position)){
                ProjectBean mapProjectBean = map.get(position);
                mapProjectBean.setCheck_number(projectBean.getCheck_number());
            }else{
                map.put(position, projectBean);
            }
            workerProjectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void submit() {
        goMakeOrder();
    }

    @Override
    public void clearAll() {
        // Totals reset first; every cart entry's list bean is then set to 0 before the map is
        // emptied.
        workerProjectAdapter.setTotoalPrice(0);
        workerProjectAdapter.setTotalNum(0);
        changePriceView();
        HashMap<String, ProjectBean> map = workerProjectAdapter.getCartMap();
        Iterator<Map.Entry<String, ProjectBean>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ProjectBean> next = iterator.next();
            String key = next.getKey();
            String[] split = key.split(",");
            int p = Integer.valueOf(split[0]);
            int c = Integer.valueOf(split[1]);
            ProjectBean projectBean = childArray.get(p).get(c);
            projectBean.setCheck_number(0);
        }
        workerProjectAdapter.notifyDataSetChanged();
        // The map is cleared only after the loop, because clearing it during iteration would break
        // the iterator.
        map.clear();
    }

    @Override
    public void itemClick(int incode) {
        // Called with an index from the type popup; proType and groupArray share indices, so it
        // scrolls to the matching group.
        projectExpandListView.setSelectedGroup(incode);
    }


    private void goMakeOrder() {
        // A user who is not logged in goes to the login screen and keeps the cart.
        if (SMBConfig.isLogin()) {
            if (workerProjectAdapter.getCartMap().size() > 0) {
                ArrayList<ProjectBean> shopCartList = getShopCartList();
                boolean isLittle = true;
                // isLittle stays true only if every cart item has isNewProjecct equal to "3"; any
                // other value ends the loop.
                for (int i = 0; i < shopCartList.size(); i++) {
                    ProjectBean projectBean = shopCartList.get(i);
                    String isNewProjecct = projectBean.getIsNewProjecct();
                    if(!"3".equals(isNewProjecct)){
                        isLittle = false;
                        break;
                    }
                }
                if(isLittle){
                    // The minimum price applies only to such carts. For example, with a limit of
                    // 100 and a total of 80, a toast is shown and no order opens.
                    int limitPrice = Integer.parseInt(StringUtil.replaceZero(SMBConfig.getInstance().getLimitProjectPrice()));
                    if(workerProjectAdapter.getTotoalPrice() < limitPrice){
                        Toast.makeText(mContext, "亲~小项目价格需大于" + StringUtil.replaceZero(SMBConfig.getInstance().getLimitProjectPrice())
                                + "元，才可成功预约哦~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                int limitTime = Integer.parseInt(SMBConfig.getInstance().getLimitTime());
                // The limit is multiplied by 60 before the comparison. For example, a limit of "4"
                // blocks carts whose summed time is 240 or more. totalTime is up to date because
                // getShopCartList ran above.
                if(totalTime >= limitTime * 60){
                    final BasePopwindow basePopwindow = new BasePopwindow(mContext, total_price_lay);
                    basePopwindow.setTitle("帮帮友情提示");
                    basePopwindow.setPopTitle("您预约的服务已超过"+SMBConfig.getInstance().getLimitTime()+"个小时，为了保证服务质量，请修改~ ");
                    // Only one button is shown, and it just closes the popup so the user can edit
                    // the cart.
                    basePopwindow.hidNeg();
                    basePopwindow.setSureClick("去修改", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            basePopwindow.dismiss();
                        }
                    });
                }else{
                    Intent intent = new Intent();
                    intent.setClass(mContext, Worker_Marke_Order_NewActivity.class);
                    // The order screen gets the worker detail, the cart list and the total
                    // computed by the adapter.
                    intent.putExtra("worker", workerItem_NewBean.getWorkerDetail());
                    intent.putExtra("checkList", shopCartList);
                    intent.putExtra("totoal_price", workerProjectAdapter.getTotoalPrice());
                    startActivity(intent);
                }
            } else {
                Toast.makeText(mContext, "亲~您还没有选择服务项目!", Toast.LENGTH_SHORT).show();
            }

        } else {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void popShow(View v) {
    }

    private void getTypePop(View v) {
        // The popup is built once and reused; proType gives its entries in group order.
        if(workerTypePop == null){
            workerTypePop = new WorkerTypePop(mContext, this, proType);
        }
        workerTypePop.showAsDropDown(v);
    }

    private void getShopCartLoaction() {
        ViewTreeObserver vto2 = shopCart.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself so the location is read once, on first layout only.
                shopCart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                shopCart.getLocationOnScreen(iv_shop_cart_location);
            }
        });
    }
    /**
     * 更改价格布局文字
     */
    private void changePriceView() {
        // Both labels come from the adapter totals, so every caller sets those totals before
        // calling this.
        total_price_lay.setText("合计：" + workerProjectAdapter.getTotoalPrice() + "元");
        tv_cart_total_num.setText("" + workerProjectAdapter.getTotalNum());
        // Uses the same minimum price as goMakeOrder; the button gets one color at or above it and
        // another below.
        int bottom_red = Integer.parseInt(StringUtil.replaceZero(SMBConfig.getInstance().getLimitProjectPrice()));
        if (workerProjectAdapter.getTotoalPrice() >= bottom_red) {
            project_checke_number.setBackgroundColor(Color.parseColor("#18cb6d"));
        } else {
            project_checke_number.setBackgroundColor(Color.parseColor("#6ad99e"));
        }
    }

}
