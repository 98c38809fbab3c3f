/*
 * Lets a worker pick a location, either from typed-in AMap input suggestions or from addresses
 * saved on the server, and returns latitude, longitude and address text to the caller through
 * setResult with Constant.INTENT_ADDRESS_CODE. Typing in et_key starts a tip search only after the
 * field has been tapped, which sets isEdit. Picking a tip fills addressDistrict and latLng, taking
 * the coordinates from the tip's point or from an async geocode. The confirm button hands both
 * fields to WorkerLogic before returning. A saved address returns at once, and any pick whose text
 * lacks the current city name shows a popup instead.
 */
package com.telradex.shangdoor.client.action.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.action.personal.adapter.PersonalTipAdapter;
import com.telradex.shangdoor.client.action.personal.logic.PersonalLogic;
import com.telradex.shangdoor.client.action.personal.model.Address;
import com.telradex.shangdoor.client.action.personal.model.AddressInfo;
import com.telradex.shangdoor.client.action.worker.adapter.UserAddressAdapter;
import com.telradex.shangdoor.client.action.worker.logic.WorkerLogic;
import com.telradex.shangdoor.client.base.BaseActivity;
import com.telradex.shangdoor.client.base.BasePopwindow;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.http.ApiType;
import com.telradex.shangdoor.client.http.Request;
import com.telradex.shangdoor.client.util.StringUtil;
import com.telradex.shangdoor.client.util.amap.AMapUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkerMapAddressActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener{
    private EditText et_key;
    private ListView lv_tip,lv_address;
    /**
     * Normalised to "" when unset; an empty value turns off both city checks and is passed as the
     * city to tip and geocode queries.
     */
    private String cityName="";//城市名称
    private Inputtips inputTips;
    private PersonalTipAdapter tipAdapter;
    private UserAddressAdapter userAddressAdapter;
    private GeocodeSearch geocoderSearch;//GPS和位置转换工具
    /**
     * Null until a tip is picked; set either from the tip's point or later by onGeocodeSearched,
     * and read by submitAddress.
     */
    private LatLng latLng;//转换成功的经纬度值
    /**
     * District plus name of the chosen tip, sent back as the "address" extra.
     */
    private String addressDistrict;
    /**
     * Set true only by tapping et_key and cleared when a tip is picked, so text set by code does
     * not start a new tip search.
     */
    private boolean isEdit;
    /**
     * Built on the first showPop call and reused afterwards.
     */
    private BasePopwindow basePopwindow;
    /**
     * Replaced by the server list only when that list is non-empty.
     */
    private List<Address> userAddressList=new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.worker_address;
    }

    @Override
    protected void OnActCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("定位");
        showRightTextView();
        setRightTextView("确认");
        et_key= (EditText) findViewById(R.id.et_key);
        //隐藏系统键盘
        hideInputMethod(et_key);
        lv_tip= (ListView) findViewById(R.id.lv_tip);
        lv_address= (ListView) findViewById(R.id.lv_tip_history);
        tipAdapter=new PersonalTipAdapter(mContext,null);
        userAddressAdapter=new UserAddressAdapter(mContext,null);
        lv_tip.setAdapter(tipAdapter);
        lv_address.setAdapter(userAddressAdapter);
        initListener();
    }

    @Override
    protected void initListener() {
        // The title's right view confirms the pick; tapping et_key turns on edit mode.
        setViewClick(R.id.lay_title_right);
        setViewClick(R.id.et_key);
        cityName = SMBConfig.getInstance().getCityName();
        if (StringUtil.isEmpty(cityName)) {
            cityName = "";
        }
        initInputTips();
        // Geocode results are delivered to onGeocodeSearched on this activity.
        geocoderSearch=new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides the tip list even when edit mode is off.
                if(StringUtil.isEmpty(et_key.getText().toString())){
                    if(lv_tip.getVisibility()==View.VISIBLE){
                        lv_tip.setVisibility(View.INVISIBLE);
                    }
                }
                if(isEdit){
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lv_tip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tip tip=tipAdapter.getItem(position);
                // Must come before the setText calls below, otherwise each of them would fire
                // onTextChanged and send a new tip query.
                isEdit=false;
                hideInputMethod(et_key);
                lv_tip.setVisibility(View.INVISIBLE);
                et_key.setText("");
                // The city check is a plain substring test, so with cityName "X" a tip whose
                // district plus name contains "X" passes.
                String district=tip.getDistrict()+tip.getName();
                //判断选择的地址是不是当前城市
                if(!StringUtil.isEmpty(cityName) && !district.contains(cityName)){
                    showPop();
                }else{
                    addressDistrict=district;
                    et_key.setText(tip.getName());
                    // A tip without a point is geocoded by its text; latLng is then updated
                    // asynchronously, and a confirm pressed before the reply sees the earlier
                    // value or null.
                    if(tip.getPoint()!=null){
                        latLng=AMapUtil.convertToLatLng(tip.getPoint());
                    }else{
                        getLatlon(addressDistrict);
                    }
                }
            }
        });
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address address=userAddressAdapter.getItem(position);
                // Saved addresses are checked against the city the same way, but skip the confirm
                // step and return straight away.
                String tip=StringUtil.getNoEmpty(address.getCommunityName())+StringUtil.getNoEmpty(address.getDetailAddress());
                //判断选择的地址是不是当前城市
                if (!StringUtil.isEmpty(cityName) && !tip.contains(cityName)) {
                    showPop();
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("lat",address.getAddressLatitude());
                    intent.putExtra("lng",address.getAddressLongitude());
                    intent.putExtra("address",tip);
                    setResult(Constant.INTENT_ADDRESS_CODE,intent);
                    finish();
                }

            }
        });
    }

    /**
     * 弹出提示窗口
     */
    private void showPop(){
        // BasePopwindow shows itself when it is built, so only later calls need showAtLocation.
        if (StringUtil.isEmptyObject(basePopwindow)) {
            // Anchored to lv_address, with the popup's negative button hidden.
            basePopwindow = new BasePopwindow(this, lv_address);
            basePopwindow.setPopTitle("您选择了非当前城市的地址");
            basePopwindow.hidNeg();
            basePopwindow.setSureClick("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The only button just closes the popup and leaves the current selection
                    // unchanged.
                    basePopwindow.dismiss();
                }
            });
        } else {
            basePopwindow.showAtLocation(lv_address, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Requests the saved addresses; the reply arrives in onResponsed.
        getMyAddress();
    }

    private void initInputTips() {// 初始化输入提示
        inputTips = new Inputtips(mContext,
                new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> tipList, int rCode) {
                        // Only code 1000 counts as success; any other code shows a no-result toast
                        // and leaves the old tips in place.
                        if (rCode == 1000) {// 正确返回
                          lv_tip.setVisibility(View.VISIBLE);
                          tipAdapter.changeData(tipList);
                        } else {
                            Toast.makeText(mContext,R.string.no_result,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void search() {
        String key = et_key.getText().toString();
        // An empty key sends no query and only hides the tip list.
        if (StringUtil.isEmpty(key)) {
            if(lv_tip.getVisibility()==View.VISIBLE){
                lv_tip.setVisibility(View.INVISIBLE);
            }
            return;
        }
        searchTip(key);
    }

    public void searchTip(String key) {
        // Suggestions are limited to cityName when it is set.
        InputtipsQuery inputquery = new InputtipsQuery(key, cityName);
        inputTips.setQuery(inputquery);
        inputTips.requestInputtipsAsyn();
    }

    //根据地址查经纬度
    public void getLatlon(String address){
        // Async; the first match is applied in onGeocodeSearched.
        GeocodeQuery query=new GeocodeQuery(address,cityName);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    @Override
    protected void OnViewClick(View v) {
    switch (v.getId()){
        case R.id.lay_title_right:
            submitAddress();
            break;
        case R.id.et_key:
            isEdit=true;
            break;
    }
    }

    /**
     * 提交用户选择的地址
     */
    private void submitAddress(){
         // Proceeds only when WorkerLogic accepts both the coordinates and the address text.
         if(WorkerLogic.getInstance().checkAddress(latLng,addressDistrict)){
             Intent intent = new Intent();
             // Coordinates are sent as strings built from the LatLng doubles.
             intent.putExtra("lat", String.valueOf(latLng.latitude));
             intent.putExtra("lng", String.valueOf(latLng.longitude));
             intent.putExtra("address", addressDistrict);
             setResult(Constant.INTENT_ADDRESS_CODE, intent);
             finish();
         }else{
            Toast.makeText(mContext,"获取地址失败,请选择地址",Toast.LENGTH_SHORT).show();
         }
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
     // On success only the first geocode match is used; an empty list or a failure code just shows
     // a toast.
     if(rCode==1000){
         if(geocodeResult!=null && geocodeResult.getGeocodeAddressList()!=null && geocodeResult.getGeocodeAddressList().size()>0){
             GeocodeAddress address=geocodeResult.getGeocodeAddressList().get(0);
           latLng= AMapUtil.convertToLatLng(address.getLatLonPoint());
         }else{
             Toast.makeText(mContext,R.string.no_result,Toast.LENGTH_SHORT).show();
         }
     }else{
         Toast.makeText(mContext,R.string.no_result,Toast.LENGTH_SHORT).show();
     }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    protected void onResponsed(Request request) {
      // Only the saved-address reply is handled; null data or an empty list leaves the list as it
      // was.
      if (ApiType.GET_MYADDRESS == request.getApi()){
              if(request.isDataNull()){
                  return;
              }
              AddressInfo addressInfo=(AddressInfo)request.getData();
              List<Address> info=addressInfo.getInfo();
              if(!StringUtil.isEmptySizeList(info)){
                  userAddressList=info;
                  userAddressAdapter.changeData(userAddressList);
              }
      }
    }
    //从服务器获取用户的地址
    private void getMyAddress(){
        showLoadingDialog();
        // The request is made for the id of the user held in SMBConfig.
        String userId= SMBConfig.getUserBean().getId();
        PersonalLogic.getInstance().getMyAddress(this,userId);
    }
}
