/*
 * Wraps the DkPlatform SDK for one app, covering initialization, login, payment and logout, and
 * passes the outcomes to PureAccountManager and an OnPayProcessListener. One shared instance from
 * getIntence holds the current Context, the app id and key, and the state of the payment in
 * progress. initApp must run first, with an Activity as the context, because it creates
 * accountMng, which every later path uses. Payment runs in two steps: payToBaiDu asks accountMng
 * for a server order and registers this object as its callback, then PureOrderInfo opens the SDK
 * pay center, whose result goes to the pay server and to the listener.
 */
package mobi.quadelia.sdk.baidu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;

import mobi.quadelia.galhttprequest.GalHttpRequest;
import mobi.quadelia.protocal.AccountManager;
import mobi.quadelia.protocal.baidu.PureAccountManager;
import mobi.quadelia.sdk.J7Control;
import mobi.quadelia.sdk.J7Order;
import mobi.quadelia.sdk.OnPayProcessListener;
import mobi.quadelia.sdk.PureOrder;
import mobi.quadelia.util.EGameConstants;
import mobi.quadelia.util.EGameUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuUtils implements AccountManager.OrderInfoCallback{
	
	/**
	 * The single shared instance; it is created lazily by getIntence and is never cleared here.
	 */
	private static BaiDuUtils baiduUtils = null;
	private String appKey = "";
	private ProgressDialog payDialog = null;
	private OnPayProcessListener payListener;
	private PureAccountManager accountMng;
	/**
	 * Set in enterPayToBaiDu and sent as orderId by payToAppByBaiduCallBack, so a report always
	 * names the most recently opened order.
	 */
	private String appOrderId = "";
	private String appid = "";
	/**
	 * Default currency label, replaced by each order's product currency in payToBaiDu before the
	 * pay center opens.
	 */
	private String appCurrencyName = "游戏币";
	private Context context;
	
	public BaiDuUtils(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The first call builds the instance, and later calls keep it and its payment state but swap
	 * in the new context, so every method uses the latest caller's context.
	 */
	public static BaiDuUtils getIntence(Context context) {
		if (baiduUtils == null) {
			baiduUtils = new BaiDuUtils(context);
		} else {
			baiduUtils.setContext(context);
		}
		return baiduUtils;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public void initApp() {
		accountMng = PureAccountManager.getInstance(context
				.getApplicationContext());

		final DkPlatformSettings appInfo = new DkPlatformSettings();
		appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
		// The resource name is built from the app's appId, so appId "123" looks up the string
		// resource j7_dk_app_id_123; the key follows the same pattern.
		appid = context.getResources().getString(
				EGameUtils.findId(context, "j7_dk_app_id_"
						+ EGameUtils.getAppInfo("appId"), "string"));
		appKey = context.getResources().getString(
				EGameUtils.findId(context, "j7_dk_app_key_"
						+ EGameUtils.getAppInfo("appId"), "string"));
		appInfo.setAppid(appid);
		appInfo.setAppkey(appKey);
		int orient = DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT;
		// Chooses landscape when J7Control reports orientation set, and portrait otherwise.
		if (J7Control.getIntence(context).isOrientation()) {
			orient = DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
		}
		appInfo.setOrient(orient);
		// 初始化SDK
		DkPlatform.init((Activity) context, appInfo);
		// Registered right after init, so the floating window can report an account logout at any
		// time afterwards.
		setDkSuspendWindowCallBack();
	}
	
	private void setDkSuspendWindowCallBack() {
		DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {

			@Override
			public void onResponse(String paramString) {
				// Stays 0 when the JSON cannot be parsed, so malformed input never triggers a
				// sign-off.
				int _stateCode = 0;
				try {
					JSONObject jsonObj = new JSONObject(paramString);
					_stateCode = jsonObj.getInt("state_code");
					// 2005 注销
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (_stateCode == 2005) { //退出帐号
					accountMng.Signoff();
				}

			}

		});
	}

	/**
	 * 百度进行登录操作
	 */
	public void loginBaiDu() {
		DkPlatform.invokeActivity(context, getLoginIntent(),
				new IDKSDKCallBack() {
					@Override
					public void onResponse(String paramString) {
						int _loginState = 0;
						String _userId = null;
						String _userSessionId = null;
						// Fields are read in order, so when state_code parses but the user fields
						// are absent, the JSONException is caught with _loginState already set.
						// The branches below still act on that code while the id and session stay
						// null.
						try {
							JSONObject jsonObj = new JSONObject(paramString);
							_loginState = jsonObj.getInt("state_code");
							// 登录成功时：
							jsonObj.getString("user_name");
							_userId = jsonObj.getString("user_id");
							_userSessionId = jsonObj
									.getString("user_sessionid");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The app id resource is looked up again with the same name pattern as
						// initApp, rather than read from the appid field.
						if (1021 == _loginState) {
							// 有可能是登录成功，也有可能是已登录，可以走你们自身游戏的逻辑
							accountMng.sendBaiDu(_userId, _userSessionId,appKey,context.getResources().getString(
									EGameUtils.findId(context, "j7_dk_app_id_"
											+ EGameUtils.getAppInfo("appId"), "string")));
						} else if (1106 == _loginState) {
							// 取消登录，可在这里处理取消登录的逻辑
							accountMng.loginCancel();
						} else if (1004 == _loginState) {
							// SDK帐号已登出
							accountMng.Signoff();
						}
					}
				});
	}

	public Intent getLoginIntent() {
		Bundle bundle = new Bundle();
		// 传入的是登录功能代码1001
		bundle.putInt("function_code", 1001);

		Intent intent = new Intent(context, DKContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	/**
	 * Requires initApp to have run, since accountMng is used at once. Registering this object as
	 * the callback routes the order reply to PureOrderInfo.
	 */
	public void payToBaiDu(J7Order order, OnPayProcessListener onPayProcessListener) {
		payListener = onPayProcessListener;
		accountMng.setOrderInfoCallback(this);
		appCurrencyName = order.getProductCurrency();
		// The dialog cannot be cancelled and stays up until PureOrderInfo dismisses it.
		payDialog = ProgressDialog.show(context, "", "请稍后...");
		payDialog.setCancelable(false);
		// 获取百度订单
		accountMng.getBaiDuOrder(order.getProductId(), order.getProductPrice()
				, order.getSerial(), order.getDescription()
				, order.getProductCurrency(), appid);
	}
	
	/**
	 * 跳转到百度充值中心
	 * 
	 * @param isLandScape
	 *            是否是横屏
	 * @param baiduOrder
	 *            平台返回的订单
	 */
	private void enterPayToBaiDu(boolean isLandScape,BaiDuOrder baiduOrder) {
		// Integer division by 100, so an amount of "1050" gives 10 and "99" gives 0.
		int amount = Integer.parseInt(baiduOrder.getAmount()) / 100;
		int exchangeRatio = Integer.parseInt(accountMng.getAppCurrencyRate());
		String privateData = baiduOrder.getPrivateData();
		appOrderId = baiduOrder.getOrderId();
		DkPlatform.invokeActivity(context, getRechargeIntent(amount,
						exchangeRatio, appCurrencyName,baiduOrder.getOrderId(), privateData),new IDKSDKCallBack() {

					@Override
					public void onResponse(String paramString) {

						Log.i(getClass().getName(), paramString);
						try {
							JSONObject jsonObject = new JSONObject(paramString);
							int mStateCode = jsonObject.getInt("state_code");
							// Every state code, including those not handled below, is reported to
							// the pay server before the listener hears of it.
							payToAppByBaiduCallBack("" + mStateCode,
									jsonObject.getString("message"));
							// Only 0 and -1 reach the listener, so any other code leaves the
							// payment unfinished from the listener's side.
							if (mStateCode == 0) {
								// 用户请求充值，充值成功（消费也算充值成功）
								if (payListener != null) {
									payListener
											.finishPayProcess(0);
								}

							} else if (mStateCode == -1) {
								// 用户请求退出

								if (payListener != null) {
									payListener
											.finishPayProcess(-1);
								}
							}
						} catch (Exception e) {
							// A parse failure is only printed, and the listener is not called.
							e.printStackTrace();
						}
					}
				});
	}
	
	
	private Intent getRechargeIntent(int amount, int exchangeRatio, String strGamebiName,
            String strOrderId, String strPayDesc) {

        Bundle bundle = new Bundle();
        // 传入的是充值功能代码2001
        bundle.putInt("function_code", 2001);
        // Numeric values go into the bundle as strings.
        bundle.putString("cp_amount", "" + amount);
        bundle.putString("cp_exchange_ratio", "" + exchangeRatio);
        bundle.putString("cp_order_id", strOrderId);
        bundle.putString("cp_pay_desc", strPayDesc);
        bundle.putString("cp_gamebi_name", strGamebiName);
        Intent intent = new Intent(context, DKPaycenterActivity.class);

        intent.putExtras(bundle);
        return intent;
    }

	/**
	 * 销毁百度的相关数据
	 */
	public void exitBaidu(){
		DkPlatform.destroy(context);
	}
	
	/**
	 * 百度支付信息回调给服务器
	 * @param errorCode
	 * @param errorMsg
	 */
	public void payToAppByBaiduCallBack(String errorCode, String errorMsg) {
		// Reuses the callback method name defined for the Qihoo pay flow.
		String method = EGameConstants.TYPE_PAY_TO_APP_BY_QIHOO_CALL_BACK;
		StringBuilder url = new StringBuilder();
		// PAY_URL already ends with "&", so parameters are appended directly. Only errorMsg is
		// URI-encoded, while errorCode and orderId are sent as they are.
		url.append(EGameConstants.PAY_URL).append("method=").append(method)
				.append("&").append("errorCode=").append(errorCode)
				.append("&").append("errorMsg=").append(Uri.encode(errorMsg))
				.append("&").append("orderId=").append(appOrderId);
		GalHttpRequest request = GalHttpRequest.requestWithURL(context, url.toString());
		// Caching is off, so every report reaches the server even when its URL repeats.
		request.setCacheEnable(false);
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String text) {
				// The server's reply is only logged and does not affect the payment flow.
				Log.e("text", "" + text);
			}
		});
	}

	@Override
	public void PureOrderInfo(boolean success, PureOrder pureOrder, String msg) {
		// The dialog is dismissed before branching, so it closes on both success and failure.
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
		}
		if (success) {
			// The order is cast to BaiDuOrder, and true is passed as the orientation flag whatever
			// the screen orientation.
			enterPayToBaiDu(true, (BaiDuOrder)pureOrder);
		}else {
			// -3 tells the listener that no order could be obtained, as distinct from the
			// pay-center codes 0 and -1.
			if (payListener != null) {
				payListener
						.finishPayProcess(-3);
			}
		}
	}

	

}
