/*
 * Checks the server for a version different from the installed one and, if a download URL is
 * offered, shows a dialog that leads to downloading the installer. update sends a GET_VERSION_CODE
 * request, and its callback either opens the dialog or reports to the caller's Handler with 2002
 * (same version), 2003 (no URL, or the apk file could not be created) or 2004 (no version info, or
 * the user postponed). Accepting the dialog prepares the apk folder and file, then hands the
 * download to FileAsyncTask.
 */
package com.telradex.shangdoor.client.client.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.telradex.shangdoor.client.Constant;
import com.telradex.shangdoor.client.protocol.ApiType;
import com.telradex.shangdoor.client.protocol.OnApiDataReceivedCallback;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.protocol.RequestParams;
import com.telradex.shangdoor.client.protocol.beans.UpdateResult;
import com.telradex.shangdoor.client.protocol.beans.updateInfo;

import java.io.IOException;

/**
 * 下载工具类
 */
public class DownloadUtil {

    private Context mContext;
    private Handler mHandler;
    /**
     * Kept as a field so the button listeners can dismiss it; it is assigned before show, so it is
     * set by the time a button is clicked.
     */
    private Dialog updateDialog;

    public DownloadUtil(Context context,Handler handler){
        mContext = context;
        mHandler = handler;
    }

    public void update(){

        RequestParams params = new RequestParams();
        params.put("terminalOsType", "0");
        params.put("terminalPort",  "1");
        Request req = new Request();
        req.setApi(ApiType.GET_VERSION_CODE);
        req.setParams(params);
        req.executeNetworkApi(new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(Request req) {
                // A failed request, a null result or a status other than "0" sends no message, so
                // the caller's Handler hears nothing in those cases.
                if (req.isSuccess()){
                    UpdateResult updateResult = (UpdateResult)req.getData();
                    if (updateResult != null){
                        String status = updateResult.getStatus();
                        if ("0".equals(status)){
                            //判断版本
                            if (!"".equals(updateResult.getInfo()) && updateResult.getInfo() != null){
                                updateInfo updateinfo = updateResult.getInfo();
                                String version = ApkUtil.getVersionName(mContext);
                                // Plain string inequality, not an ordering, so an older server
                                // version also triggers the prompt.
                                if (!version.equals(updateinfo.getVersion())){
                                    String isForce = updateinfo.getIsForce();
                                    //提示/更新信息
                                    String remark = updateinfo.getRemark();
                                    // Only a null remark gets the default text; an empty remark is
                                    // shown as it is.
                                    if (remark == null) {
                                        remark = "应用功能和界面优化";
                                    }
                                    String url = updateinfo.getUrl();
                                    if (!StringTools.isEmpty(url)) {
                                        initUpdateDialog(isForce, url, remark);
                                    }else{
                                        mHandler.sendEmptyMessage(2003);
                                    }
                                }else{
                                    mHandler.sendEmptyMessage(2002);
                                }
                            }else{
                                mHandler.sendEmptyMessage(2004);
                            }
                        }
                    }
                }
            }
        });
    }

    private void updateApk(String url) {
        //创建apk存放的文件夹
        if (!FileUtils.isFileExist(Constant.SAVED_APK_DIR_PATH)) {
            FileUtils.createSDDir(Constant.SAVED_APK_DIR_PATH);
        }
        try {
            FileUtils.createSDFile(Constant.DOWNLOAD_APK);
        } catch (IOException e) {
            // On failure no download starts and the caller is told with 2003, the same code used
            // for a missing URL.
            mHandler.sendEmptyMessage(2003);
            e.printStackTrace();
            return;
        }
        FileAsyncTask task = new FileAsyncTask(mContext,url, Constant.DOWNLOAD_APK);
        task.execute();
    }

    private void initUpdateDialog(String isForce, final String url,String content) {
        // setCancelable(false) means the back key cannot close the dialog; only its buttons can.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("发现版本更新,是否更新?").setMessage(content).setCancelable(false)
                .setPositiveButton("现在升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateDialog.dismiss();
                        updateApk(url);
                    }
                });
        // Only isForce "0" adds the postpone button; any other value, null included, leaves
        // upgrading as the sole choice.
        if ("0".equals(isForce)) {
            builder.setNegativeButton("稍后升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateDialog.dismiss();
                    mHandler.sendEmptyMessage(2004);
                }
            });
        }
        updateDialog = builder.create();
        updateDialog.show();
    }

}
