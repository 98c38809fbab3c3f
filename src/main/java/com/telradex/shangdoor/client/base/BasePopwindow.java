/*
 * Shows a full-screen popup built from the alert_pop layout, centred over the anchor view passed
 * in, as soon as it is constructed. The other methods look up the title, message and two buttons
 * in that inflated layout by id on every call, without caching them. They then change the text,
 * click listener or visibility of those views. Because the constructor already shows the popup,
 * every setter acts on a popup that is on screen.
 */
package com.telradex.shangdoor.client.base;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.MyTextView;

public class BasePopwindow extends PopupWindow{
    private Context mContext;
    private View view;
    private View myView;
    public BasePopwindow(Context context,View myView) {
        mContext = context;
        this.myView = myView;
        // Inflated with no parent, so the root's own layout attributes are dropped; the window
        // size comes from setWindowLayoutMode below.
        view = LayoutInflater.from(mContext).inflate(R.layout.alert_pop, null);
        setContentView(view);
        setOutsideTouchable(false);
        // Focusable lets the popup take key input such as the back key. The empty BitmapDrawable
        // gives the window a background, which older PopupWindow versions need before a back press
        // dismisses it.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // myView must already be attached to a window, because its window token is what the popup
        // is shown on.
        showAtLocation(myView, Gravity.CENTER, 0, 0);
    }


    /**
     * @des 隐藏标题
     */
    public void hidTitle() {
        ((MyTextView) view.findViewById(R.id.dialog_title)).setVisibility(View.GONE);
    }

    public void hidNeg() {
        ((MyTextView) view.findViewById(R.id.alerter_cancel)).setVisibility(View.GONE);
    }

    public void showNeg() {
        ((MyTextView) view.findViewById(R.id.alerter_cancel)).setVisibility(View.VISIBLE);
    }

    public void hidSure() {
        ((MyTextView) view.findViewById(R.id.alerter_sure)).setVisibility(View.GONE);
    }

    public void showSure() {
        ((MyTextView) view.findViewById(R.id.alerter_sure)).setVisibility(View.VISIBLE);
    }

    /**
     * @return 获取确定按钮
     */
    public MyTextView getPobutton() {
        return (MyTextView) view.findViewById(R.id.alerter_sure);
    }

    /**
     * @return 获取取消按钮
     */
    public MyTextView getNebutton() {
        return (MyTextView) view.findViewById(R.id.alerter_cancel);
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setPopTitle(String text) {
        ((MyTextView) view.findViewById(R.id.dialog_show_infor_tv)).setText(text);
    }

    /**
     * 设置确定回调
     *
     * @param listener
     */
    public void setSureClick(String text,
                             final View.OnClickListener listener) {
        MyTextView sureTv = ((MyTextView) view
                .findViewById(R.id.alerter_sure));
        // Only the confirm button is drawn bold. The listener replaces any earlier one and does
        // not dismiss the popup by itself.
        sureTv.getPaint().setFakeBoldText(true);
        sureTv.setText(text);
        sureTv.setOnClickListener(listener);
    }

    /**
     * 设置取消回调
     *
     * @param listener
     */
    public void setCancelClick(String text,
                               final View.OnClickListener listener) {
        MyTextView cancel = ((MyTextView) view
                .findViewById(R.id.alerter_cancel));
        cancel.setText(text);
        cancel.setOnClickListener(listener);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        ((MyTextView) view
                .findViewById(R.id.dialog_title)).setText(title);
    }

    /**
     * 判断 是否都隐藏
     *
     * @return
     */
    public boolean bothHide() {
        // True only when both buttons are GONE; a button set INVISIBLE still counts as shown.
        return (view.findViewById(R.id.alerter_cancel)
                .getVisibility() == View.GONE)
                && (view.findViewById(R.id.alerter_sure)
                .getVisibility() == View.GONE);
    }
}
