/*
 * Checks a Baidu login with the game server and requests a Baidu payment order, then reports each
 * result to the callbacks held on the inherited accountManager. sendBaiDu builds a GET URL from
 * the session values plus accountManager.mac and parameterString and sends an uncached
 * asynchronous request. Its reply either fills accountManager's profile fields or stores the names
 * of bound users in preferences. getBaiDuOrder reads accountManager.userId, middleId and
 * middleUserName, so it needs a status-1 login reply to have filled them first. Both methods
 * return before their reply arrives, and every outcome reaches callers only through the callback
 * lists.
 */
package mobi.quadelia.protocal.baidu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mobi.quadelia.galhttprequest.GalHttpRequest;
import mobi.quadelia.protocal.PureAccountManagerParent;
import mobi.quadelia.sdk.baidu.BaiDuOrder;
import mobi.quadelia.sdk.baidu.BaiduCustom;
import mobi.quadelia.service.SyncLocalAppService;
import mobi.quadelia.util.EGameConstants;
import mobi.quadelia.util.EGameUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PureAccountManager extends PureAccountManagerParent {

	/**
	 * getInstance creates this on its first call and keeps that call's context; contexts passed on
	 * later calls are ignored.
	 */
	private static PureAccountManager pureAccountManager = null;
	/**
	 * appCurrencyName and appCurrencyRate stay empty until an order reply with result 1 overwrites
	 * them.
	 */
	private String appCurrencyName = "";
	private String appCurrencyRate = "";

	public PureAccountManager(Context context) {
		super(context);
	}

	public static PureAccountManager getInstance(Context context) {
		if (pureAccountManager == null)
			pureAccountManager = new PureAccountManager(context);
		return pureAccountManager;
	}

	/**
	 * 得到的汇率的名称
	 */
	public String getAppCurrencyName() {
		return appCurrencyName;
	}

	/**
	 * 得到的汇率
	 */
	public String getAppCurrencyRate() {
		return appCurrencyRate;
	}

	/**
	 * 向服务器校验百度登录信息，并通知账号绑定回调
	 */
	public void sendBaiDu(String uid, String sessionId, String appKey,
			String appid) {
		String requestType = BaiduCustom.TYPE_DK_USER_LOGIN_VALID;
		// Values are appended as given, and parameterString is added with no separator before it,
		// so it must carry its own leading "&".
		String url = new StringBuilder().append(EGameConstants.SERVER_URL)
				.append("method=").append(requestType).append("&uid=")
				.append(uid).append("&sessionId=").append(sessionId)
				.append("&appKey=").append(appKey).append("&appid=")
				.append(appid).append("&mac=").append(accountManager.mac)
				.append(accountManager.parameterString).toString();
		GalHttpRequest request = GalHttpRequest.requestWithURL(this.context,
				url);
		// With caching off, every call reaches the server instead of replaying an earlier verdict.
		request.setCacheEnable(false);

		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String str) {
				// If the reply fails to parse, these defaults stand, so the callbacks get a
				// failure with an empty message.
				boolean success = false;
				String msg = "";
				boolean isBind = false;
				if (str != null) {
					try {
						JSONObject jsonObj = new JSONObject(str);
						int result = EGameUtils.getJSONInt(jsonObj, "result");
						// Only result 1 is read as accepted; any other value passes the server's
						// msg on to the callbacks.
						if (result == 1) {
							JSONObject dataObj = jsonObj.getJSONObject("data");
							int loginStatus = EGameUtils.getJSONInt(dataObj,
									"loginStatus");
							// Status 1 means logged in and fills the profile. Status 0 means the
							// Baidu account maps to existing users and sets only isBind. Any other
							// status leaves success and isBind false with an empty message.
							if (loginStatus == 1) {
								accountManager.logined = true;
								// sex is parsed only when the string is present, non-empty and not
								// the literal "null"; otherwise it is 0.
								if (!"null".equals(EGameUtils.getJSONString(
										dataObj, "sex"))
										&& EGameUtils.getJSONString(dataObj,
												"sex") != null
										&& !"".equals(EGameUtils
												.getJSONString(dataObj, "sex")))
									accountManager.sex = Integer
											.parseInt(EGameUtils
													.getJSONString(dataObj,
															"sex"));
								else {
									accountManager.sex = 0;
								}
								accountManager.photo = EGameUtils.getJSONInt(
										dataObj, "photo");
								accountManager.photoUrlString = EGameUtils
										.getJSONString(dataObj, "photoUrl");
								accountManager.phoneNumber = EGameUtils
										.getJSONString(dataObj, "phoneNumber");
								accountManager.isPayPwd = EGameUtils
										.getJSONInt(dataObj, "isPayPwd");
								accountManager.isPWDProtection = EGameUtils
										.getJSONInt(dataObj, "isPWDProtection");
								accountManager.sessionId = EGameUtils
										.getJSONString(dataObj, "sessionId");
								accountManager.userName = EGameUtils
										.getJSONString(dataObj, "userName");
								accountManager.userId = EGameUtils.getJSONInt(
										dataObj, "userId");

								// The qhUserId and qhUserName values saved here are the ones
								// getBaiDuOrder later sends as qhUserId and qhUserName.
								accountManager.middleId = EGameUtils
										.getJSONString(dataObj, "qhUserId");
								accountManager.middleUserName = EGameUtils
										.getJSONString(dataObj, "qhUserName");
								success = true;
							} else if (loginStatus == 0) {
								accountManager.middleId = EGameUtils.getJSONString(dataObj, "qhUserId");
								accountManager.middleUserName = EGameUtils.getJSONString(dataObj, "qhUserName");
								SharedPreferences perferences = context.getSharedPreferences(EGameConstants.PREFERENCE_NAME, Context.MODE_PRIVATE);
								String bindUserName = perferences.getString("bindUserList", "");
								bindUserName = "";
								// The names are joined with spaces and trimmed, so ["a","b"] is
								// stored as "a b", replacing the earlier value.
								JSONArray array = dataObj.getJSONArray("userNameList");
								for (int i = 0; i < array.length(); i++) {
									bindUserName = bindUserName + array.getString(i) + " ";
								}
								perferences.edit().putString("bindUserList", bindUserName.trim()).commit();
								// In this branch success stays false, so callbacks receive (false,
								// "", true).
								isBind = true;
							}
						} else {
							msg = EGameUtils.getJSONString(jsonObj, "msg");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else
					msg = context.getResources().getString(
							EGameUtils.findId(context, "j7_network_error",
									"string"));
				// Each registered bind callback gets the same triple, including after a network
				// error.
				for (int i = 0; i < accountManager.accountBindCallback.size(); i++) {
					if (accountManager.accountBindCallback != null)
						accountManager.accountBindCallback.get(i).accountBind(
								success, msg, isBind);
				}
				// The sync service starts after every reply, whether login succeeded or not.
				Intent intent = new Intent(context, SyncLocalAppService.class);
				context.startService(intent);

			}
		});

	}

	/**
	 * 获取百度订单信息，并通知订单回调
	 */
	public boolean getBaiDuOrder(int appId, int amount, String serialId,
			String privateData, String currencyName, String appid) {
		String merRemark = "";
		String qhUserName = "";
		try {
			// privateData and the Baidu user name are encoded; if encoding fails they stay empty and
			// the request still goes out.
			merRemark = URLEncoder.encode(privateData, "UTF-8");
			// String.valueOf turns a null middleUserName into the text "null", which is then
			// encoded and sent.
			qhUserName = URLEncoder.encode(String.valueOf(accountManager.middleUserName), "UTF-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		String requestType = EGameConstants.TYPE_PAY_TO_APP_BY_QIHOO;
		// The request carries userId and qhUserId from the last successful login together with the
		// caller's amount and serialId.
		String url = new StringBuilder().append(EGameConstants.PAY_URL)
				.append("method=").append(requestType).append("&customType=")
				.append(BaiduCustom.DK).append("&userId=").append(accountManager.userId)
				.append("&amount=").append(amount).append("&merOrderId=")
				.append(serialId).append("&appId=").append(appId)
				.append("&merRemark=").append(merRemark).append("&qhUserId=")
				.append(accountManager.middleId).append("&qhUserName=")
				.append(qhUserName).append("&appid=")
				.append(appid).append("&mac=").append(accountManager.mac)
				.append(accountManager.parameterString).toString();

		GalHttpRequest request = GalHttpRequest.requestWithURL(this.context,
				url);
		request.setCacheEnable(false);

		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String str) {
				// The order object is passed to callbacks even on failure, with none of its fields
				// set.
				BaiDuOrder baiduOrder = new BaiDuOrder();
				String msg = "";
				boolean success = false;
				if (str != null) {
					JSONObject jsonObj = null;
					try {
						jsonObj = new JSONObject(str);
						// A missing or non-integer result throws here; the broad catch turns that
						// into a failure with an empty message.
						int result = jsonObj.getInt("result");
						if (result == 1) {
							JSONObject dataObj = jsonObj.getJSONObject("data");
							baiduOrder.setAmount(EGameUtils.getJSONString(
									dataObj, "amount"));
							baiduOrder.setOrderId(EGameUtils.getJSONString(
									dataObj, "orderId"));
							baiduOrder.setPrivateData(EGameUtils
									.getJSONString(dataObj, "privateData"));
							// These currency fields are overwritten on every successful order and
							// are read afterwards through the getters.
							appCurrencyRate = EGameUtils.getJSONString(dataObj,
									"appCurrencyRate");
							appCurrencyName = EGameUtils.getJSONString(dataObj,
									"appCurrencyName");
							success = true;
						} else {
							msg = jsonObj.getString("msg");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else
					msg = context.getResources().getString(
							EGameUtils.findId(context, "j7_network_error",
									"string"));
				// Every non-null order callback receives the same success flag, order and message.
				for (int i = 0; i < accountManager.orderInfoCallback.size(); i++) {
					if (accountManager.orderInfoCallback.get(i) != null)
						accountManager.orderInfoCallback.get(i).PureOrderInfo(
								success, baiduOrder, msg);
				}

			}
		});

		// The result is always false whatever happens; callers must rely on orderInfoCallback.
		return false;
	}

}
