/*
 * Base fragment that works like BaseActivity: it sends API requests with itself as the callback,
 * keeps its own loading dialog and routes title-bar clicks to OnViewClick. It expects to be hosted
 * by a BaseActivity, whose mContext it reads. Unlike the activity version, onResponse shows the
 * server's message for a failed request when one is present.
 */
package com.telradex.shangdoor.client.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.OnApiDataCallback;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.http.RequestFactory;
import com.telradex.shangdoor.client.http.RequestParams;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.LoadingDialog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, OnApiDataCallback{
	private LoadingDialog progressDialog;
	public BaseActivity getBaseActivity(){
		// The cast throws ClassCastException if the host activity is not a BaseActivity, and
		// yields null before the fragment is attached.
		return ((BaseActivity) getActivity());
	}
	public Context getMyContext(){
		return getBaseActivity().getmContext();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.lay_title_left: // 返回
			// Back finishes the host activity, and OnViewClick still runs afterwards.
			getActivity().finish();;
			break;

		default:
			break;
		}
		OnViewClick(v);
	}
	
	protected abstract void OnViewClick(View v);

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	public void initData(){

	}
	public void initView(){

	}
	public void initListener(){

	}
	public void initView(View view){
	}
	public void initListener(View view){
	}
	/**
	 * 请求一个api
	 *
	 * @param infoNamePairs 参数结构
	 */
	public void execApi(ApiType apiType, RequestParams infoNamePairs) {
		RequestFactory.execApi(apiType, infoNamePairs, this);
	}
	protected void setViewClick(View parentView, int id, View.OnClickListener listen) {
		View view = parentView.findViewById(id);
		if (view != null) {
			view.setOnClickListener(listen);
		}
	}
	protected void setViewClick(View parentView, int id) {
		// Listeners are set on views found in parentView, normally the fragment's inflated layout;
		// ids that are not found are skipped.
		setViewClick(parentView, id, this);
	}
	// 跳转Activity
	@SuppressWarnings("rawtypes")
	public void startActivity(Class<? extends BaseActivity> cls) {
		Intent intent = new Intent();
		intent.setClass(getBaseActivity(), cls);
		startActivity(intent);
	}

	@Override
	public void onResponse(Request request) {
		// The dialog closes first. For a failed request that has data, a toast appears only when
		// its message is non-empty; with no data a generic toast appears; onResonsedError runs in
		// both cases. Each toast is skipped once the fragment has lost its activity.
		dismissLoadingDialog();
		if (request == null) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}else{
			if(request.isSuccess()){
				onResponsed(request);
			}
			else{
				//失败了
				ResponseResult rr=request.getData();
				if(rr!=null){
					String msg=rr.getMessage();
					if(!StringUtil.isEmpty(msg)){
						if(getActivity()!=null){
							Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					if(getActivity()!=null){
						Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
					}
				}
				onResonsedError(request);
			}
		}

	}
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}
	protected void onResonsedError(Request requests) {

	}
	protected abstract void onResponsed(Request requests);
	public void showLoadingDialog() {
		showLoadingDialog("");
	}

	public void showLoadingDialog(String msg) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		// Uses getActivity(), so this must be called while the fragment is attached.
		progressDialog = new LoadingDialog(getActivity(), msg, R.anim.loading);
		if (!StringUtil.isEmpty(msg)) {
			progressDialog.setMessage(msg);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}
	public void dismissLoadingDialog() {
		try {
			// Same single-dialog handling as BaseActivity, but this dialog is separate from the
			// host activity's dialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.stopAnim();
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}
}
