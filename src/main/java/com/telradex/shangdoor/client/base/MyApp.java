/*
 * Application subclass that runs a set-up sequence on process start. It loads one shared Typeface,
 * stores itself and its context in static fields, installs the crash handler, configures the
 * global ImageLoader, then sets up JPush and saves the registration id into SMBConfig. The static
 * accessors return the stored instance and context, which stay null until onCreate has run.
 * unDestroyActivityList is a public list of live activities, and quit finishes them all at once.
 */
package com.telradex.shangdoor.client.base;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.telradex.shangdoor.client.http.HttpTools;
import com.telradex.shangdoor.client.util.ApkUtil;
import com.telradex.shangdoor.client.util.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyApp extends com.telradex.shangdoor.client.CTHApp {

    private static MyApp INSTANCE;

     //微信支付api
    private IWXAPI api;

    //全局统一字体
    public static Typeface typeface;


    /**
     * Resolved once at class load from external storage; this folder backs the unlimited disk
     * cache.
     */
    private static final String imgPath = Environment.getExternalStorageDirectory() + "/smb/imagecache";

    public List<Activity> unDestroyActivityList = new ArrayList<Activity>();

    private static Context baseContext;


    @Override
    public void onCreate() {
        super.onCreate();
        //设置全局字体
        typeface = Typeface.createFromAsset(this.getAssets(),"fonts/a.ttf");
        // Assigned before the calls below, which pass baseContext or call getAppContext; moving
        // these lines later would hand those calls null.
        INSTANCE = this;
        baseContext = this;

        //程序进入崩溃收集处理
        CrashHandler.getInstance().init(baseContext);

        initImageFactory(baseContext);

        initJpush();
    }


    public static MyApp getMyApp() {
        return INSTANCE;
    }


    public static Context getAppContext() {
        return baseContext;
    }

    /**
     * Umeng setup: debug logging on, a session continuation window of 1000 * 60 * 30 = 1,800,000
     * ms (30 minutes), automatic activity tracking off, online parameters fetched and crash
     * collection on.
     */
    private void initUmeng() {
        MobclickAgent.setDebugMode(true);
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.setSessionContinueMillis(1000 * 60 * 30);
        MobclickAgent.openActivityDurationTrack(false);

        // 友盟统计
        // 在线参数配置
        MobclickAgent.updateOnlineConfig(baseContext);

        // 友盟bug收集
        MobclickAgent.setCatchUncaughtExceptions(true);
    }


    /**
     * 初始化图片加载配置
     *
     * @param baseContext
     */
    private void initImageFactory(Context baseContext) {
        // maxSize is in megabytes and both memory cache limits take bytes, so an eighth of it is
        // converted to bytes: a 256 MB heap gives a 32 MB memory cache.
        DisplayImageOptions options = buildImageOptions(baseContext);

        //图片缓存大小
        int maxSize = getMaxSize();

        //生成配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                baseContext).defaultDisplayImageOptions(options)
                .threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .memoryCache(new LRULimitedMemoryCache(maxSize / 8 * 1024 * 1024))
                .memoryCacheSize(maxSize / 8 * 1024 * 1024)
                .diskCache(new UnlimitedDiskCache(new File(imgPath)))
                .diskCacheSize(50 * 1024 * 1024)
                .imageDownloader(new BaseImageDownloader(baseContext) {
                    // Every network fetch first passes the URI through HttpTools.url, while the
                    // loader still keys its caches by the URI the caller gave.
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // 图片地址同样按服务器地址设置改写
                        return super.getStreamFromNetwork(HttpTools.url(imageUri), extra);
                    }
                }).build();
        // Initialises the ImageLoader singleton; this must run before any image is displayed
        // through ImageLoader.getInstance().
        ImageLoader.getInstance().init(config);
    }

    /**
     * No placeholder drawables for loading, empty URI or failure. EXIF orientation is applied, and
     * images are cached both in memory and on disk.
     */
    private DisplayImageOptions buildImageOptions(Context baseContext) {

        return new DisplayImageOptions.Builder()
                .showImageOnLoading(null).showImageForEmptyUri(null)
                .showImageOnFail(null).considerExifParams(true)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * 获取APP可用最大内存
     */
    public int getMaxSize() {
        // maxMemory() is in bytes; dividing by 0x100000 (1,048,576) gives whole megabytes,
        // truncated, so 268,435,456 bytes gives 256.
        return (int) (Runtime.getRuntime().maxMemory() / 0x100000);
    }

    public void quit() {
        // Activities that are null or already finishing are skipped. finish() only requests
        // closing, so activities may still exist briefly after quit returns.
        for (Activity activity : unDestroyActivityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop rather than during it, so the iteration never sees the list
        // change under it.
        unDestroyActivityList.clear();
    }

    public static String registrationID;

    //////////////////////////JPush

    /**
     * 初始化推送
     */
    public void initJpush(){
        //初始化 JPush
        JPushInterface.init(getApplicationContext());

        //自定义通知类型
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(MyApp.this);
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  // 设置自动清除

        //设置调试模式
        JPushInterface.setDebugMode(true);

        //设置自定义通知样式
        JPushInterface.setPushNotificationBuilder(1, builder);

        // Read here into a static field, and read again below for SMBConfig; both take the id as
        // it stands at this moment.
        registrationID = JPushInterface.getRegistrationID(this);

        //保存推送id
        SMBConfig.getInstance().setPushid(JPushInterface.getRegistrationID(getAppContext()));



    }

    public void initIMGConfig() {
        DisplayMetrics displayMetrics = ApkUtil.getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
    }
}
