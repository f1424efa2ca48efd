/*
 * Base for a channel's account manager. It owns one AccountManager built from the context and
 * registers bind and order callbacks without duplicates. It exposes the login state and runs
 * cancel and sign-off. loginCancel tells every registered bind callback; Signoff clears the
 * session, then tells the game through the listener given to setSignoffListener.
 */
package mobi.quadelia.protocal;

import android.content.Context;

import java.util.List;

import mobi.quadelia.sdk.OnSignoffProcessListener;

/**
 * 渠道账号管理的基类
 */
public class PureAccountManagerParent {
	protected Context context;
	public final AccountManager accountManager;
	private OnSignoffProcessListener signoffListener;

	public PureAccountManagerParent(Context context) {
		this.context = context;
		this.accountManager = new AccountManager(context);
	}

	/**
	 * contains compares with equals, so registering the same callback twice leaves one entry, and
	 * that callback is notified once.
	 */
	private static <T> void addOnce(List<T> callbacks, T callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public void setAccountBindCallback(AccountManager.AccountBindCallback callback) {
		addOnce(accountManager.accountBindCallback, callback);
	}

	public void setOrderInfoCallback(AccountManager.OrderInfoCallback callback) {
		addOnce(accountManager.orderInfoCallback, callback);
	}

	public void setSignoffListener(OnSignoffProcessListener signoffListener) {
		this.signoffListener = signoffListener;
	}

	public boolean isLogined() {
		return accountManager.logined;
	}

	public int getUserId() {
		return accountManager.userId;
	}

	public String getSessionId() {
		return accountManager.sessionId;
	}

	public String getUserName() {
		return accountManager.userName;
	}

	/**
	 * 取消登录, 通知所有账号绑定回调
	 */
	public void loginCancel() {
		// Callbacks are never removed, so every callback ever registered hears of the cancel, with
		// success false and isBind false.
		for (AccountManager.AccountBindCallback callback : accountManager.accountBindCallback)
			callback.accountBind(false, "loginCancel", false);
	}

	/**
	 * 注销账号, 并通知游戏
	 */
	public void Signoff() {
		// Only the login flag and the session are cleared; userId, userName and the other fields
		// keep the old account's values.
		accountManager.logined = false;
		accountManager.sessionId = null;
		// Without a listener the account is still signed off, but the game is not told.
		if (signoffListener != null)
			signoffListener.finishSignoffProcess();
	}
}
