/*
 * Shows the screen that follows a completed review: it displays the coupon from the "money" extra
 * and offers sharing through InvitationActivity. Leaving by the title's back area or the back key
 * goes to HomeActivity with a refresh request when pj_type is 0, and otherwise just finishes.
 */
package com.telradex.shangdoor.client.action.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.activity.HomeActivity;
import com.telradex.shangdoor.client.action.personal.activity.InvitationActivity;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;

public class GuaActivity extends BaseActivity {
    private TextView tv_quan;
    private RelativeLayout lay_title_left;
    /**
     * Read from the intent with a default of 0, which selects the return-to-home path.
     */
    private int pj_type = 0;

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("评价成功");
        findViewById(R.id.title_line).setVisibility(View.GONE);
        tv_quan = (TextView) findViewById(R.id.tv_quan);
        pj_type = getIntent().getIntExtra("pj_type", 0);
        String money = getIntent().getStringExtra("money");
        // This fixed text is shown as it is; any other value gets the coupon suffix, e.g. "5"
        // shows "5元优惠券".
        if ("谢谢惠顾".equals(money)) {
            tv_quan.setText(money);
        }else {
            tv_quan.setText(money + "元优惠券");
        }

        lay_title_left = (RelativeLayout) findViewById(R.id.lay_title_left);
        lay_title_left.setOnClickListener(this);
        setViewClick(R.id.tv_go_share);
    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_left:
                checkAccess();
                break;
            case R.id.tv_go_share:
                Intent mIntent = new Intent(mContext, InvitationActivity.class);
                mIntent.putExtra("pj_type", pj_type);
                startActivity(mIntent);
                // Finishing here means that backing out of the invitation screen does not return
                // to this one.
                finish();
                break;
        }
    }

    private void checkAccess() {
        if (pj_type == 0) {
            goto_refresh_finishorder();
        }else {
            finish();
        }
    }

    /**
     * 返回首页并刷新订单
     */
    private void goto_refresh_finishorder() {
        Intent i = new Intent();
        i.setClass(mContext, HomeActivity.class);
        // CLEAR_TOP closes screens above an existing HomeActivity, and refresh=4 is passed along
        // to it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("refresh", 4);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also run; the
        // branches match checkAccess.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按返回键操作并且不能false
            if (pj_type == 0) {
                goto_refresh_finishorder();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayout() {
        return R.layout.order_gua;
    }

    @Override
    protected void onResponsed(Request request) {
    }
}
