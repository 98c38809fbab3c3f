/*
 * Shows a modal notice that the account has logged in elsewhere. Both the confirm button and the
 * back key call exit, which clears the "config" preferences, sets the app-wide user to null,
 * broadcasts the action "exit" and finishes.
 */
package com.telradex.shangdoor.client.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.telradex.shangdoor.client.BaseActivity;
import com.telradex.shangdoor.client.CTHApp;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.client.utils.PreferenceUtil;
import com.telradex.shangdoor.client.protocol.Request;
import com.telradex.shangdoor.client.view.MyTextView;

/*异地登录通知Activity*/
public class NoticeActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.dialoglayout_version;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // Touching outside the window does not close it, so the notice goes away through exit()
        // and its cleanup.
        this.setFinishOnTouchOutside(false);// 点击窗口之外是否关闭

        MyTextView title = (MyTextView) findViewById(R.id.dialog_text);
        Button leftBt = (Button) findViewById(R.id.dialog_okBtn);
        Button button = (Button) findViewById(R.id.dialog_cancelBtn);
        title.setText("您的账号在其他地方登录，请确定");
        leftBt.setText("确定");
        
        leftBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onResponsed(Request req) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by exit(), so it logs out just as the confirm button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        PreferenceUtil pu = new PreferenceUtil();
        pu.init(this, "config");
        pu.clear();
        CTHApp.setIUserVo(null);
        Intent intent = new Intent();
        intent.setAction("exit");
        // The broadcast goes out only after the stored preferences and the in-memory user are
        // cleared.
        sendBroadcast(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
