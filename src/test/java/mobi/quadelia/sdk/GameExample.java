/*
 * Shows a game's calls in order: init with flag 1, login with a signed-in Baidu answer, one pay,
 * then exit, printing each answer. Each game.await waits for the next listener answer and then for
 * the tap window to pass before the next call.
 */
package mobi.quadelia.sdk;

import com.duoku.platform.DkPlatform;

import org.junit.Test;

/**
 * A game's part, run alone with: mvn -q test -Dtest=GameExample
 */
public class GameExample extends GameHost {

	@Test
	public void play() {
		// Flag 1 makes init report the device to the server, so the first answer is "init 0".
		J7GameCenter.getInstance().initSDK(activity, game, game, 0, 1);
		game.await(1);
		System.out.println(game.got.get(0));

		DkPlatform.loginAnswer = "{\"state_code\":1021,\"user_name\":\"player\","
				+ "\"user_id\":\"10086\",\"user_sessionid\":\"baidu-session\"}";
		J7GameCenter.getInstance().login(activity, true, game);
		game.await(2);
		System.out.println(game.got.get(1));

		// startHost restored the unpaid pay answer, so this pay's answer is a failure code.
		J7GameCenter.getInstance().enterPay(activity,
				new J7Order(1, 600, "order-1", "60 gold", "元宝"), game);
		game.await(3);
		System.out.println(game.got.get(2));

		J7GameCenter.getInstance().exit();
		System.out.println("exit");
	}
}
