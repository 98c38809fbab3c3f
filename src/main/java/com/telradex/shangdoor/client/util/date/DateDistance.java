/*
 * Parses two yyyy-MM-dd strings and returns the absolute number of whole days between them. Text
 * that cannot be parsed throws ParseException to the caller.
 */
package com.telradex.shangdoor.client.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 两个日期之间相差的天数
 */
public class DateDistance {

    /**
     * @param startDate yyyy-MM-dd (后面的时间部分忽略)
     * @param endDate   yyyy-MM-dd
     * @return endDate - startDate 的天数, 取绝对值
     */
    public static long getDistanceDaysDate(String startDate, String endDate) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long start = format.parse(startDate).getTime();
        long end = format.parse(endDate).getTime();
        // Integer division truncates: a 48-hour gap gives 172,800,000 / 86,400,000 = 2. The order
        // of the arguments does not matter.
        return Math.abs(end - start) / (24 * 60 * 60 * 1000);
    }
}
