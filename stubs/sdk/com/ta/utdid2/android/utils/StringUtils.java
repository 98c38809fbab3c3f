// Stands in for StringUtils of Alibaba's UTDID library (com.ta.utdid2, not served by Maven Central).
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
