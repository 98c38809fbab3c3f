/*
 * Lists small add-on projects with a radio button each and lets the user choose at most one,
 * reporting every change to the listener handed in at construction. Selection lives in the states
 * map keyed by position text rather than in the views, so recycled rows take their checked state
 * from it on each bind. A click clears every entry, sets or unsets the tapped row, calls the
 * listener with the bean or with null, and refreshes the list so all radio buttons are redrawn
 * from the map. Replacing the data through changeData drops the selection and withdraws any choice
 * already reported.
 */
package com.telradex.shangdoor.client.action.projects.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.projects.logic.Project_logic;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class LittleProjectAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ProjectBean> littleProjectBeans;
    private onGetProjectBeanListener mListener;
    private String ossSubffix = null;
    private Project_logic project_logic;
    /**
     * Holds an entry only for positions already bound; because every click first sets all entries
     * to false, at most one value is ever true.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    /**
     * 用来传递所选项目的接口
     */
    public interface onGetProjectBeanListener {
        void onGetProjectBean(Boolean isChoose, ProjectBean mProjectBean);
    }

    public LittleProjectAdapter(Context mContext, ArrayList<ProjectBean> littleProjectBeans, onGetProjectBeanListener listener) {
        this.mContext = mContext;
        this.mListener = listener;
        //技能图片大小
        ossSubffix = SMBImgFactory.picSubffix(ApkUtil.dip2px(90), ApkUtil.dip2px(70), 40);
        project_logic = Project_logic.getInstance();
        setData(littleProjectBeans);
    }

    private void setData(ArrayList<ProjectBean> littleProjectBeans) {
        // A null list becomes an empty one, so getCount and getView never see null.
        this.littleProjectBeans = littleProjectBeans == null ? new ArrayList<ProjectBean>() : littleProjectBeans;
        // New data starts with no row selected, and a previous choice is withdrawn from the listener.
        if (states.containsValue(true)) {
            mListener.onGetProjectBean(false, null);
        }
        states.clear();
        notifyDataSetInvalidated();
    }

    public void changeData(ArrayList<ProjectBean> littleProjectBeans) {
        setData(littleProjectBeans);
    }

    @Override
    public int getCount() {
        return littleProjectBeans.isEmpty() ? 0 : littleProjectBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ProjectBean mProjectBean = littleProjectBeans.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.little_project_lay, null);

            holder.little_project_action = (MyTextView) convertView.findViewById(R.id.little_project_action);
            holder.little_project_price_service_time_lay = (MyTextView) convertView.findViewById(R.id.little_project_price_service_time_lay);
            holder.little_project_price_lay = (MyTextView) convertView.findViewById(R.id.little_project_price_lay);
            holder.little_project_name_lay = (MyTextView) convertView.findViewById(R.id.little_project_name_lay);

            holder.little_small_item_img = (RoundedImageView) convertView.findViewById(R.id.little_small_item_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //加载项目图片
        String photo_url = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, mProjectBean.getProjectPhoto(), ossSubffix);
        project_logic.show_Project_Photo(mContext, holder.little_small_item_img, photo_url);
        //效果
        holder.little_project_action.setText(StringUtil.getNoEmpty(mProjectBean.getProjectEfficiency()));
        //时间
        holder.little_project_price_service_time_lay.setText("/" + StringUtil.getNoEmpty(mProjectBean.getProjectTime()) + "分钟");
        //价格
        if (!StringUtil.isEmpty(mProjectBean.getPrice())) {
            holder.little_project_price_lay.setText(StringUtil.replaceZero(mProjectBean.getPrice()) + "元");
        } else {
            holder.little_project_price_lay.setText("0元");
        }
        //项目名字
        holder.little_project_name_lay.setText(StringUtil.getNoEmpty(mProjectBean.getProjectName()));

        //项目的分类加相关
        Object objectBoolean = states.get(String.valueOf(position));
        boolean isCheck = false;
        // Every bound position gets a key, defaulting to false, which the click handler below
        // relies on when it unboxes the stored value.
        if (objectBoolean != null) {
            boolean isChoose = states.get(String.valueOf(position));
            if (isChoose) {
                isCheck = true;
            } else {
                states.put(String.valueOf(position), false);
            }
        } else {
            states.put(String.valueOf(position), false);
        }
        // The listener is set again on every bind so that the captured position and bean match the
        // row currently shown in this recycled view.
        holder.little_iv_jia_lay = (RadioButton) convertView.findViewById(R.id.little_iv_jia_lay);
        holder.little_iv_jia_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean mBoolean = states.get(String.valueOf(position));
                // The bean is marked with a count of one on every tap, whether it is being chosen
                // or unchosen.
                mProjectBean.setCheck_number(1);
                // Example with rows 0 to 2 bound: tapping row 1 leaves 1 true and the rest false
                // and passes its bean; tapping row 1 again makes all false and sends false with
                // null.
                if (mBoolean) {
                    for (String key : states.keySet()) {
                        states.put(key, false);
                    }
                    states.put(String.valueOf(position), false);
                    mListener.onGetProjectBean(false, null);
                } else {
                    for (String key : states.keySet()) {
                        states.put(key, false);
                    }
                    states.put(String.valueOf(position), true);
                    mListener.onGetProjectBean(true, mProjectBean);
                }
                notifyDataSetChanged();
            }
        });
        // The checked state comes from the map, not from the button's own toggling, so after the
        // refresh a tap on the chosen row shows it unchecked.
        holder.little_iv_jia_lay.setChecked(isCheck);
        return convertView;
    }

    private class ViewHolder {
        private RadioButton little_iv_jia_lay;
        private MyTextView little_project_action;
        private MyTextView little_project_price_service_time_lay;
        private MyTextView little_project_price_lay;
        private MyTextView little_project_name_lay;
        private RoundedImageView little_small_item_img;
    }
}
