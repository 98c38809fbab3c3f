package com.telradex.shangdoor.client.util.amap;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telradex.shangdoor.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入提示
 *
 */
public class AMapAddressUtil implements PoiSearch.OnPoiSearchListener {

    /**
     * 结果处理
     */
    private Handler mHandler;
    /**
     * 当前上下文
     */
    private Context mContext;

    /**
     * 搜索对象
     */
    private PoiSearch poiSearch;

    /**
     * 搜索对象
     */
    private PoiSearch.Query query;

    /**
     * 搜索结果集
     */

    private List<PoiItem> lastPoiItem = new ArrayList<PoiItem>();

    /**
     * Message.what of the result message, as the constructor is given it.
     */
    private int what;


    /**
     * 初始化
     *
     * @param context
     * @param handler
     */
    public AMapAddressUtil(Context context, Handler handler, int what) {
        this.mContext = context;
        this.mHandler = handler;
        this.what = what;
    }

    /**
     * 模糊查询
     */
    public void doSearchQuery(String keyWord) {

        // Empty type and city arguments leave the search unfiltered by category and region.
        query = new PoiSearch.Query(keyWord, "", "");

        query.setPageSize(20);// 设置每页最多返回多少条poiitem

        query.setPageNum(0);// 设置查第一页

        // A new PoiSearch is made per query; the query reference is kept so onPoiSearched can drop
        // results from earlier searches.
        poiSearch = new PoiSearch(mContext, query);

        poiSearch.setOnPoiSearchListener(this);

        poiSearch.searchPOIAsyn();

    }



    /**
     * 查询 高德地址信息集合
     * @return
     */

    public List<PoiItem> getLastPoiItem() {
        return lastPoiItem;
    }
    /**
     * 设置 高德地址信息集合
     */
    public void setLastPoiItem(List<PoiItem> items) {
        // Replaces the list reference instead of copying into it, so callers that keep a reference
        // to the old list will not see new results.
        this.lastPoiItem = items;
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int item) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Clears the list first unless the result belongs to an earlier query, so any failure path
        // leaves it empty; once setLastPoiItem has run, this clears the list the SDK returned.
        if (result == null || result.getQuery() == null || result.getQuery().equals(query)) {
            lastPoiItem.clear();
        }
        if (rcode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results from a query other than the latest are ignored, with no toast and no
                // message sent.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> addressItems = result.getPois();
                    if (addressItems != null && addressItems.size() > 0) {
                        setLastPoiItem(addressItems);
                        mHandler.sendEmptyMessage(what);
                    } else {
                        Toast.makeText(mContext,R.string.no_result , Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(mContext, R.string.no_result, Toast.LENGTH_SHORT).show();
            }
        } else if (rcode == 27) {
            Toast.makeText(mContext,  R.string.error_network, Toast.LENGTH_SHORT).show();
        } else if (rcode == 32) {
            Toast.makeText( mContext,R.string.error_key, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.error_other) + rcode, Toast.LENGTH_SHORT).show();
        }
    }
}
