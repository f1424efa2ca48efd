/*
 * Fetches a URL's body as UTF-8 text on a new background thread and hands it to a callback on the
 * main looper. requestWithURL builds a request with caching on, and setCacheEnable chooses whether
 * the process-wide cache is read and written. startAsynRequestString then checks the cache, runs
 * the blocking get() and posts the result back. Any failure reaches the callback as null rather
 * than as an exception.
 */
package mobi.quadelia.galhttprequest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET requests made off the main thread, answered on the main thread.
 */
public class GalHttpRequest {

	public interface GalHttpLoadTextCallBack {
		/** The reply's body, or null when the request failed. */
		void textLoaded(String text);
	}

	/**
	 * Static, so it is shared by every request for the life of the process and keyed by the exact
	 * URL text. ConcurrentHashMap accepts no null values, which is why only non-null bodies are
	 * stored.
	 */
	private static final Map<String, String> cache = new ConcurrentHashMap<String, String>();
	private final String url;
	private boolean cacheEnable = true;

	private GalHttpRequest(String url) {
		this.url = url;
	}

	/**
	 * The context is not used; every call gives a new request with caching on.
	 */
	public static GalHttpRequest requestWithURL(Context context, String url) {
		return new GalHttpRequest(url);
	}

	/**
	 * On by default: a reply kept for the same URL is given without a request.
	 */
	public void setCacheEnable(boolean cacheEnable) {
		this.cacheEnable = cacheEnable;
	}

	public void startAsynRequestString(final GalHttpLoadTextCallBack callBack) {
		// The Handler is bound to the main looper, not the caller's, so the callback runs on the
		// main thread even when this is called from a worker.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With caching off the cache is skipped both ways. A failed fetch gives null and
				// is never stored, so the next request for that URL tries the network again.
				String text = cacheEnable ? cache.get(url) : null;
				if (text == null) {
					text = get();
					if (cacheEnable && text != null)
						cache.put(url, text);
				}
				// The result is copied into a final local so the posted Runnable can capture it.
				final String result = text;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.textLoaded(result);
					}
				});
			}
		}).start();
	}

	/**
	 * Returns the whole body or null. Any IOException gives null: a malformed URL, a timeout, or
	 * an HTTP status of 400 or more, for which getInputStream throws.
	 */
	private String get() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Each limit is 10 seconds, so a silent server fails after at most 10 s to connect,
			// plus 10 s for each stalled read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				return out.toString(StandardCharsets.UTF_8.name());
			} finally {
				// try-with-resources closes the stream before this finally block runs, so the
				// connection is dropped only after the body has been read.
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
