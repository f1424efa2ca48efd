// Stand-in for the platform's server, a sign-in and billing service of another program that is not
// rebuilt here. It answers GET /egameapi by the query's method with the JSON that the SDK parses,
// and keeps the queries that it got, in order, for a test to read.
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mobi.quadelia.util.EGameUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
	/** Each query's parameters, in the order that they came. */
	public final List<Map<String, String>> queries = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final Map<String, Integer> userIds = new HashMap<String, Integer>();
	private int orders;
	private HttpServer server;

	public static PlatformServer start(int port) throws IOException {
		PlatformServer platform = new PlatformServer();
		platform.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		platform.server.createContext("/egameapi", platform::handle);
		platform.server.start();
		return platform;
	}

	public static void main(String[] args) throws IOException {
		start(URI.create(EGameUtils.getAppInfo("productUrl")).getPort());
	}

	public void stop() {
		server.stop(0);
	}

	/** The parameters of each query with this method, in order. */
	public List<Map<String, String>> received(String method) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		synchronized (queries) {
			for (Map<String, String> query : queries)
				if (method.equals(query.get("method")))
					found.add(query);
		}
		return found;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new LinkedHashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		queries.add(query);
		byte[] body;
		try {
			body = answer(query).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized JSONObject answer(Map<String, String> query) throws JSONException {
		String method = String.valueOf(query.get("method"));
		switch (method) {
		case "dkUserLoginValid": {
			String uid = query.get("uid");
			if (!given(uid) || !given(query.get("sessionId")))
				return refuse("loginFail");
			Integer userId = userIds.get(uid);
			if (userId == null) {
				userId = userIds.size() + 1;
				userIds.put(uid, userId);
			}
			return new JSONObject().put("result", 1).put("data", new JSONObject()
					.put("loginStatus", 1).put("userId", userId).put("userName", "bd" + uid)
					.put("sessionId", UUID.randomUUID().toString())
					.put("qhUserId", uid).put("qhUserName", "百度 " + uid));
		}
		case "payToAppByQihoo": {
			Integer amount = parse(query.get("amount"));
			if (!userIds.containsValue(parse(query.get("userId"))))
				return refuse("unknown user");
			if (amount == null || amount <= 0)
				return refuse("bad amount");
			return new JSONObject().put("result", 1).put("data", new JSONObject()
					.put("amount", amount.toString()).put("orderId", "DK" + (++orders))
					.put("privateData", query.get("merRemark")).put("appCurrencyRate", "10")
					.put("appCurrencyName", "元宝"));
		}
		case "putDeviceInfo":
		case "appInstalledListSync":
		case "payToAppByQihooCallBack":
			return new JSONObject().put("result", 1);
		default:
			return refuse("unknown method " + method);
		}
	}

	private static boolean given(String value) {
		return value != null && !value.isEmpty() && !"null".equals(value);
	}

	private static Integer parse(String value) {
		try {
			return Integer.valueOf(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static JSONObject refuse(String msg) throws JSONException {
		return new JSONObject().put("result", 0).put("msg", msg);
	}
}
