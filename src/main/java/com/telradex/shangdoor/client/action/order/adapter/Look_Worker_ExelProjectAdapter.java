/*
 * Lists a worker's service projects as rows with picture, name, sales, duration and price, and
 * keeps a count per project chosen by the user. Counts live in projectMap, keyed by project id,
 * which the caller supplies and the plus, add and minus buttons change in place. After each change
 * the adapter sends the caller's handler a message: ADD_ORDER_NUMBER with a TwoObj holding the
 * tapped view's window position and the map, or JIAN_ORDER_NUMBER with the map alone. order_flag
 * chooses which grade each row is priced by.
 */
package com.telradex.shangdoor.client.action.order.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.action.order.model.TwoObj;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 名称:  查看技师/项目
 */

public class Look_Worker_ExelProjectAdapter extends BaseAdapter {

    private BaseActivity mContext;
    private ArrayList<ProjectBean> projectBeans;
    /**
     * Built once in the constructor from 110 by 80 dp sizes and 80 passed to
     * SMBImgFactory.picSubffix, then used in every row's image path.
     */
    private String ossSubffix = null;
    private Project_logic project_logic;
    private OrderBean orderBean;
    private String order_flag;
    private Handler handler;
    /**
     * Shared with the caller and changed in place by the row buttons; getView only reads it, and
     * when it is null every row shows the plus icon.
     */
    private Map<String, ProjectBean> projectMap;

    public Look_Worker_ExelProjectAdapter(Map<String, ProjectBean> projectMap,BaseActivity mContext, ArrayList<ProjectBean> projectBeans, OrderBean orderBean, String order_flag, Handler handler) {
        this.projectMap= projectMap;
        this.mContext = mContext;
        this.projectBeans = projectBeans;
        this.orderBean = orderBean;
        this.order_flag = order_flag;
        this.handler = handler;
        project_logic = Project_logic.getInstance();
        ossSubffix = SMBImgFactory.picSubffix(ApkUtil.dip2px(110), ApkUtil.dip2px(80), 80);
    }

    @Override
    public int getCount() {
        // Returns the list size; an empty list gives 0 on either branch.
        return projectBeans.isEmpty() ? 0 : projectBeans.size();

    }

    @Override
    public Object getItem(int position) {
        // Rows read projectBeans directly by position, so no item or id is exposed here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: child views are found once per inflated row and reused through the view
        // tag when the row is recycled.
        ViewHolder holder =null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_lay, null);
            holder = new ViewHolder();
            holder.look_pro_small_item_img = (RoundedImageView) convertView.findViewById(R.id.look_pro_small_item_img);
            holder.project_name_lay = (MyTextView) convertView.findViewById(R.id.project_name_lay);
            holder.project_price_lay = (MyTextView) convertView.findViewById(R.id.project_price_lay);
            holder.project_price_service_time_lay = (MyTextView) convertView.findViewById(R.id.project_price_service_time_lay);
            holder.project_sale_number_lay = (MyTextView) convertView.findViewById(R.id.project_sale_number_lay);
            holder.iv_jia_lay = (ImageView) convertView.findViewById(R.id.iv_jia_lay);
            holder.project_number_ll = (LinearLayout) convertView.findViewById(R.id.project_number_ll);
            holder.worker_make_order_jia_lay = convertView.findViewById(R.id.worker_make_order_jia_lay);
            holder.tv_num_lay = (MyTextView) convertView.findViewById(R.id.tv_num_lay);
            holder.worker_make_order_jian_lay = convertView.findViewById(R.id.worker_make_order_jian_lay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProjectBean projectBean = projectBeans.get(position);
        String project_path = SMBImgFactory.imgPath(
                SMBImgFactory.URL_PROJECT_PHOTO, projectBean.getProjectPhoto(), ossSubffix);
        project_logic.show_Project_Photo(mContext, holder.look_pro_small_item_img, project_path);// 项目头像  |
        project_logic.set_project_name(holder.project_name_lay, projectBean.getProjectName());// 项目标题
        project_logic.set_project_sale(holder.project_sale_number_lay, projectBean.getProjectSale());// 总销量
        // 服务时长
        if (!StringUtil.isEmpty(projectBean.getProjectTime())) {
            holder.project_price_service_time_lay.setText("/" + projectBean.getProjectTime() + "分钟");
        } else {
            holder.project_price_service_time_lay.setText("暂无");
        }
        // 项目价格
        if (order_flag.equals("agin")) {
            Order_Logic.getInstance().set_match_worker_price(holder.project_price_lay, orderBean.getWorkerProfessionGrade(), projectBean.getProjectPrices(), mContext);// 技师单价
        } else if (order_flag.equals("add")) {
            Order_Logic.getInstance().set_match_worker_price(holder.project_price_lay,  orderBean.getOrderGrade(),projectBean.getProjectPrices(), mContext);

        }

      if(projectMap != null){
          // A row shows its count only when its id is in the map and the count is above zero;
          // otherwise only the plus icon shows.
          if (projectMap.containsKey(projectBean.getId()) && projectBean.getCheck_number() > 0) {
              holder.iv_jia_lay.setVisibility(View.GONE);// 加号
              holder.tv_num_lay.setText(""+ projectBean.getCheck_number());
              holder.project_number_ll.setVisibility(View.VISIBLE);
          } else {
              holder.iv_jia_lay.setVisibility(View.VISIBLE);
              holder.project_number_ll.setVisibility(View.GONE);
          }
      }else{
          holder.iv_jia_lay.setVisibility(View.VISIBLE);
          holder.project_number_ll.setVisibility(View.GONE);
      }
        // The listeners below capture this holder and this bean; they are set again on every bind,
        // so a recycled row always acts on the project now shown.
        final ViewHolder finalHolder = holder;
        holder.iv_jia_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the project is not yet in the map, the row's own bean is used with its
                // count reset to 0, so the map entry and the list item become the same object; the
                // first tap then takes the count from 0 to 1.
                ProjectBean projectBean1 = projectMap.get(projectBean.getId());
                if(projectBean1==null){

                    projectBean1=projectBean;
                    projectBean1.setCheck_number(0);
                }
                int check_number = projectBean1.getCheck_number()+1;
                // 加号：显示数量，并发送消息触发动画
                finalHolder.iv_jia_lay.setVisibility(View.GONE);
                finalHolder.project_number_ll.setVisibility(View.VISIBLE);
                finalHolder.tv_num_lay.setText(""+check_number);
                projectBean1.setCheck_number(check_number);
                projectMap.put(projectBean.getId(),projectBean1);
                int[] location = getpointlocation(v);// 获取点击位置
                senadddMsg(location);
            }
        });

        holder.worker_make_order_jia_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProjectBean projectBean1 = projectMap.get(projectBean.getId());
                // Reads the entry without a null check; this button sits in project_number_ll,
                // which is only shown once the project is in the map.
                int check_number = projectBean1.getCheck_number()+1;
                finalHolder.tv_num_lay.setText(""+check_number);
                projectBean1.setCheck_number(check_number);
                projectMap.put(projectBean.getId(),projectBean1);
                int[] location = getpointlocation(v);// 获取点击位置
                senadddMsg(location);
            }
        });

        holder.worker_make_order_jian_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProjectBean projectBean1 = projectMap.get(projectBean.getId());
                // Example: count 1 becomes 0, so the entry is removed and the plus icon returns;
                // count 3 becomes 2 and stays in the map. Both paths send the minus message.
                int check_number = projectBean1.getCheck_number()-1;
                if(check_number<= 0){
                    finalHolder.iv_jia_lay.setVisibility(View.VISIBLE);
                    finalHolder.project_number_ll.setVisibility(View.GONE);
                    projectBean1.setCheck_number(check_number);
                    projectMap.remove(projectBean1.getId());
                    senjiandMsg();
                }else{
                    finalHolder.tv_num_lay.setText(""+check_number);
                    projectBean1.setCheck_number(check_number);
                    projectMap.put(projectBean.getId(),projectBean1);
                    senjiandMsg();
                }
            }
        });
        return convertView;
    }

    // 添加项目
    private void senadddMsg(int [] location) {
        // Obtained from the caller's handler so the message targets it; TwoObj carries the tap
        // position together with the current map.
        Message msg = handler.obtainMessage();
        msg.what = Constant.ADD_ORDER_NUMBER;
        TwoObj twoObj=new TwoObj();
        twoObj.setPoint(location);
        twoObj.setProjectMap(projectMap);

        msg.obj = twoObj;
        handler.sendMessage(msg);
    }
    // 减少项目
    private void senjiandMsg() {
        Message msg = handler.obtainMessage();
        msg.what = Constant.JIAN_ORDER_NUMBER;
        // The minus message carries only the map, with no position.
        msg.obj = projectMap;
        handler.sendMessage(msg);
    }

    private int[] getpointlocation(View v){
        int location [] = new int[2];
        // 获取组件位置 - 并传给主页面
        v.getLocationInWindow(location);
        return location;
    }

        /**
         * Caches one row's child views; stored as the row's tag.
         */
        private class ViewHolder{
            private RoundedImageView look_pro_small_item_img;
            private MyTextView project_name_lay;
            private MyTextView project_sale_number_lay;
            private MyTextView project_price_service_time_lay;
            private MyTextView project_price_lay;
            private ImageView iv_jia_lay;
            private View worker_make_order_jian_lay;
            private MyTextView tv_num_lay;
            private View worker_make_order_jia_lay;
            private LinearLayout project_number_ll;
        }

}
