/*
 * Binds a list of customer reviews to rows showing a masked phone number or an anonymous label,
 * the review time, project name, text, an avatar and a grid of review photos. The data list and
 * the grid sizes, which come from the screen width, are set once in the constructor; changeData
 * swaps the list and refreshes the view. Each getView call fills a recycled row through its
 * ViewHolder, then hands the comma-separated photo names to setPhotoGridParams, which sizes the
 * grid, reuses or creates its PJImageAdapter and opens the full-size photo viewer on tap.
 */
package com.telradex.shangdoor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.model.EvaluateBean;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;
import com.telradex.shangdoor.client.view.HeadImageView;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.NoScrollGridView;
import com.telradex.shangdoor.client.view.imgpager.FromEnum;
import com.telradex.shangdoor.client.view.imgpager.ImageViewPagerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WorkerEvaluateListAdapter extends BaseAdapter {

    private Context mContext;
    private List<EvaluateBean> evaluateList;

    /**
     * Size and quality suffix for avatar URLs, built once in the constructor from a 30x30 dp box
     * and the value 30, then passed to every SMBImgFactory.imgPath call.
     */
    private String ossSubffix=null;
    /**
     * Six fallback avatars, used in turn by row position when no remote avatar is loaded.
     */
    int[] headImgArray = {R.drawable.worker_pj1,R.drawable.worker_pj2,R.drawable.worker_pj3,
            R.drawable.worker_pj4,R.drawable.worker_pj5,R.drawable.worker_pj6 };

    /**
     * evaluateList is never left null, because setData swaps a null argument for an empty list, so
     * getCount can call size() directly.
     */
    public WorkerEvaluateListAdapter(Context context, List<EvaluateBean> list){
        this.mContext = context;
        int w = ApkUtil.dip2px(30);
        int h = ApkUtil.dip2px(30);
        int n = 30;
        ossSubffix = SMBImgFactory.picSubffix(w,h,n);

        setData(list);
        // The photo grid gets the screen width minus 120 dp. At 1080 px and density 3 that is 1080
        // - 360 = 720, so the small item is 240 px and the large side is 480 px.
        gvWidth = ApkUtil.getDisplayMetrics().widthPixels-ApkUtil.dip2px(120);
        gvItemSmallWidth = gvWidth / 3;
        gvItemBigWidth = gvWidth * 2 / 3;

    }

    @Override
    public int getCount() {
        return evaluateList.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluateList.get(position);
    }

    /**
     * Replaces the list reference with the caller's list as is; a null becomes a new empty
     * ArrayList.
     */
    private void setData(List<EvaluateBean> list){
        if(list==null)
            list = new ArrayList<>();

        this.evaluateList = list;
    }

    /**
     * Setting the data without notifyDataSetChanged would leave the list showing stale rows and
     * counts.
     */
    public void changeData(List<EvaluateBean> list){
        setData(list);
        notifyDataSetChanged();
    }



    /**
     * Recycled rows keep their old contents, so every branch below sets each view, including
     * hiding the photo grid, so that nothing from a previous review shows through.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_evaluate_item,null);
            holder = new ViewHolder();
            holder.tv_evaluate_phNum = (MyTextView)convertView.findViewById(R.id.tv_evaluate_phNum);
            holder.tv_evaluate_time = (MyTextView)convertView.findViewById(R.id.tv_evaluate_time);
            holder.tv_evaluate_name = (MyTextView)convertView.findViewById(R.id.tv_evaluate_name);
            holder.tv_evaluate_detail = (MyTextView)convertView.findViewById(R.id.tv_evaluate_detail);
            holder.iv_user_head = (HeadImageView)convertView.findViewById(R.id.iv_user_head);
            holder.gv_photo = (NoScrollGridView)convertView.findViewById(R.id.gv_photo);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The avatar tag is written only when a head photo exists. Otherwise it keeps the value
        // from the recycled row, and the non-empty check further down still stops a load.
        EvaluateBean bean = evaluateList.get(position);
        //匿名状态0,1 -默认0（0非匿名、1匿名） 当匿名状态是1，则用户名称显示 匿名 头像显示默认头像
        if(!StringUtil.isEmpty(bean.getHeadPhoto())){
            holder.iv_user_head.setTag(bean.getHeadPhoto());
        }


        String isAnonymousState = bean.getIsAnonymous();

        // Only the exact string "0" counts as non-anonymous; null or any other value shows the
        // anonymous label and a fallback avatar.
        if("0".equals(isAnonymousState)){

            if(!StringUtil.isEmpty(bean.getPhonenum())){
                String phoneNum = "***********";
                if(StringUtil.isMobileNum(bean.getPhonenum())){
                    // For an 11-character number, substring(7) keeps the last four characters, so
                    // seven asterisks plus four digits are shown; a value that fails isMobileNum
                    // is fully masked.
                    phoneNum = "*******"+bean.getPhonenum().substring(7);
                }
                holder.tv_evaluate_phNum.setText(phoneNum);
            }else{
                holder.tv_evaluate_phNum.setText("***********");
            }

        }else{
            holder.tv_evaluate_phNum.setText("匿名");
        }
        // An empty time shows an empty string, which clears any date left over from a recycled
        // row.
        holder.tv_evaluate_time.setText(StringUtil.isEmpty(bean.getEvaluateTime())? "":DateTimeUtils.getStrTime(bean.getEvaluateTime(),DateTimeUtils.IM_DATE_FORMAT_DATE_AND_TIME));
        holder.tv_evaluate_name.setText(!StringUtil.isEmpty(bean.getProjectName())?bean.getProjectName():"");
        // An empty review text is replaced by a fixed default recommendation sentence.
        holder.tv_evaluate_detail.setText(StringUtil.isEmpty(bean.getEvaluateDetail())?"这个师傅值得推荐!":bean.getEvaluateDetail());
        // A remote avatar is loaded only when a head photo exists, the tag matches it and the
        // review is non-anonymous; every other case falls through to a local drawable.
        if(!StringUtil.isEmpty(bean.getHeadPhoto())&& holder.iv_user_head.getTag()!=null && holder.iv_user_head.getTag().equals(bean.getHeadPhoto()) && "0".equals(isAnonymousState)){
            String headPhotoPath= SMBImgFactory.imgPath(SMBImgFactory.URL_USER_HEADPHONE,bean.getHeadPhoto(),ossSubffix);
            System.out.println("imgPath---->"+headPhotoPath);
            ImageLoader.getInstance().displayImage(headPhotoPath, holder.iv_user_head);

        }else{
            // position % 6 cycles through the six fallbacks, so row 8 uses index 2.
            holder.iv_user_head.setImageResource(headImgArray[position % 6]);
        }


        if(!StringUtil.isEmpty(bean.getEvaluatePhoto())){
            // Photo names are split on commas and passed on as relative names; setPhotoGridParams
            // adds the base URL.
            String[] str = bean.getEvaluatePhoto().split(",");
            setPhotoGridParams(str,holder.gv_photo);
        }else{
            holder.gv_photo.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The id is just the row position, so ids change whenever the list content shifts.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds a row's child views so that findViewById runs only when a row is first inflated.
     */
    private class ViewHolder{
        private MyTextView tv_evaluate_detail,
                tv_evaluate_phNum,tv_evaluate_time,tv_evaluate_name;
        private HeadImageView iv_user_head;
        private NoScrollGridView gv_photo;
    }


    /**
     * Grid sizing in pixels, fixed in the constructor from the screen width at creation time.
     */
    private int gvWidth;
    private int gvItemSmallWidth;
    private int gvItemBigWidth;

    /**
     * @param pictures PJ图片
     * @param gv       展示PJ图片的控件
     */
    @SuppressWarnings("ConstantConditions")
    private void setPhotoGridParams(String[] pictures, NoScrollGridView gv) {
        // split always returns at least one element, so a non-empty photo string reaches the
        // layout branch.
        int pjSize = pictures.length;
        if (pjSize > 0) {
            //PJ大图地址，用于图片浏览
            final String[] pjBigImgArray = new String[pjSize];
            for(int j=0;j<pictures.length;j++){
                // Full-size URLs for the photo viewer, made by prefixing URL_PJ_PHOTO to each
                // name; the grid itself gets the bare names.
                pjBigImgArray[j] = SMBImgFactory.URL_PJ_PHOTO+pictures[j];
            }

            LinearLayout.LayoutParams params = null;
            // Every layout passes the one-third width to the item adapter. For four photos, two
            // columns of 240 px fill the 480x480 square from the example above.
            int itemWidth = gvItemSmallWidth;
            int col = 0;
            // One to three photos use the full grid width, a height of one item and three columns.
            if (pjSize >= 1 && pjSize <= 3) {//PJ一到三张，在一行排列展示
                params = new LinearLayout.LayoutParams(gvWidth, itemWidth);
                col = 3;
            } else if (pjSize == 4) {//PJ四张，每行2列，图片填满gvItemBigWidth*gvItemBigWidth的方形区域
                // Exactly four photos use a square two-thirds of the grid width on each side, in
                // two columns.
                params = new LinearLayout.LayoutParams(gvItemBigWidth, gvItemBigWidth);
                col = 2;
            } else if (pjSize > 4) {//PJ大于四张，每行3列
                // More than four photos use the same width, height and three columns as one to
                // three photos.
                params = new LinearLayout.LayoutParams(gvWidth, itemWidth);
                col = 3;
            }
            gv.setLayoutParams(params);

            gv.setNumColumns(col);
            // The cast assumes the grid's adapter, if one is set, is a PJImageAdapter. A recycled
            // row reuses it, and a new row gets one created with null data.
            PJImageAdapter pjIAdapter = (PJImageAdapter) gv.getAdapter();
            if (pjIAdapter == null) {
                pjIAdapter = new PJImageAdapter(mContext,null);
                gv.setAdapter(pjIAdapter);
            }
            // changeViewAndData gives the item adapter the new photo names and the item width.
            pjIAdapter.changeViewAndData(pictures, itemWidth);
            // The listener is replaced on each bind, so a tap opens the viewer on this review's
            // own URL array at the tapped index.
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    //PJ图片浏览列表
                    ImageViewPagerUtil.imageBrower(mContext,pos, pjBigImgArray,FromEnum.FROM_WORKE_PJ.getType());
                }
            });
            // Visibility is set last so that a grid hidden by an earlier row appears again once it
            // has content.
            gv.setVisibility(View.VISIBLE);

        } else {
            gv.setVisibility(View.GONE);
        }
    }
}
