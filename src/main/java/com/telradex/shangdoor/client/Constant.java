package com.telradex.shangdoor.client;

/**
 * 旧版的常量: 与当前版本共用 base.Constant (安装包路径, 微信支付类型 PAY_WX_TYPE...)
 */
public class Constant extends com.telradex.shangdoor.client.base.Constant {
	/** 会员卡说明页 */
	public static final String HUICARD_INFOR = "http://m.cardhost.example/webs/User_cardinfo.html";
}
