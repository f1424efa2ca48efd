/*
 * Single lazily created instance that keeps a context for the orientation check. Static helpers
 * read the "test" app setting and a manager's user name.
 */
package mobi.quadelia.sdk;

import android.content.Context;
import android.content.res.Configuration;

import mobi.quadelia.protocal.PureAccountManagerParent;
import mobi.quadelia.util.EGameUtils;

public class J7Control {
	private static J7Control j7Control = null;
	private final Context context;

	private J7Control(Context context) {
		this.context = context;
	}

	/**
	 * This is not synchronized. The first caller's context is kept, and contexts passed later are
	 * ignored.
	 */
	public static J7Control getIntence(Context context) {
		if (j7Control == null)
			j7Control = new J7Control(context);
		return j7Control;
	}

	/**
	 * 0 正式服务器, 1 测试服务器, 2 内网服务器
	 */
	public static int isTest() {
		// parseInt throws NumberFormatException when the key is missing (null) or its value is not
		// a whole number.
		return Integer.parseInt(EGameUtils.getAppInfo("test"));
	}

	/**
	 * 是否横屏
	 */
	public boolean isOrientation() {
		// False for portrait and for an undefined orientation.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static String isGetName(PureAccountManagerParent accountMng) {
		return accountMng.getUserName();
	}
}
