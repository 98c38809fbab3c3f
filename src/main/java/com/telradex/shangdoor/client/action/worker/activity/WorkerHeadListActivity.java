/*
 * Shows a swipeable card stack of the workers passed in the intent under "workerInfo". Tapping a
 * card opens WorkerDetailNewActivity with that worker's id and the intent's coordinates. When
 * StringUtil.isEmptyList reports the list empty, no listener is set and the panel gets no data.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.worker.model.Worker;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.view.homecardslide.WorkerCardSlidePanel;

import java.util.ArrayList;
import java.util.List;

public class WorkerHeadListActivity extends BaseActivity {


    /**
     * The listener refills the stack near its end and opens the detail screen for a tapped card.
     */
    private WorkerCardSlidePanel.CardSwitchListener cardSwitchListener ;

    private WorkerCardSlidePanel slidePanel ;

    private List<Worker> tempList = new ArrayList<>();
    private List<Worker> dataList = new ArrayList<>();
    private String longitude ; //经度
   private String latitude ; //纬度
    private int picSize = 1 ;


    @Override
    protected void OnActCreate(Bundle arg0) {
        initView();
    }
    @Override
    protected void initView() {
        super.initView();

        setTitle("师傅列表");

        slidePanel = (WorkerCardSlidePanel) findViewById(R.id.image_slide_panel);

        tempList = (List<Worker>) getIntent().getSerializableExtra("workerInfo");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");

        // dataList holds a copy of the incoming workers, and tempList stays as the batch that is
        // appended again.
        if(!StringUtil.isEmptyList(tempList)){
            dataList.addAll(tempList);

            cardSwitchListener = new WorkerCardSlidePanel.CardSwitchListener() {
                @Override
                public void onShow(int index) {
                    //当剩余不足5个的时候
                    if(dataList.size() - index < 5 ) {
                        slidePanel.appendData(tempList);
                        return ;
                    }
                }
                @Override
                public void onCardVanish(int index, int type) {
                }
                @Override
                public void onItemClick(View cardImageView, int index  ) {

                    //点击查看详情
                    Worker worker = dataList.get(index);
                    Intent in = new Intent();
                    in.setClass(mContext, WorkerDetailNewActivity.class);
                    in.putExtra("workerId", worker.getId());
                    in.putExtra("latitude", latitude);
                    in.putExtra("longitude", longitude);
                    mContext.startActivity(in);

                }

            };
            slidePanel.setCardSwitchListener( cardSwitchListener );
            slidePanel.fillData(dataList);
        }

    }

    @Override
    protected void OnViewClick(View v) {

    }

    @Override
    protected int getLayout() {
        return R.layout.worker_card_layout;
    }

    @Override
    protected void onResponsed(Request result) {

    }

}
