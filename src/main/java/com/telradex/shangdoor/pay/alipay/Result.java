/*
 * Parses a raw result the same way the client Result does, then always overwrites resultStatus
 * with an empty string.
 */
package com.telradex.shangdoor.pay.alipay;

/**
 * 旧版支付宝支付结果: 与当前版本的解析相同, 没有 resultStatus 时为 "" (旧版界面直接比较它)
 */
public class Result extends com.telradex.shangdoor.client.pay.alipay.Result {

	public Result(String rawResult) {
		super(rawResult);
		resultStatus = "";
	}
}
