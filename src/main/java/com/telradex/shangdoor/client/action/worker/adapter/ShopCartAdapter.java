/*
 * Shows the shopping cart as a list of projects, one row per ProjectBean with its name, unit price
 * and chosen count, and lets the user raise or lower each count with plus and minus controls. The
 * adapter keeps its own running total count and total price. The constructor seeds them, the click
 * listeners change them and the getters read them back. Each click also posts a
 * WORKER_POP_CHANGE_SHOPCART message to the supplied Handler with the bean's own position and new
 * count, so the owner can mirror the change. When the total count reaches zero, a clear-cart
 * message follows.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.List;

/**
 * 购物车适配器
 *
 */
public class ShopCartAdapter extends BaseAdapter {
    /**
     * Held by reference. The minus listener removes entries from this same list, so the caller's
     * list shrinks with it.
     */
    private List<ProjectBean> cartBeanList;
    private Context mContext;
    private int totalNum = 0;
    /**
     * Running total in whole units, because each item price is truncated to int before it is added
     * or subtracted.
     */
    private int totoalPrice = 0;
    private Handler mHandler;

    /**
     * The passed totals are only starting values. The listeners change them by deltas and never
     * recount, so the totals should match the contents of the list.
     */
    public ShopCartAdapter(Context mContext, Handler mHandler, List<ProjectBean> cartBeanList, int totoalPrice, int totalNum) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.cartBeanList = cartBeanList;
        this.totoalPrice = totoalPrice;
        this.totalNum = totalNum;
    }

    @Override
    public int getCount() {
        return cartBeanList.size();
    }

    @Override
    public ProjectBean getItem(int i) {
        return cartBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int currentPosition, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_project_cart_item, null);
            viewHolder = new ViewHolder();
            viewHolder.project_name_lay = (MyTextView) convertView.findViewById(R.id.project_name_lay);//项目名称
            viewHolder.project_price_lay = (MyTextView) convertView.findViewById(R.id.project_price_lay);//项目单件的单价

            //加号
            viewHolder.worker_make_order_jia_lay = convertView.findViewById(R.id.worker_make_order_jia_lay);

            //数量
            viewHolder.tv_num_lay = (MyTextView) convertView.findViewById(R.id.tv_num_lay);//项目数量

            //减号
            viewHolder.worker_make_order_jian_lay = convertView.findViewById(R.id.worker_make_order_jian_lay);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The bean is read on every bind and both listeners are set again each time, because
        // recycled row views must act on the row now shown, not the one they were built for.
        final ProjectBean projectBean = cartBeanList.get(currentPosition);

        //设置名称
        String name = StringUtil.getNoEmpty(projectBean.getProjectName());
        viewHolder.project_name_lay.setText(name);
        //设置数量
        viewHolder.tv_num_lay.setText(projectBean.getCheck_number() + "");
        //设置价格
        final int price = (int) StringUtil.parseDouble(projectBean.getPrice(), 0.0);
        viewHolder.project_price_lay.setText("¥" + price);

        // A final copy so the anonymous listeners can reach the holder and update the count text
        // in place.
        final ViewHolder finalHolder = viewHolder;
        //减号
        viewHolder.worker_make_order_jian_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = projectBean.getCheck_number() - 1;
                // The item count never goes below zero.
                num = (num <= 0) ? 0 : num;

                // Subtracts the unit price and clamps at zero. For example, a total of 30 with a
                // price of 59 gives -29, which becomes 0.
                totoalPrice = totoalPrice - price;
                totoalPrice = (totoalPrice <= 0) ? 0 : totoalPrice;

                // The total count is decremented and then clamped at zero, like the price.
                totalNum = --totalNum;
                totalNum = (totalNum <= 0) ? 0 : totalNum;

                // Sent before the list changes. obj is the bean's own getPosition value, not the
                // row index, and arg1 is the new count, which is 0 when the row is about to be
                // removed.
                Message msg = mHandler.obtainMessage();
                msg.what = Constant.WORKER_POP_CHANGE_SHOPCART;
                msg.obj = projectBean.getPosition();
                msg.arg1 = num;
                mHandler.sendMessage(msg);

                // At zero the row is dropped and the whole list redraws. Otherwise only the stored
                // count and its text change, with no full refresh.
                if (num <= 0) {
                    //删除某一个商品
                    cartBeanList.remove(currentPosition);
                    notifyDataSetChanged();
                } else {
                    projectBean.setCheck_number(num);
                    finalHolder.tv_num_lay.setText(num + "");
                }

                // Sent in addition to the change message above once the running count is empty.
                if (totalNum <= 0) {
                    mHandler.sendEmptyMessage(Constant.WORKER_POP_Clear_SHOPCART);
                }
            }
        });

        //加号
        viewHolder.worker_make_order_jia_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus control has no upper bound. It raises the item count, the total count
                // and the total price by one unit price.
                int num = projectBean.getCheck_number() + 1;
                totalNum = ++totalNum;
                projectBean.setCheck_number(num);
                finalHolder.tv_num_lay.setText(num + "");

                totoalPrice = totoalPrice + price;

                Message msg = mHandler.obtainMessage();
                msg.what = Constant.WORKER_POP_CHANGE_SHOPCART;
                msg.obj = projectBean.getPosition();
                msg.arg1 = num;
                mHandler.sendMessage(msg);
            }
        });

        return convertView;
    }

    /**
     * Returns the running count as last changed by the listeners or by setTotalNum.
     */
    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotoalPrice() {
        return totoalPrice;
    }

    public void setTotoalPrice(int totoalPrice) {
        this.totoalPrice = totoalPrice;
    }

    class ViewHolder {
        private TextView project_name_lay;
        private TextView project_price_lay;
        private View worker_make_order_jia_lay;
        private TextView tv_num_lay;
        private View worker_make_order_jian_lay;
    }
}
