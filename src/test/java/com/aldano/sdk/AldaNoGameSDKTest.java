/*
 * Drives AldaNoGameSDK end to end under Robolectric, together with UCDefaultSDK, UCGameSdk and a
 * server started from NJServer. Each test starts from cleared singletons and a plain Activity as
 * the game, and a listener stores every result the core reports in results as "code msg". UC
 * answers come either from UCGameSdk, which posts them to the main looper, or from deliver, which
 * calls the channel receiver's @Subscribe methods at once. await idles the main looper and polls
 * until a result with the wanted code shows up.
 */
package com.aldano.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.gundam.sdk.shell.even.Subscribe;
import cn.uc.gamesdk.UCGameSdk;

import com.aldano.sdk.activity.AldaNoBaseActivity;
import com.aldano.sdk.fragment.AldaNoUserPrivacyPolicyFragment;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.p.UCDefaultSDK;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import njserver.NJServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AldaNoGameSDKTest {
	/**
	 * Entries are consumed by await, so a result is matched at most once.
	 */
	private final List<String> results = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once per class: SingleAPINetUtils posts login and pay requests to URLs under
		// NJHttpConstant.NJ_HTTP_HOST, and the 100003, 100004 and server-code results below expect
		// an answer there.
		NJServer.start();
	}

	/** The singletons outlive a test in the sandbox: each test starts from a fresh process. */
	@Before
	public void freshProcess() throws Exception {
		// Clearing AldaNoGameSDK drops earlier listeners and the pay model, clearing UCGameSdk
		// drops its receivers and its init flag, and clearing LocalUserBuffer resets the login
		// flag to false. Each class must declare a static field named instance, or
		// getDeclaredField throws NoSuchFieldException.
		for (Class<?> type : new Class<?>[] {AldaNoGameSDK.class, UCDefaultSDK.class, LocalUserBuffer.class, UCGameSdk.class}) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** The game's part: init in the main activity's onCreate, a result listener, onCreate forwarded. */
	private Activity startGame(Intent intent) {
		// setup takes the activity through create, start and resume before init, so the core
		// starts on a live activity rather than from inside its onCreate.
		Activity game = Robolectric.buildActivity(Activity.class, intent).setup().get();
		AldaNoGameSDK.getInstance().init(game);
		// The listener is added before onCreate is forwarded. UC's init answer is posted to the
		// main looper, so it reaches results only when await idles the looper.
		AldaNoGameSDK.getInstance().addListener(IResultCallback.class, new IResultCallback() {
			@Override
			public void onResult(int code, String msg) {
				results.add(code + " " + msg);
			}
		});
		AldaNoGameSDK.getInstance().onCreate();
		return game;
	}

	/** Runs the main looper until a result with this code arrives, and takes it. */
	private String await(int code) throws InterruptedException {
		// Up to 500 rounds with a 10 ms sleep each, about five seconds, give the background HTTP
		// thread of SingleAPINetUtils time to post its answer back.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Iterator<String> it = results.iterator(); it.hasNext(); ) {
				String result = it.next();
				// The trailing space keeps codes apart: await(100001) checks the prefix "100001 ",
				// and "1000010 …" does not match it because its seventh character is 0.
				if (result.startsWith(code + " ")) {
					// Only the first match is removed, so a later await for the same code needs a
					// new result.
					it.remove();
					return result;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no result " + code + " in " + results);
	}

	private void login() throws Exception {
		startGame(new Intent());
		await(100001);
		// 100003 is the code SingleAPINetUtils.channelSDkLogin reports when the server accepts the
		// session id, after it has set LocalUserBuffer's login flag.
		UCDefaultSDK.getInstance().login(false);
		await(100003);
	}

	private static PayParams order(String orderNo, int status) {
		PayParams params = new PayParams();
		params.setOrder_no(orderNo);
		params.setStatus(status);
		return params;
	}

	/** Delivers a UC event to the channel's receiver, as the real UC SDK would. */
	private static void deliver(int event, Object arg) throws Exception {
		// Reads UCDefaultSDK's private receiver field and calls its @Subscribe methods for the
		// event at once, without going through UCGameSdk's registered set. Each such method must
		// take one argument that fits arg.
		Field field = UCDefaultSDK.class.getDeclaredField("receiver");
		field.setAccessible(true);
		Object receiver = field.get(UCDefaultSDK.getInstance());
		for (Method method : receiver.getClass().getDeclaredMethods()) {
			Subscribe subscribe = method.getAnnotation(Subscribe.class);
			if (subscribe != null && subscribe.event() == event) {
				method.setAccessible(true);
				method.invoke(receiver, arg);
			}
		}
	}

	@Test
	public void initOnlineReportsSuccess() throws Exception {
		startGame(new Intent());
		assertEquals("100001 init success!", await(100001));
		// Event 2 is delivered with a failure text, and the test then expects another 100001
		// init-success result rather than a failure code.
		deliver(2, "init failed");
		assertEquals("100001 init success!", await(100001));
	}

	@Test
	public void initOfflineOffersSettingsAndExit() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, APNUtil.isNetworkAvailable returns false, and startGame is
		// expected to show the offline dialog instead of reporting 100001.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity game = startGame(new Intent());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());

		// The positive button is expected to open the system settings through
		// startActivityForResult with request code 0.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
		assertEquals(0, settings.requestCode);

		// The negative button is expected to finish the game, and no init result may have been
		// sent at any point.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		assertFalse(results.toString().contains("100001"));
	}

	@Test
	public void loginExchangesTheUcSessionAtTheServer() throws Exception {
		login();
		assertTrue(LocalUserBuffer.getInstance().getLoginStatus());
		// The login event with an empty session id is expected to come back as 100004, the code of
		// channelSDkLogin's failure path, carrying the server's message.
		deliver(4, "");
		assertEquals("100004 sid无效", await(100004));
	}

	@Test
	public void payIsRefusedBeforeLoginAndForBadStatus() throws Exception {
		startGame(new Intent());
		// Before login the order is refused with 1000010 even though its status is 200.
		AldaNoGameSDK.getInstance().pay(order("A1", 200));
		assertTrue(await(1000010).contains("检测未登录"));
		UCDefaultSDK.getInstance().login(false);
		await(100003);
		// After login, any status other than 200 is still refused: 17010 with its own text, and
		// 500 with the code echoed in the text.
		AldaNoGameSDK.getInstance().pay(order("A2", 17010));
		assertTrue(await(1000010).contains("游客不允许充值"));
		AldaNoGameSDK.getInstance().pay(order("A3", 500));
		assertTrue(await(1000010).contains("错误码：500"));
	}

	@Test
	public void payGoesThroughTheServerToUc() throws Exception {
		login();
		// With login done and status 200, the order reaches UCGameSdk.pay, whose event-8 answer is
		// expected back as 1000010 naming order A4.
		AldaNoGameSDK.getInstance().pay(order("A4", 200));
		String unpaid = await(1000010);
		assertTrue(unpaid, unpaid.contains("\"order_no\":\"A4\"") && unpaid.contains("支付界面关闭"));
		// Events 7 and 8 delivered by hand are expected as 100009 and 1000012, and both still name
		// A4, the order last passed to pay.
		deliver(7, new Bundle());
		assertTrue(await(100009).contains("\"order_no\":\"A4\""));
		deliver(8, "User Canceled");
		assertTrue(await(1000012).contains("\"order_no\":\"A4\""));

		// An empty order number is expected to fail at the server with code 404, which the result
		// text reports.
		AldaNoGameSDK.getInstance().pay(order("", 200));
		assertTrue(await(1000010).contains("下单失败 code = 404"));
	}

	@Test
	public void logoutAndExitReachTheGame() throws Exception {
		Activity game = startGame(new Intent());
		await(100001);
		// Logout's event 13 is expected as 1000116, and exit's event 15 as -1 with the game
		// activity finishing.
		UCDefaultSDK.getInstance().logout();
		await(1000116);
		UCDefaultSDK.getInstance().exit();
		await(-1);
		assertTrue(game.isFinishing());
	}

	@Test
	public void duplicateActivityFinishesAndLeavesUcRunning() throws Exception {
		startGame(new Intent());
		await(100001);
		// startGame runs a second time here and adds a second listener, so each later result is
		// stored twice; await still takes one entry at a time. The copy started with
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT is expected to finish itself.
		Activity duplicate = startGame(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
		assertTrue(duplicate.isFinishing());
		// After destroy is forwarded, logout must still answer 1000116 and no -1 exit result may
		// appear, so UC was not shut down.
		AldaNoGameSDK.getInstance().onDestroy();
		UCDefaultSDK.getInstance().logout();
		await(1000116);
		assertFalse(results.toString().contains("-1 "));
	}

	@Test
	public void destroyExitsUcAndUnregistersTheReceiver() throws Exception {
		startGame(new Intent());
		await(100001);
		// After destroy, logout's answer is only posted to the main looper, with no server call,
		// so a single idle is enough to show that no receiver turns it into a result.
		AldaNoGameSDK.getInstance().onDestroy();
		UCDefaultSDK.getInstance().logout();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(results.toString(), results.isEmpty());
	}

	@Test
	public void agreementPagesLoadTheirUrlAndGoBack() throws Exception {
		startGame(new Intent());
		// Each page's URL is expected to be its base constant followed by this same query.
		String query = "?bundleid=com.aldano.sdk&channel=7";
		// Each row holds the page type passed to newInstance, the expected title and the expected
		// base URL; type 0 is checked alongside 1 and 2.
		String[][] pages = {{"1", "用户协议", NJHttpConstant.NJ_HTTP_ACCOUNT_USER_AGREEMENT},
				{"2", "隐私政策", NJHttpConstant.NJ_HTTP_ACCOUNT_USER_PRIVACY},
				{"0", "协议", NJHttpConstant.NJ_HTTP_ACCOUNT_USERPROTOCOL}};
		AldaNoBaseActivity host = null;
		WebView web = null;
		// The loop leaves host and web on the last page, type 0, which the back-button checks
		// below use.
		for (String[] page : pages) {
			host = Robolectric.buildActivity(AldaNoBaseActivity.class).setup().get();
			AldaNoUserPrivacyPolicyFragment fragment = AldaNoUserPrivacyPolicyFragment.newInstance(host, Integer.parseInt(page[0]));
			host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
			TextView title = fragment.getView().findViewById(AldaNoResourceUtil.getId(host, "tv_title"));
			web = fragment.getView().findViewById(AldaNoResourceUtil.getId(host, "nj_webivew"));
			assertEquals(page[1], title.getText().toString());
			assertEquals(page[2] + query, web.getUrl());
		}
		android.view.View back = host.findViewById(AldaNoResourceUtil.getId(host, "nj_back"));
		// Robolectric's WebView keeps only the history a test records, as a real one does on each load.
		shadowOf(web).pushEntryToHistory(web.getUrl());
		// A link opened through the page's WebViewClient, followed by a second history entry,
		// gives the WebView a page to go back to.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/link");
		shadowOf(web).pushEntryToHistory(web.getUrl());
		// The first back click is expected to go back once inside the WebView; the second, with
		// nothing left to go back to, to finish the host.
		back.performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(host.isFinishing());
		back.performClick();
		assertTrue(host.isFinishing());

		// After a rotation the system recreates the page through its no-argument constructor.
		ActivityController<AldaNoBaseActivity> rotated = Robolectric.buildActivity(AldaNoBaseActivity.class).setup();
		rotated.get().getFragmentManager().beginTransaction()
				.add(android.R.id.content, AldaNoUserPrivacyPolicyFragment.newInstance(rotated.get(), 2)).commitNow();
		// getId only needs a context from the same package, so the earlier host serves here. The
		// title must still read as the privacy page after recreation, so the page type survives
		// it.
		TextView title = rotated.recreate().get().findViewById(AldaNoResourceUtil.getId(host, "tv_title"));
		assertEquals("隐私政策", title.getText().toString());
	}
}
