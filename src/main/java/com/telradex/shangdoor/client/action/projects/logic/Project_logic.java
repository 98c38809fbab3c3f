/*
 * Helpers that sit between the project screens and the network and view layers: they check ids and
 * parameters, forward list, detail, technician, order and share requests to Project_Request or
 * Order_Request, and fill MyTextView and ImageView widgets from bean fields. Each request result
 * goes to the caller's OnApiDataCallback. Missing input is reported through the caller's Handler
 * (StringUtil.sendErrMesg, or a DISMISS_DIALOG message), through a Toast, or through both. Text
 * setters fall back to "暂无" when a value is empty. Images are loaded with ImageLoader or
 * GlideUtils using URLs built from SMBImgFactory or Constant prefixes. No per-call state is kept
 * between methods.
 */
package com.telradex.shangdoor.client.action.projects.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.model.AdvertBean;
import com.telradex.shangdoor.client.action.order.dao.Order_Request;
import com.telradex.shangdoor.client.action.projects.dao.Project_Request;
import com.telradex.shangdoor.client.action.projects.model.ProjectBean;
import com.telradex.shangdoor.client.action.projects.model.Project_priceBean;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.base.SMBImgFactory;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.GlideUtils;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.MyTextView;
import com.telradex.shangdoor.client.view.roundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * The only field is the static shared instance, so behaviour depends only on each call's arguments
 * plus the global SMBConfig and ApkUtil lookups.
 */
public class Project_logic {
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static Project_logic project_logic;

    private Project_logic() {
    }

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static Project_logic getInstance() {
        if (project_logic == null) {
            project_logic = new Project_logic();
        }
        return project_logic;
    }

    /**
     * 获取项目数据（按条件获取）
     *
     * @param priceSort       (价格排序 1升序 0降序)
     * @param timeSort        (时间排序 1升序 0降序)
     * @param salesSort       (销量排序 1升序 0降序)
     * @param project_type_id 项目id
     * @param callback
     * @param city_code       城市id
     */
    public void getProjectData(String project_type_id, String city_code, String priceSort, String salesSort, String timeSort, Context context, Handler handler, OnApiDataCallback callback) {
        // An empty project type or city code makes each check post the error message to the
        // handler.
        judgeProjectTypeId(project_type_id, handler);
        judgecityId(city_code, handler);
        // Only one sort is sent, chosen by priority price, then sales, then time; e.g. priceSort
        // "1" with salesSort "0" clears salesSort, so only the price sort reaches the request.
        if (!TextUtils.isEmpty(priceSort)) {
            timeSort = "";
            salesSort = "";
        } else if (!TextUtils.isEmpty(salesSort)) {
            timeSort = "";
            priceSort = "";
        } else if (!TextUtils.isEmpty(timeSort)) {
            priceSort = "";
            salesSort = "";
        }
        // The request always carries the fixed leading arguments "1" and "100" ahead of the
        // filters; the reply arrives through callback.
        Project_Request.getProjectData("1", "100", project_type_id, city_code, priceSort, salesSort, timeSort, callback);
    }

    /**
     * 升序价格排序
     *
     * @param project_type_id
     * @param city_code
     * @param context
     * @param handler
     * @param callback
     */
    public void getPriceDataUp(String project_type_id, String city_code, Context context, Handler handler, OnApiDataCallback callback) {
        // Fixes priceSort to "1" with the other two empty, so the priority chain in getProjectData
        // keeps the price sort.
        getProjectData(project_type_id, city_code, "1", "", "", context, handler, callback);
    }

    /**
     * 降序价格排序
     *
     * @param project_type_id
     * @param city_code
     * @param context
     * @param handler
     * @param callback
     */
    public void getPriceDataDown(String project_type_id, String city_code, Context context, Handler handler, OnApiDataCallback callback) {
        getProjectData(project_type_id, city_code, "0", "", "", context, handler, callback);
    }

    /**
     * The getOther* family fixes exactly one of the three sort strings and leaves the others
     * empty; these variants pass "0" for Up and "1" for Down, and send no project type.
     */
    public void getOtherSaleDataUp(String city_code, Context context, Handler handler, OnApiDataCallback callback) {
        getOtherProjectData(city_code, "", "0", "", context, handler, callback);
    }

    public void getOtherSaleDataDown(String city_code, Context context, Handler handler, OnApiDataCallback callback) {
        getOtherProjectData(city_code, "", "1", "", context, handler, callback);
    }

    public void getOtherPriceDataUp(String city_code, Context context, Handler handler, OnApiDataCallback callback) {
        getOtherProjectData(city_code, "0", "", "", context, handler, callback);
    }

    public void getOtherPriceDataDown(String city_code, Context context, Handler handler, OnApiDataCallback callback) {
        getOtherProjectData(city_code, "1", "", "", context, handler, callback);
    }

    public void getOtherTimeDataUp(String city_code, Context context, Handler handler, OnApiDataCallback callback) {
        getOtherProjectData(city_code, "", "", "0", context, handler, callback);
    }

    public void getOtherTimeDataDown(String city_code, Context context, Handler handler, OnApiDataCallback callback) {
        getOtherProjectData(city_code, "", "", "1", context, handler, callback);
    }

    /**
     * 获取其他项目数据（只按城市获取，只使用一种排序）
     *
     * @param city_code
     * @param priceSort
     * @param salesSort
     * @param timeSort
     * @param context
     * @param handler
     * @param callback
     */
    private void getOtherProjectData(String city_code, String priceSort, String salesSort, String timeSort, Context context, Handler handler, OnApiDataCallback callback) {
        // Only the city is checked here, because this listing is filtered by city alone.
        judgecityId(city_code, handler);
        // Same price, sales, time priority as getProjectData, so a single sort reaches the server
        // even if a caller passes several.
        if (!TextUtils.isEmpty(priceSort)) {
            salesSort = "";
            timeSort = "";
        } else if (!TextUtils.isEmpty(salesSort)) {
            priceSort = "";
            timeSort = "";
        } else if (!TextUtils.isEmpty(timeSort)) {
            priceSort = "";
            salesSort = "";
        }
        // Uses the same fixed "1" and "100" leading arguments as getProjectData, on the
        // other-projects endpoint.
        Project_Request.getOtherProjectData("1", "100", city_code, priceSort, salesSort, timeSort, callback);
    }

    /**
     * 升序销量排序
     *
     * @param project_type_id
     * @param city_code
     * @param context
     * @param handler
     * @param callback
     */
    public void getSaleDataUp(String project_type_id, String city_code, Context context, Handler handler, OnApiDataCallback callback) {
        getProjectData(project_type_id, city_code, "", "1", "", context, handler, callback);
    }

    /**
     * 降序销量排序
     *
     * @param project_type_id
     * @param city_code
     * @param context
     * @param handler
     * @param callback
     */
    public void getSaleDataDown(String project_type_id, String city_code, Context context, Handler handler, OnApiDataCallback callback) {
        getProjectData(project_type_id, city_code, "", "0", "", context, handler, callback);
    }

    /**
     * 升序时间排序
     *
     * @param project_type_id
     * @param city_code
     * @param context
     * @param handler
     * @param callback
     */
    public void getTimeDataUp(String project_type_id, String city_code, Context context, Handler handler, OnApiDataCallback callback) {
        getProjectData(project_type_id, city_code, "", "", "1", context, handler, callback);
    }

    /**
     * 降序时间排序
     *
     * @param project_type_id
     * @param city_code
     * @param context
     * @param handler
     * @param callback
     */
    public void getTimeDataDown(String project_type_id, String city_code, Context context, Handler handler, OnApiDataCallback callback) {
        getProjectData(project_type_id, city_code, "", "", "0", context, handler, callback);
    }

    /**
     * Reports through the handler only, with no Toast; judgeCitCode below is the Toast-only
     * counterpart.
     */
    private void judgecityId(String city_code, Handler handler) {
        if (StringUtil.isEmpty(city_code)) {
            StringUtil.sendErrMesg(handler);
        }
    }

    /**
     * Same handler-only reporting as judgecityId, applied to the project type id.
     */
    private void judgeProjectTypeId(String project_type_id, Handler handler) {
        if (StringUtil.isEmpty(project_type_id)) {
            StringUtil.sendErrMesg(handler);
        }
    }

    /**
     * 判断城市是否存在
     *
     * @param city_code
     * @param context
     */
    public void judgeCitCode(String city_code, Context context) {
        // Shows a Toast and returns nothing, and posts nothing to a handler, so callers cannot
        // branch on the result.
        if (StringUtil.isEmpty(city_code)) {
            Toast.makeText(context, "没有获取到cityid", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断项目类型是否存在
     *
     * @param project_type
     * @param context
     */
    public void judgeProjectCode(String project_type, Context context) {
        if (StringUtil.isEmpty(project_type)) {
            Toast.makeText(context, "没有获取到project_type", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载项目缩略图
     *
     * @param project_photo_url
     * @param project_image
     */
    public void show_Project_Photo(Context context, RoundedImageView project_image, String project_photo_url) {
        // With an empty URL the view is not touched and keeps whatever image it already showed.
        if (!StringUtil.isEmpty(project_photo_url)) {
            GlideUtils.loadImageView(context, project_photo_url, project_image);
        }
    }

    /**
     * 设置项目名称
     *
     * @param text
     * @param project_name
     */
    public void set_project_name(MyTextView text, String project_name) {
        // Empty or missing names show the "暂无" placeholder instead of a blank field.
        if (!StringUtil.isEmpty(project_name)) {
            text.setText(project_name);
        } else {
            text.setText("暂无");
        }
    }

    /**
     * 设置项目效果
     *
     * @param project_effic
     * @param text
     */
    public void set_project_effic(MyTextView text, String project_effic) {
        if (!StringUtil.isEmpty(project_effic)) {
            text.setText(project_effic);
        } else {
            text.setText("暂无");
        }
    }

    /**
     * 设置项目销量
     *
     * @param project_sale
     * @param text_sale
     */
    public void set_project_sale(MyTextView text_sale, String project_sale) {
        if (!StringUtil.isEmpty(project_sale)) {
            // Non-empty counts get a prefix, e.g. "120" becomes "销量:120"; the placeholder has no
            // prefix.
            text_sale.setText("销量:" + project_sale);
        } else {
            text_sale.setText("暂无");
        }
    }

    /**
     * 设置项目时间
     *
     * @param project_time
     * @param text_time
     */
    public void set_project_time(MyTextView text_time, String project_time) {
        if (!StringUtil.isEmpty(project_time)) {
            // Durations get a minutes suffix, e.g. "60" becomes "60分钟".
            text_time.setText(project_time + "分钟");
        } else {
            text_time.setText("暂无");
        }
    }

    /**
     * 设置价格
     *
     * @param project_min_price
     * @param text_min_price
     */

    public void set_project_min_price(MyTextView text_min_price, ArrayList<Project_priceBean> project_min_price) {
        // A null or empty price list shows the placeholder; otherwise only element 0 is read.
        if (project_min_price == null || project_min_price.isEmpty()) {
            text_min_price.setText("暂无");
        } else {
            if (!StringUtil.isEmpty(project_min_price.get(0).getProjectPrice())) {
                // The first entry's price goes through StringUtil.replaceZero and gets the "起"
                // suffix, so the label reads as a starting price.
                text_min_price.setText(StringUtil.replaceZero(project_min_price.get(0).getProjectPrice()) + "起");
            } else {
                text_min_price.setText("暂无");
            }

        }


    }

    /**
     * 进入详情页面.获取详情数据
     *
     * @param context
     * @param callback
     * @param project_id
     */
    public void get_project_detaildata(Context context, OnApiDataCallback callback, String project_id, Handler handler) {
        // The early return stops the detail request; the user sees a Toast and the handler
        // receives the error message.
        if (StringUtil.isEmpty(project_id)) {
            Toast.makeText(context, "没有获取到projectId", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(handler);
            return;
        }
        Project_Request.get_project_detaildata(context, callback, project_id);
    }

    /**
     * Same id validation as get_project_detaildata, but sent to the newer detail endpoint.
     */
    public void get_project_detaildata_new(Context context, OnApiDataCallback callback, String project_id, Handler handler) {
        if (StringUtil.isEmpty(project_id)) {
            Toast.makeText(context, "没有获取到projectId", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(handler);
            return;
        }
        Project_Request.get_project_detaildata_new(context, callback, project_id);
    }

    /**
     * 设置项目总进度
     *
     * @param project_progress
     * @param detail_project_progress
     */
    public void set_project_progress(MyTextView detail_project_progress, String project_progress) {
        // Shows the progress text as given, or the placeholder when empty.
        if (!StringUtil.isEmpty(project_progress)) {
            detail_project_progress.setText(project_progress);
        } else {
            detail_project_progress.setText("暂无");
        }
    }

    /**
     * 加载大图
     *
     * @param photo_url
     * @param project_large_photo
     */
    public void set_project_large_photo(ImageView project_large_photo, String photo_url) {
        // photo_url may hold several comma-separated names; only the first one is loaded.
        if (photo_url != null && !StringUtil.isEmpty(photo_url) && photo_url.split(",") != null) {
            String[] div = photo_url.split(",");
            // A leading comma (",b.jpg") makes div[0] empty, so nothing is loaded and the view
            // keeps its current image.
            if (div.length > 0 && div[0] != null && !StringUtil.isEmpty(div[0])) {
                // The requested size comes from the layout params, which are negative for
                // MATCH_PARENT or WRAP_CONTENT and are passed on unchanged.
                ViewGroup.LayoutParams params = project_large_photo.getLayoutParams();
                int width = params.width;
                int height = params.height;
                // Builds the image path from the project-photo prefix, the first name, the view
                // size and the constant 80.
                String imgUrl = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, div[0], width, height, 80);
                // Every listener callback is empty, so a failed load leaves the view as it was.
                ImageLoader.getInstance().displayImage(imgUrl, project_large_photo, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }


    }

    /**
     * 设置缩略图
     *
     * @param project_photo
     */
    public void set_project__photo(Context context, ImageView project_image, String project_photo) {
        // The target size is read from the layout params in the same way as
        // set_project_large_photo, here with the constant 70.
        ViewGroup.LayoutParams params = project_image.getLayoutParams();
        int width = params.width;
        int height = params.height;
        GlideUtils.loadImageView(context, SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, project_photo, width, height, 70), project_image);
    }


    /**
     * 设置项目地点
     *
     * @param project_location
     * @param detail_project_location_text
     */
    public void setProjectLocation(MyTextView detail_project_location_text, String project_location) {
        // Location text falls back to the placeholder when empty.
        if (!StringUtil.isEmpty(project_location)) {
            detail_project_location_text.setText(project_location);
        } else {
            detail_project_location_text.setText("暂无");
        }
    }

    /**
     * 设置项目效果
     *
     * @param efficiency
     * @param detail_project_effic
     */
    public void setEfficiency(MyTextView detail_project_effic, String efficiency, Context context) {
        // The context argument is not used; only the empty check decides between the placeholder
        // and the text.
        if (StringUtil.isEmpty(efficiency)) {
            detail_project_effic.setText("暂无");
        } else {
            detail_project_effic.setText(efficiency);
        }
    }

    /**
     * 设置禁忌症
     *
     * @param taboo_symptom
     * @param detail_project_tabsys
     */
    public void setTabooSymptom(MyTextView detail_project_tabsys, String taboo_symptom, Context context) {
        // Same placeholder rule for the contraindication text; context is not used here either.
        if (StringUtil.isEmpty(taboo_symptom)) {
            detail_project_tabsys.setText("暂无");
        } else {
            detail_project_tabsys.setText(taboo_symptom);
        }
    }

    /**
     * 显示注意事项
     *
     * @param wv_service_notice
     * @param cityId
     * @param context
     * @param handler
     */
    public void showWebView(WebView wv_service_notice, String cityId, ProgressBar progressbar, Handler handler, final Context context) {
        // Without a city id no page is loaded; the user gets a Toast and the handler gets the
        // error message.
        if (StringUtil.isEmpty(cityId)) {
            Toast.makeText(context, "没有获取到cityid", Toast.LENGTH_SHORT).show();
            StringUtil.sendErrMesg(handler);
            return;
        }
        // The page path is built from the city id, e.g. cityId "110100" gives
        // "/orderInstruction/110100.html" appended to baseurl.
        String baseurl = "https://notice.example";
        String requesturl = "/orderInstruction/" + cityId + ".html";
        String url = baseurl + requesturl;
        wv_service_notice.loadUrl(url);
        // The chrome client receives the progress bar so page-load progress can be reflected
        // there.
        wv_service_notice.setWebChromeClient(new Project_WebViewChromeClient(progressbar));
        wv_service_notice.setScrollContainer(false);
        // Every link the page follows is loaded back into this same WebView; returning true tells
        // the WebView the navigation has been handled.
        wv_service_notice.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Enables JavaScript, a wide viewport, single-column layout and no cache, so each visit
        // fetches the notice again.
        WebSettings settings = wv_service_notice.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The 0x61 message is sent right after setup, synchronously, not when the page finishes
        // loading.
        Message message = handler.obtainMessage();
        message.what = 0x61;
        handler.sendMessage(message);
    }

    /**
     * 获取周边技师数据
     *
     * @param cityId
     * @param project_type
     * @param sex
     * @param earliest_age
     * @param oldest_age
     * @param callback
     * @param date
     */
    public void get_worker_list(String cityId, String project_type, String sex, String earliest_age, String oldest_age, String date, OnApiDataCallback callback, Context context, Handler handler) {
        // The Toast-and-return path runs only when all six filters are empty; if any one has a
        // value the request is sent.
        if (StringUtil.isEmpty(project_type) && StringUtil.isEmpty(sex) && StringUtil.isEmpty(earliest_age) && StringUtil.isEmpty(oldest_age) && StringUtil.isEmpty(date) && StringUtil.isEmpty(cityId)) {
            Toast.makeText(context, "缺少参数", Toast.LENGTH_SHORT).show();
            return;
        }
        Project_Request.getworker_list(cityId, project_type, sex, earliest_age, oldest_age, date, callback);
    }

    /**
     * 加载技师头像
     *
     * @param headphoto
     * @param project_make_order_worker_photo
     */
    public void set_project_worker_photo(String headphoto, final RoundedImageView project_make_order_worker_photo) {
        // An empty head-photo name shows default_icon_nor without any network load.
        if (StringUtil.isEmpty(headphoto)) {
            project_make_order_worker_photo.setImageResource(R.drawable.default_icon_nor);
        } else {
            // The full URL is Constant.URL_WORKER_HEAD followed by the photo name.
            ImageLoader.getInstance().displayImage(Constant.URL_WORKER_HEAD + headphoto, project_make_order_worker_photo, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed load swaps in default_icon_small_nor, a different drawable from the
                    // empty-name case.
                    project_make_order_worker_photo.setImageResource(R.drawable.default_icon_small_nor);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * 加载技师姓名
     *
     * @param name
     * @param project_make_order_worker_name
     */
    public void set_project_worker_name(String name, MyTextView project_make_order_worker_name) {
        // Technician names fall back to the placeholder when empty.
        if (!StringUtil.isEmpty(name)) {
            project_make_order_worker_name.setText(name);
        } else {
            project_make_order_worker_name.setText("暂无");
        }
    }

    /**
     * 加载技师性别
     *
     * @param sex
     * @param project_make_order_worker_sex
     */
    public void set_project_worker_sax(String sex, MyTextView project_make_order_worker_sex) {
        if (!StringUtil.isEmpty(sex)) {
            // The raw sex value is converted to display text by StringUtil.getSex before it is
            // shown.
            String worker_sex = StringUtil.getSex(sex);
            project_make_order_worker_sex.setText(worker_sex);
        } else {
            project_make_order_worker_sex.setText("暂无");
        }
    }

    /**
     * 判断各个参数是否准确
     *
     * @param mylong
     * @param cityId
     * @param project_type
     * @param order_date
     * @param order_time
     */
    public void judte_worker_array(double mylong, String cityId, String project_type, String order_date, String order_time, Context context, OnApiDataCallback callback, Handler handler) {
        // The availability request is sent only when every string check passes; mylong is turned
        // into text for its check.
        if (!StringUtil.isEmpty(mylong + "") && !StringUtil.isEmpty(cityId) && !StringUtil.isEmpty(project_type) && !StringUtil.isEmpty(order_date) && !StringUtil.isEmpty(order_time)) {
            Project_Request.judte_worker_array(mylong, cityId, project_type, order_date, order_time, context, callback);
        } else {
            // On failure the handler gets the error message and the user gets a Toast; no request
            // is made.
            StringUtil.sendErrMesg(handler);
            Toast.makeText(context, "缺少参数", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交订单
     *
     * @param projectId
     * @param workerId
     * @param userName
     * @param userPhone
     * @param userAddress
     * @param price
     * @param remark
     * @param cityId
     * @param projectType
     * @param userId
     */
    public void send_markOrder(String projectId, String workerId, String userName, String userPhone, String userAddress, String workerDate, String workerTime, String price, String remark, String cityId, String projectType, String userId, Context context, Handler handler, OnApiDataCallback callback) {
        // All twelve order fields, remark included, must be non-empty; one empty value blocks
        // submission with a handler error and a Toast.
        if (StringUtil.isEmpty(projectId) || StringUtil.isEmpty(workerId) || StringUtil.isEmpty(userName) || StringUtil.isEmpty(userPhone) || StringUtil.isEmpty(userAddress) || StringUtil.isEmpty(workerDate) || StringUtil.isEmpty(workerTime) || StringUtil.isEmpty(price) || StringUtil.isEmpty(remark) || StringUtil.isEmpty(cityId) || StringUtil.isEmpty(projectType) || StringUtil.isEmpty(userId)) {
            StringUtil.sendErrMesg(handler);
            Toast.makeText(context, "缺少参数", Toast.LENGTH_SHORT).show();
        } else {
            // The order is submitted through Order_Request, not Project_Request; the reply comes
            // back through callback.
            Order_Request.send_markOrder(projectId, workerId, userName, userPhone, userAddress, workerDate, workerTime, price, remark, cityId, projectType, userId, callback);
        }
    }

    /**
     * 项目分享的文案内容
     *
     * @param callback
     */
    public void getShareTitle(OnApiDataCallback callback) {
        // A pass-through with no validation; the share text comes back through callback.
        Order_Request.getShareTitle(callback);
    }


    /**
     * 按屏幕宽度计算 16:9 的项目图片高度
     *
     * @return
     */
    public static int getproject_height() {
        // Derives a 16:9 height from the screen width, e.g. 1080 gives 1080 / 16f * 9 = 607.5,
        // truncated to 607.
        int width = ApkUtil.getDisplayMetrics().widthPixels;
        width = (int) (width / 16f * 9);
        return width;
    }

    /**
     * 获取项目的数据（新接口）
     *
     * @param page
     * @param city_id
     * @param sort
     * @param project_type_id
     * @param handler
     * @param callback
     */
    public void getProjectData_new(int page, String city_id, int sort, String project_type_id, Handler handler, OnApiDataCallback callback) {
        // Both project type and city are required; the request passes 20 as its final argument.
        if (!StringUtil.isEmpty(project_type_id) && !StringUtil.isEmpty(city_id)) {
            Order_Request.getProjectData_new(page, city_id, sort, project_type_id, callback, 20);
        } else {
            // Without those ids no request is made, and the handler is told to close its dialog.
            sendDismiss(handler);
        }
    }

    /**
     * Posts Constant.DISMISS_DIALOG to the given handler; the handler must not be null.
     */
    public void sendDismiss(Handler handler) {
        Message message = handler.obtainMessage();
        message.what = Constant.DISMISS_DIALOG;
        handler.sendMessage(message);
    }

    /**
     * 获取特殊项目
     *
     * @param city_id
     * @param project_type_id
     * @param page
     * @param callback
     */
    public void getLittleProject(String city_id, String project_type_id, String project_type_child_ids, int page, OnApiDataCallback callback) {
        // Forwards all filters unchanged, with no validation, to Order_Request.
        Order_Request.getLittleProject(city_id, project_type_id, project_type_child_ids, page, callback);
    }

    /**
     * 设置项目原价；有优惠政策时另外显示优惠类型和优惠价
     *
     * @param mProjectBean
     * @param price_member_type
     * @param price_member
     */
    public void setProjectPriceAndOlderPrice(ProjectBean mProjectBean, MyTextView price_member_type, MyTextView price_member) {
        // A policy object means the base price goes in price_member and the policy price goes in
        // the now-visible price_member_type.
        if (!StringUtil.isEmptyObject(mProjectBean.getProjectPolicy())) {
            price_member_type.setVisibility(View.VISIBLE);
            String project_type_member = mProjectBean.getPrice();
            // An empty base price is shown as "0元"; otherwise it passes through replaceZero and
            // gets the "元" suffix.
            if (StringUtil.isEmpty(project_type_member)) {
                price_member.setText("0元");
            } else {
                price_member.setText(StringUtil.replaceZero(project_type_member) + "元");
            }
            String project_member_price;
            String price_text;
            // Policy type "1" gets a member label with a "起" suffix, "2" a new-user label and "3"
            // a daytime label; an empty or unknown type gets no label and no suffix.
            if (StringUtil.isEmpty(mProjectBean.getProjectPolicy().getPolicyType())) {
                project_member_price = "";
                price_text = "";
            } else {
                if ("1".equals(mProjectBean.getProjectPolicy().getPolicyType())) {
                    project_member_price = "会员价";
                    price_text = "起";
                } else if ("2".equals(mProjectBean.getProjectPolicy().getPolicyType())) {
                    project_member_price = "新用户价";
                    price_text = "";
                } else if ("3".equals(mProjectBean.getProjectPolicy().getPolicyType())) {
                    project_member_price = "日间专享价";
                    price_text = "";
                } else {
                    project_member_price = "";
                    price_text = "";
                }
            }
            String project_type_member_price = mProjectBean.getProjectPolicy().getPolicyPrice();
            // An empty policy price is shown as "0"; otherwise it passes through replaceZero.
            if (StringUtil.isEmpty(project_type_member_price)) {
                project_type_member_price = "0";
            } else {
                project_type_member_price = StringUtil.replaceZero(project_type_member_price);
            }
            // Label, price and suffix are joined, e.g. type "1" with price P gives "会员价" + P +
            // "起"; an unknown type shows the bare price.
            price_member_type.setText(project_member_price + project_type_member_price + price_text);

        } else {
            // With no policy, only the base price is shown and the policy line is hidden.
            String project_type_member_price = mProjectBean.getPrice();
            if (StringUtil.isEmpty(project_type_member_price)) {
                project_type_member_price = "0";
            } else {
                project_type_member_price = StringUtil.replaceZero(project_type_member_price);
            }
            price_member.setText(project_type_member_price + "元");
            price_member_type.setVisibility(View.GONE);
        }
    }

    /**
     * 设置项目优惠标签
     *
     * @param mProjectBean
     * @param mytextview
     * @param lableTv
     */
    public void setlableText(ProjectBean mProjectBean, MyTextView mytextview, MyTextView lableTv, RelativeLayout relative_price_lable) {
        // The label area is shown only when a policy exists and its type is non-empty; in all
        // other cases it is hidden.
        if (!StringUtil.isEmptyObject(mProjectBean.getProjectPolicy())) {
            if (!StringUtil.isEmpty(mProjectBean.getProjectPolicy().getPolicyType())) {
                relative_price_lable.setVisibility(View.VISIBLE);
                String project_textview_ruler;
                // An empty policy price becomes "0" before it is written into lableTv.
                String project_type_member_price = mProjectBean.getProjectPolicy().getPolicyPrice();
                if (StringUtil.isEmpty(project_type_member_price)) {
                    project_type_member_price = "0";
                } else {
                    project_type_member_price = StringUtil.replaceZero(project_type_member_price);
                }
                // Types "1", "2" and "3" each set a background and a short label; "2" and "3"
                // share the green background.
                if ("1".equals(mProjectBean.getProjectPolicy().getPolicyType())) {
                    relative_price_lable.setBackgroundResource(R.drawable.member_icon_pink);
                    project_textview_ruler = "会员";
                    lableTv.setText(project_type_member_price);
                } else if ("2".equals(mProjectBean.getProjectPolicy().getPolicyType())) {
                    relative_price_lable.setBackgroundResource(R.drawable.member_icon_green);
                    project_textview_ruler = "新人";
                    lableTv.setText(project_type_member_price);
                } else if ("3".equals(mProjectBean.getProjectPolicy().getPolicyType())) {
                    relative_price_lable.setBackgroundResource(R.drawable.member_icon_green);
                    project_textview_ruler = "日间";
                    lableTv.setText(project_type_member_price);
                } else {
                    // An unknown type leaves the background and lableTv untouched while the area
                    // stays visible, and clears the label text.
                    project_textview_ruler = "";
                }
                mytextview.setText(project_textview_ruler);
            } else {
                relative_price_lable.setVisibility(View.GONE);
            }
        } else {
            relative_price_lable.setVisibility(View.GONE);
        }

    }

    /**
     * Uses the same "1", "2", "3" policy codes as the price methods; any other value, null
     * included, gives an empty string.
     */
    public String getPolicyTypeName(String policytype) {
        if ("1".equals(policytype)) {
            return "会员专享";
        } else if ("2".equals(policytype)) {
            return "新用户";
        } else if ("3".equals(policytype)) {
            return "日间专享";
        } else {
            return "";
        }
    }

    public void loadLevelTopImg(Context context, AdvertBean mAdvertBean, final ImageView ad_view) {
        // A null bean or an empty photo name returns before any load starts.
        final String photoURL = mAdvertBean == null ? null : mAdvertBean.getAdvertisingPhoto();
        if (mAdvertBean == null || StringUtil.isEmpty(photoURL)) {
            return;
        }
        // The first request adds the "@1Q.jpg" suffix to the photo name; only its completion
        // triggers the sized reload below.
        ImageLoader.getInstance().displayImage(SMBImgFactory.URL_AD + photoURL + "@1Q.jpg", ad_view, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The placeholder is set first, then the view is resized to screen width with the
                // bitmap's aspect ratio, then the larger image is requested.
                ad_view.setImageResource(R.drawable.default_icon_big_big);
                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();
                int screenWidth = ApkUtil.getDisplayMetrics().widthPixels;
                // Multiplying before dividing keeps integer precision, e.g. a 750x400 bitmap on a
                // 1080px screen gives 400 * 1080 / 750 = 576.
                int screenHeight = imageHeight * screenWidth / imageWidth;
                ViewPager.LayoutParams params = new ViewPager.LayoutParams();
                params.height = screenHeight;
                params.width = screenWidth;
                ad_view.setLayoutParams(params);
                // The reload asks for 0.6 of the view size, e.g. 1080x576 gives "648w_345h_", with
                // the constant 55 before "Q.jpg".
                String Url_big_Width = (int) (screenWidth * 0.6) + "";
                String Url_big_Height = (int) (screenHeight * 0.6) + "";
                String bigPicURL = SMBImgFactory.URL_AD + photoURL + "@" + Url_big_Width + "w_" + Url_big_Height + "h_" + 55 + "Q.jpg";
                ImageLoader.getInstance().displayImage(bigPicURL, ad_view);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * 获取会员主题页面的数据
     *
     * @param callback
     */
    public void getMemberProject(OnApiDataCallback callback) {
        // An empty current city code falls back to SMBConfig.BjCityCode.
        String citycode = SMBConfig.getInstance().getCurrentCity().getCityCode();
        citycode = StringUtil.isEmpty(citycode) ? SMBConfig.BjCityCode : citycode;
        String userId = SMBConfig.getUserBean().getId();
        // An empty user id is sent as "" so the request still goes out when no user id is set.
        userId = StringUtil.isEmpty(userId) ? "" : userId;
        Project_Request.getMemberProject(callback, citycode, userId);
    }

    /**
     * 获取线下项目
     *
     * @param callback
     */
    public void getXianProject(OnApiDataCallback callback) {
        // Uses the same city fallback as getMemberProject but sends no user id.
        String citycode = SMBConfig.getInstance().getCurrentCity().getCityCode();
        citycode = StringUtil.isEmpty(citycode) ? SMBConfig.BjCityCode : citycode;
        Project_Request.getXianProject(callback, citycode);
    }
}
