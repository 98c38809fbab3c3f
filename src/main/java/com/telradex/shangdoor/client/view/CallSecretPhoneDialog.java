/*
 * A confirmation dialog that shows the number a call will go out from and offers modify, confirm
 * and cancel buttons. Each button first calls its optional listener with this dialog and then
 * dismisses it. Confirm also passes on the number given to the constructor. In onCreate the layout
 * is set first, then the window is made transparent and 85% of the screen wide, and then the views
 * are bound. checkPhone is a static helper that shows a toast and returns false for an empty or
 * malformed number.
 */
package com.telradex.shangdoor.client.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.ToastUtil;

/**
 * 一键通窗口
 *
 */
public class CallSecretPhoneDialog extends  Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tv_msg;
    private Button btn_confirm;
    private Button btn_cancel;
    private Button btn_modify;
    private IOnConfirmListener confirmDialogListener;
    private IOnCancelListener cancelDialogListener;
    private IOnModifyListener mIOnModifyListener;


    private String callPhone;

    /**
     * If callPhone is null, string concatenation in initView shows it as the text "null".
     */
    public CallSecretPhoneDialog(Context context,String callPhone) {
        super(context);
        this.callPhone=callPhone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_secret_phone);
        mContext = getContext();
        initDialogStyle();
        initView();
    }

    private void initDialogStyle() {
        Window window = getWindow();
//--------------set transparent background
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
//----------------------

//------------get screen size
        Display display = window.getWindowManager().getDefaultDisplay();
//----------------------

//------------set dialog size
        WindowManager.LayoutParams lp = getWindow().getAttributes();
//设置大小
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The cast drops any fraction; for example, a screen 1080 px wide gives 918 and one 720 px
        // wide gives 612.
        lp.width = (int) (width * 0.85); // 宽度设置为屏幕的0.85
        getWindow().setAttributes(lp);
//----------------------
    }

    /**
     * Listeners can be set at any time before a click; when one is missing, its button only
     * dismisses the dialog.
     */
    public void setCancelDialogListener(IOnCancelListener dialogListener) {
        this.cancelDialogListener = dialogListener;
    }

    public void setModifyListener(IOnModifyListener dialogListener) {
        this.mIOnModifyListener = dialogListener;
    }

    public void setConfirmDialogListener(IOnConfirmListener confirmDialogListener) {
        this.confirmDialogListener = confirmDialogListener;
    }

    private void initView() {
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_modify = (Button) findViewById(R.id.btn_modify);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        String message="即将使用号码"+callPhone+"呼出";

        tv_msg.setText(message);
        btn_cancel.setOnClickListener(this);
        btn_modify.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // In each case the listener runs before dismiss, so it can still use the dialog it
        // receives.
        switch (v.getId()) {
            case R.id.btn_modify:// 返回修改
                if (mIOnModifyListener != null) {
                    mIOnModifyListener.onModify(this);
                }
                CallSecretPhoneDialog.this.dismiss();
                break;
            case R.id.btn_confirm:// 确认呼出

                if(confirmDialogListener!=null){
                    // The number passed is always the one given to the constructor; nothing in
                    // this dialog changes it.
                    confirmDialogListener.onConfirm(this,callPhone);

                }
                CallSecretPhoneDialog.this.dismiss();
                break;
            case R.id.btn_cancel: {// 取消
                if (cancelDialogListener != null) {
                    cancelDialogListener.onCancel(this);
                }
                CallSecretPhoneDialog.this.dismiss();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Not called anywhere in this class; EditCallPhoneDialog checks its input with it.
     */
    static boolean checkPhone(String phone) {
        // Checks run in order: an empty value asks for the device's own mobile number, and then
        // StringUtil.isMobileNum checks the format. The first failing check shows its toast and
        // returns false.
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.show("请输入本机手机号码");
            return false;
        }
        if (!StringUtil.isMobileNum(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return false;
        }
        return true;
    }


    public interface IOnCancelListener {
        void onCancel(CallSecretPhoneDialog dialog);
    }

    public interface IOnModifyListener {
        void onModify(CallSecretPhoneDialog dialog);
    }

    public interface IOnConfirmListener {
        void onConfirm(CallSecretPhoneDialog dialog,String phone);
    }
}
