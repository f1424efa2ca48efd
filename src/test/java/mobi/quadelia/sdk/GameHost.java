/*
 * JUnit base run under Robolectric. Before each test it resets the SDK's singletons and
 * DkPlatform's answers, starts PlatformServer on port 8089 and builds an Activity; after each test
 * it stops the server. Game records every listener answer as text. await idles the main looper,
 * because GalHttpRequest posts its callbacks there.
 */
package mobi.quadelia.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.duoku.platform.DkPlatform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.quadelia.protocal.baidu.PureAccountManager;
import mobi.quadelia.sdk.baidu.BaiDuUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/**
 * A game's host: the platform server's stand-in on the settings' port, an Activity, and the
 * SDK's shared instances made anew for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
	/**
	 * These capture DkPlatform's initial answers when the class loads, so each test can restore
	 * them after another test has changed them.
	 */
	static final String CANCEL = DkPlatform.loginAnswer, UNPAID = DkPlatform.payAnswer;
	protected final Game game = new Game();
	protected PlatformServer server;
	protected Activity activity;
	protected J7GameCenter center;

	@Before
	public void startHost() throws Exception {
		// Each static field typed as its own class is the singleton holder. Setting it to null
		// makes getInstance build fresh state, so no account or listener carries over between
		// tests.
		for (Class<?> c : new Class<?>[] { J7GameCenter.class, BaiDuUtils.class,
				PureAccountManager.class, J7Control.class })
			for (Field f : c.getDeclaredFields())
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
		DkPlatform.loginAnswer = CANCEL;
		DkPlatform.payAnswer = UNPAID;
		// stopHost frees the port, so the next test's start can bind it again.
		server = PlatformServer.start(8089);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		center = J7GameCenter.getInstance();
	}

	@After
	public void stopHost() {
		server.stop();
	}

	/** Puts a signed-in Baidu user into the login screen's answer. */
	protected static void signIn(String uid) {
		// For uid "42" this gives user_name "u42", user_id "42" and session "s42"; the tests then
		// expect the server to receive sessionId "s42".
		DkPlatform.loginAnswer = "{\"state_code\":1021,\"user_name\":\"u" + uid
				+ "\",\"user_id\":\"" + uid + "\",\"user_sessionid\":\"s" + uid + "\"}";
	}

	/** Runs the main looper until done holds, for five seconds at most. */
	protected static void await(BooleanSupplier done) {
		// Each round runs all tasks posted to the main looper, then sleeps 20 ms so background
		// request threads can finish and post.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			pause(20);
		}
		// One last check after the final round; it fails with "timed out".
		assertTrue("timed out", done.getAsBoolean());
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
		}
	}

	/** What each of the game's listeners got, in order. */
	protected static class Game implements OnInitProcessListener,
			OnSignoffProcessListener, OnLoginProcessListener, OnPayProcessListener {
		/**
		 * Entries are formatted so a test can compare the whole list as text, for example "[init
		 * 5, login -2 0 null null]".
		 */
		final List<String> got = new ArrayList<String>();

		/** Waits for the count-th answer, then for the SDK's double-tap window to pass. */
		void await(int count) {
			GameHost.await(() -> got.size() >= count);
			// 500 ms matches EGameUtils.isFastDoubleClick's window.
			pause(500);
		}

		@Override
		public void finishInitProcess(int code) {
			got.add("init " + code);
		}

		@Override
		public void finishSignoffProcess() {
			got.add("signoff");
		}

		@Override
		public void finishLoginProcess(int code, int userId, String userName,
				String sessionId) {
			// A null name or session prints as "null".
			got.add("login " + code + " " + userId + " " + userName + " " + sessionId);
		}

		@Override
		public void finishPayProcess(int code) {
			got.add("pay " + code);
		}
	}
}
