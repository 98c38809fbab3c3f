/*
 * Lists saved addresses, one row each with name, phone and the community name joined to the detail
 * address. An address marked default gets a coloured "[默认]" prefix. A row's check mark is shown
 * only when that address matches the MyInfoBean given to the constructor on latitude, longitude,
 * name and phone. Tapping the row's edit area opens PersonalAddAddressActivity for a result,
 * passing the address and the stored address_type. The Context must therefore be a BaseActivity.
 */
package com.telradex.shangdoor.client.action.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.model.MyInfoBean;
import com.telradex.shangdoor.client.action.personal.activity.PersonalAddAddressActivity;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class PersonalAddressAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and, after a cast to BaseActivity, to start the edit screen for a
     * result.
     */
    private Context mContext;
    private List<Address> addressList;
    /**
     * Never read here; it is only forwarded to the edit screen as the "address_type" extra.
     */
    private String address_type;
    /**
     * The selection rows are compared against. It may be null, and then every row hides its check
     * mark.
     */
    private MyInfoBean myInfoBean;


    /**
     * A null list is replaced with an empty one through setData, so callers may pass null.
     */
    public PersonalAddressAdapter(Context context, List<Address> addressList, String address_type,MyInfoBean myInfoBean) {
        mContext = context;
        this.address_type = address_type;
        this.myInfoBean = myInfoBean;
        setData(addressList);
    }

    @Override
    public int getCount() {
        return addressList.size();
    }


    @Override
    public Address getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null becomes a new empty ArrayList, so getCount and getView need no null checks. A non-null
     * list is kept by reference, so the caller's later changes to it show up on the next redraw.
     */
    private void setData(List<Address> addressList) {
        this.addressList = addressList != null ? addressList : new ArrayList<>();
    }

    /**
     * Public way to swap data. notifyDataSetChanged makes the attached list rebind its visible
     * rows.
     */
    public void changeData(List<Address> addressList) {
        setData(addressList);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Holder pattern: child views are looked up once per inflated row, kept in the tag and
        // reused when the row is recycled.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_address_item, null);

            holder.tv_name = (MyTextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (MyTextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_address = (MyTextView) convertView.findViewById(R.id.tv_address);
            holder.iv_edit = (LinearLayout) convertView.findViewById(R.id.iv_edit);
            holder.ll_address_lay = (LinearLayout) convertView.findViewById(R.id.ll_address_lay);
            holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below captures this row's address and not a later
        // one.
        final Address address = addressList.get(position);
        // Visibility is set on every bind, to VISIBLE or to GONE, so a recycled row never keeps
        // the previous row's check state.
        changeColor(holder.iv_checked,address,myInfoBean);
        holder.tv_name.setText(StringUtil.getNoEmpty(address.getUserName()));
        holder.tv_phone.setText(StringUtil.getNoEmpty(address.getUserPhone()));
        // No separator is added, so community and detail text run together. Each part goes through
        // getNoEmpty first.
        String detailAddress = StringUtil.getNoEmpty(address.getCommunityName()) + StringUtil.getNoEmpty(address.getDetailAddress());
        /**
         * 1  默认地址
         */
        if ("1".equals(address.getIsDefault())) {
            // Tag and address get separate colours through StringUtil.setTextColor and are
            // appended into one spannable for a single setText.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(StringUtil.setTextColor("[默认]","#F0722D"));
            builder.append(StringUtil.setTextColor(detailAddress,"#8b8a8a"));
            holder.tv_address.setText(builder);
        } else {
            // Plain setText here also replaces any coloured spannable left on a recycled row.
            holder.tv_address.setText(detailAddress);
        }
        // A new listener is set on every bind, replacing the old one, so a recycled row edits the
        // address it now shows.
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goEditAddress(address);
            }
        });

        return convertView;
    }


    /**
     * 判断用户是否要选择当前地址
     * @param tvDefault
     * @param address
     * @param myInfoBean
     */
    private void changeColor(final ImageView tvDefault, final Address address, final MyInfoBean myInfoBean) {
        if(myInfoBean!=null){
            // All four pairs must be equal through same(). For example, matching coordinates but a
            // different phone still hides the mark.
            if(same(address.getAddressLatitude(), myInfoBean.getLat()) &&
                    same(address.getAddressLongitude(), myInfoBean.getLon()) &&
                    same(address.getUserName(), myInfoBean.getName()) &&
                    same(address.getUserPhone(), myInfoBean.getPhone())){
                tvDefault.setVisibility(View.VISIBLE);
            }else{
                tvDefault.setVisibility(View.GONE);
            }
        }else{
            tvDefault.setVisibility(View.GONE);
        }
    }

    /**
     * Null-safe equality: two nulls count as equal, and a null against a value does not.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Row view cache created in getView and stored as the row's tag.
     */
    private class ViewHolder {
        private MyTextView tv_name;
        private MyTextView tv_phone;
        private MyTextView tv_address;
        private LinearLayout iv_edit;
        private LinearLayout ll_space;
        private View address_no_user;
        private LinearLayout ll_address_lay;
        private ImageView iv_checked;
    }

    /**
     * Builds an explicit intent to the edit screen. The result goes back to the hosting activity
     * under Constant.PERSONAL_INTENT_ADD_ADDRESS_CODE. Putting Address as an extra compiles only
     * because it is Serializable or Parcelable.
     */
    private void goEditAddress(Address address) {
        Intent intent = new Intent();
            intent.setClass(mContext, PersonalAddAddressActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("address_type", address_type);
        ((BaseActivity) mContext).startActivityForResult(intent, Constant.PERSONAL_INTENT_ADD_ADDRESS_CODE);
    }


}
