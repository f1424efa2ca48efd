// Stand-in for Baidu's Duoku SDK (a sign-in and billing service, not rebuilt): its callback type.
package com.duoku.platform;

public interface IDKSDKCallBack {
	void onResponse(String paramString);
}
