/*
 * Central constants for the client: server method names, input limits, cache lifetimes, download
 * states, error codes and the mutable server base URLs. The URL fields are built when the class
 * loads: the static block picks the domains from J7Control.isTest(), then switchDomain joins them
 * with BIN_VERSION and the app's appId into query prefixes ending in "&". Callers append
 * "method=..." and further parameters to these prefixes. BIN_OUTPUT records the active build
 * flavor and is read by isPlatform, isSdk and isLiteSdk.
 */
package mobi.quadelia.util;

import mobi.quadelia.sdk.J7Control;
import mobi.quadelia.sdk.J7ServerUtils;

public class EGameConstants {
	/**
	 * These initial domains are always overwritten in the static block, because all three switch
	 * arms assign them.
	 */
	public static String PRODUCT = "http://www.gamehub.example";
	public static String PUSH_PRODUCT = "http://p.gamehub.example";
	public static String PAY_DOMAIN = "http://pay.gamehub.example";

    public static void switchDomain() {
        SERVER_URL = PRODUCT + "/egameapi?" + "ver=" + BIN_VERSION
				+ "&" + "sdkAppId=" + EGameUtils.getAppInfo("appId") + "&";
        PUSH_SERVER_URL = PUSH_PRODUCT + "/egameapi?" + "ver=" + BIN_VERSION + "&" + "sdkAppId="
				+ EGameUtils.getAppInfo("appId") + "&";
        // Callers append the file name to APP_URL and EGMAE_URL, since both prefixes end with
        // "fileName=".
        APP_URL = SERVER_URL + "method=downloadApp&fileName=";
        EGMAE_URL = SERVER_URL + "method=downloadPlatform&fileName=";
        // Unlike SERVER_URL, PAY_URL also carries joy7PayType=easyPay before its trailing "&".
        PAY_URL = PAY_DOMAIN + "/egameapi?" + "ver=" + BIN_VERSION
				+ "&" + "sdkAppId=" + EGameUtils.getAppInfo("appId") + "&" + "joy7PayType=easyPay" + "&";
    }
	
	/**
	 * BIN_VERSION is a compile-time constant, so switchDomain can use it even though it is
	 * declared further down.
	 */
	public static final String BIN_VERSION = "2.3.4";
	public static final String BUILD = "sdk20140606re6314";
    public static final String DATABASE_NAME = "egame.db";
	public static final String PREFERENCE_NAME = "egame_preference";
	
	public static final String MD5_KEY = "egame";
	
	public static final String TYPE_USER_BIND_PHONE = "userBindPhone";
	public static final String TYPE_USER_PWD_BIND_VALID = "userPwdBindValid";
	public static final String TYPE_GET_PUSH_PERIOD = "getPushPeriod";
	public static final String TYPE_GET_SMS_FEE_CUSTOM = "getSmsFeeCustom";
	public static final String TYPE_GAME_EN_FORCE_UPDATE_URL= "gameEnforceUpdateUrl";
	public static final String TYPE_SEND_PAY_RESULT_ACTION = " mobi.quadelia.action.pay.result";
	public static final String TYPE_SEND_CHARGE_RESULT_ACTION = " mobi.quadelia.action.recharge.result";	
	public static final String TYPE_ACTIVITY_PUSH= "activityPushMessage";
	public static final String TYPE_GET_DOWN_URL_LIST = "getDownUrlList";
	
	public static final String TYPE_NEW_APP_PUSH = "needAppPushMessage";
	
	public static final String TYPE_RECOMMEND_LIST = "recommendList";
	public static final String TYPE_RECOMMEND_GALLARY_LIST = "recommendTopList";
	
	public static final String TYPE_HOME_RECOMMEND_LIST = "homeRecommendList";
	public static final String TYPE_HOME_RECOMMEND_GALLARY_LIST = "homeRecommendTopList";
	
	public static final String TYPE_SUBJECT_LIST = "subjectList";
	public static final String TYPE_SUBJECT_APP_LIST = "subjectAppList";
	public static final String TYPE_RANK_LIST = "rankList";
	public static final String TYPE_RANK_APP_LIST = "rankAppList";
	public static final String TYPE_CATALOG_LIST = "categoryList";
	public static final String TYPE_CATALOG_APP_LIST = "categoryAppList";
	public static final String TYPE_ARTICLE_LIST = "articleList";
	public static final String TYPE_ARTICLE_GALLARY_LIST = "articleTopList";
	
	public static final String TYPE_SEARCH_KEYWORDS_LIST = "searchKeywordList";
	public static final String TYPE_SEARCH = "searchAppList";
	
	public static final String TYPE_APP_DETAIL = "appDetail";
	public static final String TYPE_COMMENT_LIST = "appCommentList";
	public static final String TYPE_COMMENT_ADD = "addAppComment";
	
	//article
	public static final String TYPE_ARTICLE_COMMENT_LIST = "articleCommentList";
	public static final String TYPE_ARTICLE_COMMENT_ADD = "addArticleComment";
	
	public static final String TYPE_APP_STATE_SYNC = "appStateSync";
	public static final String TYPE_SYNC_APP_LIST = "appInstalledListSync";
	public static final String TYPE_UPDATABLE_LIST = "appUpdateList";
	
	//account
	public static final String TYPE_GET_PHONE_VALID_CODE = "getPhoneValidCode";
	public static final String TYPE_USER_ADVICE = "userAdvice";
	public static final String TYPE_ACCOUNT_LOGOUT = "accountLogout";	
	public static final String TYPE_NEED_LOGIN_PUSH = "needLoginPushMessage";
	public static final String TYPE_NEED_UPDATE_PUSH = "needUpdatePushMessage";
	public static final String TYPE_ACCOUNT_LOGIN = "accountLogin";
	public static final String TYPE_ACCOUNT_QUICK_REGISTER = "accountQuickRegister";
	public static final String TYPE_ACCOUNT_REG_CHECK = "accountCheckRegister"; //注册验证
	public static final String TYPE_ACCOUNT_BIND = "accountRegister"; //注册
	public static final String TYPE_ACCOUNT_GET_VERIFY_CODE = "accountGetVerifyCode"; //注册发送验证码
	public static final String TYPE_ACCOUNT_GET_PHONE_NUM = "accountGetPhoneNumber"; //获取手机号
	public static final String TYPE_ACCOUNT_BALANCE = "accountBalance";//获取玩家余额
	public static final String TYPE_ACCOUNT_EDIT = "accountEdit"; //账号基本信息编辑
	public static final String TYPE_ACCOUNT_PWD_CHANGE = "accountPwdChange";//帐号密码修改
	public static final String TYPE_ACCOUNT_CHARGE = "accountCharge";//平台级充值接口（智付充值接口）
	public static final String TYPE_ACCOUNT_CHARGE_PWD = "accountPayPwd";//帐号充值密码设置
	public static final String TYPE_ACCOUNT_PWD_PROTECT= "accountPwdProtect";//密码忘记
	public static final String TYPE_ACCOUNT_CHARGE_RESPONSE = "accountChargeResponse";//充值结果异步回调
	
	public static final String TYPE_GET_USER_BIND_PHONE = "getUserBindPhone";//获取绑定手机号
	public static final String TYPE_GET_USER_PWD_UPDATE_VALID = "getUserPwdUpdateValid";	// 验证旧密码
	public static final String TYPE_CHARGECARD_INFO = "getChargeCardInfo";	// 取得充值卡信息
	
	public static final String TYPE_GET_360_USER_BIND = "get360UserBind";
	public static final String TYPE_PUT_DEVICE_INFO = "putDeviceInfo";
	public static final String TYPE_PUT_XG_PUSH_TOKEN = "putXgPushToken";
	
	public static final String TYPE_VERSION_CHECK = "eGameVersionCheck";
	public static final String TYPE_PAY_TO_APP = "payToApp";
	/**
	 * Shares the exact method string of TYPE_PAY_TO_APP, so both names send the same request.
	 */
	public static final String TYPE_GET_CHARGE_HISTOTY = TYPE_PAY_TO_APP;
	public static final String TYPE_GET_PAY_HISTOTY = "queryUsertTrans";
	public static final String TYPE_PAY_TO_APP_BY_QIHOO = "payToAppByQihoo";
	public static final String TYPE_PAY_TO_APP_BY_QIHOO_CALL_BACK = "payToAppByQihooCallBack";
	public static final String TYPE_GET_FILE = "getFile";
	
	/**
	 * These are the allowed values of BIN_OUTPUT, compared by isPlatform, isSdk and isLiteSdk.
	 */
	public static final int OUTPUT_PLATFORM = 1;
	public static final int OUTPUT_SDK = 2;
	public static final int OUTPUT_SDK_LITE = 3;
	// 以下地址在静态块中根据测试模式生成
	public static String PAY_URL;	
	public static String SERVER_URL;
	public static String PUSH_SERVER_URL;
	public static String IMG_URL = "" ;
	public static String APP_URL;
	public static String EGMAE_URL;
	/**
	 * BBS_DOMAIN is initialized before the static block in textual order, which BBS_URL depends
	 * on; moving the block above it would build BBS_URL from null.
	 */
	public static String BBS_DOMAIN = "http://bbs.gamehub.example";
	public static String BBS_URL;
	/**
	 * Evaluated at class load by calling EGameUtils.getStorageDirectory(), and points at the
	 * hidden .egame folder under that directory.
	 */
	public static final String MEMORY = EGameUtils.getStorageDirectory() + "/.egame/";
	
	public static final int GALLERY_SIZE = 5;
	
	public static final int TYPE_CATALOG_TOP_NEWS = 1;
	public static final int TYPE_CATALOG_TOP_EVALUATION = 2;
	public static final int TYPE_CATALOG_TOP_STRATEGY = 3;

	public static final int MALE = 1;
	public static final int FEMALE = 2;

	/**
	 * Passwords may be 6 to 18 characters and user names 1 to 18, with both bounds inclusive as
	 * written.
	 */
	public static final int USER_PASSWORD_MIN_LENGTH = 6;
	public static final int USER_PASSWORD_MAX_LENGTH = 18;
	public static final int USER_NAME_MIN_LENGTH = 1;
	public static final int USER_NAME_MAX_LENGTH = 18;
	public static final int MAX_SIZE_PER_PAGE = 10;

	/**
	 * Error codes start at 1, so 0 is free for callers to use as "no error".
	 */
	public static final int ERROR_NET_CONNECTION_TIMEOUT = 1;
	public static final int ERROR_SERVER_EXCEPTION = 2;
	public static final int ERROR_SERVER_DATA_EXCEPTION = 3;
	public static final int ERROR_DATA_DECODE_EXCEPTION=4;
	public static final int ERROR_PWD_ERROR=5;		//密码错误
	public static final int ERROR_PWD_LIMIT_TIMES=6;		//密码输入次数超限
	public static final int ERROR_PWD_NOT_EQUAL=7;		//原密码与新密码不相同
	public static final int ERROR_PWD_NOT_EXIST=8;		//未设置密码
	public static final int ERROR_USERNAME_EMPTY=9;		//用户账号为空

	/**
	 * Cache lifetimes are in seconds: 3 * 60 is 180 s, and 72 * 60 * 60 is 259200 s, or three
	 * days.
	 */
	public static final int APP_LIST_CACHE_SECONDS = 3 * 60;
	public static final int APP_DETAIL_CACHE_SECONDS = 72 * 60 * 60;
	public static final int COMMENT_CACHE_SECONDS = 3 * 60;
	public static final int ARTICLE_LIST_CACHE_SECONDS = 60 * 60;
	public static final int HOME_GALLARY_CACHE_SECONDS = 24 * 60 * 60;
	public static final int RECOMMEND_GALLARY_CACHE_SECONDS = 60 * 60;
	public static final int ARTICLE_GALLARY_CACHE_SECONDS =  60 * 60;
	/**
	 * 7 * 24 * 60 * 60 is 604800 s, one week, which makes this the longest cache lifetime here.
	 */
	public static final int CATELOGUE_CACHE_SECONDS = 7 * 24 * 60 * 60;
	public static final int SEARCH_KEYWORDS_LIST_CACHE_SECONDS = 60 * 60;
	public static final int SUBJECT_LIST_CACHE_SECONDS = 24 * 60 * 60;
	public static final int SUBJECT_DETAIL_CACHE_SECONDS = 24 * 60 * 60;
	public static final int IMG_CACHE_SECONDS = 24 * 60 * 60;
	
	/**
	 * These download states run from 1 to 8 and do not overlap within this group.
	 */
	public static final int DOWNLOAD_STARTED = 1;
	public static final int DOWNLOAD_INPROGRESS = 2;
	public static final int DOWNLOAD_PAUSED = 3;
	public static final int DOWNLOAD_CONTINUED = 4;
	public static final int DOWNLOAD_CANCELLED = 5;
	public static final int DOWNLOAD_ERROR = 6;
	public static final int DOWNLOAD_FINISHED = 7;
	public static final int DOWNLOAD_SERVER_ERROR = 8;
	
	public static final int CHARGE_CARD_PLATFORM = 1;
	public static final int CHARGE_CARD_GAME = 2;
	/**
	 * Defaults to the lite SDK flavor and is changed here only by setSdk.
	 */
	public static int BIN_OUTPUT = OUTPUT_SDK_LITE;
	
	static {
		// The static block runs once at class load, after all preceding field initializers, and
		// reads J7Control.isTest() to pick the domain set.
		final int _testStatus = J7Control.isTest();
		switch (_testStatus) {
		// When isTest() returns 1, PRODUCT and PUSH_PRODUCT share one host, while pay requests use
		// a separate host.
		case 1:
			PRODUCT = "http://ttt.gamehub.example";
			PAY_DOMAIN = "http://tpay.gamehub.example";
			PUSH_PRODUCT = "http://ttt.gamehub.example";
			break;
		// When isTest() returns 2, the domains are fixed addresses that already end in "/", so the
		// built URLs contain "//egameapi".
		case 2:
			PRODUCT = "http://172.16.3.189:8082/EGameServer/";
			PAY_DOMAIN = "http://172.16.3.189:8081/EGameServer/";
			PUSH_PRODUCT = "http://172.16.3.189:8082/EGameServer/";
			break;
		// Any other value takes the domains from J7ServerUtils.
		default:
			PRODUCT = J7ServerUtils.PRODUCT_URL;
			PAY_DOMAIN = J7ServerUtils.PAY_URL;
			PUSH_PRODUCT = J7ServerUtils.PUSH_URL;
			break;
		}
		// Must follow the switch, otherwise the URLs would be built from the initial default
		// domains.
		switchDomain();
			
		// The %1$s placeholder is filled by a format call with a single argument.
		BBS_URL = BBS_DOMAIN + "/forum-app%1$s-1.html";
	}
	
	public static boolean isPlatform() {
		return BIN_OUTPUT == OUTPUT_PLATFORM;
	}
	
	public static boolean isSdk() {
		return BIN_OUTPUT == OUTPUT_SDK;
	}
	
	public static boolean isLiteSdk() {
		return BIN_OUTPUT == OUTPUT_SDK_LITE;
	}
	
	/**
	 * Switches only between the two SDK flavors and never selects OUTPUT_PLATFORM.
	 */
	public static void setSdk(boolean lite) {
		if (lite) {
			BIN_OUTPUT = OUTPUT_SDK_LITE;
		}else {
			BIN_OUTPUT = OUTPUT_SDK;
		}
	}
}
