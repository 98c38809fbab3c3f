/*
 * Robolectric tests of app-wide jobs: application start-up, API round trips against the stub
 * server, the update dialog and download, location filtering, crash recording, photo compression
 * and how a user is saved. Asynchronous results are awaited with the base class's idleUntil, and
 * screens are started and inspected with start and next. Some tests change server settings,
 * network state or singletons and put them back within the test.
 */
package com.telradex.shangdoor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telradex.shangdoor.client.action.home.model.UpdateResult;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.MyApp;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.HttpTools;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;
import com.telradex.shangdoor.client.action.login.model.UserBean;
import com.telradex.shangdoor.client.util.CompressImgAsyncTask;
import com.telradex.shangdoor.client.util.CrashHandler;
import com.telradex.shangdoor.client.util.DownloadUtil;
import com.telradex.shangdoor.client.util.amap.AMapLatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest extends AppTestSupport {

    @Test
    public void appStartLoadsFontCrashHandlerImageLoaderAndPush() {
        assertNotNull(MyApp.typeface);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(SMBConfig.getInstance().getPushid().isEmpty());
    }

    /**
     * Runs one API call and waits until its callback fires. The callback must run on the main
     * looper; the one-element array carries the request out of the anonymous class.
     */
    private Request call(ApiType api, RequestParams params) throws Exception {
        final Request[] answer = new Request[1];
        RequestFactory.execApi(api, params, new OnApiDataCallback() {
            @Override
            public void onResponse(Request request) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                answer[0] = request;
            }
        });
        assertTrue(idleUntil(() -> answer[0] != null));
        return answer[0];
    }

    /**
     * Builds version-query parameters; the OS type picks which stored version entry the server
     * compares.
     */
    private RequestParams version(String os) {
        RequestParams params = new RequestParams();
        params.put("terminalOsType", os);
        params.put("terminalPort", "1");
        return params;
    }

    @Test
    public void apiRoundTripParsesIntoTheApiTypeClass() throws Exception {
        Request ok = call(ApiType.GET_VERSION_CODE, version("1"));
        assertTrue(ok.isSuccess());
        assertEquals("1.2", ((UpdateResult) ok.getData()).getInfo().getVersion());

        RequestParams login = new RequestParams();
        login.put("phonenum", "13800001111");
        login.put("password", "wrong-password");
        Request failed = call(ApiType.GET_LOGIN, login);
        assertFalse(failed.isSuccess());
        assertEquals("密码错误", failed.getData().getMessage());
    }

    @Test
    public void apiFailureCodesForNoNetworkAndUnreachableServer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo saved = cm.getActiveNetworkInfo();
        // Without an active network the request fails with code "-2"; the saved network is
        // restored before the next call.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("-2", call(ApiType.GET_VERSION_CODE, version("0")).getData().getCode());
        shadowOf(cm).setActiveNetworkInfo(saved);

        // Pointing the server setting at a closed local port gives code "-7". server() is called
        // before the asserts so the setting is restored even if they fail.
        System.setProperty(HttpTools.SERVER_SETTING, "http://127.0.0.1:1");
        Request unreachable = call(ApiType.GET_VERSION_CODE, version("0"));
        server();
        assertFalse(unreachable.isSuccess());
        assertEquals("-7", unreachable.getData().getCode());
    }

    /**
     * Runs DownloadUtil.update and collects every message code its handler receives, waiting for
     * at least one.
     */
    private List<Integer> update(Activity activity, DownloadUtil.isForceListener listener) {
        final List<Integer> messages = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                messages.add(msg.what);
            }
        };
        new DownloadUtil(activity, handler, listener).update();
        assertTrue(idleUntil(() -> !messages.isEmpty()));
        return messages;
    }

    /**
     * Adds a newer version entry to the server state; isForce "1" marks the update as forced.
     */
    private void offerVersion(String isForce) {
        JSONObject v = JSONObject.parseObject("{terminalOsType:'0',terminalPort:'1',version:'1.1',remark:'新版本',url:'https://service.example/api/apk/shangdoor-1.1.apk'}");
        v.put("isForce", isForce);
        server.state().list("versions").add(v);
    }

    @Test
    public void updateUpToDateThenOfferedThenDownloadedAndInstalled() {
        Activity activity = start(Activity.class);
        assertEquals(2002, (int) update(activity, null).get(0));

        offerVersion("0");
        assertEquals(2005, (int) update(activity, null).get(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = next(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(Constant.DOWNLOAD_APK).length() > 0);
    }

    @Test
    public void forcedUpdateHasNoLaterButtonAndReportsForce() {
        Activity activity = start(Activity.class);
        offerVersion("1");
        final boolean[] forced = new boolean[1];
        update(activity, isforce -> forced[0] = isforce);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> forced[0]));
    }

    /**
     * Builds a network-provider fix stamped with the current time.
     */
    private Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void locationKeepsOnlyAValidFix() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        AMapLatLng aMap = AMapLatLng.getInstance();
        aMap.setLocation(null);

        shadowOf(lm).simulateLocation(fix(0, 0));
        aMap.startLocatoin();
        // One idle pass is enough here, because the assertion is that nothing was stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(aMap.getLocation());

        shadowOf(lm).simulateLocation(fix(39.99, 116.31));
        aMap.startLocatoin();
        assertTrue(idleUntil(() -> aMap.getLocation() != null));
        assertEquals(39.99, aMap.getLocation().getLatitude(), 1e-6);
    }

    @Test
    public void crashIsRecordedInTheCrashFolder() {
        File dir = new File(Constant.SAVED_CRASH_DIR_PATH);
        int before = dir.exists() ? dir.list().length : 0;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (RuntimeException ignored) {
            // the default handler may rethrow after the crash is saved
        }
        assertEquals(before + 1, dir.list().length);
    }

    /** The compressed copy of a photo reaches the handler given to CompressImgAsyncTask. */
    @Test
    public void compressedPhotoReachesItsHandler() throws Exception {
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(src)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final List<Object> paths = new ArrayList<Object>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == Constant.HANDLER_COMPRESS_SUCCESS) paths.add(msg.obj);
            }
        };
        new CompressImgAsyncTask(src.getPath(), handler).execute();
        assertTrue(idleUntil(() -> !paths.isEmpty()));
        assertTrue(new File((String) paths.get(0)).isFile());
    }

    /** A saved user keeps its name, but no password or security answer is written to the preferences. */
    @Test
    public void savedUserKeepsNoPasswords() {
        UserBean user = new UserBean();
        user.setId("7");
        user.setPassword("abc123");
        user.setPayPassword("654321");
        user.setPswdAns1("杭州");
        SMBConfig.saveUser(user);
        UserBean stored = SMBConfig.getUserBean();
        assertEquals("7", stored.getId());
        // Because null concatenates as "null", an empty result shows that all three fields come
        // back as empty strings, not null.
        assertEquals("", stored.getPassword() + stored.getPayPassword() + stored.getPswdAns1());
    }
}
