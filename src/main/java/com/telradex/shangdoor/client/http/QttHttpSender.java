/*
 * Single shared sender for HTTP GET and POST requests made through the afinal FinalHttp client.
 * Every method builds a new FinalHttp and copies each header entry onto it. It copies each
 * parameter into an AjaxParams, which stays null when the map is null or empty. The synchronous
 * methods block the calling thread and return the response cast to String; the asynchronous ones
 * hand the callback to FinalHttp and return at once. No client state is kept between calls.
 */
package com.telradex.shangdoor.client.http;

import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/*********
 * class name: QttHttpSender<BR>
 * class description: http post/get 请求，除了资源文件下载<BR>
 *********/
public class QttHttpSender {
	/**
	 * Created eagerly when the class loads; the private constructor prevents other instances.
	 */
	private static QttHttpSender httpSender = new QttHttpSender();

	private QttHttpSender() {
	}

	public static QttHttpSender getHttpSender() {
		return httpSender;
	}
	public String sendGetRequestSync(String serviceUrl,Map<String,String> headers,Map<String,String> params){
		FinalHttp fianlHttp = new FinalHttp();
		// A null or empty header map adds no headers.
		if(headers != null && headers.size() >0){
			Set<String> keys = headers.keySet();
			for(String key : keys){
				fianlHttp.addHeader(key, headers.get(key));
			}
		}
		AjaxParams ajaxParams = null;
		if(params != null && params.size() >0){
			ajaxParams = new AjaxParams();
			Set<String> keys = params.keySet();
			for(String key : keys){
				ajaxParams.put(key, params.get(key));
			}
		}
		String result = (String) fianlHttp.getSync(serviceUrl, null, ajaxParams);
		return result;
	}
	public void sendGetRequest(String serviceUrl,Map<String,String> headers,Map<String,String> params,AjaxCallBack<? extends Object> callBack){
		FinalHttp fianlHttp = new FinalHttp();
		if(headers != null && headers.size() >0){
			Set<String> keys = headers.keySet();
			for(String key : keys){
				fianlHttp.addHeader(key, headers.get(key));
			}
		}
		AjaxParams ajaxParams = null;
		if(params != null && params.size() >0){
			ajaxParams = new AjaxParams();
			Set<String> keys = params.keySet();
			for(String key : keys){
				ajaxParams.put(key, params.get(key));
			}
		}
		// Returns at once; the result or failure is delivered to callBack.
		fianlHttp.get(serviceUrl, ajaxParams, callBack);
	}
	
	public void asyncSendPostRequest(String serviceUrl,Map<String, String> headers,Map<String, String> params,
			AjaxCallBack<? extends Object> callBack){
		FinalHttp finalHttp = new FinalHttp();

		if(headers != null && headers.size() >0){
			Set<String> keys = headers.keySet();
			for(String key : keys){
				finalHttp.addHeader(key, headers.get(key));
			}
		}
		AjaxParams ajaxParams = null;
		if(params != null && params.size() >0){
			ajaxParams = new AjaxParams();
			Set<String> keys = params.keySet();
			for(String key : keys){
				ajaxParams.put(key, params.get(key));
			}
		}
		finalHttp.post(serviceUrl, ajaxParams, callBack);
	}
	/******
	 * description:同步post请求
	 ******/
	public String sendPostRequest(String serviceUrl,Map<String, String> headers,Map<String, String> params){
		FinalHttp finalHttp = new FinalHttp();
		if(headers != null && headers.size() >0){
			Set<String> keys = headers.keySet();
			for(String key : keys){
				finalHttp.addHeader(key, headers.get(key));
			}
		}
		AjaxParams ajaxParams = null;
		if(params != null && params.size() >0){
			ajaxParams = new AjaxParams();
			Set<String> keys = params.keySet();
			for(String key : keys){
				ajaxParams.put(key, params.get(key));
			}
		}
		// Params may be null here when no parameters were given.
		return (String)finalHttp.postSync(serviceUrl, ajaxParams);
	}

}
