/*
 * Server URLs read from app info once, when the class is first initialised; a missing key leaves a
 * constant null.
 */
package mobi.quadelia.sdk;

import mobi.quadelia.util.EGameUtils;

public class J7ServerUtils {
	public static final String PRODUCT_URL = EGameUtils.getAppInfo("productUrl");
	public static final String PAY_URL = EGameUtils.getAppInfo("payUrl");
	public static final String PUSH_URL = EGameUtils.getAppInfo("pushUrl");
}
