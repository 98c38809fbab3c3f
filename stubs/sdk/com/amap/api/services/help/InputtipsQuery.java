// Stands in for AMap search SDK's InputtipsQuery (not served by Maven Central).
package com.amap.api.services.help;

public class InputtipsQuery {
    String keyword, city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
