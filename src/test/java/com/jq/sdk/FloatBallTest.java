package com.jq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.facebook.login.LoginManager;
import com.jq.sdk.constant.Constant;
import com.jq.sdk.constant.CurrentUserData;
import com.jq.sdk.constant.LanguageData;
import com.jq.sdk.login.callback.LoginCallback;
import com.jq.sdk.login.widget.FloatBallView;
import com.jq.sdk.login.widget.HoverView;
import com.jq.sdk.login.widget.PayWebView;
import com.jq.sdk.login.widget.WebViewContainer;
import com.jq.sdk.login.widget.utils.FloatBallUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

/** gameLoginComplete, the float ball, its hover menu and web pages, logout and gameExit. */
public class FloatBallTest extends SdkTestBase {

	private String loggedOut;
	private final LoginCallback callback = new LoginCallback() {
		public String onLoginCallback(String json) { JqSdk.closeLogin(); return null; }
		public String onRegistCallback(String json) { return null; }
		public String onChangePasswordCallback(String json) { return null; }
		public String onBindingAccountCallback(String json) { return null; }
		public String onGameLogout(String uid) { loggedOut = uid; return null; }
	};

	/** Launches, logs in with the Facebook button and enters the game as role "Li'l" on "S 1". */
	private String play(boolean floatBall) {
		launch();
		JqSdk.startLogin(callback);
		click(JqSdk.loginView, "btnThirdLoginFB");
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCOUNT_ID, "fb7"));
		await(() -> !CurrentUserData.getUID("userUID").isEmpty() && !shown(JqSdk.loginView));
		server.floatBall = floatBall;
		JqSdk.gameLoginComplete("s1", "S 1", "r9", "Li'l", 12);
		await(() -> "Li'l".equals(CurrentUserData.getGameUserInfo("roleName")));
		if (floatBall) {
			await(() -> shown(FloatBallUtils.floatBallView));
		}
		idleFor(200);
		return CurrentUserData.getUID("userUID");
	}

	private static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tapBall() {
		touch(FloatBallUtils.floatBallView, MotionEvent.ACTION_DOWN, 5, 5);
		touch(FloatBallUtils.floatBallView, MotionEvent.ACTION_UP, 5, 5);
	}

	private static void drag(float toX) {
		View ball = FloatBallUtils.floatBallView;
		touch(ball, MotionEvent.ACTION_DOWN, ballX() + 5, 300);
		touch(ball, MotionEvent.ACTION_MOVE, toX, 300);
		touch(ball, MotionEvent.ACTION_UP, toX, 300);
	}

	private static int ballX() {
		return ((WindowManager.LayoutParams) FloatBallUtils.floatBallView.getLayoutParams()).x;
	}

	/** Opens the menu, presses one of its buttons and returns the page's web view. */
	private PayWebView openPage(String button) {
		tapBall();
		click(FloatBallUtils.hoverView, button);
		assertFalse(shown(FloatBallUtils.hoverView));
		assertTrue(shown(HoverView.webViewContainer));
		return HoverView.webViewContainer.iPayWebView;
	}

	/** The page's url, then what its WebViewClient runs when the page finishes. */
	private static String[] loaded(PayWebView webView) {
		ShadowWebView shadow = shadowOf(webView);
		String url = shadow.getLastLoadedUrl();
		shadow.getWebViewClient().onPageFinished(webView, url);
		return new String[] {url, shadow.getLastLoadedUrl()};
	}

	private static PayWebView.JsInteration bridge(PayWebView webView) {
		return (PayWebView.JsInteration) shadowOf(webView).getJavascriptInterface("controler");
	}

	@Test
	public void gameLoginCompleteSavesTheRoleAndCode1ShowsTheBall() {
		String uid = play(false);
		Map<String, String> sent = server.requests("gameinfoupdate", null).get(0);
		assertEquals(uid, sent.get("uid"));
		assertEquals("Li'l", sent.get("roleName"));
		assertEquals("s1", CurrentUserData.getGameUserInfo("serverId"));
		assertEquals("r9", CurrentUserData.getGameUserInfo("roleId"));
		assertFalse(shown(FloatBallUtils.floatBallView));

		server.floatBall = true;
		JqSdk.gameLoginComplete("s2", "S 2 & 3", "r9", "Li'l", 13);
		await(() -> shown(FloatBallUtils.floatBallView));
		assertEquals("S 2 & 3", CurrentUserData.getGameUserInfo("serverName"));
		assertEquals("S 2 & 3", server.requests("gameinfoupdate", null).get(1).get("serverName"));
	}

	@Test
	public void floatBallShowsAtAPlaceAndHides() {
		launch();
		JqSdk.showFloatBall();
		FloatBallView ball = FloatBallUtils.floatBallView;
		assertTrue(shown(ball));
		assertEquals(0, ballX());
		assertTrue(ball.isLeft);
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		JqSdk.showFloatBall(width - 20, 40);
		assertEquals(1, windows().stream().filter(v -> v == ball).count());
		assertEquals(width - 20, ballX());
		assertFalse(ball.isLeft);
		JqSdk.hideFloatball();
		assertFalse(shown(ball));
		JqSdk.showFloatBall(0, 40);
		assertTrue(shown(ball));
	}

	@Test
	public void tapOpensTheMenuWhichLetsTheBallBeDraggedToTheNearerEdge() {
		play(true);
		FloatBallView ball = FloatBallUtils.floatBallView;
		tapBall();
		HoverView menu = FloatBallUtils.hoverView;
		assertTrue(shown(menu));
		assertTrue(ball.isDrag);

		// dropped with its centre just right, then just left of the middle
		int width = activity.getWindowManager().getDefaultDisplay().getWidth(), half = FloatBallView.logoWidth / 2;
		drag(width / 2 - half + 10);
		assertEquals(width - FloatBallView.logoWidth, ballX());
		assertFalse(ball.isLeft);
		drag(width / 2 - half);
		assertEquals(0, ballX());
		assertTrue(ball.isLeft);
		assertTrue(shown(menu));

		// a second tap on the ball closes the menu
		tapBall();
		assertFalse(shown(menu));
		assertFalse(ball.isDrag);

		// a touch inside the menu keeps it, one outside closes it
		tapBall();
		menu = FloatBallUtils.hoverView;
		int[] at = new int[2];
		menu.getLocationOnScreen(at);
		touch(menu, MotionEvent.ACTION_DOWN, at[0] + menu.getWidth() / 2f, at[1] + menu.getHeight() / 2f);
		assertTrue(shown(menu));
		touch(menu, MotionEvent.ACTION_DOWN, at[0] + menu.getWidth() + 5, at[1] + 5);
		assertFalse(shown(menu));
		assertNull(FloatBallUtils.hoverView);
		assertFalse(ball.isDrag);
	}

	@Test
	public void menuPagesRunTheirInitFunctionWhenLoaded() {
		String uid = play(true);
		String lang = "'" + LanguageData.LANGUAGE_TYPE + "'";
		assertEquals(Constant.FLOAT_USER_TOPUP + "|javascript:initTopUpItem('com.mvqst.jqwl'," + lang + ")",
				String.join("|", loaded(openPage("iPayButton"))));
		assertEquals(Constant.FLOATBALL_USER_CENTER + "|javascript:initUserInfo('" + uid + "'," + lang + ")",
				String.join("|", loaded(openPage("iPersonCenterButton"))));
		assertEquals(Constant.FLOATBALL_SERVICE_CENTER + "|javascript:initCheckIsu('" + uid
				+ "','com.mvqst.jqwl','JQ\\u0020SDK\\u0020Demo','S\\u00201','Li\\u0027l'," + lang + ")",
				String.join("|", loaded(openPage("iCustomerServiceButton"))));
		assertEquals(Constant.FLOAT_USER_BIND + "|javascript:initCheckBind('fb','fb7'," + lang + ")",
				String.join("|", loaded(openPage("iBindButton"))));
	}

	@Test
	public void facebookButtonOpensTheServersFansPage() {
		play(true);
		server.fansPageUrl = "https://sdk.primary-host.example:8080/gameLogin/webview/fansPage.html?id=3";
		tapBall();
		click(FloatBallUtils.hoverView, "iFaceBookButton");
		await(() -> shown(HoverView.webViewContainer));
		assertEquals(server.fansPageUrl, shadowOf(HoverView.webViewContainer.iPayWebView).getLastLoadedUrl());
		assertEquals("com.mvqst.jqwl", server.requests("floatball", "fansPage").get(0).get("appPackage"));
		assertFalse(shown(FloatBallUtils.hoverView));
	}

	@Test
	public void logoutConfirmedLeavesTheGameAndCancelOnlyClosesTheDialog() {
		String uid = play(true);
		tapBall();
		click(FloatBallUtils.hoverView, "iLoginOutButton");
		assertTrue(shown(HoverView.logoutView));
		click(HoverView.logoutView, "mCancelBtn");
		assertFalse(shown(HoverView.logoutView));
		assertTrue(shown(FloatBallUtils.hoverView));
		assertNull(loggedOut);

		click(FloatBallUtils.hoverView, "iLoginOutButton");
		click(HoverView.logoutView, "mConfirmBtn");
		assertEquals(uid, loggedOut);
		assertFalse(shown(HoverView.logoutView) || shown(FloatBallUtils.hoverView) || shown(FloatBallUtils.floatBallView));
		assertTrue(shown(JqSdk.loginView));
		assertEquals("", CurrentUserData.getGameUserInfo("roleId") + CurrentUserData.getUID("thirdUID"));
	}

	@Test
	public void appendIssueCommitPostsTheTextAndClosesThePageOnSuccess() {
		play(true);
		PayWebView page = openPage("iCustomerServiceButton");
		bridge(page).appendIssue("", "more");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> "append error".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(HoverView.webViewContainer));

		bridge(page).appendIssue("42", "more & more");
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> !shown(HoverView.webViewContainer));
		assertEquals("append success!", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = server.requests("floatball", "updateIssueDesc").get(1);
		assertEquals("42", sent.get("issueProblemNo"));
		assertEquals("more & more", sent.get("newIssueDescription"));
	}

	@Test
	public void bridgeToastsClosesAndGoesBack() throws InterruptedException {
		play(true);
		PayWebView page = openPage("iPayButton");
		bridge(page).toastMessage("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		bridge(page).closeView();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertFalse(shown(HoverView.webViewContainer));

		PayWebView next = openPage("iPayButton");
		WebViewContainer container = HoverView.webViewContainer;
		shadowOf(next).setCanGoBack(true);
		onBridgeThread(() -> bridge(next).goback());
		assertEquals(1, shadowOf(next).getGoBackInvocations());
		assertTrue(shown(container));
		shadowOf(next).setCanGoBack(false);
		onBridgeThread(() -> bridge(next).goback());
		assertFalse(shown(container));
	}

	/** Runs a bridge call as the page does, on a thread of its own, then the UI thread's work. */
	private static void onBridgeThread(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call);
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickedFileReachesThePageAndACancelledPickGivesNull() {
		play(true);
		PayWebView page = openPage("iPayButton");
		Uri[][] got = new Uri[2][];
		Uri image = Uri.parse("content://media/external/images/media/5");
		for (int i = 0; i < 2; i++) {
			int n = i;
			shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> got[n] = value, null);
			ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(PayWebView.FILE_CHOOSER_RESULT_CODE, pick.requestCode);
			shadowOf(activity).receiveResult(pick.intent, i == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
					new Intent().setData(image));
		}
		assertEquals(image, got[0][0]);
		assertNull(got[1]);
		assertNull(PayWebView.uploadMessageAboveL);
	}

	@Test
	public void gameExitClearsTheGameDataAndHidesTheBall() {
		play(true);
		assertTrue(shown(FloatBallUtils.floatBallView));
		JqSdk.gameExit();
		assertFalse(shown(FloatBallUtils.floatBallView));
		assertEquals("", CurrentUserData.getGameUserInfo("roleName") + CurrentUserData.getUID("thirdLoginType"));
	}
}
