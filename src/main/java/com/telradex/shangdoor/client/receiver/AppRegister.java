/*
 * Registers the app with the WeChat SDK under Constant.APP_ID each time this receiver gets a
 * broadcast, creating a fresh IWXAPI on every call.
 */
package com.telradex.shangdoor.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telradex.shangdoor.client.base.Constant;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(Constant.APP_ID);
    }
}
