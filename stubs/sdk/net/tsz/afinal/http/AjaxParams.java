// Stands in for afinal's AjaxParams (HTTP helper, not served by Maven Central).
package net.tsz.afinal.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class AjaxParams {
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            // A repeated key adds another pair; afinal's map keeps only the last.
            params.add(new BasicNameValuePair(key, value));
        }
    }

    /** The pairs, for FinalHttp to encode into the query or the form body. */
    public List<NameValuePair> getParams() {
        return params;
    }
}
