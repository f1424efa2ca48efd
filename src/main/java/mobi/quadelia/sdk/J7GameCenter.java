/*
 * Sends login, payment and exit to Baidu for the "BAS" channel and hands other channels to the
 * parent class. A BAS login or pay registers this object as the account-bind callback and starts a
 * Baidu login. accountBind then either resumes the pending payment or reports to the login
 * listener. Whichever path ran, accountBind resets nextApi afterwards. context, order,
 * payListener, loginListener and nextApi are shared between the entry calls and that callback, so
 * each entry call stores them before it starts the Baidu login.
 */
package mobi.quadelia.sdk;

import android.content.Context;
import android.widget.Toast;

import mobi.quadelia.sdk.baidu.BaiDuUtils;
import mobi.quadelia.util.EGameUtils;

/**
 * Game Center for Ps
 * 
 */
public final class J7GameCenter extends j7GameCenterParent {
	private static J7GameCenter _instance = null;

	public static J7GameCenter getInstance() {
		if (_instance == null)
			_instance = new J7GameCenter();
		return _instance;
	}

	private J7GameCenter() {
	}

	@Override
	public void initSDK(Context activity,
			OnInitProcessListener onInitProcessListener,
			OnSignoffProcessListener onSignoffProcessListener, int jinouInfo,
			int initFlag) {
		// Baidu is initialised for every channel, and before the parent's own initialisation.
		BaiDuUtils.getIntence(activity).initApp();
		super.initSDK(activity, onInitProcessListener, onSignoffProcessListener,
				jinouInfo, initFlag);
	}

	@Override
	public void initChannel() {
		// initFlag 0 reports through initCallback(5), 1 runs Joy7sdkInit, and any other value does
		// nothing.
		switch (initFlag) {
		case 0:
			initCallback(5);
			break;
		case 1:
			Joy7sdkInit();
			break;
		default:
			break;
		}

	}

	@Override
	public void login(Context activity, boolean isFullScreen,
			OnLoginProcessListener loginProcessListener) {
		if (channelStr.equals("BAS")) {
			// A call inside the double-click window is dropped with no listener notification.
			if (!EGameUtils.isFastDoubleClick(this.lastClickTime,
					System.currentTimeMillis())) {
				this.lastClickTime = System.currentTimeMillis();
				this.context = activity;
				this.loginListener = loginProcessListener;
				// nextApi 0 makes a successful accountBind report to loginListener rather than
				// resume a payment.
				this.nextApi = 0;
				accountMng.setAccountBindCallback(this);
				BaiDuUtils.getIntence(activity).loginBaiDu();
			}
		} else {
			super.login(activity, isFullScreen, loginProcessListener);
		}
	}

	/**
	 * 切换账号,百度账号无切换
	 */
	@Override
	public void switchAccount(Context activity,
			OnLoginProcessListener loginProcessListener) {
		// For BAS this does nothing and never calls the listener.
		if (!this.channelStr.equals("BAS")) {
			super.switchAccount(activity, loginProcessListener);
		}
	}

	@Override
	public int enterUserAccount(Context activity, int requestCode) {
		if (this.channelStr.equals("BAS")) {
			return -1;
		} else
			return super.enterUserAccount(activity, requestCode);
	}

	@Override
	public int enterPay(Context activity, J7Order j7Order,
			OnPayProcessListener payProcessListener) {
		int result = -1;
		if (channelStr.equals("BAS")) {
			// A repeated tap returns -1 without telling the pay listener.
			if (EGameUtils.isFastDoubleClick(lastClickTime,
					System.currentTimeMillis()))
				return result;
			this.lastClickTime = System.currentTimeMillis();
			// A price of 0 or less is rejected with -9, both to the listener and as the return
			// value.
			if (j7Order.getProductPrice() <= 0) {
				if (payProcessListener != null)
					payProcessListener.finishPayProcess(-9);
				return -9;
			}
			this.context = activity;
			order = j7Order;
			payListener = payProcessListener;
			// If not logged in, nextApi 5 makes accountBind start this payment once the Baidu
			// login succeeds.
			if (accountMng.isLogined()) {
				BaiDuUtils.getIntence(activity).payToBaiDu(order, payListener);
			} else {
				nextApi = 5;
				accountMng.setAccountBindCallback(this);
				BaiDuUtils.getIntence(activity).loginBaiDu();
			}
		} else {
			result = super.enterPay(activity, j7Order, payProcessListener);
		}
		// For BAS this stays -1 even when a payment was started; the real outcome arrives through
		// payListener.
		return result;
	}

	@Override
	public void exit() {
		super.exit();
		// The parent exits first, then Baidu exit runs with the last context stored by login or
		// pay.
		if (this.channelStr.equals("BAS")) {
			BaiDuUtils.getIntence(context).exitBaidu();
		}
	}

	/**
	 * Success with nextApi 5 starts payment and skips the login listener. Failures map "loginFail"
	 * to -2, "loginCancel" to -1 and anything else to a toast plus -7; with nextApi 5 the pay
	 * listener gets that code too. Since isBind is not read, a status-0 reply lands in that last
	 * branch.
	 */
	@Override
	public void accountBind(boolean success, String desc, boolean isBind) {
		if (success) {
			this.logined = true;
			if (this.nextApi > 0) {
				switch (nextApi) {
				case 5:
					BaiDuUtils.getIntence(context).payToBaiDu(order,
							payListener);
					break;

				default:
					break;
				}
			} else {
				if (this.loginListener != null) {
					loginListener.finishLoginProcess(
							0,
							accountMng.getUserId(),
							J7Control.isGetName(accountMng),
							accountMng.getSessionId());
				}
			}
		} else {
			if (this.nextApi == 5 && this.payListener != null) {
				payListener.finishPayProcess(desc.equals("loginFail") ? -2
						: desc.equals("loginCancel") ? -1 : -7);
			}
			if (desc.equals("loginFail")) {
				if (this.loginListener != null) {
					loginListener
							.finishLoginProcess(
									-2,
									0, null, null);
				}
			} else if (desc.equals("loginCancel")) {
				if (this.loginListener != null) {
					loginListener.finishLoginProcess(
							-1, 0, null, null);
				}
			} else {
				Toast.makeText(
						context,
						context.getResources()
								.getString(
										EGameUtils.findId(context,
												"j7_network_error", "string")),
						Toast.LENGTH_LONG).show();
				if (this.loginListener != null) {
					loginListener
							.finishLoginProcess(
									-7, 0, null,
									null);
				}
			}
		}
		// On success, -1 acts like 0; on failure, only 5 triggers the pay listener. Resetting it
		// stops one pending payment from being resumed or failed twice.
		this.nextApi = -1;
	}

	@Override
	public void payResult(boolean success, int amount, String transaction) {
		// Payment results are passed to the parent unchanged.
		super.payResult(success, amount, transaction);
	}

}
