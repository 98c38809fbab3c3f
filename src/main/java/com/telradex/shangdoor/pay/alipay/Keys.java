/*
 * Holds the partner, seller, private-key and public-key strings used for Alipay API calls as
 * compile-time constants; the two PUBLIC literals are joined into a single string constant at
 * compile time.
 */
package com.telradex.shangdoor.pay.alipay;

/**
 * <p>
 * 密钥文件，该类定义了用于支付宝调用api的密钥
 * </p>
 * 
 */
public final class Keys {
	
	// 下面2项是商户自己的支付宝
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";
	public static final String DEFAULT_SELLER = "YOUR_PARTNER_ID";
	
	// 商户私钥，自助生成
	public static final String PRIVATE = 
			"YOUR_RSA_PRIVATE_KEY";
	
	// 支付宝公钥
	public static final String PUBLIC = 
			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDS92pDVyWNT7dzG9zH0opH44z9FayCZTX5iqGUxUjPi667IkyaqrsmDPqKsJp47lJ29lzs"
					+ "+Qv8zjPPdmnxjFteMrfpc4ui24gL1iZnchwX87Ox/+Xrm8HFmKlhmUO9n/QgTT+Nz1RGMEN1+HijvsoAhS0TS8XjSfzRkrwvK2pJQIDAQAB";
}
