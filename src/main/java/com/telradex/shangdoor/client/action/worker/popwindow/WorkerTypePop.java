/*
 * Popup listing worker type strings. A tap marks the row in WorkerTypeAdapter, reports its
 * position to PopItemClickCallback and closes the popup. Unlike the other popups here, it sizes
 * itself to its content, does not turn on outside touch, and uses its own animation style.
 */
package com.telradex.shangdoor.client.action.worker.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.adapter.WorkerTypeAdapter;

import java.util.List;

public class WorkerTypePop extends PopupWindow implements AdapterView.OnItemClickListener{
	private Context mContext;
	private PopItemClickCallback itemClickCallback;
	private ListView lv_type;
	private List<String> workerTypeList;
	private WorkerTypeAdapter workerTypeAdapter;
	private TextView preView;
	private View view_show_worker;
	
	public WorkerTypePop(Context mContext, PopItemClickCallback itemClickCallback,List<String> workerTypeList) {
		super();
		this.mContext = mContext;
		this.itemClickCallback=itemClickCallback;
		this.workerTypeList=workerTypeList;
		initPop();
	}
	@SuppressWarnings("deprecation")
	private void initPop() {
		setTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.worker_type_pop_anim);
		// Wrap-content sizing keeps the popup only as large as the list.
		setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(mContext).inflate(R.layout.worker_type_pop, null);
		lv_type = (ListView) view.findViewById(R.id.lv_type);
		workerTypeAdapter=new WorkerTypeAdapter(mContext, workerTypeList,0);
		lv_type.setAdapter(workerTypeAdapter);
		lv_type.setOnItemClickListener(this);
		this.setContentView(view);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		workerTypeAdapter.setmPostion(position);
		// Only the index is passed back, so the caller must read the label from its own copy of
		// workerTypeList.
		itemClickCallback.itemClick(position);
		dismiss();
	}
	/**
	 * Implemented by the owner to learn which row was chosen.
	 */
	public interface PopItemClickCallback{
		void itemClick(int position);
	}
}
