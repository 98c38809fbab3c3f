/*
 * Static helpers that the screens call on server texts; none of them keeps state. The number
 * helpers fall back to a default instead of throwing. The time helpers share parse, which tries
 * three patterns strictly, and dayStart, which cuts a time to local midnight so that day counts
 * ignore the hour.
 */
package com.telradex.shangdoor.client.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.telradex.shangdoor.client.base.Constant;
import com.telradex.shangdoor.client.base.SMBConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Checks and formatting of the texts the server sends: empty tests, safe number parsing, prices,
 * distances and the service time checks (night surcharge, customer-service hours).
 */
public class StringUtil {

	/**
	 * Milliseconds in one day, used as the divisor for day counts.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	/**
	 * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * Covers only the basic CJK Unified Ideographs block, so rarer extension characters do not
	 * match.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

	/** null, "" or only blanks */
	public static boolean isEmpty(CharSequence str) {
		// Trimming makes "  " count as empty.
		return str == null || str.toString().trim().length() == 0;
	}


	/** null, or an empty text */
	public static boolean isEmptyObject(Object obj) {
		// Non-text objects count as empty only when null, so an Integer 0 is not empty.
		return obj == null || (obj instanceof CharSequence && isEmpty((CharSequence) obj));
	}

	/** null or without items */
	public static boolean isEmptyList(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	/** null or size 0 */
	public static boolean isEmptySizeList(Collection<?> list) {
		return list == null || list.size() == 0;
	}

	/** the text, or "" when empty */
	public static String getNoEmpty(String str) {
		// Text with content is returned untrimmed.
		return isEmpty(str) ? "" : str;
	}


	/** the text, or "" when empty (request parameters) */
	public static String getNoEmptyStr(String str) {
		return getNoEmpty(str);
	}

	/** the number text, or "0" when empty */
	public static String getNoEmptyNum(String str) {
		// Trims the text, so " 12 " gives "12".
		return isEmpty(str) ? "0" : str.trim();
	}

	/** the price text, or "0" when empty */
	public static String getNoEmptyPrice(String str) {
		return getNoEmptyNum(str);
	}

	public static int parseInt(String str, int def) {
		try {
			// A null or unreadable text falls through to parseDouble, which returns def. Decimals
			// are truncated, so "2.9" gives 2, and "3000000000" saturates at Integer.MAX_VALUE in
			// the cast.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			// "60.0" is still 60
			return (int) parseDouble(str, def);
		}
	}

	public static long parseLong(String str, long def) {
		try {
			// Unlike parseInt there is no decimal fallback, so "60.0" gives def.
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static double parseDouble(String str, double def) {
		try {
			// Trims first, so " 3.5 " reads as 3.5; null ends up in the catch and returns def.
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * Price without useless zeros, rounded to the cent: "12.50" -> "12.5", "256.0" -> "256",
	 * 3 * 19.9 -> "59.7". Empty gives "0"; a text that is no number is kept.
	 */
	public static String replaceZero(String price) {
		if (isEmpty(price)) {
			return "0";
		}
		try {
			// Rounds half up to cents before stripping zeros, so "12.345" gives "12.35".
			BigDecimal b = new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP);
			// Zero is answered directly, so "0.00" and "-0.001" both give "0"; toPlainString turns
			// "100.00" into "100" instead of "1E+2".
			return b.signum() == 0 ? "0" : b.stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			// Only NumberFormatException is caught, so text such as "free" comes back unchanged.
			return price;
		}
	}

	/** cuts the decimal part: "58.00" -> "58", "会员卡:¥100.5" -> "会员卡:¥100"; empty gives "0" */
	public static String subStringNoRadix(String str) {
		if (isEmpty(str)) {
			return "0";
		}
		int i = str.indexOf('.');
		// Cuts at the first dot without rounding, so "58.99" gives "58".
		return i < 0 ? str : str.substring(0, i);
	}

	/** true when the number is not above zero (or is no number) */
	public static boolean isMaxZero(String str) {
		// Unreadable text parses to 0, so it also counts as not above zero.
		return !(parseDouble(str, 0) > 0);
	}

	/** sex code of the server: "0" 男, "1" 女 */
	public static String getSex(String sex) {
		if ("0".equals(sex)) {
			return "男";
		} else if ("1".equals(sex)) {
			return "女";
		}
		return "";
	}

	/** metres -> km with one decimal, "1250" -> "1.3"; empty or no number gives "0.0" */
	public static String getDistance(String metres) {
		double m = parseDouble(metres, 0);
		// BigDecimal.valueOf starts from the double's shortest decimal text and then rounds half
		// up: "999" gives 0.999, shown as "1.0".
		return BigDecimal.valueOf(m / 1000).setScale(1, RoundingMode.HALF_UP).toPlainString();
	}

	/** seconds of travel -> whole minutes, "0" under one minute; a text that is no number is kept */
	public static String getArriveTime(String seconds) {
		// -1 marks unreadable text, so negative input is also returned as it came. Minutes are
		// truncated: "119" gives "1".
		double s = parseDouble(seconds, -1);
		return s < 0 ? getNoEmpty(seconds) : String.valueOf((long) (s / 60));
	}

	/** 11-digit mainland mobile number */
	public static boolean isMobileNum(String phone) {
		return !isEmpty(phone) && MOBILE.matcher(phone.trim()).matches();
	}

	/** true when the text holds a Chinese character */
	public static boolean isChinese(String str) {
		return !isEmpty(str) && CHINESE.matcher(str).find();
	}

	/** "13812345678" -> "138****5678" */
	public static String showUserPhone(String phone) {
		if (isEmpty(phone) || phone.length() < 11) {
			return getNoEmpty(phone);
		}
		// Keeps the first three characters and everything from index 7, so "13812345678901" gives
		// "138****5678901".
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** drops emoji, other symbols and control characters that the server cannot store */
	public static String stringFilter(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); ) {
			int cp = str.codePointAt(i);
			int type = Character.getType(cp);
			// cp < 0x10000 drops every supplementary character, which is where most emoji lie.
			// OTHER_SYMBOL drops symbols inside the BMP, and SURROGATE catches unpaired halves.
			// Among control characters only '\n' survives, so tabs and '\r' are removed.
			if (cp < 0x10000 && type != Character.OTHER_SYMBOL && type != Character.SURROGATE
					&& (type != Character.CONTROL || cp == '\n')) {
				sb.appendCodePoint(cp);
			}
			// Steps by charCount so that a surrogate pair is read as one code point.
			i += Character.charCount(cp);
		}
		// Trimming comes last, so spaces left at either end after dropping a symbol are removed as
		// well.
		return sb.toString().trim();
	}

	/** the text in the colour "#rrggbb" */
	public static Spanned setTextColor(String text, String color) {
		SpannableString sp = new SpannableString(getNoEmpty(text));
		// Color.parseColor throws IllegalArgumentException for a colour text it cannot read.
		sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, sp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	/** tells the caller's handler to close its loading dialog (Constant.LOCATION_NO_DATA, 913) */
	public static void sendErrMesg(Handler handler) {
		if (handler != null) {
			handler.sendEmptyMessage(Constant.LOCATION_NO_DATA);
		}
	}

	/** opens the dialler with the number */
	public static void callPhone(String phone, Context context) {
		if (isEmpty(phone) || context == null) {
			return;
		}
		// ACTION_DIAL only fills in the dialler, so the CALL_PHONE permission is not needed;
		// NEW_TASK lets a non-activity context start it.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** "yyyy-MM-dd HH:mm:ss" (or without seconds, or a date alone) -> millis; 0 if unreadable */
	public static long getLongTime(String time) {
		Date d = parse(time);
		// Unreadable or empty text gives 0; compareMaxNight_new tests limit > 0 for this case.
		return d == null ? 0 : d.getTime();
	}

	/** time + add millis as "yyyy-MM-dd HH:mm:ss" */
	public static String getDate(long time, long add) {
		// Creates a new formatter on each call because SimpleDateFormat is not safe to share
		// between threads; it formats in the device's time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time + add));
	}

	/** days from the date "yyyy-MM-dd" to today: 0 today, above 0 past, below 0 to come */
	public static long compareDate(String date) {
		Date d = parse(date);
		// Both sides are cut to local midnight, and rounding the quotient absorbs 23- or 25-hour
		// days at clock changes. Yesterday gives 1, and unreadable text gives 0, the same as
		// today.
		return d == null ? 0 : Math.round((dayStart(new Date()) - dayStart(d)) / (double) DAY);
	}

	/** suffix for an end day after the start day ("yyyy-MM-dd"): "" same day, "(次日)" next day */
	public static String compareData(String endDay, String startDay) {
		Date end = parse(endDay), start = parse(startDay);
		if (end == null || start == null) {
			return "";
		}
		long days = Math.round((dayStart(end) - dayStart(start)) / (double) DAY);
		// An end day that is the same as or earlier than the start gives "", one day later gives
		// "(次日)", and three days later gives "(+3天)".
		return days <= 0 ? "" : days == 1 ? "(次日)" : "(+" + days + "天)";
	}

	/** start millis (or "yyyy-MM-dd HH:mm:ss") and minutes -> "yyyy-MM-dd HH:mm-HH:mm" */
	public static String getOrderTimeDuan(String startOrderTime, String projectTime) {
		// A text of digits is taken as millis. Anything else, such as "yyyy-MM-dd HH:mm:ss", fails
		// parseLong, yields -1 and goes through getLongTime.
		long start = parseLong(startOrderTime, -1);
		if (start < 0) {
			start = getLongTime(startOrderTime);
		}
		// Converts minutes to millis: a start at 22:30 with "90" ends at 00:00, giving "<start
		// day> 22:30-00:00(次日)".
		long end = start + parseLong(projectTime, 0) * 60 * 1000;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)) + "-"
				+ new SimpleDateFormat("HH:mm").format(new Date(end))
				+ compareData(getDate(end, 0), getDate(start, 0));
	}

	/** true when a service from time lasting hour:minute ends after the night limit */
	public static boolean compareMaxNight(String time, int hour, int minute) {
		// Converts the duration to millis: hour 1 and minute 30 add 90 * 60 * 1000 = 5,400,000 to
		// the start.
		return compareMaxNight_new(time, getDate(getLongTime(time), (hour * 60L + minute) * 60 * 1000));
	}

	/**
	 * true when the end ("yyyy-MM-dd HH:mm:ss") is after the night limit of the start day
	 * (SMBConfig extraCarMoneyTime, e.g. "22:30:00"); then a travel fee is due
	 */
	public static boolean compareMaxNight_new(String startTime, String endTime) {
		if (isEmpty(startTime) || isEmpty(endTime)) {
			return false;
		}
		// The limit is the start's date part plus the configured clock time, so it always falls on
		// the start day; getExtraCarMoneyTime must not be null.
		long limit = getLongTime(startTime.trim().split(" ")[0] + " "
				+ SMBConfig.getInstance().getExtraCarMoneyTime().trim());
		// The end must be strictly after the limit, so an end exactly at the limit gives false and
		// any end on a later day gives true; an unreadable limit gives false.
		return limit > 0 && getLongTime(endTime) > limit;
	}

	/** customer service answers from 9:00 to 23:00 */
	public static boolean compareTimeForKf() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Uses the device's local hour, and 23:00 itself is outside the range.
		return hour >= 9 && hour < 23;
	}

	private static Date parse(String time) {
		if (isEmpty(time)) {
			return null;
		}
		// Trying the longest pattern first matters because DateFormat.parse reads a prefix and may
		// ignore the rest; "yyyy-MM-dd" tried first would accept a full time and drop the time
		// part.
		for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
			try {
				SimpleDateFormat f = new SimpleDateFormat(p);
				// Strict parsing rejects out-of-range parts such as month 13 instead of rolling
				// them over.
				f.setLenient(false);
				return f.parse(time.trim());
			} catch (Exception e) {
				// try the next pattern
			}
		}
		return null;
	}

	private static long dayStart(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Clears every field below the day, so two times on the same day give the same millis.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
