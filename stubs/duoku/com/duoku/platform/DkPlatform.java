// Stand-in for Baidu's Duoku SDK (a sign-in and billing service, not rebuilt). It shows no screens:
// invokeActivity answers at once by the intent's function_code, with loginAnswer for a login (1001)
// and payAnswer for the pay centre (2001). The login answer is a cancel until a caller puts a
// signed-in user there; the pay answer is unpaid unless a test's own call sets a paid one.
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class DkPlatform {
	/** The user's answer to the login screen. */
	public static String loginAnswer = "{\"state_code\":1106}";
	/** The pay centre's answer. */
	public static String payAnswer = "{\"state_code\":-1,\"message\":\"unpaid\"}";
	/** The settings that init was given, until destroy. */
	public static DkPlatformSettings settings;
	/** The suspend window's callback, for a test to fire ({"state_code":2005} is a logout). */
	public static IDKSDKCallBack suspendWindowCallBack;

	public static void init(Activity activity, DkPlatformSettings appInfo) {
		settings = appInfo;
	}

	public static void destroy(Context context) {
		settings = null;
	}

	public static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
		suspendWindowCallBack = callBack;
	}

	public static void invokeActivity(Context context, Intent intent,
			IDKSDKCallBack callBack) {
		switch (intent.getIntExtra("function_code", 0)) {
		case 1001:
			callBack.onResponse(loginAnswer);
			break;
		case 2001:
			callBack.onResponse(payAnswer);
			break;
		default:
			break;
		}
	}
}
