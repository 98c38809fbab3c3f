package com.telradex.shangdoor.pay.alipay;

/**
 * 旧版支付宝支付结果: "resultStatus={9000};memo={...};result={...}", 9000 为成功
 */
public class Result {
	private String rawResult;
	public String resultStatus = "";

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	/** 解析出 resultStatus */
	public void parseResult() {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.trim().startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring(part.indexOf('{') + 1, part.length() - 1);
			}
		}
	}
}
