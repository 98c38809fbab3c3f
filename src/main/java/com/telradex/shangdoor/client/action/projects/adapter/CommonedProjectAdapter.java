/*
 * Feeds a list view with recommended project rows, each showing a photo, the project name joined
 * to its description, a price in yuan and a count of buyers. The constructor works out one
 * image-size suffix from the screen width, and getView appends it to every photo path before
 * handing the URL to the shared ImageLoader instance. Rows are recycled through a holder stored as
 * the view's tag, so each bind only rewrites content.
 */
package com.telradex.shangdoor.client.action.projects.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommonedProjectAdapter extends BaseAdapter implements ListAdapter  {


    private ArrayList<ProjectBean> projectList;
    private Context activity;
    private String ossSubffix = null;
    private int frameWidth;

    public CommonedProjectAdapter(Context activity, ArrayList<ProjectBean> projectList) {
        this.activity = activity;
        this.projectList = projectList;
        // Half the screen width, plus 5, goes through dip2px; on a 1080-pixel-wide screen 540
        // becomes 545 before conversion. The suffix is built once here and reused for every row.
        frameWidth = ApkUtil.getDisplayMetrics().widthPixels / 2;
        frameWidth = ApkUtil.dip2px(frameWidth + 5);
        ossSubffix = SMBImgFactory.picSubffix(frameWidth, ApkUtil.dip2px(80), 80);
    }

    @Override
    public int getCount() {
        return projectList.isEmpty() ? 0 : projectList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler hodler;
        // Only a freshly inflated row looks up its child views; a recycled row gets them back from
        // the tag, which is why the holder must be set as the tag before returning.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.commoned_project_item_lay, null);
            hodler = new ViewHodler();

            hodler.iv_recommend = (ImageView) convertView.findViewById(R.id.iv_recommend);
            hodler.recommen_project_desc = (MyTextView) convertView.findViewById(R.id.recommen_project_desc);
            hodler.recommend_projct_price_tv = (MyTextView) convertView.findViewById(R.id.recommend_projct_price_tv);
            hodler.recommen_project_scale_tv = (MyTextView) convertView.findViewById(R.id.recommen_project_scale_tv);

            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        ProjectBean projectBean = projectList.get(position);

        // A null entry skips all binding, so a recycled row keeps whatever the previous row put in
        // its views.
        if (projectBean != null) {
            /*
            设置图片
             */
            String projectPhoto = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, projectBean.getProjectPhoto(), ossSubffix);
            ImageLoader.getInstance().displayImage(projectPhoto, hodler.iv_recommend);
            /*
            设置文字
             */
            String tempDesc = projectBean.getProjectDescriptionDetail();
            if (!StringUtil.isEmpty(tempDesc)) {
                // Removes every occurrence of the label, not just a leading one, before the name
                // and a full-width dash are put in front.
                if (tempDesc.contains("简介：")) {
                    tempDesc = tempDesc.replace("简介：", "");
                }
            }
            String proDesc = StringUtil.getNoEmpty(projectBean.getProjectName()) + "－" + tempDesc;
            hodler.recommen_project_desc.setText(proDesc);

            // An empty price is shown as 0 yuan; otherwise the text from replaceZero gets the yuan
            // suffix.
            if (!StringUtil.isEmpty(projectBean.getPrice())) {
                String price = StringUtil.replaceZero(projectBean.getPrice());
                hodler.recommend_projct_price_tv.setText(price + "元");
            } else {
                hodler.recommend_projct_price_tv.setText("0元");
            }
            hodler.recommen_project_scale_tv.setText(StringUtil.getNoEmptyNum(projectBean.getProjectSale()) + "人已购买");

        }

        return convertView;
    }

    private class ViewHodler {
        private ImageView iv_recommend;
        private MyTextView recommen_project_desc;
        private MyTextView recommend_projct_price_tv;
        private MyTextView recommen_project_scale_tv;
    }
}
