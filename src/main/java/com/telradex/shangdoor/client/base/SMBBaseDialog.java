/*
 * Alert dialog with the ChanelDialog style, whose content is the base_alert_dialog layout inflated
 * once at construction. The constructor does not show it; the caller sets texts and listeners,
 * then calls show(). Title, message and button views are looked up by id on each call.
 * setTitle(String) is an overload, not an override: a String argument writes the dialog_title
 * view, while a CharSequence-typed argument reaches Dialog's own window title.
 */
package com.telradex.shangdoor.client.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.view.MyTextView;

public class SMBBaseDialog extends Dialog {
    private Context mContext;
    private View view;


    public SMBBaseDialog(Context context) {
        super(context, R.style.ChanelDialog);
        mContext = context;
        initView();
    }

    /**
     * With isCancel false, both the back key and touches outside the dialog are ignored, so only a
     * button listener can close it; true keeps the Dialog defaults.
     */
    public SMBBaseDialog(Context context, boolean isCancel) {
        super(context, R.style.ChanelDialog);
        mContext = context;
        if (!isCancel) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
        initView();
    }

    /**
     * Runs after super has applied the style and before any setter, because every lookup reads the
     * view stored here.
     */
    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.base_alert_dialog, null);
        setContentView(view);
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
        sureTv.getPaint().setFakeBoldText(true);
        sureTv.setText(text);
        // The listener replaces any earlier one; clicking does not dismiss the dialog unless the
        // listener does so.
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
        // Compares against GONE only, so an INVISIBLE button counts as shown.
        return (view.findViewById(R.id.alerter_cancel)
                .getVisibility() == View.GONE)
                && (view.findViewById(R.id.alerter_sure)
                .getVisibility() == View.GONE);
    }
}
