/*
 * Holds the signed-in account's fields and the callbacks that wait for binding and order results.
 * The fields are public and are read and written directly through PureAccountManagerParent. The
 * constructor records the Wi-Fi MAC and builds the channel query fragment once.
 */
package mobi.quadelia.protocal;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import mobi.quadelia.sdk.PureOrder;
import mobi.quadelia.util.EGameUtils;

/**
 * 当前账号的信息, 以及等待账号与订单结果的回调
 */
public class AccountManager {

	public interface AccountBindCallback {
		void accountBind(boolean success, String desc, boolean isBind);
	}

	public interface OrderInfoCallback {
		void PureOrderInfo(boolean success, PureOrder pureOrder, String msg);
	}

	/**
	 * These are plain ArrayLists; PureAccountManagerParent adds each callback only once.
	 */
	public final List<AccountBindCallback> accountBindCallback = new ArrayList<AccountBindCallback>();
	public final List<OrderInfoCallback> orderInfoCallback = new ArrayList<OrderInfoCallback>();
	/** 设备的 Wi-Fi MAC 地址 */
	public String mac;
	/** 每个请求都带上的渠道参数 */
	public String parameterString;
	public boolean logined;
	public int sex;
	public int photo;
	public String photoUrlString;
	public String phoneNumber;
	public int isPayPwd;
	public int isPWDProtection;
	public String sessionId;
	public String userName;
	public int userId;
	public String middleId;
	public String middleUserName;

	public AccountManager(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		mac = wifi.getConnectionInfo().getMacAddress();
		// The leading '&' lets this be appended straight after other query parameters. If app info
		// has no channel key, getProperty gives null and the text becomes "&channel=null".
		parameterString = "&channel=" + EGameUtils.getAppInfo("channel");
	}
}
