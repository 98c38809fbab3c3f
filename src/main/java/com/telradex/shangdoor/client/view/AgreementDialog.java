/*
 * A consent dialog with no title and a transparent background. In its text, each 《用户协议》 and 《隐私政策》
 * becomes a tappable span that opens AgreeActivity or PrivateControllerActivity. The agree button
 * dismisses the dialog, sets the SMBConfig first-start flag to true and then calls the optional
 * listener. The decline button only shows a toast and leaves the dialog open. Touching outside the
 * dialog does not close it, but the back key does.
 */
package com.telradex.shangdoor.client.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.login.activity.AgreeActivity;
import com.telradex.shangdoor.client.action.personal.activity.PrivateControllerActivity;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.util.ToastUtil;

public class AgreementDialog extends Dialog {

	private SpannableString spannableString;
	private TextView tv_content;
	private TextView tv_dialog_ok,tv_dialog_no;
	private Context context;
	private IOnComfirmListener comfirmListener;

	public AgreementDialog(Context context, IOnComfirmListener comfirmListener) {
		super(context);
		this.context = context;
		this.comfirmListener = comfirmListener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView; Android throws if it is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_user_dialog);
		initView();
	}

	private void initView() {

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		tv_dialog_ok = (TextView) findViewById(R.id.tv_dialog_ok);
		tv_content = (TextView) findViewById(R.id.tv_sprint_content);
		tv_dialog_no = (TextView) findViewById(R.id.tv_dialog_no);

		// This lets touches on the text reach the spans that generateSp attaches; without it the
		// links are drawn but do not react.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());


		setCanceledOnTouchOutside(false);
		setCancelable(true);

		tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The flag is set before the listener runs, so the listener already sees it set.
				SMBConfig.getInstance().setFirstAppStart(true);
				if(comfirmListener!=null)
				{
					comfirmListener.onConfirm();
				}
			}
		});
		tv_dialog_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.show("您需要同意《用户协议》和《隐私政策》才能继续继续使用我们的服务哦");
			}
		});

		tv_content.setText(generateSp("本应用尊重并保护用户的个人隐私权，为了给您提供更准确、更有个性的服务，本应用按按照隐私政策的规定使用和披露您的个人信息．可阅读《用户协议》和《隐私政策》各条款，如您同意，请点击＂同意＂开始接受我们的服务"));
	}

	/**
	 * 加载超链内容
	 * @param str
	 * @return
	 */
	private SpannableString generateSp(String str) {
		SpannableString sp = new SpannableString(str);

		int i = 0;
		String td_str = "《用户协议》";
		int start = 0;
		// indexOf starts at i, and i then moves to the end of each match, so the loop stops once
		// no match is left. Each occurrence gets its own span; the text set in initView contains
		// one of each mark.
		while ((start = str.indexOf(td_str, i)) > -1) {
			int end = start + td_str.length();

			sp.setSpan(new QMUITouchableSpan(context.getResources().getColor(R.color.common_green), context.getResources().getColor(R.color.common_green), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white)) {
				@Override
				public void onSpanClick(View widget) {
					Intent intent = new Intent(context, AgreeActivity.class);
					context.startActivity(intent);
				}
			}, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			i = end;
		}

		/**
		 * 隐私协议点击事件
		 */
		i = 0;
		td_str = "《隐私政策》";
		while ((start = str.indexOf(td_str, i)) > -1) {
			int end = start + td_str.length();
			sp.setSpan(new QMUITouchableSpan(context.getResources().getColor(R.color.common_green), context.getResources().getColor(R.color.common_green), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white)) {
				@Override
				public void onSpanClick(View widget) {
					Intent intent = new Intent(context, PrivateControllerActivity.class);
					context.startActivity(intent);
				}
			}, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			i = end;
		}
		return sp;
	}

	public interface IOnComfirmListener {

		void onConfirm();
	}


}
