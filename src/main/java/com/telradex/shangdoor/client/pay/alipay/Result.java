/*
 * Splits Alipay's raw result on ';' and keeps the text inside key={...} for resultStatus, memo and
 * result. parseResult must be called before the public fields are read, and any missing field
 * stays null.
 */
package com.telradex.shangdoor.client.pay.alipay;

/**
 * 支付宝支付结果: "resultStatus={9000};memo={...};result={...}"
 */
public class Result {
	private String rawResult;
	public String resultStatus;
	public String memo;
	public String result;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	/** 解析 resultStatus, memo, result 三段 */
	public void parseResult() {
		if (rawResult == null) {
			return;
		}
		// For "resultStatus={9000};memo={};result={ok}" this sets "9000", "" and "ok". Parts
		// without "={" or a closing "}" are skipped, and unknown keys are ignored.
		for (String part : rawResult.split(";")) {
			int start = part.indexOf("={");
			if (start < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, start).trim();
			String value = part.substring(start + 2, part.length() - 1);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("memo".equals(key)) {
				memo = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}
}
