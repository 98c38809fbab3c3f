/*
 * Shows a list of WorkerPopItem choices in a popup and reports the picked item through
 * OnCallBackChangeData before closing. The constructor inflates the layout and makes the spare
 * area dismiss the popup. initPop then binds the same datas list to a SortAdapter, so list
 * positions and datas indices line up.
 */
package com.telradex.shangdoor.client.action.worker.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.adapter.SortAdapter;
import com.telradex.shangdoor.client.action.worker.model.WorkerPopItem;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.List;

public class Project_sort_Pop extends PopupWindow implements AdapterView.OnItemClickListener{
	private Context mContext;
	private View view;
	private ListView worker_pop_listview;
	private View worker_pop_space;
	private SortAdapter adapter;
	private List<WorkerPopItem>datas;
	private OnCallBackChangeData backChangeData;
	private MyTextView preView;
	public Project_sort_Pop(Context mContext, List<WorkerPopItem>datas,OnCallBackChangeData backChangeData) {
		super();
		this.mContext = mContext;
		this.datas=datas;
		this.backChangeData=backChangeData;
		view=LayoutInflater.from(mContext).inflate(R.layout.worker_pop_list, null);
		worker_pop_listview=(ListView) view.findViewById(R.id.worker_pop_listview);
		worker_pop_space=view.findViewById(R.id.worker_pop_space);
		// Taps on the area outside the list close the popup without reporting any choice.
		worker_pop_space.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(view);
		initPop();
	}
	private void initPop()
	{
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background is what lets PopupWindow honour outside touches and the back key
		// on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());

		adapter=new SortAdapter(mContext,datas,0);
		worker_pop_listview.setAdapter(adapter);
		worker_pop_listview.setOnItemClickListener(this);

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is told the position first, then the caller gets the item at that same index
		// in datas, and only then is the popup closed.
		adapter.setmPostion(position);
		backChangeData.onchangeData(datas.get(position));
		dismiss();
	}
	
}
