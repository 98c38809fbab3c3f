/*
 * Drives an expandable list of projects: group headers come from groupArray and the project rows
 * come from childArray at the same group index. Each row has plus and minus controls that change
 * the ProjectBean's check_number and the adapter's running totalNum and totoalPrice, and that keep
 * cartMap keyed by "group,child". Each change is reported to the Handler given to the constructor,
 * so the owning screen can read the totals and cart through the getters. The two lists are held by
 * reference, so they must keep matching lengths for getChildrenCount and getChild to work.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 类的介绍:商家项目列表适配器
 */
public class WorkerProjectAdapter extends BaseExpandableListAdapter {

    /**
     * The outer index matches groupArray, and each inner list holds that group's rows.
     */
    private List<List<ProjectBean>> childArray;
    private List<String> groupArray;
    private LayoutInflater fatherInflater;//装载器
    private LayoutInflater sonInflater;
    private Context mContext;
    private Handler mHandler;
    private String ossSubffix=null;
    /**
     * Running count of items added, changed only by addProject and minusProject or set from
     * outside.
     */
    private int totalNum = 0;
    /**
     * Running price sum in whole currency units, built from the int-truncated prices of added and
     * removed items.
     */
    private int totoalPrice = 0;
    /**
     * When false, rows show a local placeholder instead of loading project photos.
     */
    private boolean isLoadImg = true;
    /**
     * Cart entries keyed by "groupPosition,childPosition", such as "1,3". Values are the same
     * ProjectBean objects held in childArray.
     */
    private HashMap<String,ProjectBean> cartMap = new HashMap<>();

    /**
     * The project image suffix is computed once here from an 80x50 dp box and the value 70.
     */
    public WorkerProjectAdapter(Context context, Handler handler, List<String> groupArray,
                              List<List<ProjectBean>> childArray){
        this.mContext = context;
        this.mHandler = handler;
        this.groupArray = groupArray;
        this.childArray = childArray;
        fatherInflater = LayoutInflater.from(mContext);
        sonInflater = LayoutInflater.from(mContext);
        int w = ApkUtil.dip2px(80);
        int h = ApkUtil.dip2px(50);
        int n = 70;
        ossSubffix = SMBImgFactory.picSubffix(w,h,n);

    }




    /**
     * Group rows carry no holder; the title view is looked up on every bind.
     */
    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        if (convertView==null){
            convertView = fatherInflater.inflate(R.layout.worker_project_partent_item,null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tv_parent_title);
        text.setText(groupArray.get(groupPosition));
        return convertView;
    }

    /**
     * Binds one project row. The click listeners are attached again on every bind, so a recycled
     * row always acts on the bean and position it now shows.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if(convertView==null){
            convertView = sonInflater.inflate(R.layout.worker_project_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.look_pro_small_item_img = (RoundedImageView)convertView.findViewById(R.id.look_pro_small_item_img);
            childViewHolder.project_name_lay = (MyTextView)convertView.findViewById(R.id.project_name_lay);
            childViewHolder.project_price_lay = (MyTextView)convertView.findViewById(R.id.project_price_lay);
            childViewHolder.project_price_service_time_lay = (MyTextView)convertView.findViewById(R.id.project_price_service_time_lay);
            childViewHolder.project_sale_number_lay = (MyTextView)convertView.findViewById(R.id.project_sale_number_lay);
            childViewHolder.iv_jia_lay = (ImageView) convertView.findViewById(R.id.iv_jia_lay);
            childViewHolder.project_number_ll = (LinearLayout) convertView.findViewById(R.id.project_number_ll);
            childViewHolder.worker_make_order_jia_lay = convertView.findViewById(R.id.worker_make_order_jia_lay);
            childViewHolder.tv_num_lay = (MyTextView) convertView.findViewById(R.id.tv_num_lay);
            childViewHolder.worker_make_order_jian_lay = convertView.findViewById(R.id.worker_make_order_jian_lay);
            childViewHolder.rl_sale_way =(RelativeLayout)convertView.findViewById(R.id.rl_sale_way);
            childViewHolder.tv_member_sale_way = (MyTextView)convertView.findViewById(R.id.tv_member_sale_way);
            childViewHolder.tv_member_sale_price = (MyTextView)convertView.findViewById(R.id.tv_member_sale_price);
            convertView.setTag(childViewHolder);
        }else {
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }

        final ProjectBean projectBean = childArray.get(groupPosition).get(childPosition);

        //填充数据
        childViewHolder.project_name_lay.setText(StringUtil.getNoEmpty(projectBean.getProjectName()));
        // The price is parsed with StringUtil.parseDouble, with 0 as the second argument, then cut
        // to an int by the cast, so "12.9" becomes 12 for both the label and the totals.
        final int price =(int)StringUtil.parseDouble(projectBean.getPrice(),0);
        childViewHolder.project_price_lay.setText(price + "元");
        childViewHolder.project_price_service_time_lay.setText("/" + StringUtil.getNoEmpty(projectBean.getProjectTime()) + "分钟");
        childViewHolder.project_sale_number_lay.setText(StringUtil.getNoEmpty(projectBean.getProjectEfficiency()));

        // A count above zero shows the number controls instead of the plus icon; zero shows the
        // plus icon again. Each swap happens only when the other state is visible.
        int num = projectBean.getCheck_number();
        if(num > 0){
            if(childViewHolder.iv_jia_lay.getVisibility() == View.VISIBLE){
                childViewHolder.iv_jia_lay.setVisibility(View.GONE);
                childViewHolder.project_number_ll.setVisibility(View.VISIBLE);
            }
            childViewHolder.tv_num_lay.setText(""+num);
        }else{
            if(childViewHolder.project_number_ll.getVisibility() == View.VISIBLE){
                childViewHolder.iv_jia_lay.setVisibility(View.VISIBLE);
                childViewHolder.project_number_ll.setVisibility(View.GONE);
            }
        }

        // The remote photo is loaded through Glide on each bind, with the suffix set in the
        // constructor.
        if(isLoadImg){
            String imgPath= SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO,projectBean.getProjectPhoto(),ossSubffix);
            GlideUtils.loadImageView(mContext,imgPath,childViewHolder.look_pro_small_item_img);
        }else{
            childViewHolder.look_pro_small_item_img.setImageResource(R.drawable.default_icon_nor);
        }
        // The position string is stored on the bean and also used as the cartMap key, which ties
        // cart entries to list positions.
        final String position = groupPosition+","+childPosition;
        projectBean.setPosition(position);
        // The minus control lowers this row's count.
        childViewHolder.worker_make_order_jian_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                minusProject(childViewHolder, projectBean, position, price);

            }
        });
        // The plus control inside the number area and the standalone plus icon both add one item.
        childViewHolder.worker_make_order_jia_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addProject(childViewHolder, projectBean, position, price);
            }
        });
        childViewHolder.iv_jia_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addProject(childViewHolder, projectBean, position, price);
            }
        });
        // Policy labels are filled by Project_logic only when a policy object exists; otherwise
        // the whole label area is hidden.
        if(!StringUtil.isEmptyObject(projectBean.getProjectPolicy())){
            Project_logic.getInstance().setlableText(projectBean,childViewHolder.tv_member_sale_way,childViewHolder.tv_member_sale_price,childViewHolder.rl_sale_way);
        }else{
            childViewHolder.rl_sale_way.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Removes one item: each of the row count, totalNum and totoalPrice is lowered and clamped so
     * it never goes below zero, then the handler gets WORKER_MINUS_SHOPCART with no payload.
     */
    private void minusProject(ChildViewHolder childViewHolder, ProjectBean projectBean, String position, int price) {
        int number = projectBean.getCheck_number();
        // With a count of 1 this gives 0, so the row switches back to the plus icon and its cart
        // entry is removed.
        number--;
        if(number <= 0){
            number = 0;
        }

        // totalNum and totoalPrice are lowered even when the row count was already zero, though
        // each is clamped at zero.
        totalNum--;
        if(totalNum<=0)
            totalNum = 0;

        // Clamping at zero keeps the sum from going negative, for example after setTotoalPrice
        // sets it below the sum of row prices.
        totoalPrice-=price;
        if(totoalPrice<=0){
            totoalPrice =0;
        }

        projectBean.setCheck_number(number);

        if(number<=0&&childViewHolder.project_number_ll.getVisibility() == View.VISIBLE){
            childViewHolder.iv_jia_lay.setVisibility(View.VISIBLE);
            childViewHolder.project_number_ll.setVisibility(View.GONE);
        }
        //因为list中的对象和map中的对象是同一个对象，因此list改变了，map也会同步改变
        if(cartMap.containsKey(position)){
            // At zero the entry is removed so that the cart holds only items with a positive
            // count.
            if(number <=0)
                cartMap.remove(position);
            else
                cartMap.get(position).setCheck_number(number);

        }

        // The label is updated directly as well, so it changes without waiting for a rebind.
        childViewHolder.tv_num_lay.setText(""+number);
        mHandler.sendEmptyMessage(Constant.WORKER_MINUS_SHOPCART);
    }

    /**
     * Adds one item: it raises the row count and both totals, adds the bean to cartMap on its
     * first add, shows the number controls, then sends the plus icon's screen position to the
     * handler.
     */
    private void addProject(ChildViewHolder childViewHolder, ProjectBean projectBean, String position, int price) {
        int number = projectBean.getCheck_number();
        number++;
        totalNum++;
        totoalPrice+=price;
        projectBean.setCheck_number(number);

        //因为list中的对象和map中的对象是同一个对象，因此list改变了，map也会同步改变
        if(cartMap.containsKey(position)){
            // The map holds the same bean that was just updated, so this call sets the count it
            // already has.
            cartMap.get(position).setCheck_number(number);
        }else {
            cartMap.put(position,projectBean);
        }

        // On the first add for a row the plus icon is hidden and the number controls are shown.
        if(childViewHolder.iv_jia_lay.getVisibility() == View.VISIBLE){
            childViewHolder.iv_jia_lay.setVisibility(View.GONE);
            childViewHolder.project_number_ll.setVisibility(View.VISIBLE);
        }
        childViewHolder.tv_num_lay.setText(""+number);

        // getLocationOnScreen fills x into location[0] and y into location[1]. They travel in arg1
        // and arg2 as the start point for the handler.
        int[] location = new int[2];
        childViewHolder.iv_jia_lay.getLocationOnScreen(location);
        Message msg = mHandler.obtainMessage();
        msg.arg1 = location[0];
        msg.arg2 = location[1];
        msg.what = Constant.WORKER_ADD_SHOPCART;
        mHandler.sendMessage(msg);
    }

    @Override
    public ProjectBean getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    /**
     * The child id is only the index within its group, so ids repeat across groups; hasStableIds
     * below returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childArray.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the live map, so changes made by the caller also affect this adapter's cart.
     */
    public HashMap<String, ProjectBean> getCartMap() {
        return cartMap;
    }

    /**
     * Replaces the map reference. Later add and minus clicks update the new map, but totals and
     * bean counts are not recalculated.
     */
    public void setCartMap(HashMap<String, ProjectBean> cartMap) {
        this.cartMap = cartMap;
    }


    public int getTotalNum() {
        return totalNum;
    }

    /**
     * The totals are plain fields; setting them does not update any row or cartMap.
     */
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotoalPrice() {
        return totoalPrice;
    }

    public void setTotoalPrice(int totoalPrice) {
        this.totoalPrice = totoalPrice;
    }

    public boolean isLoadImg() {
        return isLoadImg;
    }

    /**
     * Affects only rows bound after the call, so a notifyDataSetChanged is needed to refresh the
     * rows already shown.
     */
    public void setLoadImg(boolean loadImg) {
        isLoadImg = loadImg;
    }

    /**
     * Caches a project row's views; worker_make_order_jia_lay and worker_make_order_jian_lay are
     * kept as plain Views because only click listeners are set on them.
     */
    private class ChildViewHolder{
        private RoundedImageView look_pro_small_item_img;
        private TextView project_name_lay,project_price_lay,project_price_service_time_lay;
        private TextView project_sale_number_lay,tv_num_lay;
        private MyTextView tv_member_sale_price;
        private MyTextView tv_member_sale_way;
        private View worker_make_order_jia_lay,worker_make_order_jian_lay;
        private LinearLayout project_number_ll;
        private ImageView iv_jia_lay;
        private RelativeLayout rl_sale_way;

    }
}
