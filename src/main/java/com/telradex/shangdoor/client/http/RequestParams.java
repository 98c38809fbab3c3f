/*
 * A string-keyed parameter map that each new instance seeds with the app's version under
 * smbVersion; file entries are marked by a key prefix.
 */
package com.telradex.shangdoor.client.http;

import com.telradex.shangdoor.client.util.ApkUtil;

import java.util.HashMap;

/************************************************************************
 * http 请求参数封装类
 */
public class RequestParams extends HashMap<String, Object>
{
    
    /**
     * 序列化
     */
    private static final long serialVersionUID = 3729756712784099549L;
    
    public RequestParams()
    {
        initParams();
    }
    
    private void initParams()
    {
        put("smbVersion", ApkUtil.getVersionName());
    }
    /**
     * 
     * @param key
     * @param value
     * 向http请求中添加文件
     */
    public void putFile(String key, String value)
    {
        // HttpFactory's debug log skips keys with this prefix.
        put("post-file-data" + key, value);
    }
}
