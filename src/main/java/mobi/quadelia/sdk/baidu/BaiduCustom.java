/*
 * Holds string keys for the Dk channel and its login-validation request.
 */
package mobi.quadelia.sdk.baidu;

public class BaiduCustom {
    // 百度渠道标识
    public static final String DK = "dk";
    public static final String TYPE_DK_USER_LOGIN_VALID = "dkUserLoginValid";
}
