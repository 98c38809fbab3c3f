/*
 * Shows balance-change records. Each row gets an icon and a signed amount chosen by the change
 * cause code, the remark as "账单号", and the remaining balance, or "0.0" when it is empty. The time
 * is shown as "今天" plus a time-only format when the date compares as today, and otherwise as full
 * date and time. Data arrives through the constructor or changeData, and a null list becomes an
 * empty one.
 */
package com.telradex.shangdoor.client.action.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.personal.model.BillBean;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class PersonalBillAdapter extends BaseAdapter {

    private Context mContext;
    private List<BillBean> billList;

    public PersonalBillAdapter(Context context, List<BillBean> billList) {
        mContext = context;
        setData(billList);
    }

    /**
     * Null becomes an empty list, so getCount returns 0 and not a crash. A non-null list is used
     * by reference.
     */
    private void setData(List<BillBean> billList) {
        this.billList = billList != null ? billList : new ArrayList<BillBean>();
    }

    /**
     * Swaps the data and asks the attached list to rebind.
     */
    public void changeData(List<BillBean> billList) {
        setData(billList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return billList.size();
    }

    @Override
    public Object getItem(int position) {
        return billList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and cached in the tag for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bill_item, null);
            holder = new ViewHolder();
            holder.mtv_bill_code = (MyTextView) convertView.findViewById(R.id.mtv_bill_code);
            holder.mtv_bill_money = (MyTextView) convertView.findViewById(R.id.mtv_bill_money);
            holder.mtv_bill_time = (MyTextView) convertView.findViewById(R.id.mtv_bill_time);
            holder.mtv_bill_balance = (MyTextView) convertView.findViewById(R.id.mtv_bill_balance);
            holder.iv_classify = (ImageView) convertView.findViewById(R.id.iv_classify);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillBean billBean = billList.get(position);
        // 按变动原因设置图标和金额符号
        holder.iv_classify.setImageDrawable(null);
        // Icon and amount are cleared first. A recycled row whose cause matches none of the codes
        // below would otherwise keep the previous row's icon and amount.
        holder.mtv_bill_money.setText("");
        // These are separate ifs on one field, so at most one matches. Causes 18, 14, 16 and 12
        // prefix "+", and cause 4 prefixes "-". For example, cause "4" with balance "20" shows
        // "-20". An empty or other cause leaves both blank.
        if(!StringUtil.isEmpty(billBean.getChangeCause()) && billBean.getChangeCause().equals("18")) {
            holder.iv_classify.setImageResource(R.drawable.bill_recharge);
            holder.mtv_bill_money.setText("+"+billBean.getBalance());
        }
        if(!StringUtil.isEmpty(billBean.getChangeCause()) && billBean.getChangeCause().equals("14")){
            holder.iv_classify.setImageResource(R.drawable.bill_recharge);
            holder.mtv_bill_money.setText("+"+billBean.getBalance());
        }
        if(!StringUtil.isEmpty(billBean.getChangeCause()) && billBean.getChangeCause().equals("16")){
            holder.iv_classify.setImageResource(R.drawable.bill_give);
            holder.mtv_bill_money.setText("+"+billBean.getBalance());
        }
        if(!StringUtil.isEmpty(billBean.getChangeCause()) && billBean.getChangeCause().equals("4")) {
            holder.iv_classify.setImageResource(R.drawable.bill_pay);
            holder.mtv_bill_money.setText("-"+billBean.getBalance());

        }
        if(!StringUtil.isEmpty(billBean.getChangeCause()) && billBean.getChangeCause().equals("12")) {
            holder.iv_classify.setImageResource(R.drawable.bill_refund);
            holder.mtv_bill_money.setText("+"+billBean.getBalance());
        }
        //账单号
        holder.mtv_bill_code.setText("账单号:"+billBean.getRemark());
        //余额
        holder.mtv_bill_balance.setText("余额:"+(StringUtil.isEmpty(billBean.getRemainSum()) ? "0.0":billBean.getRemainSum()));
        // The bill time is first formatted with DATE_FORMAT_DATE and then passed to compareDate
        // against the current date.
        long isToday = StringUtil.compareDate(DateTimeUtils.getStrTime(billBean.getTime(), DateTimeUtils.DATE_FORMAT_DATE));
        //是0  代表今天
        if(isToday == 0){
            // For today, the tab separates the "今天" label from the time formatted with
            // IM_TIME_FORMAT_DATE.
            holder.mtv_bill_time.setText("今天"+"\t"+DateTimeUtils.getStrTime(billBean.getTime(), DateTimeUtils.IM_TIME_FORMAT_DATE));
        }else{
            // Any non-zero comparison, earlier or later, falls here and shows date and time with
            // IM_DATE_FORMAT_DATE_AND_TIME.
            holder.mtv_bill_time.setText(DateTimeUtils.getStrTime(billBean.getTime(), DateTimeUtils.IM_DATE_FORMAT_DATE_AND_TIME));
        }

        return convertView;
    }

    /**
     * Row view cache filled once per inflated row in getView.
     */
    private class ViewHolder {
        private MyTextView mtv_bill_time;

        private MyTextView mtv_bill_code;

        private MyTextView mtv_bill_money;

        private MyTextView mtv_bill_balance;

        private ImageView iv_classify;
    }

}
