/*
 * Base game-center flow shared by channels. initSDK stores the context and the game's listeners,
 * gets the shared PureAccountManager, switches the server domain, and finally calls the channel's
 * initChannel. Joy7sdkInit reports the device to the server asynchronously and answers the init
 * listener on the main thread. The login, account and pay methods answer at once with failure
 * codes unless a channel overrides them. exit drops the listeners and the order, so later results
 * no longer reach the game.
 */
package mobi.quadelia.sdk;

import android.content.Context;

import mobi.quadelia.galhttprequest.GalHttpRequest;
import mobi.quadelia.protocal.AccountManager;
import mobi.quadelia.protocal.baidu.PureAccountManager;
import mobi.quadelia.util.EGameConstants;
import mobi.quadelia.util.EGameUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's side of the game center; a channel overrides what it serves itself. The
 * platform's own login, account and pay screens are not part of this SDK, so those calls answer
 * "not available".
 */
public abstract class j7GameCenterParent implements AccountManager.AccountBindCallback {
	protected Context context;
	protected int initFlag;
	protected String channelStr;
	protected long lastClickTime;
	protected OnInitProcessListener initListener;
	protected OnLoginProcessListener loginListener;
	protected OnPayProcessListener payListener;
	protected J7Order order;
	protected int nextApi = -1;
	protected PureAccountManager accountMng;
	protected boolean logined;

	/**
	 * jinouInfo is not read here. initChannel runs last, so an override can already use the
	 * context, the listener, the account manager and the sign-off listener.
	 */
	public void initSDK(Context activity,
			OnInitProcessListener onInitProcessListener,
			OnSignoffProcessListener onSignoffProcessListener, int jinouInfo,
			int initFlag) {
		this.context = activity;
		this.initListener = onInitProcessListener;
		this.initFlag = initFlag;
		this.channelStr = EGameUtils.getAppInfo("channel");
		this.accountMng = PureAccountManager.getInstance(activity
				.getApplicationContext());
		accountMng.setSignoffListener(onSignoffProcessListener);
		EGameConstants.switchDomain();
		initChannel();
	}

	public abstract void initChannel();

	/**
	 * Null-safe: once exit has cleared the listener, a late answer is dropped.
	 */
	protected void initCallback(int code) {
		if (initListener != null)
			initListener.finishInitProcess(code);
	}

	/**
	 * 完整初始化: 向服务器上报设备信息
	 */
	protected void Joy7sdkInit() {
		// The query is appended directly to SERVER_URL, so that URL must end where a parameter can
		// begin. parameterString supplies the trailing "&channel=".
		GalHttpRequest request = GalHttpRequest.requestWithURL(context,
				EGameConstants.SERVER_URL + "method="
						+ EGameConstants.TYPE_PUT_DEVICE_INFO + "&mac="
						+ accountMng.accountManager.mac
						+ accountMng.accountManager.parameterString);
		// Caching is off so every init sends a new report instead of reusing an earlier reply.
		request.setCacheEnable(false);
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String text) {
				// -7 stays when the reply is null, is not JSON, lacks "result" (getInt throws), or
				// has any result other than 1. For example, {"result":0} gives -7 and {"result":1}
				// gives 0.
				int code = -7;
				try {
					if (text != null && new JSONObject(text).getInt("result") == 1)
						code = 0;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs exactly once per request, on the main thread, whatever the reply.
				initCallback(code);
			}
		});
	}

	public void login(Context activity, boolean isFullScreen,
			OnLoginProcessListener loginProcessListener) {
		// The listener is called synchronously, before login returns.
		if (loginProcessListener != null)
			loginProcessListener.finishLoginProcess(-2, 0, null, null);
	}

	public void switchAccount(Context activity,
			OnLoginProcessListener loginProcessListener) {
		if (loginProcessListener != null)
			loginProcessListener.finishLoginProcess(-2, 0, null, null);
	}

	public int enterUserAccount(Context activity, int requestCode) {
		return -1;
	}

	/**
	 * The listener hears -1 before the method returns the same -1.
	 */
	public int enterPay(Context activity, J7Order j7Order,
			OnPayProcessListener payProcessListener) {
		if (payProcessListener != null)
			payProcessListener.finishPayProcess(-1);
		return -1;
	}

	/**
	 * Only this object's own state is cleared. accountMng's AccountManager.logined and the context
	 * are left as they are.
	 */
	public void exit() {
		logined = false;
		initListener = null;
		loginListener = null;
		payListener = null;
		order = null;
	}

	/**
	 * amount and transaction are not used; success alone picks 0 or -1. Nothing is sent when there
	 * is no pay listener.
	 */
	public void payResult(boolean success, int amount, String transaction) {
		if (payListener != null)
			payListener.finishPayProcess(success ? 0 : -1);
	}
}
