/*
 * Performs a single API call and turns every outcome into a ResponseResult instead of an
 * exception. request asks getResponseByApi for a response, which picks HttpTools.post, get or
 * postFile from the ApiType's method and, in debug mode, logs a readable query string. On status
 * 200 the body is read as UTF-8 text by toString, decoded with Des3Encrypt and mapped by parseJson
 * onto the ApiType's result class. Connection, status, read and parse failures each map to a
 * ResponseResultError.
 */
package com.telradex.shangdoor.client.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telradex.shangdoor.client.base.SMBConfig;
import com.telradex.shangdoor.client.util.Des3Encrypt;
import com.telradex.shangdoor.client.util.SMBLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;

public class HttpFactory
{
    private static final String TAG = "ServerFactory";
    
    /**
     * Outcomes: no response gives HTTP_CONNECT_SERVICE_FAIL (-5), a non-200 status or a missing
     * entity gives HTTP_GET_DATA_FAIL (-1), a read or decode failure gives PARSE_DATA_FAILED
     * (-10), and an SMBException gives the error it carries.
     */
    public static ResponseResult request(ApiType api, RequestParams params) 
    {
        try
        {
            HttpResponse response = getResponseByApi(api, params);
            if (response != null)
            {
                HttpEntity entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                // Any other status, such as 404 or 500, falls through to HTTP_GET_DATA_FAIL below.
                if (HttpStatus.SC_OK == statusCode)
                {
                    if (entity != null)
                    {
                        try
                        {
                            // 读取响应内容并解密
                            String ResponseJson = Des3Encrypt.decode(toString(entity.getContent(), HTTP.UTF_8));
                            SMBLog.d(TAG, "ResponseJson = " + ResponseJson);
                            // parseJson catches its own failures, so malformed JSON returns code
                            // -10 from there rather than reaching the catch below.
                            return parseJson(ResponseJson, api.getClazz());
                        }
                        catch (Exception e)
                        {
                            return new ResponseResult(ResponseResultError.PARSE_DATA_FAILED);
                        }
                        finally
                        {
                            try
                            {
                                // Releases the entity's content; if that fails, HTTP_ERROR (-9) is
                                // returned in place of the parsed result.
                                entity.consumeContent();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                                return new ResponseResult(ResponseResultError.HTTP_ERROR);
                            }
                        }
                    }
                    else
                    {
                        return new ResponseResult(ResponseResultError.HTTP_GET_DATA_FAIL);
                    }
                }
                return new ResponseResult(ResponseResultError.HTTP_GET_DATA_FAIL);
            }
            else
            {
                return new ResponseResult(ResponseResultError.HTTP_CONNECT_SERVICE_FAIL);
            }
        }
        catch (SMBException e)
        {
            e.printStackTrace();
            return new ResponseResult(e.getResultError());
        }
    }
    /**
     * 字符串转对象
     */
    public static ResponseResult parseJson(String str, Class<? extends ResponseResult> object)
    {
        ResponseResult result;
        try
        {
            // fastjson fills an instance of the given class from the JSON fields; any exception
            // becomes a result built from the string code "-10".
            result = (ResponseResult) JSONObject.parseObject(str, object);
            return result;
        }
        catch (Exception e)
        {
            result = new ResponseResult(ResponseResultError.PARSE_DATA_FAILED.getCode());
            return result;
        }
    }
    
    /**
     * 
     * 根据apiName和params获取HttpResponse
     * 
     * @param api
     * @param params
     * @return
     * @throws SMBException
     */
    private static HttpResponse getResponseByApi(ApiType api, RequestParams params) throws SMBException
    {   
    	if (SMBConfig.DEBUG_MODE)
        {
           SMBLog.d(TAG, buildDebugUrl(api, params));
        }
    	
        // A request method other than POST, GET or FILE yields null, which request reports as
        // HTTP_CONNECT_SERVICE_FAIL.
        if (api.getRequestMethod() == RequestMethod.POST)
        {
            return HttpTools.post(api.getUrl(), params);
        }
        else if (api.getRequestMethod() == RequestMethod.GET)
        {
            return HttpTools.get(api.getUrl(), params);
        }
        else if (api.getRequestMethod() == RequestMethod.FILE)
        {
            return HttpTools.postFile(api.getUrl(), params);
        }
        
        return null;
    }
    
    /**
     * Joins lines without separators and stops at end of stream or at the first empty line, so
     * "a\nb\n\nc" yields "ab". A read error is printed and the text read so far is returned; the
     * reader is closed either way.
     */
    public static String toString(InputStream is, String charset)
    {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try
        {
            reader = new BufferedReader(new InputStreamReader(is, charset));
            String tmp = reader.readLine();
            while (!TextUtils.isEmpty(tmp))
            {
                sb.append(tmp);
                tmp = reader.readLine();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
    
    private static String buildDebugUrl(ApiType api, RequestParams params)
    {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(api.getUrl());
        buffer.append("?");
        
        for (String key : params.keySet())
        {
            // File entries added by putFile are left out of the log line.
            if (key.startsWith("post-file-data"))
            {
                continue;
            }
            
            Object object = params.get(key);
            
            if (object == null)
            {
                continue;
            }
            
            buffer.append(key);
            buffer.append("=");
            buffer.append(object);
            buffer.append("&");
        }
        
        // Drops the trailing "&", or the "?" when no pair was added; e.g. base U with smbVersion
        // 1.2 gives "U?smbVersion=1.2". Pair order follows HashMap iteration, not insertion order.
        buffer.deleteCharAt(buffer.length() - 1);
        
        return buffer.toString();
    }
}
