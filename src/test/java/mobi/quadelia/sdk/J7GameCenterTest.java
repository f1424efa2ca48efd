/*
 * Robolectric tests of the Baidu game center. Each test drives init, login, pay, sign-off, exit or
 * the sync service. It then checks the answers in game.got, the queries PlatformServer received,
 * and Android effects such as toasts, started services and shared preferences. Calls that must not
 * count as a double tap are spaced by game.await.
 */
package mobi.quadelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.duoku.platform.DkPlatform;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import mobi.quadelia.service.SyncLocalAppService;
import mobi.quadelia.util.EGameUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

public class J7GameCenterTest extends GameHost {
	/**
	 * Flag 0 gives "init 5" and sends no query.
	 */
	private void start() {
		center.initSDK(activity, game, game, 0, 0);
	}

	/**
	 * Afterwards got is [init 5, login 0 …].
	 */
	private void logIn() {
		start();
		signIn("42");
		center.login(activity, true, game);
		game.await(2);
	}

	/**
	 * Returns enterPay's immediate code; the listener's answer arrives later. The '&' in the
	 * description checks that the order text reaches the server intact.
	 */
	private int pay(int price) {
		return center.enterPay(activity, new J7Order(7, price, "serial-" + price, "gold & gems", "元宝"), game);
	}

	@Test
	public void initWithFlagOneReportsTheDevice() {
		center.initSDK(activity, game, game, 0, 1);
		game.await(1);
		assertEquals("[init 0]", game.got.toString());
		// The channel comes from AccountManager.parameterString.
		assertEquals("BAS", server.received("putDeviceInfo").get(0).get("channel"));
	}

	@Test
	public void initWithFlagZeroAnswersFiveAndOtherFlagsNothing() {
		start();
		center.initSDK(activity, game, game, 0, 3);
		// Idles the looper once, so any posted answer would already show.
		await(() -> true);
		assertEquals("[init 5]", game.got.toString());
		// A second init with flag 3 adds no answer and sends no query.
		assertTrue(server.queries.isEmpty());
	}

	@Test
	public void loginChecksTheBaiduUserWithTheServer() {
		logIn();
		// The server gives the first uid userId 1, the name "bd"+uid and a random 36-character
		// UUID session. The pattern checks that these reached the game unchanged.
		assertTrue(game.got.get(1), game.got.get(1).matches("login 0 1 bd42 [-0-9a-f]{36}"));
		Map<String, String> check = server.received("dkUserLoginValid").get(0);
		assertEquals("s42", check.get("sessionId"));
		assertEquals("1001", check.get("appid"));
		// A successful login starts the sync service.
		assertEquals(SyncLocalAppService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void payWhenLoggedInGoesThroughThePayCentre() {
		logIn();
		// enterPay returns -1 at once even when it goes ahead; the outcome comes through the
		// listener.
		assertEquals(-1, pay(600));
		game.await(3);
		// The second pay gets a paid answer, so its listener answer is 0.
		DkPlatform.payAnswer = "{\"state_code\":0,\"message\":\"支付 成功\"}";
		pay(600);
		game.await(4);
		assertEquals("[pay -1, pay 0]", game.got.subList(2, 4).toString());
		Map<String, String> order = server.received("payToAppByQihoo").get(0);
		assertEquals("1", order.get("userId"));
		assertEquals("600", order.get("amount"));
		assertEquals("gold & gems", order.get("merRemark"));
		// qhUserName was taken from the login check's reply and sent back with the order.
		assertEquals("百度 42", order.get("qhUserName"));
		await(() -> server.received("payToAppByQihooCallBack").size() == 2);
		List<Map<String, String>> reports = server.received("payToAppByQihooCallBack");
		// The server numbers orders DK1 and DK2 in turn. Each pay's result is reported back with
		// its error code, and a paid pay also carries the pay centre's message.
		assertEquals("-1 DK1", reports.get(0).get("errorCode") + " " + reports.get(0).get("orderId"));
		assertEquals("0 DK2", reports.get(1).get("errorCode") + " " + reports.get(1).get("orderId"));
		assertEquals("支付 成功", reports.get(1).get("errorMsg"));
	}

	@Test
	public void payBeforeLoginLogsInThenPaysTheSavedOrder() {
		start();
		// Before login, with the login answer still a cancel, the pay fails with -1.
		pay(600);
		game.await(2);
		signIn("42");
		// Once signed in, the pay logs in first and then sends the saved order. The server's first
		// query is the login check and its second carries the serial, while the game hears only
		// pay answers.
		assertEquals(-1, pay(600));
		game.await(3);
		assertEquals("[init 5, pay -1, pay -1]", game.got.toString());
		assertEquals("dkUserLoginValid", server.queries.get(0).get("method"));
		assertEquals("serial-600", server.queries.get(1).get("merOrderId"));
	}

	@Test
	public void payRefusesFreeOrdersFastTapsAndOrdersTheServerRefuses() throws IOException {
		logIn();
		// A free order is refused synchronously with -9, and the listener also gets "pay -9".
		assertEquals(-9, pay(0));
		// This pay comes within the tap window, so it returns -1 and no answer reaches the
		// listener.
		assertEquals(-1, pay(600));
		game.await(3);
		// A new server knows no users, so it refuses userId 1 and the game gets "pay -3".
		server.stop();
		server = PlatformServer.start(8089);
		pay(600);
		game.await(4);
		assertEquals("[pay -9, pay -3]", game.got.subList(2, 4).toString());
	}

	@Test
	public void switchAccountAndUserAccountAreNotServedUnderBaidu() {
		start();
		center.switchAccount(activity, game);
		// Under Baidu, switchAccount gives no answer and enterUserAccount returns -1.
		assertEquals(-1, center.enterUserAccount(activity, 1));
		assertEquals("[init 5]", game.got.toString());
	}

	@Test
	public void baiduSignoffReachesTheGame() {
		start();
		// State 2005 from the suspend window signs the user off. A login answer of 1004 also signs
		// off, and both notices arrive synchronously.
		DkPlatform.suspendWindowCallBack.onResponse("{\"state_code\":2005}");
		DkPlatform.loginAnswer = "{\"state_code\":1004}";
		center.login(activity, true, game);
		assertEquals("[init 5, signoff, signoff]", game.got.toString());
	}

	@Test
	public void exitDestroysBaiduSdk() {
		start();
		assertNotNull(DkPlatform.settings);
		center.exit();
		// exit destroys the Duoku SDK, which clears DkPlatform.settings.
		assertNull(DkPlatform.settings);
	}

	@Test
	public void syncServiceSendsInstalledPackagesAndStops() {
		SyncLocalAppService service = Robolectric.buildService(SyncLocalAppService.class).create().get();
		service.onStartCommand(null, 0, 1);
		await(() -> shadowOf(service).isStoppedBySelf());
		// The app's own package is among the installed names sent.
		assertTrue(server.received("appInstalledListSync").get(0).get("packages").contains("mobi.quadelia"));
	}

	@Test
	public void loginCancelAndServerRefusal() {
		start();
		// The default cancel answer gives "login -1". The next answer has no user_id, so the
		// server refuses the check and the game gets -2.
		center.login(activity, true, game);
		game.await(2);
		DkPlatform.loginAnswer = "{\"state_code\":1021,\"user_name\":\"u\"}";
		center.login(activity, true, game);
		game.await(3);
		assertEquals("[init 5, login -1 0 null null, login -2 0 null null]", game.got.toString());
	}

	@Test
	public void loginFailsWithoutReplyAndOnABindReply() throws IOException {
		start();
		signIn("9");
		server.stop();
		// With no server the login fails with -7 and shows the network-error toast.
		center.login(activity, true, game);
		game.await(2);
		assertEquals(activity.getString(EGameUtils.findId(activity, "j7_network_error", "string")),
				ShadowToast.getTextOfLatestToast());
		// This reply has loginStatus 0 and a userNameList. The login still answers -7, and the
		// names are saved joined by a space under bindUserList.
		HttpServer bind = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		bind.createContext("/", exchange -> {
			byte[] body = ("{\"result\":1,\"data\":{\"loginStatus\":0,\"qhUserId\":\"9\","
					+ "\"userNameList\":[\"a\",\"b\"]}}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		bind.start();
		try {
			center.login(activity, true, game);
			game.await(3);
		} finally {
			// Stopped in finally so the port is freed even if await times out.
			bind.stop(0);
		}
		assertEquals("[init 5, login -7 0 null null, login -7 0 null null]", game.got.toString());
		assertEquals("a b", activity.getSharedPreferences("egame_preference", Context.MODE_PRIVATE)
				.getString("bindUserList", null));
	}
}
