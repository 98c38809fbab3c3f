/*
 * Fills each row of a list of orders from an OrderBean list, reusing row views through a holder
 * stored as the view's tag. getView writes the worker name, service time, project name, total
 * price and head photo through the shared Order_Logic singleton. It then calls setButtonAndStatue,
 * which sets the status label and wires three actions: delete, rebook and review. Deleting asks
 * for confirmation, calls the delete API and, on success, sends message 912 to the Handler the
 * owner supplied. changeData swaps in a new list and redraws it. Reviews are started from the
 * parent Fragment, and tapping a row opens the finished-order detail screen.
 */
package com.telradex.shangdoor.client.action.order.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.activity.Add_Order_Show_Project_Activity;
import com.telradex.shangdoor.client.action.order.activity.Finsh_OrderDeatilActivity;
import com.telradex.shangdoor.client.action.order.activity.PJActivity;
import com.telradex.shangdoor.client.action.order.logic.Order_Logic;
import com.telradex.shangdoor.client.action.order.model.OrderBean;
import com.telradex.shangdoor.client.action.order.model.PJOrderBean;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.MyTimerTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;

/**已完成订单在订单列表的适配器
 */
public class Order_FinishAdapter extends BaseAdapter {
    /**
     * Used as the Context for inflating rows and starting screens, and as a BaseActivity for its
     * loading dialog during the delete call.
     */
    private BaseActivity mContext;
    /**
     * Shared singleton that formats each text field of a row and loads the worker photo.
     */
    private Order_Logic order_Logic;
    private ArrayList<OrderBean> orderBeans;
    private Handler handler;//订单删除成功后发送消息刷新数据
    //当前的Fragment，接收评价页返回的结果
    private Fragment parentFragment ;
    private String ossSubffix ;//oss图片的处理后缀

    @Override
    public int getCount() {
        // orderBeans is never null here because setData swaps null for an empty list, and an empty
        // list yields 0 rows.
        return orderBeans.isEmpty()?0:orderBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     * The list passed in is kept by reference, so later edits the caller makes to it appear after
     * notifyDataSetChanged. A null list becomes an empty one through setData.
     */
    public Order_FinishAdapter(Fragment parentFragment, BaseActivity mContext, ArrayList<OrderBean> orderBeans
    , Handler handler) {
        this.mContext = mContext;
        this.orderBeans = orderBeans;
        this.parentFragment = parentFragment;
        this.handler=handler;
        // The same pixel size serves as both width and height, so the suffix is built for a square
        // image.
        int size=  ApkUtil.dip2px(60);
        ossSubffix = SMBImgFactory.picSubffix(size,size,70);
        this.order_Logic = Order_Logic.getInstance();
        setData(orderBeans);
    }

    /**
     * Null becomes a fresh empty list, so getCount and getView can read the list without null
     * checks.
     */
    private void setData(ArrayList<OrderBean> beans){
        orderBeans =beans==null?new ArrayList<OrderBean>():beans;
    }

    /**
     * Replaces the list and tells the ListView to ask getCount and getView again, so every visible
     * row is rebound.
     */
    public void changeData(ArrayList<OrderBean> beans){
        setData(beans);
        notifyDataSetChanged();
    }

    /**
     * Holds a row's child views so a recycled row skips findViewById lookups.
     */
    private class Look_ViewHolder {
        private MyTimerTextView order_tv_cancel_time;

        private MyTextView look_order_pay_state_tv;
        private MyTextView look_order_worker_name_tv;
        private MyTextView look_order_project_name_tv;
        private MyTextView look_order_price_tv;//总价
        private MyTextView look_order_project_time_tv;//服务时间
        private MyTextView look_order_contact_yue_agin_tv;//再次预约
        private MyTextView look_order_add_pay_tv;
        private MyTextView  look_order_cancel_del_tv;
        private   MyTextView look_order_pj_tv;//评价
        private RoundedImageView look_pro_small_item_img;//工人头像
        private LinearLayout  ll_main_content;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Look_ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder built. Otherwise the holder saved in the tag is reused.
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.look_order_item,null);
            viewHolder=new Look_ViewHolder();
            viewHolder.look_order_worker_name_tv=(MyTextView)convertView.findViewById(R.id.look_order_worker_name_tv);

            viewHolder.look_order_pay_state_tv=(MyTextView)convertView.findViewById(R.id.look_order_pay_state_tv);

            viewHolder.look_order_project_name_tv=(MyTextView)convertView.findViewById(R.id.look_order_project_name_tv);
            viewHolder.look_pro_small_item_img= (RoundedImageView) convertView.findViewById(R.id.look_pro_small_item_img);
            viewHolder.look_order_cancel_del_tv=(MyTextView) convertView.findViewById(R.id.look_order_cancel_del_tv);
            viewHolder.look_order_pj_tv=(MyTextView)convertView.findViewById(R.id.look_order_pj_tv);
            viewHolder.look_order_price_tv=(MyTextView)convertView.findViewById(R.id.look_order_price_tv);
            viewHolder.look_order_project_time_tv=(MyTextView)convertView.findViewById(R.id.look_order_project_time_tv);
            viewHolder.look_order_contact_yue_agin_tv=(MyTextView)convertView.findViewById(R.id.look_order_contact_yue_agin_tv);
            viewHolder.ll_main_content=(LinearLayout)convertView.findViewById(R.id.ll_main_content);
            viewHolder.order_tv_cancel_time=(MyTimerTextView)convertView.findViewById(R.id.order_tv_cancel_time);
            // The tag ties the view to its holder for the next time ListView passes it back for
            // reuse.
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(Look_ViewHolder)convertView.getTag();
        }
        final OrderBean orderBean=orderBeans.get(position);
        // Hidden on every bind so that no row, recycled or new, shows it.
        viewHolder.order_tv_cancel_time.setVisibility(View.GONE);

        //工人姓名
        order_Logic.set_order_worker_name(viewHolder.look_order_worker_name_tv,orderBean.getWorkerName(), mContext);

        // Start time and order time both go to the logic class, which writes the service time
        // text. The review click later reads that same text back from this view.
        order_Logic.set_order_serivce_time(viewHolder.look_order_project_time_tv,orderBean.getStartOrderTime(),
                orderBean.getOrderTime(),1, mContext);

        //项目名称
        order_Logic.set_order_project_name(viewHolder.look_order_project_name_tv, orderBean.getProjectName(), mContext);
        // Price, car money, coupon and reduction are passed separately, and the logic class writes
        // the displayed total. The review page later reuses that displayed text.
        order_Logic.set_order_total_price(viewHolder.look_order_price_tv,orderBean.getOrderPrice(), orderBean.getCarMoney(),
                orderBean.getCouponPrice(),orderBean.getReducePrice(), mContext);


        setButtonAndStatue(viewHolder,orderBean);
        viewHolder.ll_main_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is read again by position at tap time, so it comes from whatever list
                // changeData has set since the row was bound.
                OrderBean members=orderBeans.get(position);
                // The detail screen gets only ids, review state and project name, not the whole
                // bean.
                Intent intent=new Intent(mContext,Finsh_OrderDeatilActivity.class);
                intent.putExtra("orderId",members.getId());
                intent.putExtra("workerId",members.getWorkerId());
                intent.putExtra("userEvaluateStatus",members.getUserEvaluateStatus());
                intent.putExtra("projectName",members.getProjectName());
                intent.putExtra("projectId",members.getProjectId());
                mContext.startActivity(intent);
            }
        });
        // The URL joins the worker-head base path, the bean's photo value and a fixed image
        // suffix.
        String headPhoto = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD,orderBean.getHeadPhoto(),"@160w_160h_80Q.jpg");
        //头像
        order_Logic.set_order_worker_photo(viewHolder.look_pro_small_item_img,headPhoto, mContext);
        return convertView;
    }

    /**
     * 设置状态和button
     * @param viewHolder
     * @param orderBean
     */

    private void setButtonAndStatue(final Look_ViewHolder viewHolder,
                                    final OrderBean orderBean) {
        // The review button is hidden and the delete button made visible first. The status
        // branches below show the review button only where it applies, which undoes any state
        // left by a recycled row.
        viewHolder.look_order_pj_tv.setVisibility(View.GONE);
        viewHolder.look_order_cancel_del_tv.setVisibility(View.VISIBLE);
        viewHolder.look_order_cancel_del_tv.setText("删除");
        // Each tap builds a new confirmation popup anchored at the delete button.
        viewHolder.look_order_cancel_del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final BasePopwindow basePopwindow=new BasePopwindow(mContext, viewHolder.look_order_cancel_del_tv);
                basePopwindow.setTitle("提示");
                basePopwindow.setPopTitle("亲~确认删除订单?删除后无法恢复");
                basePopwindow.setSureClick("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        basePopwindow.dismiss();
                        // The loading dialog stays up until the API answers.
                        mContext.showLoadingDialog();
                        RequestParams requestParams=new RequestParams();
                        requestParams.put("orderId",orderBean.getId());
                        RequestFactory.execApi(ApiType.SEND_DELTE_ORDER, requestParams, new OnApiDataCallback() {
                            @Override
                            public void onResponse(Request request) {
                                // Closed on every response, success or not, so a failed delete
                                // only removes the dialog and leaves the list as it was.
                                mContext.dismissLoadingDialog();
                                // Both checks must pass. A failed request, or a callback for
                                // another API type, sends no message.
                                if(request.isSuccess()&& request.getApi()== ApiType.SEND_DELTE_ORDER){
                                    Message message = handler.obtainMessage();
                                    // The owner's Handler must test for what equal to 912 to act
                                    // on a delete.
                                    message.what = 912;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                    }
                });
                // Cancel only closes the popup, and no request is sent.
                basePopwindow.setCancelClick("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        basePopwindow.dismiss();
                    }
                });

            }
        });
        // The rebook button is shown and wired on every row, whatever the order's status.
        viewHolder.look_order_contact_yue_agin_tv.setVisibility(View.VISIBLE);
        viewHolder.look_order_contact_yue_agin_tv.setText("再次预约");
        viewHolder.look_order_contact_yue_agin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext,Add_Order_Show_Project_Activity.class);
                // The whole bean is sent along with two markers, order_flag and the entry-way
                // constant, both naming a repeat order.
                intent.putExtra("orderBean",orderBean);
                intent.putExtra("order_flag","agin");
                intent.putExtra("make_order_type", SMBMobConfig.MakeOrderEntryWay.MAKE_AGAIN);
                mContext.startActivity(intent);
            }
        });



        // With either status empty, nothing below runs. The status label keeps its current state,
        // and the review button stays hidden from the reset above.
        if (StringUtil.isEmpty(orderBean.getOrderStatus())
                || StringUtil.isEmpty(orderBean.getOrderPayStatus()))
            return;

        // Order status "2" is the completed case, and "3", "4" and "5" are handled below. Any
        // other value leaves the status label untouched.
        if ("2".equals(orderBean.getOrderStatus())) {
            //已完成
            viewHolder.look_order_pay_state_tv.setVisibility(View.VISIBLE);
            viewHolder.look_order_pay_state_tv.setText("已完成");

            // An empty evaluate status skips this block, so the review button stays hidden.
            if (!StringUtil.isEmpty(orderBean.getUserEvaluateStatus())) {
                // Evaluate status "0" means not reviewed. Any other value leaves the button
                // hidden.
                if ("0".equals(orderBean.getUserEvaluateStatus())) {
                    //未评价
                    viewHolder.look_order_pj_tv.setVisibility(View.VISIBLE);
                    viewHolder.look_order_pj_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //价格和时间取自界面上显示的文字
                            String cost = viewHolder.look_order_price_tv.getText().toString();
                            String time = viewHolder.look_order_project_time_tv.getText().toString();
                            Intent intent = new Intent(mContext, PJActivity.class);
                            intent.putExtra("orderId", orderBean.getId());
                            // The review page gets a PJOrderBean built from this order rather than
                            // the OrderBean itself.
                            intent.putExtra("orderInfo", getPJOrderBean(orderBean, cost, time));
                            intent.putExtra("pj_type", 0);
                            // Started from the Fragment rather than the activity, so the
                            // Fragment's onActivityResult receives the result under
                            // Constant.REQUET_CODE.
                            parentFragment.startActivityForResult(intent,Constant.REQUET_CODE);
                        }
                    });

                } else if ("1".equals(orderBean.getUserEvaluateStatus())) {
                    //已评价隐藏
                    viewHolder.look_order_pj_tv.setVisibility(View.GONE);
                }
            }
        } else if ("3".equals(orderBean.getOrderStatus())
                || "4".equals(orderBean.getOrderStatus())
                || "5".equals(orderBean.getOrderStatus())) {
            // Order statuses "3", "4" and "5" map on pay status: "0" or "1" means cancelled, "2"
            // refunding, "3" refunded. Any other pay value leaves the label as it was and the
            // review button hidden.
            if ("1".equals(orderBean.getOrderPayStatus())
                    || "0".equals(orderBean.getOrderPayStatus())) {
                viewHolder.look_order_pay_state_tv.setVisibility(View.VISIBLE);
                viewHolder.look_order_pay_state_tv.setText("已取消");


                // Repeats the reset made at the top of the method, so the button stays hidden for
                // cancelled orders.
                viewHolder.look_order_pj_tv.setVisibility(View.GONE);
            } else if ("2".equals(orderBean.getOrderPayStatus())) {
                viewHolder.look_order_pay_state_tv.setVisibility(View.VISIBLE);
                viewHolder.look_order_pay_state_tv.setText("退款中");

                viewHolder.look_order_pj_tv.setVisibility(View.GONE);
            } else if ("3".equals(orderBean.getOrderPayStatus())) {
                viewHolder.look_order_pay_state_tv.setVisibility(View.VISIBLE);
                viewHolder.look_order_pay_state_tv.setText("已退款");


                viewHolder.look_order_pj_tv.setVisibility(View.GONE);
            }



        }

    }

    /**
     * 生成评价页所需的订单信息
     */
    private PJOrderBean getPJOrderBean(OrderBean orderBean,String cost,String time) {
        // Cost and time arrive as the row's displayed strings, so the review page shows the same
        // text as the list row. The remaining fields come straight from the order bean.
        PJOrderBean pjOrderBean=new PJOrderBean();
        pjOrderBean.setProjectId(orderBean.getProjectId());
        pjOrderBean.setProjectName(orderBean.getProjectName());
        // The review page's user name is taken from the order's contact.
        pjOrderBean.setUserName(orderBean.getContact());
        pjOrderBean.setWorkerId(orderBean.getWorkerId());
        // The raw photo value is passed, not the full URL that getView builds.
        pjOrderBean.setHeadURL(orderBean.getHeadPhoto());
        pjOrderBean.setWorkerName(orderBean.getWorkerName());
        pjOrderBean.setTotalPrice(cost);
        pjOrderBean.setOrderTime(time);
        return pjOrderBean;
     }

}
