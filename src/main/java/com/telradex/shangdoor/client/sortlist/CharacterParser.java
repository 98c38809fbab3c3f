/*
 * Maps each character of a text to a first letter. It works out the character's GB2312 row-column
 * code and finds which interval of SECTIONS holds that code; every other character passes through
 * unchanged. getInstance hands out one shared parser, which keeps no mutable state.
 */
package com.telradex.shangdoor.client.sortlist;

/**
 * 汉字转拼音首字母: 按 GB2312 一级汉字 (按拼音排列) 的区位码分段; 其他字符原样保留
 */
public class CharacterParser {
	private static final int[] SECTIONS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722,
			3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	/**
	 * Has one entry fewer than SECTIONS has bounds, so letter i owns the half-open range
	 * [SECTIONS[i], SECTIONS[i+1]) and the loop never reads past the last bound.
	 */
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	private static CharacterParser instance;

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** 每个汉字换成其拼音的首字母, 如 "杭州" -> "hz" */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// chs must not be null; ASCII letters pass through with their case unchanged.
		for (char c : chs.toCharArray()) {
			sb.append(letter(c));
		}
		return sb.toString();
	}

	private char letter(char c) {
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				// Row and column are each byte minus 160. For example, bytes 0xB0 0xA1 give
				// 16*100+1 = 1601, the first bound, so the result is 'a'; a code outside every
				// range keeps the character.
				int code = ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160;
				for (int i = 0; i < LETTERS.length(); i++) {
					if (code >= SECTIONS[i] && code < SECTIONS[i + 1]) {
						return LETTERS.charAt(i);
					}
				}
			}
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return c;
	}
}
