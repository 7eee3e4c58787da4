/*
 * A short example game, run under Robolectric by: mvn -B test -Dtest=ExampleGame
 * GameActivity does the game's part: init in onCreate, its lifecycle forwarded to the core, and a
 * result listener that prints. The runner starts the server stand-in, then logs in, pays one
 * order, opens the privacy page, logs out and exits, printing each result as it arrives.
 */
package com.aldano.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.aldano.sdk.activity.AldaNoBaseActivity;
import com.aldano.sdk.fragment.AldaNoUserPrivacyPolicyFragment;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.p.UCDefaultSDK;
import com.aldano.sdk.utils.AldaNoResourceUtil;

import njserver.NJServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	/**
	 * Each override calls super first and then forwards to the core, so IActivityCallback
	 * listeners run after the activity's own step.
	 */
	public static class GameActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// init runs after super.onCreate. The listener is added before onCreate is forwarded,
			// so the init answer, posted to the main looper, already finds it.
			AldaNoGameSDK.getInstance().init(this);
			AldaNoGameSDK.getInstance().addListener(IResultCallback.class, new IResultCallback() {
				@Override
				public void onResult(int code, String msg) {
					System.out.println("result " + code + " " + msg);
				}
			});
			AldaNoGameSDK.getInstance().onCreate();
		}

		@Override protected void onStart() { super.onStart(); AldaNoGameSDK.getInstance().onStart(); }
		@Override protected void onRestart() { super.onRestart(); AldaNoGameSDK.getInstance().onRestart(); }
		@Override protected void onResume() { super.onResume(); AldaNoGameSDK.getInstance().onResume(); }
		@Override protected void onPause() { super.onPause(); AldaNoGameSDK.getInstance().onPause(); }
		@Override protected void onStop() { super.onStop(); AldaNoGameSDK.getInstance().onStop(); }
		@Override protected void onDestroy() { super.onDestroy(); AldaNoGameSDK.getInstance().onDestroy(); }

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			AldaNoGameSDK.getInstance().onNewIntent(intent);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			AldaNoGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			AldaNoGameSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			AldaNoGameSDK.getInstance().onConfigurationChanged(newConfig);
		}
	}

	/** Lets the SDK's answers arrive: server calls run off the main thread, UC answers on it. */
	private static void settle() throws InterruptedException {
		// A fixed wait of 50 rounds, each idling the main looper and sleeping 20 ms, about one
		// second. Unlike the test's await it checks for nothing, so a slower server answer prints
		// late or not at all.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void run() throws Exception {
		// Started at the top of run because this class has no @BeforeClass; the login and pay
		// results need a server answering at NJHttpConstant.NJ_HTTP_HOST.
		NJServer.start();
		Robolectric.buildActivity(GameActivity.class).setup();
		settle();

		// UCGameSdk.login throws AliNotInitException until its init flag is set, so the settle
		// above comes first.
		UCDefaultSDK.getInstance().login(false);
		settle();

		PayParams order = new PayParams();
		order.setOrder_no("ORDER-0001");
		// 200 is the only status the tests let through to UC; any other status is refused with
		// 1000010.
		order.setStatus(200);
		AldaNoGameSDK.getInstance().pay(order);
		settle();

		AldaNoBaseActivity host = Robolectric.buildActivity(AldaNoBaseActivity.class).setup().get();
		// Type 2 opens the privacy page, and the URL printed below is read from its nj_webivew
		// WebView.
		AldaNoUserPrivacyPolicyFragment page = AldaNoUserPrivacyPolicyFragment.newInstance(host, 2);
		host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		WebView web = page.getView().findViewById(AldaNoResourceUtil.getId(host, "nj_webivew"));
		System.out.println("page " + web.getUrl());

		UCDefaultSDK.getInstance().logout();
		settle();
		// Exit is expected to report -1 and finish the game activity, which ends the run.
		UCDefaultSDK.getInstance().exit();
		settle();
	}
}
