/*
 * Lets the user pick a service city from a grid and returns it to the caller. Startup runs
 * initView and then initData, which shows the loading dialog and asks HomeLogic for the city list
 * with this activity as the callback. onResponsed and onResonsedError then switch between the grid
 * and the failure layout, and tapping the failure layout repeats the request. Choosing a cell
 * clears the cached worker and project lists, then finishes with result HOME_INTENT_CITY and the
 * CityBean under "city".
 */
package com.telradex.shangdoor.client.action.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.home.adapter.HomeCityAdapter;
import com.telradex.shangdoor.client.action.home.logic.HomeLogic;
import com.telradex.shangdoor.client.action.home.model.CityBean;
import com.telradex.shangdoor.client.action.home.model.CityResult;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;

import java.util.List;

public class Home_ChoiceCityActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private GridView city_grid;
    private View lay_data_fail;
    /**
     * Set from the last successful response; onItemClick indexes it by grid position, so it must
     * stay the same list given to the adapter.
     */
    private List<CityBean> cityBeans;
    @Override
    protected void OnActCreate(Bundle savInstance) {
        initView();
        initData();
    }

    @Override
    protected int getLayout() {
        return R.layout.home_choice_city;
    }

    @Override
    protected void initData() {
        super.initData();
        getCityData();
    }

    @Override
    protected void initListener() {
        super.initListener();

    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择城市");

        lay_data_fail = findViewById(R.id.lay_data_fail);
        city_grid = (GridView)findViewById(R.id.city_grid);
        city_grid.setOnItemClickListener(this);

        setViewClick(R.id.lay_data_fail);

    }

    @Override
    protected void OnViewClick(View v) {
        switch (v.getId()) {
        case R.id.lay_data_fail:
            getCityData();
            break;

        default:
            break;
        }
    }
    @Override
    protected void onResponsed(Request request) {
        dismissLoadingDialog();
        if(request.isSuccess()){
            if(ApiType.GET_CITYDATE==request.getApi()){
                if(request.getData()!=null){
                   // A successful response that carries no data counts as a failure and shows the
                   // retry layout.
                   cityBeans = ((CityResult)request.getData()).getInfo();
                   HomeCityAdapter cityAdapter = new HomeCityAdapter(this,cityBeans);
                   city_grid.setAdapter(cityAdapter);
                   getDataSuc();
                }else{
                    getDataFail();
                }
            }
        }
    }
    @Override
    protected void onResonsedError(Request request) {
        // Only errors from the city request switch to the failure view; errors from other APIs
        // leave the screen unchanged.
        super.onResonsedError(request);
        if(ApiType.GET_CITYDATE==request.getApi()){
            getDataFail();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Cached worker and project lists are dropped before the chosen city is handed back to the
    	// caller.
    	SMBConfig.clearWorkerListCacheData();
        SMBConfig.clearProjectListCacheData();
        Intent intent = new Intent();
        intent.putExtra("city", cityBeans.get(position));
        setResult(Constant.HOME_INTENT_CITY,intent);
        finish();
    }

    private void getCityData(){
        showLoadingDialog();
        HomeLogic.getInstance().getCityData(this);
    }

    private void getDataSuc(){
        // INVISIBLE rather than GONE keeps the hidden view's space, so the grid and the failure
        // layout swap in place.
        city_grid.setVisibility(View.VISIBLE);
        lay_data_fail.setVisibility(View.INVISIBLE);
    }
    private void getDataFail(){
        city_grid.setVisibility(View.INVISIBLE);
        lay_data_fail.setVisibility(View.VISIBLE);
    }
}
