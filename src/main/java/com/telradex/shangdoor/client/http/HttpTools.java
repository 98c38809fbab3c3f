/*
 * Builds and sends blocking Apache HttpClient requests. post sends the parameters as a UTF-8 form
 * body, get appends them as a query string, and postFile sends a multipart body in which prefixed
 * keys become file parts. All three pass the address through url and then run through execute,
 * which makes a fresh client with fixed timeouts and maps network exceptions to SMBException
 * codes. The calls block the calling thread, so Android callers must run them off the main thread.
 */
package com.telradex.shangdoor.client.http;

import com.telradex.shangdoor.client.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

/************************************************************************
 * http 请求工具: 表单 POST, GET, 上传文件
 */
public class HttpTools
{
    /** 服务器地址设置: 设置后, 代码中所有接口地址的协议和主机换成它, 路径不变 */
    public static final String SERVER_SETTING = "smb.server";

    /**
     * Parameter keys that start with this text mark files: postFile uploads the value as a path
     * under the key minus the prefix, and toPairs drops such keys from form and query data.
     */
    private static final String FILE_PREFIX = "post-file-data";

    /**
     * 按服务器地址设置改写请求地址; 未设置时原样返回
     */
    public static String url(String url)
    {
        String server = System.getProperty(SERVER_SETTING);
        // The property is read on every call, so changing it affects the next request. Only the
        // leading scheme, host and any port are replaced, so the path and query stay. A null url
        // or an empty setting returns the url unchanged. The setting is used as a regex
        // replacement string, so any "$" or "\" in it is interpreted.
        return StringUtil.isEmpty(server) || url == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    public static HttpResponse post(String url, RequestParams params) throws SMBException
    {
        HttpPost post = new HttpPost(url(url));
        List<NameValuePair> pairs = toPairs(params);
        try
        {
            // UTF-8 is always available on Java platforms, so this catch only converts the checked
            // exception.
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new SMBException(ResponseResultError.HTTP_UNSUPPORT_ENCODING, e);
        }
        return execute(post);
    }

    public static HttpResponse get(String url, RequestParams params) throws SMBException
    {
        // Null params give an empty query, so no "?" is added; keys and values are percent-encoded
        // as UTF-8.
        String query = URLEncodedUtils.format(toPairs(params), "UTF-8");
        return execute(new HttpGet(url(url) + (query.length() == 0 ? "" : "?" + query)));
    }

    public static HttpResponse postFile(String url, RequestParams params) throws SMBException
    {
        // BROWSER_COMPATIBLE mode with a UTF-8 charset; passing a null boundary lets the library
        // generate one.
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
        try
        {
            // Unlike toPairs, this path does not handle null params; a null here throws
            // NullPointerException.
            for (Map.Entry<String, Object> entry : params.entrySet())
            {
                // Null values are skipped for both text parts and file parts.
                if (entry.getValue() == null)
                {
                    continue;
                }
                if (entry.getKey().startsWith(FILE_PREFIX))
                {
                    // The key "post-file-dataavatar" becomes the part name "avatar", and the
                    // value's toString is taken as a file path, which is read when the request is
                    // sent.
                    entity.addPart(entry.getKey().substring(FILE_PREFIX.length()), new FileBody(new File(entry.getValue().toString())));
                }
                else
                {
                    entity.addPart(entry.getKey(), new StringBody(entry.getValue().toString(), Charset.forName("UTF-8")));
                }
            }
        }
        catch (UnsupportedEncodingException e)
        {
            throw new SMBException(ResponseResultError.HTTP_UNSUPPORT_ENCODING, e);
        }
        HttpPost post = new HttpPost(url(url));
        post.setEntity(entity);
        return execute(post);
    }

    private static List<NameValuePair> toPairs(RequestParams params)
    {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params == null)
        {
            return pairs;
        }
        for (Map.Entry<String, Object> entry : params.entrySet())
        {
            // Null values and file entries are left out, so a file entry given to post or get is
            // dropped without notice.
            if (entry.getValue() != null && !entry.getKey().startsWith(FILE_PREFIX))
            {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
            }
        }
        return pairs;
    }

    private static HttpResponse execute(HttpUriRequest request) throws SMBException
    {
        try
        {
            // A new DefaultHttpClient is made for each request, so no connections or cookies are
            // shared between calls.
            DefaultHttpClient client = new DefaultHttpClient();
            // Allows 15 s to connect and 30 s of silence while reading the response.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
            // The catches below run from most specific to least. HttpHostConnectException is a
            // SocketException, and all of these are IOExceptions, so reordering them would change
            // which error code is reported.
            return client.execute(request);
        }
        catch (ConnectTimeoutException e)
        {
            throw new SMBException(ResponseResultError.HTTP_CONNECTION_TIME_OUT, e);
        }
        catch (SocketTimeoutException e)
        {
            throw new SMBException(ResponseResultError.HTTP_SCONNECTION_TIME_OUT, e);
        }
        catch (HttpHostConnectException e)
        {
            throw new SMBException(ResponseResultError.HTTP_HOSTCONNECT, e);
        }
        catch (SocketException e)
        {
            throw new SMBException(ResponseResultError.HTTP_SCOKET, e);
        }
        catch (IOException e)
        {
            throw new SMBException(ResponseResultError.HTTP_CONNECT_SERVICE_FAIL, e);
        }
    }
}
