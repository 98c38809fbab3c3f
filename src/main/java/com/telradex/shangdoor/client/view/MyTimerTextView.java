/*
 * Counts an order's payment deadline down once a second and redraws the remaining time as styled
 * text. The style depends on the type string: list, detail or pay layout. setTime stores the
 * remaining milliseconds, the listener and the type, and must come before beginRun, because run
 * compares type on every pass. beginRun starts a chain of run() calls that each post the next one
 * a second later. That chain ends on expiry, when longTime goes past the configured cancel time,
 * or on the first tick after stopRun clears the flag.
 */
package com.telradex.shangdoor.client.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.model.TimerTextEnum;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.date.DateTimeUtils;

public class MyTimerTextView extends MyTextView implements Runnable{
    /**
     * Gets isOver(false) after each normal tick and isOver(true) once on expiry.
     */
    private onTimeOver ontimerOver;
    private long longTime;
    private Context mContext;
    /**
     * Checked at the top of every run(), so clearing it ends the posted chain on its next tick.
     */
    private boolean run = false;// 是否启动了
    /**
     * Reused across ticks; spans and text are cleared before refilling so old spans do not pile
     * up.
     */
    private SpannableStringBuilder spanString;
    private String info_list;
    private String info_detail;
    private String info_Pay;
    private String type;


    public MyTimerTextView(Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    public void setTime(Context context, long longTime, onTimeOver listener, String type) {
        this.longTime = longTime;
        this.mContext = context;
        this.ontimerOver = listener;
        this.type = type;
    }

    @Override
    public void run() {
        // updatTime formats the current value and then subtracts 1000, so the checks below see the
        // already-decremented time. From 3000 ms, the first pass shows the 3000 text and leaves
        // 2000; the second shows nothing new and leaves 1000, which hits the expiry branch.
        if (run) {
            updatTime();
            if (longTime <= 1000) {
                this.setText("超时未支付");
                if (ontimerOver != null) {
                    ontimerOver.isOver(true);
                }
                // No repost happens here, so the countdown ends on this pass.
                stopRun();
            } else if (longTime > SMBConfig.getInstance().getCancelordertime()) {
                if (type.equals(TimerTextEnum.DETAIL.getTypeName())) {
                    this.setText("超时未支付");
                    this.setTextColor(getResources().getColor(R.color.common_white));
                } else if (type.equals(TimerTextEnum.List.getTypeName())) {
                    this.setText("超时未支付");
                    this.setTextColor(getResources().getColor(R.color.common_red));
                } else if (type.equals(TimerTextEnum.PAY.getTypeName())) {
                    if (StringUtil.isEmptyObject(spanString)) {
                        spanString = new SpannableStringBuilder(info_Pay);
                    }else {
                        spanString.clearSpans();
                        spanString.clear();
                        spanString.append(info_Pay);
                    }
                    ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.common_red));
                    // Fixed offset 6 assumes the six-character prefix ahead of the time; span ends
                    // come from the first "秒", so the formatted time must contain that character
                    // or indexOf gives -1 and setSpan throws. SPAN_EXCLUSIVE_EXCLUSIVE sets the span flags.
                    spanString.setSpan(fcsRed, 6, info_Pay.indexOf("秒") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(13,true), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(15,true), 6,  info_Pay.indexOf("秒"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(12,true),  info_Pay.indexOf("秒"), info_Pay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.setText(spanString);
                }
                stopRun();
            }else {
                // Normal tick: restyle the text for the type, then repost.
                if (type.equals(TimerTextEnum.DETAIL.getTypeName())) {
                    if (StringUtil.isEmptyObject(spanString)) {
                        spanString = new SpannableStringBuilder(info_detail);
                    }else {
                        spanString.clearSpans();

                        spanString.clear();
                        spanString.append(info_detail);
                        // The first three characters, "支付(", get 18sp and the rest 14sp.
                        spanString.setSpan(new AbsoluteSizeSpan(18,true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new AbsoluteSizeSpan(14,true), 3, info_detail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        this.setText(spanString);

                    }
                } else if (type.equals(TimerTextEnum.List.getTypeName())) {
                    if (StringUtil.isEmptyObject(spanString)) {
                        spanString = new SpannableStringBuilder(info_list);
                    }else {
                        spanString.clearSpans();

                        spanString.clear();
                        spanString.append(info_list);
                    }
                    ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.common_gray_9));
                    // Text after the first "秒" is grey; the six-character prefix is 12sp, the time
                    // is 14sp and the tail from "秒" on is 12sp.
                    spanString.setSpan(fcsRed, info_list.indexOf("秒") + 1, info_list.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(12,true), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(14,true), 6, info_list.indexOf("秒"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(12,true), info_list.indexOf("秒"), info_list.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.setText(spanString);
                }
                else if (type.equals(TimerTextEnum.PAY.getTypeName())) {
                    if (StringUtil.isEmptyObject(spanString)) {
                        spanString = new SpannableStringBuilder(info_Pay);
                    }else {
                        spanString.clearSpans();

                        spanString.clear();
                        spanString.append(info_Pay);
                    }
                    ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.common_red));
                    // Same pay styling as the branch above: the prefix is 13sp, the time is red at
                    // 15sp, and the tail is 12sp.
                    spanString.setSpan(fcsRed, 6, info_Pay.indexOf("秒") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(13,true), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(15,true), 6,  info_Pay.indexOf("秒"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(12,true),  info_Pay.indexOf("秒"), info_Pay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.setText(spanString);
                }
                // Reschedules this same Runnable on the view's handler, one tick per second.
                MyTimerTextView.this.postDelayed(this, 1000);
                if (ontimerOver != null) {
                    ontimerOver.isOver(false);
                }
            }
        } else {
            // Drops any pending post of this Runnable, so a stopped timer does not tick again.
            MyTimerTextView.this.removeCallbacks(this);
        }
    }

    /**
     * Callback for tick and expiry events; true means the deadline has passed.
     */
    public interface onTimeOver {
        void isOver(boolean isOver);
    }

    /**
     * Builds all three display strings from the value before the decrement, whatever the type,
     * then steps the countdown by one second.
     */
    private void updatTime() {

        info_list = "支付剩余时间"+ DateTimeUtils.getTime(longTime,DateTimeUtils.Min_TIME_FORMAT_DATE)+"\n超时未支付,订单将自动取消";
        info_detail = "支付(剩余时间"+ DateTimeUtils.getTime(longTime,DateTimeUtils.Min_TIME_FORMAT_DATE)+")";
        info_Pay = "支付剩余时间"+ DateTimeUtils.getTime(longTime,DateTimeUtils.Min_TIME_FORMAT_DATE)+"\n支付成功后师傅才会收到您的订单";
        longTime = longTime - 1000;
    }

    public boolean isRun() {
        return run;
    }
    /**
     * The guard keeps a second call from starting a parallel chain of posts; the first tick runs
     * at once on the calling thread.
     */
    public void beginRun() {
        if (!run) {
            run = true;
            MyTimerTextView.this.run();
        }
    }
    /**
     * Only clears the flag; the already-posted tick sees it and removes the callbacks.
     */
    public void stopRun(){
        run = false;
    }
}
