/*
 * Holds one API call's inputs (api, params), its outcome (data, success) and the listener to
 * notify. exeNetWorkApi stores the listener, then either reports at once when inputs are missing
 * or hands itself to HttpAsyncTask; callback() delivers the request to that stored listener.
 */
package com.telradex.shangdoor.client.http;

/************************************************************************
 * 一个请求
 */
public class Request
{
    private ApiType api;
    private RequestParams params;
    private ResponseResult data;
    private boolean success;
    private OnApiDataCallback callback;
    
    public ApiType getApi()
    {
        return api;
    }
    
    public void setApi(ApiType api)
    {
        this.api = api;
    }
    
    public boolean isSuccess()
    {
        return success;
    }
    
    public void setSuccess(boolean success)
    {
        this.success = success;
    }
    
    public RequestParams getParams()
    {
        return params;
    }
    
    public void setParams(RequestParams params)
    {
        this.params = params;
    }
    
    public ResponseResult getData()
    {
        return data;
    }

    public void setData(ResponseResult data)
    {
        this.data = data;
    }

    public void exeNetWorkApi(OnApiDataCallback apiDataCallback)
    {
        this.callback = apiDataCallback;
    	// With no api or params the listener is called synchronously, with data and success left
    	// as they are; an exception from the listener is printed, not rethrown.
    	if (api == null || params == null)
    	{
    		try
            {
    			apiDataCallback.onResponse(this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
    		return;
    	}
    	new HttpAsyncTask().execute(this);
    }
    /**
     * 请求完成后的回调
     */
    public void callback() {
    	// Needs exeNetWorkApi to have stored a listener first.
    	callback.onResponse(this);
    }
    /**
     * 
     * @return
     * data 是否为空
     */
    public boolean isDataNull() {
    	return data == null;
    }
}
