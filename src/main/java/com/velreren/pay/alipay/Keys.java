/*
 * Holds public static, non-final string settings for one payment channel: partner ID, seller
 * account, RSA private key and a fixed RSA public key built from concatenated literals.
 */
package com.velreren.pay.alipay;

public final class Keys {
	// 合作者身份ID
	public static String DEFAULT_PARTNER="YOUR_PARTNER_ID";

	// 卖家支付宝账号
	public static String DEFAULT_SELLER="YOUR_SELLER_ID";

	public static String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	// 支付宝的公钥，无需修改该值
	public static String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCNMKOXy+c1pmldLPuNMK4A3dYG9lWxk31b"
			+ "xmG1 7/J7KSmOmOWZbLdjKQRqCVTm/tF1FFXiWqps99LdwQc8JAA3YJDiw4HIEJlsVL49psYzVVG5b0n3 7v9Avk1b+Ln4fp7e8PUuCoVf"
			+ "YN7U9ocEEmQJvas4HWjl7OmcaqL4IC/YgQIDAQAB";
}
