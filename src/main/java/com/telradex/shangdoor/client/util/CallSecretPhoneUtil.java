/*
 * Wraps five complaint and phone-binding endpoints as static calls that return at once and report
 * back later through an Android Handler. Each method puts its arguments into a string map, queues
 * the request on the shared HttpClientManager client with OkHttp's enqueue, and later sends
 * exactly one Message to the caller's handler. The message's what tells the receiver which call
 * finished, and obj always holds a ResponseResult: a parsed subclass on success, or a
 * PARSE_DATA_FAILED result when the transport fails, the body is empty or parsing throws. OkHttp
 * runs these callbacks on its own worker thread, so the handler's looper decides where the result
 * is handled. Every path sends to the handler, so it must not be null.
 */
package com.telradex.shangdoor.client.util;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.telradex.shangdoor.client.action.order.model.CheckComplainResult;
import com.telradex.shangdoor.client.action.order.model.SecretPhoneResult;
import com.telradex.shangdoor.client.action.personal.model.ComplainListResult;
import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.http.ResponseResult;
import com.telradex.shangdoor.client.http.ResponseResultError;

import java.io.IOException;
import java.sql.DriverManager;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CallSecretPhoneUtil {

    /**
     * Common prefix for every endpoint below; each method appends its own path, so changing the
     * host here moves all five calls.
     */
    private final static String URL_ROOT ="https://api.doorservice.example/api/";


    /**
     * 老用户联系用户接口
     */
    public static void getSecretPhone(String orderNo,String memberId,String serviceUserId,String callPhone,String passivePhone,final Handler handler) {
        // Every value goes into the map as given, including nulls, since HashMap accepts null
        // values.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderNo",orderNo);
        params.put("memberId",memberId);
        params.put("serviceUserId",serviceUserId);
        params.put("callPhone",callPhone);
        params.put("passivePhone",passivePhone);
        String api = URL_ROOT + "phoneBind/oldUserCallServiceUser";
        // enqueue returns immediately; the caller learns the outcome only from the
        // GET_SECRET_PHONE message.
        HttpClientManager.getInstance().get(api, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is reported with the same PARSE_DATA_FAILED error as an
                // unreadable body, so receivers cannot tell the two apart by code alone.
                ResponseResult responseResult = new ResponseResult
                    (ResponseResultError.PARSE_DATA_FAILED);
                DriverManager.println(e.getMessage());
                Message msg = new Message();
                msg.what = Constant.GET_SECRET_PHONE;
                msg.obj = responseResult;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp lets the body be read only once; the whole text is taken here and used
                // for both the empty check and parsing.
                String resultJson = response.body().string();
                ResponseResult result = null;
                // An empty body is turned into a failure result rather than being handed to the
                // parser.
                if (StringUtil.isEmpty(resultJson)) {
                    result = new ResponseResult(ResponseResultError.PARSE_DATA_FAILED);
                } else {
                    // The receiver gets a SecretPhoneResult here and must cast msg.obj to reach
                    // its extra fields; failure paths deliver a plain ResponseResult instead.
                    result = parseJson(resultJson, SecretPhoneResult.class);
                }
                Message msg = new Message();
                msg.what = Constant.GET_SECRET_PHONE;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }



    /**
     * 投诉订单接口
     * orderId
     * orderNo
     * memberId
     * serviceUserId
     * complainType
     * complainContent
     * complainPicture
     * complainNoticeType
     * @param orderId 订单id
     * @param orderNo 订单编号
     * @param memberId 用户Id
     * @param serviceUserId 雇员id
     * @param complainType 投诉类型
     * @param complainContent 投诉内容
     * @param complainPicture 投诉图片
     * @param complainNoticeType 投诉通知方式
     * @param handler 回调handler
     */
    public static void userComplain(String orderId,String orderNo,String
        memberId,String serviceUserId,String complainType,String complainContent,String complainPicture,String complainNoticeType,final Handler handler) {
        // All eight complaint fields travel in one map, and unlike the phone lookup this call is
        // sent with post.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId",orderId);
        params.put("orderNo",orderNo);
        params.put("memberId",memberId);
        params.put("serviceUserId",serviceUserId);
        params.put("complainType",complainType);
        params.put("complainContent",complainContent);
        params.put("complainPicture",complainPicture);
        params.put("complainNoticeType",complainNoticeType);
        String api = URL_ROOT + "platformComplainRecord/oldUserComplain";
        HttpClientManager.getInstance().post(api, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResponseResult responseResult = new ResponseResult
                    (ResponseResultError.PARSE_DATA_FAILED);
                DriverManager.println(e.getMessage());
                Message msg = new Message();
                msg.what = Constant.USER_COMPLAIN;
                msg.obj = responseResult;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultJson = response.body().string();
                ResponseResult result = null;
                if (StringUtil.isEmpty(resultJson)) {
                    result = new ResponseResult(ResponseResultError.PARSE_DATA_FAILED);
                } else {
                    // Only the base ResponseResult is parsed, so the receiver sees the status code
                    // and message but no typed payload.
                    result = parseJson(resultJson, ResponseResult.class);
                }
                Message msg = new Message();
                msg.what = Constant.USER_COMPLAIN;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 用户投诉列表
     * @param memberId 用户id
     * @param type 投诉状态
     * @param handler 回调handler
     */
    public static void complainList(String memberId,String type,final Handler handler) {
        // type selects which complaint status to list and is sent as given, alongside memberId.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId",memberId);
        params.put("type",type);
        String api = URL_ROOT + "platformComplainRecord/oldUserComplainList";
        HttpClientManager.getInstance().get(api, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResponseResult responseResult = new ResponseResult
                    (ResponseResultError.PARSE_DATA_FAILED);
                DriverManager.println(e.getMessage());
                Message msg = new Message();
                msg.what = Constant.COMPLAIN_LIST;
                msg.obj = responseResult;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultJson = response.body().string();
                ResponseResult result = null;
                if (StringUtil.isEmpty(resultJson)) {
                    result = new ResponseResult(ResponseResultError.PARSE_DATA_FAILED);
                } else {
                    // On success the receiver casts msg.obj to ComplainListResult; on any failure
                    // it is a plain ResponseResult.
                    result = parseJson(resultJson, ComplainListResult.class);
                }
                Message msg = new Message();
                msg.what = Constant.COMPLAIN_LIST;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 取消用户投诉
     * */
    public static void cancelComplain(String recordId,final Handler handler) {
        // The map stays empty because recordId is carried in the URL's query string, not in the
        // posted parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        // recordId is concatenated into the URL as is; a null value becomes the text "null".
        String api = URL_ROOT + "platformComplainRecord" +
            "/cancelOldUserComplain?recordId="+recordId;
        HttpClientManager.getInstance().post(api, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResponseResult responseResult = new ResponseResult
                    (ResponseResultError.PARSE_DATA_FAILED);
                DriverManager.println(e.getMessage());
                Message msg = new Message();
                msg.what = Constant.COMPLAIN_CANCEL;
                msg.obj = responseResult;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultJson = response.body().string();
                ResponseResult result = null;
                if (StringUtil.isEmpty(resultJson)) {
                    result = new ResponseResult(ResponseResultError.PARSE_DATA_FAILED);
                } else {
                    result = parseJson(resultJson, ResponseResult.class);
                }
                Message msg = new Message();
                msg.what = Constant.COMPLAIN_CANCEL;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 查询投诉状态
     * */
    public static void checkOldUserComplain(String orderNo,final Handler handler) {
        // orderNo is the only parameter; the answer arrives as a CheckComplainResult under
        // COMPLAIN_CHECK.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderNo",orderNo);
        String api = URL_ROOT + "platformComplainRecord/checkOldUserComplain";
        HttpClientManager.getInstance().get(api, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResponseResult responseResult = new ResponseResult
                    (ResponseResultError.PARSE_DATA_FAILED);
                DriverManager.println(e.getMessage());
                Message msg = new Message();
                msg.what = Constant.COMPLAIN_CHECK;
                msg.obj = responseResult;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultJson = response.body().string();
                ResponseResult result = null;
                if (StringUtil.isEmpty(resultJson)) {
                    result = new ResponseResult(ResponseResultError.PARSE_DATA_FAILED);
                } else {
                    result = parseJson(resultJson, CheckComplainResult.class);
                }
                Message msg = new Message();
                msg.what = Constant.COMPLAIN_CHECK;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Parses into the requested ResponseResult subclass with fastjson; any exception, such as
     * malformed JSON or a type mismatch, is turned into a failure result built from the
     * PARSE_DATA_FAILED code.
     */
    private static ResponseResult parseJson(String jsonStr, Class<? extends ResponseResult> clazz) {
        try {
            ResponseResult responseResult = JSONObject.parseObject(jsonStr, clazz);
            return responseResult;
        } catch (Exception e) {
            return new ResponseResult(ResponseResultError.PARSE_DATA_FAILED.getCode());
        }
    }

}
