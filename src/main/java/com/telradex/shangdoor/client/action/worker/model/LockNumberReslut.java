package com.telradex.shangdoor.client.action.worker.model;

import com.telradex.shangdoor.client.http.ResponseResult;

/**
 * 按手机号查询未完成订单(CHECKLOSEORDERBYPHONENUM), 只用到 code 和 message.
 */
public class LockNumberReslut extends ResponseResult {
}
