/*
 * Static helpers. App info is loaded lazily from a classpath properties resource. The class also
 * looks up resource ids, reads JSON leniently, checks for a double tap and returns the external
 * storage path.
 */
package mobi.quadelia.util;

import android.content.Context;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

public class EGameUtils {
	private static Properties appInfo = null;

	/**
	 * 读取 j7_app_info.properties 中的应用配置
	 */
	public static synchronized String getAppInfo(String key) {
		// The file is loaded once; synchronized makes concurrent first callers load it only once.
		// If the resource is missing, the stream is null and load throws a NullPointerException,
		// which is caught. appInfo then stays empty but not null, so every key gives null and no
		// reload is tried.
		if (appInfo == null) {
			appInfo = new Properties();
			try (InputStream in = EGameUtils.class
					.getResourceAsStream("/j7_app_info.properties")) {
				appInfo.load(in);
			} catch (IOException | NullPointerException e) {
				e.printStackTrace();
			}
		}
		return appInfo.getProperty(key);
	}

	public static int findId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource has that name and type.
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	/**
	 * The value, "null" for a JSON null, or null when the key is missing.
	 */
	public static String getJSONString(JSONObject jsonObj, String key) {
		return jsonObj.optString(key, null);
	}

	public static int getJSONInt(JSONObject jsonObj, String key) {
		// optInt gives 0 for a missing or non-numeric value, so a 0 result cannot be told apart
		// from a real 0.
		return jsonObj.optInt(key);
	}

	public static boolean isFastDoubleClick(long lastClickTime, long now) {
		// With lastClickTime 1000: now 1400 gives 400, which is fast (true); now 1500 gives 500,
		// which is not. A clock going backwards also counts as fast.
		return now - lastClickTime < 500;
	}

	public static String getStorageDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
