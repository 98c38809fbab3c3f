/*
 * Binds a list of Worker objects to worker_video_item rows. Each row shows the worker's name, a
 * self-run or partner badge, a role label, a grade animation, praise text, distance, order count,
 * head photo and up to three life photos, all loaded through ImageLoader. A separate map from
 * worker id to video address decides whether the video button is shown, and it is read again when
 * the button is tapped. Taps open the video player, an image browser of all life photos, or the
 * worker detail screen with coordinates taken from the AMap location or the saved current city.
 * Callers swap rows with changeData and swap the map with setVideoMap, which does not redraw rows
 * by itself.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.CurrentCity;
import com.telradex.shangdoor.client.action.worker.activity.WorkerDetailNewActivity;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.base.SMBMobConfig;
import com.telradex.shangdoor.client.base.SMBMobclickAgent;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.amap.AMapLatLng;
import com.telradex.shangdoor.client.view.GifView;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.imgpager.FromEnum;
import com.telradex.shangdoor.client.view.imgpager.ImageViewPagerUtil;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名称：WorkerVideoAdapter
 * 类描述：视频列表显示
 */
public class WorkerVideoAdapter extends BaseAdapter {
    private Context mContext;                 //上下文
    private List<Worker> workerList;          //技师集合
    /**
     * Computed once in the constructor and appended to every head photo path, so all rows request
     * the same variant of each image.
     */
    private String ossSubffix = null;         //oss图片参数
    /**
     * Suffix used when loading the three row thumbnails; the photo browser opened from lay_pic
     * builds its own suffix instead.
     */
    private String bigPicSubffix = null;
    /**
     * One third of the screen width in pixels, using integer division; for example, a 1080px
     * screen gives 360. It is used as both the width and the height of each life photo and of the
     * video button.
     */
    private int width;
    /**
     * Keyed by worker id. An empty or missing value hides that row's video button. setVideoMap may
     * replace it with null, in which case binding leaves the button's visibility as the recycled
     * row last had it, and taps do nothing.
     */
    private Map<String,String> videoMap = new HashMap<>();     //视频地址

    public WorkerVideoAdapter(Context context, List<Worker> list) {
        mContext = context;
        int h = ApkUtil.dip2px(50);
        this.ossSubffix = SMBImgFactory.picSubffix(h, h, 80);
        this.width  =  ApkUtil.getDisplayMetrics().widthPixels/3;
        this.bigPicSubffix  = SMBImgFactory.picSubffix(300, 300, 50) ;
        setData(list);
    }

    @Override
    public int getCount() {
        // Never null, because setData replaces a null list with an empty one.
        return workerList.size();
    }

    @Override
    public Object getItem(int position) {
        return workerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A non-null list is kept by reference, so changes made to it elsewhere only appear after
     * notifyDataSetChanged; changeData does that call for you.
     */
    private void setData(List<Worker> list) {
        workerList = list == null ? new ArrayList<Worker>() : list;
    }

    public void changeData(List<Worker> list) {
        setData(list);
        notifyDataSetChanged();
    }

    public Map<String, String> getVideoMap() {
        // Returns the live map, so entries the caller adds are seen on the next bind or tap.
        return videoMap;
    }

    public void setVideoMap(Map<String, String> videoMap) {
        this.videoMap = videoMap;
    }

    //列表项控件缓存对象
    private class ViewHolder {
        private RoundedImageView iv_head;            //头像
        private MyTextView tv_worker_flag;
        private MyTextView tv_worker_sex;
        private MyTextView tv_distance,tv_orderCount,tv_praise;
        private MyTextView tv_name ,tv_yy;
        private ImageView iv_pic1, iv_pic2, iv_pic3,iv_video;
        private GifView gif_view;
        private LinearLayout lay_pic;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Inflation and view lookups happen only for new rows; recycled rows get their holder back
        // from the tag. Every field set below must therefore be reset on each bind, or a row keeps
        // the previous worker's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.worker_video_item, null);
            vh = new ViewHolder();
            vh.tv_name = (MyTextView) convertView.findViewById(R.id.tv_name);
            vh.tv_worker_flag = (MyTextView) convertView.findViewById(R.id.tv_worker_flag);
            vh.tv_worker_sex = (MyTextView) convertView.findViewById(R.id.tv_worker_sex);
            vh.tv_distance = (MyTextView) convertView.findViewById(R.id.tv_distance);
            vh.iv_head = (RoundedImageView) convertView.findViewById(R.id.iv_head);
            vh.gif_view = (GifView) convertView.findViewById(R.id.gif_view);
            vh.tv_praise = (MyTextView) convertView.findViewById(R.id.tv_praise);
            vh.tv_orderCount = (MyTextView) convertView.findViewById(R.id.tv_orderCount);
            vh.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
            vh.iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
            vh.iv_pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);
            vh.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            // iv_pic1 and iv_video take RelativeLayout params, while iv_pic2 and iv_pic3 take
            // LinearLayout params, all forming a width-by-width square.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.width,this.width);
            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(this.width,this.width);
            vh.iv_pic1.setLayoutParams(rParams);
            vh.iv_pic2.setLayoutParams(params);
            vh.iv_pic3.setLayoutParams(params);
            vh.iv_pic1.setLayoutParams(rParams);
            vh.iv_video.setLayoutParams(rParams);
            vh.lay_pic = (LinearLayout) convertView.findViewById(R.id.lay_pic);
            vh.tv_yy =  (MyTextView) convertView.findViewById(R.id.tv_yy);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final Worker workerItem = workerList.get(position);
        vh.tv_name.setText(StringUtil.getNoEmpty(workerItem.getNickName()));
        // The badge is first reset to the green self-run look on every bind. If adept contains the
        // partner tag, it switches to the orange partner look and the role label is set. Otherwise
        // the label comes from workerRange "2" or "1", and any other value clears it.
        vh.tv_worker_flag.setText("自营");
        vh.tv_worker_flag.setBackground(mContext.getResources().getDrawable(R.drawable.worker_flag_green_shape));
        if( !StringUtil.isEmpty(workerItem.getAdept()) &&  workerItem.getAdept().contains("合作艺人")) {
            vh.tv_worker_flag.setText("合作");
            vh.tv_worker_flag.setBackground(mContext.getResources().getDrawable(R.drawable.worker_flag_orange_shape));
            vh.tv_worker_sex.setText("手艺人");
        }else if(!StringUtil.isEmpty(workerItem.getWorkerRange()) &&  "2".equals(workerItem.getWorkerRange())) {
            vh.tv_worker_sex.setText("中医师");
        }else if(!StringUtil.isEmpty(workerItem.getWorkerRange()) && "1".equals(workerItem.getWorkerRange())) {
            vh.tv_worker_sex.setText("健康师");
        }else {
            vh.tv_worker_sex.setText("");
        }
        // Two grade codes each select their own animation; any other grade, including null, falls
        // back to c_new.
        if ("1000000021".equals(workerItem.getWorkerProfessionGrade())) {
            vh.gif_view.setMovieResource(R.drawable.a_new);
        } else if ("1000000022".equals(workerItem.getWorkerProfessionGrade())) {
            vh.gif_view.setMovieResource(R.drawable.b_new);
        } else {
            vh.gif_view.setMovieResource(R.drawable.c_new);
        }
        vh.tv_praise.setText(StringUtil.getNoEmpty(workerItem.getAdept()));
        // The distance is formatted by StringUtil.getDistance, and the unit suffix is added here.
        vh.tv_distance.setText(StringUtil.getDistance(workerItem.getDistance()) + "km");
        vh.tv_orderCount.setText("订单量: "+StringUtil.getNoEmpty(workerItem.getOrderCount()));
        //加载头像
        vh.iv_head.setImageResource(R.drawable.default_icon_small_nor);
        String imgUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, workerItem.getHeadPhoto(), ossSubffix);
        ImageLoader.getInstance().displayImage(imgUrl, vh.iv_head);
        if(videoMap!= null) {
            if(StringUtil.isEmpty(videoMap.get(workerItem.getId()))){
                vh.iv_video.setVisibility(View.INVISIBLE);
            }else{
                vh.iv_video.setVisibility(View.VISIBLE);
            }
        }
        //刷新图片
        reInitLifePic(vh);
        if( !StringUtil.isEmpty(workerItem.getLifeDescPhoto())){
            loadLifePic(workerItem.getLifeDescPhoto(),vh);
        }
        // Listeners are rebuilt on each bind and capture the final workerItem, so a tap always
        // acts on the worker currently shown in that row.
        vh.iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoMap != null){
                    Intent intent = new Intent();
                    intent.setClass(mContext, WorkerVideoOpenActivity.class);
                    intent.putExtra("videoURL",videoMap.get(workerItem.getId()));
                    mContext.startActivity(intent);
                }
            }
        });
        vh.lay_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isEmpty(workerItem.getLifeDescPhoto())) return;
                // Builds a URL for every comma-separated entry, not just the three thumbnails; for
                // example, "a.jpg,b.jpg,c.jpg,d.jpg" yields four URLs. The browser opens at index
                // 0.
                String[] pics = workerItem.getLifeDescPhoto().split(",");
                if (pics != null && pics.length > 0) {
                    String[] urls = new String[pics.length];
                    // Built per tap rather than cached, and it differs from bigPicSubffix, so the
                    // browser loads its own variant of each photo.
                    String subffix = SMBImgFactory.picSubffix(0, 0, 80);
                    for (int i = 0; i < pics.length; i++) {
                        urls[i] = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_LIEFPHONE, pics[i], subffix);
                    }
                    ImageViewPagerUtil.imageBrower(mContext, 0, urls, FromEnum.FROM_WORKERDETAIL.getType());
                }
            }
        });
        vh.tv_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates come from the AMap location read right after starting location. If
                // that yields no location, or blank coordinate strings, the saved current city's
                // coordinates are used instead, and they stay null when there is no city.
                String latitude = null, longitude = null;
                AMapLatLng.getInstance().startLocatoin();
                AMapLocation amapLocation = AMapLatLng.getInstance().getLocation();
                    if (!StringUtil.isEmptyObject(amapLocation)) {
                        if (StringUtil.isEmpty(amapLocation.getLatitude() + "")
                                || StringUtil.isEmpty(amapLocation.getLongitude() + "")) {
                            CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
                            if (currentCity != null) {
                                latitude = currentCity.getLatitude();
                                longitude = currentCity.getLongitude();
                            }
                        } else {
                            // The numeric coordinates are turned into strings by concatenation;
                            // for example, 31.23 becomes "31.23".
                            latitude = amapLocation.getLatitude() + "";
                            longitude = amapLocation.getLongitude() + "";
                        }
                    } else {
                        CurrentCity currentCity = SMBConfig.getInstance().getCurrentCity();
                        if (currentCity != null) {
                            latitude = currentCity.getLatitude();
                            longitude = currentCity.getLongitude();
                        }
                    }
                // The detail screen opens only when both coordinates are non-empty. The click
                // statistics event after this block is recorded whether or not the screen opened.
                if (!StringUtil.isEmpty(latitude) && !StringUtil.isEmpty(longitude)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, WorkerDetailNewActivity.class);
                    intent.putExtra("workerId", workerItem.getId());
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    mContext.startActivity(intent);
                }
                //友盟点击率统计
                SMBMobclickAgent.goWorkerDetailEventWay(SMBMobConfig.HomeGoWorkerDetailEventWay.FROM_WORKER_FENGCAI);
            }
        });

        return convertView;
    }

    /**
     * Puts the default image on all three thumbnails, so slots that receive no photo show the
     * placeholder.
     */
    private void reInitLifePic(ViewHolder vh) {
        //重置为默认图片
        vh.iv_pic1.setImageResource(R.drawable.default_icon_nor_small);
        vh.iv_pic2.setImageResource(R.drawable.default_icon_nor_small);
        vh.iv_pic3.setImageResource(R.drawable.default_icon_nor_small);
    }

    private void loadLifePic(String lifeDescPic,ViewHolder vh) {
        // Resetting here keeps loadLifePic correct even when it is called without a prior reset.
        reInitLifePic(vh);
        String[] pics = lifeDescPic.split(",");
        // Only the first three entries are shown, filling slots in order; for example, "x,y" fills
        // iv_pic1 and iv_pic2 and leaves iv_pic3 on the placeholder, while five entries still fill
        // only three slots.
        if (pics != null && pics.length > 0) {
            if (pics.length == 1) {
                loadItemLifePic(pics[0], vh.iv_pic1);
            } else if (pics.length == 2) {
                loadItemLifePic(pics[0], vh.iv_pic1);
                loadItemLifePic(pics[1], vh.iv_pic2);
            } else if (pics.length >= 3) {
                loadItemLifePic(pics[0], vh.iv_pic1);
                loadItemLifePic(pics[1], vh.iv_pic2);
                loadItemLifePic(pics[2], vh.iv_pic3);
            }
        }
    }


    //加载大图片
    private void loadItemLifePic(String url, ImageView imageView) {
        // Each entry is resolved under the life photo path with bigPicSubffix before it is handed
        // to ImageLoader.
        String path = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_LIEFPHONE, url, bigPicSubffix);
        ImageLoader.getInstance().displayImage(path, imageView);
    }

}
