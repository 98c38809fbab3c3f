/*
 * Lists recommended workers passed in through the intent and, when one is tapped, opens an order
 * page with that worker and the recommendation time, then closes itself. enter_type picks the
 * page: 0 opens Worker_Marke_Order_NewActivity and 1 opens Add_Order_Activity. OnActCreate runs
 * initView before initData, because initData sets the adapter on the list view that initView
 * finds.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.order.activity.Add_Order_Activity;
import com.telradex.shangdoor.client.action.projects.adapter.SearchWorkerAdapter;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;

import java.util.List;

public class WorkerTuiJianWorkerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<Worker> workerItems;
    private ListView project_search_listview;
    private String tuijianTime;
    //进入类型，决定点击师傅后跳转的页面
    private int enter_type;

    @Override
    protected int getLayout() {
        return R.layout.search_worker_lay;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        // The worker list comes only from the "workerItems" extra; the same list backs the adapter
        // and the click lookup.
        workerItems = (List<Worker>) getIntent().getSerializableExtra("workerItems");
        tuijianTime = getIntent().getStringExtra("tuijianTime");
        // Defaults to -1 when the caller passes no type.
        enter_type = getIntent().getIntExtra("enter_type", -1);
        SearchWorkerAdapter adapter = new SearchWorkerAdapter(this, workerItems);
        project_search_listview.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择师傅");
        project_search_listview = (ListView) findViewById(R.id.project_search_listview);
        project_search_listview.setOnItemClickListener(this);
    }

    @Override
    protected void OnViewClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        if (enter_type == 0) {
            intent.setClass(mContext, Worker_Marke_Order_NewActivity.class);
        } else if (1 == enter_type) {
            intent.setClass(mContext, Add_Order_Activity.class);
        }
        // position indexes workerItems directly, since the adapter shows that same list.
        intent.putExtra("workerItem", workerItems.get(position));
        intent.putExtra("tuijianTime", tuijianTime);
        startActivity(intent);
        // Closing here means going back from the order page skips this list.
        finish();
    }

    @Override
    protected void onResponsed(Request request) {

    }
}
