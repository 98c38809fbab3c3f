/*
 * Dialog with a spinning icon and an optional message. The given animation resource starts each
 * time the dialog is shown and stops only through stopAnim.
 */
package com.telradex.shangdoor.client.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;

/**
 * 加载中对话框: 转动的图标和提示文字
 */
public class LoadingDialog extends Dialog {

    private final ImageView iv_loading;

    private final TextView tv_loading;

    private final int animId;

    public LoadingDialog(Context context, String msg, int animId) {
        super(context, R.style.ChanelDialog);
        setContentView(R.layout.dialog_loading);
        this.animId = animId;
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        setMessage(msg);
    }

    public void setMessage(String msg) {
        tv_loading.setText(msg);
        // Null or empty text hides the message view, so only the icon shows.
        tv_loading.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // Starts after super.show so the animation runs on a visible view. The animation is
        // reloaded on every show.
        iv_loading.startAnimation(AnimationUtils.loadAnimation(getContext(), animId));
    }

    public void stopAnim() {
        iv_loading.clearAnimation();
    }
}
