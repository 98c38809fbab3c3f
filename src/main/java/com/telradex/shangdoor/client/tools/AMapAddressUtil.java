/*
 * Runs an asynchronous keyword search for places on the AMap SDK behind a cancellable spinner,
 * then reports back through the caller's Handler. On a usable result it drops incomplete entries,
 * keeps the rest and sends the success code; on no result or an error it shows a toast and sends
 * the error code. Messages carry only the code, so the caller fetches the places with
 * getLastPoiItem after receiving the success code. The query field ties each callback to the
 * latest search, so a result for an earlier query is ignored.
 */
package com.telradex.shangdoor.client.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telradex.shangdoor.client.R;

import java.util.ArrayList;
import java.util.List;

public class AMapAddressUtil implements PoiSearch.OnPoiSearchListener {
    private ProgressDialog progressDialog;// 搜索时进度条
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private List<PoiItem> lastPoiItem = new ArrayList<PoiItem>();
    private Context mContext;
    private Handler mHandler;
	private int what,errCode;

    /**
     * what and errCode become the message codes for success and for failure, so the caller's
     * Handler must be able to tell them apart.
     */
    public AMapAddressUtil(Context context, Handler handler,int what,int errCode) {
        this.mContext = context;
        this.mHandler = handler;
        this.what=what;
        this.errCode=errCode;
    }

    public void doSearchQuery(String key) {
        // A new dialog for each search; the field points only at the newest one, and that is the
        // one the callback dismisses.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("正在查找请稍后。。");
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Keyword only, with empty type and city arguments.
        query = new PoiSearch.Query(key, "", "");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        // Only the first page is ever requested, so one search yields at most 20 items.
        query.setPageNum(0);// 设置查第一页
        // A fresh search object and query each time; an older search's result then fails the
        // equals check below.
        poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    public List<PoiItem> getLastPoiItem() {
        return lastPoiItem;
    }

    public void setLastPoiItem(List<PoiItem> lastPoiItem) {
        this.lastPoiItem = lastPoiItem;
    }

    /**
     * Detail searches are never started here; the interface still requires this method.
     */
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // getLastPoiItem hands out this same list, so any reference a caller kept is emptied here
        // when the next result arrives.
        lastPoiItem.clear();
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result for any query other than the latest sends no message.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    if (result.getPois() != null && result.getPois().size() >= 0) {
                        // The filter below removes entries from the list that getPois returned.
                        List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                        // 从后往前删除不完整的条目，避免跳过相邻元素
                        for (int i = poiItems.size() - 1; i >= 0; i--) {
                            // An item is kept only if it has a point, a title, an ad code and a
                            // city name. For example, 20 items with 3 lacking a city name leave
                            // 17.
                            if (poiItems.get(i) == null) {
                                poiItems.remove(i);
                            } else if (poiItems.get(i).getLatLonPoint() == null) {
                                poiItems.remove(i);
                            } else if (poiItems.get(i).getTitle() == null) {
                                poiItems.remove(i);
                            } else if (poiItems.get(i).getAdCode() == null) {
                                poiItems.remove(i);
                            } else if (poiItems.get(i).getCityName() == null) {
                                poiItems.remove(i);
                            }
                        }
                        // Prints the count left after filtering to standard output.
                        System.out.println("size--->" + poiItems.size());
                        // A page in which every item was filtered out is handled like an empty
                        // result.
                        if (poiItems != null && poiItems.size() > 0) {
                            setLastPoiItem(poiItems);
                            // Closed before the caller is told, so its handler never runs with the
                            // spinner still up.
                            progressDialog.dismiss();
                            Message msg = mHandler.obtainMessage();
                            msg.what = what;
                            mHandler.sendMessage(msg);
                        } else {
                            Toast.makeText(mContext, R.string.no_result,
                                    Toast.LENGTH_SHORT).show();
                            Message msg = mHandler.obtainMessage();
                            msg.what = errCode;
                            mHandler.sendMessage(msg);
                            progressDialog.dismiss();
                        }
                    } else {
                        // Reached when getPois returns null.
                        Toast.makeText(mContext, R.string.no_result,
                                Toast.LENGTH_SHORT).show();
                        Message msg = mHandler.obtainMessage();
                        msg.what = errCode;
                        mHandler.sendMessage(msg);
                        progressDialog.dismiss();
                    }
                }
            } else {
                // For a null result, and for codes 27, 32 and the others, a toast appears;
                // the dialog is dismissed and the handler gets errCode.
                Toast.makeText(mContext, R.string.no_result, Toast.LENGTH_SHORT)
                        .show();
                progressDialog.dismiss();
                mHandler.sendEmptyMessage(errCode);
            }
        } else if (rCode == 27) {
            // Codes 27 and 32 each get their own message; any other code shows the generic text.
            Toast.makeText(mContext, R.string.error_network, Toast.LENGTH_SHORT)
                    .show();
            progressDialog.dismiss();
            mHandler.sendEmptyMessage(errCode);
        } else if (rCode == 32) {
            Toast.makeText(mContext, R.string.error_key, Toast.LENGTH_SHORT)
                    .show();
            progressDialog.dismiss();
            mHandler.sendEmptyMessage(errCode);
        } else {
            // The raw code is appended to the generic text; code 30, for example, shows
            // error_other followed by "30".
            Toast.makeText(mContext, mContext.getString(R.string.error_other) + rCode,
                    Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            mHandler.sendEmptyMessage(errCode);

        }
    }

}
