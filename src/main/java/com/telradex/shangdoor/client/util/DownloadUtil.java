/*
 * Checks the server for a newer Android build and drives the upgrade. update() asks the version
 * API, compares the versions after stripping their dots, and reports each outcome to mHandler as a
 * HANDLER_UPDATE_* code. When a newer version has a download URL, it shows a dialog that cannot be
 * dismissed without a choice. Confirming creates the APK directory and file and then starts
 * FileAsyncTask, which downloads and installs the file. The context must be able to show a dialog,
 * and the handler must not be null.
 */
package com.telradex.shangdoor.client.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.telradex.shangdoor.client.action.home.model.UpdateResult;
import com.telradex.shangdoor.client.action.home.model.updateInfo;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.IOException;

public class DownloadUtil {

    private Dialog updateDialog;
    private Context mContext;
    private Handler mHandler;
    private isForceListener forceListener;

    public DownloadUtil(Context context, Handler handler, isForceListener isforceLis) {
        this.mContext = context;
        this.mHandler = handler;
        this.forceListener = isforceLis;

    }

    public void update() {
        RequestParams params = new RequestParams();
        params.put("terminalOsType", "0");//手机操作系统类型   0:安卓 | 1:苹果
        params.put("terminalPort", "1");
        RequestFactory.execApi(ApiType.GET_VERSION_CODE, params, new OnApiDataCallback() {
            @Override
            public void onResponse(Request request) {
                request.getData();
                // A failed request or an empty payload sends no message at all, so callers waiting
                // on mHandler get no reply in that case.
                if (request.isSuccess() && !request.isDataNull()) {
                    UpdateResult result = (UpdateResult) request.getData();
                    // Only server code "0" goes further; any other code is also dropped without a
                    // message.
                    if ("0".equals(result.getCode())) {
                        // A missing info block is treated as "already up to date".
                        if("".equals(result.getInfo())||result.getInfo()==null){
                            mHandler.sendEmptyMessage(Constant.HANDLER_UPDATE_LAST); //代表远程版本为空值
                        }else{
                    updateInfo info = result.getInfo();
                    // Both versions become integers by removing the dots, for example "1.2.3"
                    // becomes 123 and "1.2.4" becomes 124, so 124 > 123 triggers an update; a
                    // version with non-digit characters makes parseInt throw.
                    String nativeversion = ApkUtil.getVersionName().replace(".", "");
                    int nativeVersionCode=0;
                    if(!StringUtils.isEmpty(nativeversion)){
                        nativeVersionCode = Integer.parseInt(nativeversion);
                    }
                    int originVersionCode=0;
                    if(!StringUtil.isEmpty(info.getVersion())){
                       originVersionCode = Integer.parseInt(info.getVersion().replace(".", ""));
                    }
                    // An equal or lower server version falls through to HANDLER_UPDATE_LAST.
                    if (originVersionCode > nativeVersionCode) {
                        //更新
                        String isforce = info.getIsForce();
                        String remark = info.getRemark();
                        if (remark == null) {
                            // Fallback text shown in the dialog when the server sends no release
                            // notes.
                            remark = "应用功能和界面优化";
                        }
                        String fileUrl = info.getUrl();
                        if (!StringUtil.isEmpty(fileUrl)) {
                            // The dialog is shown before HANDLER_UPDATE_BEGIN is sent, so the
                            // receiver sees the message while the dialog is already up.
                            initUpdateDialog(isforce,fileUrl, remark);
                            mHandler.sendEmptyMessage(Constant.HANDLER_UPDATE_BEGIN); //代表升级版本
                        } else {
                            mHandler.sendEmptyMessage(Constant.HANDLER_UPDATE_FAIL); //代表下载地址为空
                        }
                    } else {
                        mHandler.sendEmptyMessage(Constant.HANDLER_UPDATE_LAST); //代表已经最新版本
                    }
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the target directory if needed and the empty APK file before downloading; if the
     * file cannot be created it reports HANDLER_UPDATE_FAIL and no download starts.
     */
    private void updateApk(String url) {
        if (!FileUtils.isFileExist(Constant.SAVED_APK_DIR_PATH)) {
            FileUtils.createSDDir(Constant.SAVED_APK_DIR_PATH);
        }
        try {
            FileUtils.createSDFile(Constant.DOWNLOAD_APK);
        } catch (IOException e) {
            mHandler.sendEmptyMessage(Constant.HANDLER_UPDATE_FAIL);
            e.printStackTrace();
            return;
        }

        // The task writes to the same DOWNLOAD_APK path created above and installs from it once
        // the download completes.
        new FileAsyncTask(mContext, url, Constant.DOWNLOAD_APK).execute();
    }


    /**
     * @Description: 初始化升级对话框、同时提供处理确认按钮的函数
     */
    private void initUpdateDialog(String ForceIt,final String fileUrl,String remark) {
        // setCancelable(false) together with setCanceledOnTouchOutside below means the back key
        // and outside taps cannot close the dialog, so the user must press a button.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("发现版本更新,是否更新?")
                .setMessage(remark).setCancelable(false)
                .setPositiveButton("现在升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener hears about a forced update only when the flag is "1", and
                        // it is told before the download starts.
                        if("1".equals(ForceIt) && forceListener != null){
                            forceListener.onForce(true);
                        }
                        // updateDialog is assigned at create() before show(), so it is always set
                        // by the time a button can be pressed.
                        updateDialog.dismiss();
                        updateApk(fileUrl);
                    }
                });
        // The "later" button exists only for "0"; any other flag, null included, leaves upgrading
        // as the only choice.
        if("0".equals(ForceIt)){
            builder.setNegativeButton("稍后升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateDialog.dismiss();
                    // HANDLER_UPDATE_NEXT tells the caller the user postponed, which differs from
                    // the LAST and FAIL outcomes.
                    mHandler.sendEmptyMessage(Constant.HANDLER_UPDATE_NEXT);
                }
            });
        }
        updateDialog = builder.create();
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    /**
     * Callback through which the caller learns that the user accepted an update marked as forced.
     */
    public interface isForceListener {
        void onForce(boolean isforce);
    }


}
