/*
 * Dialog with a phone field and confirm/cancel buttons. Confirm passes the trimmed number to the
 * confirm listener only after CallSecretPhoneDialog.checkPhone accepts it; any other click reports
 * cancel. Both listeners are optional.
 */
package com.telradex.shangdoor.client.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.telradex.shangdoor.client.R;

/**
 * 一键通: 输入本机手机号码后呼出; 号码为空或不正确时只提示, 窗口不关.
 */
public class EditCallPhoneDialog extends Dialog implements View.OnClickListener {

    private EditText et_phone;
    private IOnCancelDialogListener cancelDialogListener;
    private IOnConfirmDialogListener confirmDialogListener;

    public EditCallPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_call_phone);
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 85% of the screen width, so a 1080 px wide screen gives 918 px.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
        getWindow().setAttributes(lp);
        et_phone = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setCancelDialogListener(IOnCancelDialogListener dialogListener) {
        this.cancelDialogListener = dialogListener;
    }

    public void setConfirmDialogListener(IOnConfirmDialogListener dialogListener) {
        this.confirmDialogListener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            String phone = et_phone.getText().toString().trim();
            // A rejected number returns before dismiss, so the dialog stays open for the user to
            // correct it.
            if (!CallSecretPhoneDialog.checkPhone(phone)) {
                return;
            }
            if (confirmDialogListener != null) {
                confirmDialogListener.onConfirm(this, phone);
            }
        } else if (cancelDialogListener != null) {
            cancelDialogListener.onCancel(this);
        }
        // Reached after a valid confirm or any cancel.
        dismiss();
    }

    public interface IOnCancelDialogListener {
        void onCancel(EditCallPhoneDialog dialog);
    }

    public interface IOnConfirmDialogListener {
        void onConfirm(EditCallPhoneDialog dialog, String phone);
    }
}
