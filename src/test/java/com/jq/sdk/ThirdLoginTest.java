package com.jq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jq.sdk.constant.Constant;
import com.jq.sdk.constant.CurrentUserData;
import com.jq.sdk.constant.LanguageData;
import com.jq.sdk.login.callback.LoginCallback;
import com.jq.sdk.login.google.login.GoogleLoginUtil;
import com.jq.sdk.login.widget.LoginView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

public class ThirdLoginTest extends SdkTestBase {

	/**
	 * A copy-on-write list, so the test thread can read it while another thread adds to it.
	 */
	private final List<String> answers = new CopyOnWriteArrayList<>();

	@Before
	public void openLoginView() {
		// Runs before launch too, because the static sign-in state may have been left set by tests
		// of another class.
		signOut();
		launch();
		// Drops the lines written during launch, so logged() sees only what the test itself
		// causes.
		ShadowLog.clear();
		// The proxy records the first argument of onLoginCallback and returns null for every other
		// method.
		JqSdk.startLogin((LoginCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {LoginCallback.class},
				(p, m, a) -> {
					if (m.getName().equals("onLoginCallback"))
						answers.add((String) a[0]);
					return null;
				}));
	}

	@Test
	public void googleButtonSignsInThroughTheStandInAndLogsInThird() {
		// launch has already filled the connection result.
		assertNotNull(GoogleLoginUtil.mConnectionResult);
		click(JqSdk.loginView, "btnThirdLoginGoogle");
		assertEquals(GoogleLoginUtil.REQUEST_CODE_SIGN_IN, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		GoogleApiClient.setSignedInAccount("g-42", "Ann");
		// Delivers the sign-in screen's result under request code 1 with no data Intent; the
		// button's request carries code 1, as the next test asserts.
		JqSdk.onActivityResult(1, Activity.RESULT_OK, null);
		await(() -> answers.size() == 1);
		assertLoggedIn("google", "g-42");
		// the id is known now: a second press logs in without the sign-in screen
		click(JqSdk.loginView, "btnThirdLoginGoogle");
		await(() -> answers.size() == 2);
		// Null means the second press started no activity for result.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// Both logins produce the same answer string, so they carry the same uid.
		assertEquals(answers.get(0), answers.get(1));
	}

	@Test
	public void cancelledGoogleSignInFailsAndTheButtonWorksAgain() {
		click(JqSdk.loginView, "btnThirdLoginGoogle");
		assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
		JqSdk.onActivityResult(1, Activity.RESULT_CANCELED, null);
		// The call resolves to this class's two-argument logged rather than the base's varargs
		// one, so the log line must equal the text exactly, not just contain it.
		assertTrue(logged("JqSdk", "onLoginFailed INFO:error,google login failed."));
		click(JqSdk.loginView, "btnThirdLoginGoogle");
		// After the failure, the button starts the sign-in screen again with request code 1.
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		idleFor(300);
		// Only the cancel was delivered, so 300 ms of idling produce neither an answer nor a
		// loginThird request.
		assertTrue(answers.isEmpty() && server.requests("user", "loginThird").isEmpty());
		// an answer that is not the JSON of loginThird fails without logging in
		Constant.USER_ADDRESS = Constant.FLOAT_USER_TOPUP;
		GoogleApiClient.setSignedInAccount("g-43", "Bea");
		JqSdk.onActivityResult(1, Activity.RESULT_OK, null);
		// The awaited toast is language text 1003; answers stays empty because the failed login
		// never reaches the callback.
		await(() -> LanguageData.getLanguageInfo(1003).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(answers.isEmpty());
	}

	@Test
	public void facebookButtonSignsInThroughTheStandInAndLogsInThird() {
		click(JqSdk.loginView, "btnThirdLoginFB");
		// The button stays locked from the press until the Facebook result is handled.
		assertFalse(LoginView.canLogin);
		assertEquals(LoginManager.REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		JqSdk.onActivityResult(64206, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCOUNT_ID, "fb-7"));
		// Waits for the answer and for canLogin to turn true again.
		await(() -> answers.size() == 1 && LoginView.canLogin);
		assertLoggedIn("fb", "fb-7");
	}

	@Test
	public void facebookCancelFreesTheButtonAndAnUnreachableServerShowsTheNetworkText() {
		click(JqSdk.loginView, "btnThirdLoginFB");
		// A cancelled result unlocks the button at once, without any idling.
		JqSdk.onActivityResult(64206, Activity.RESULT_CANCELED, null);
		assertTrue(LoginView.canLogin);
		// Port 1 on the loopback address has no server listening, so the loginThird request fails
		// to connect.
		Constant.USER_ADDRESS = "http://127.0.0.1:1/gameLogin/user";
		click(JqSdk.loginView, "btnThirdLoginFB");
		// Discards the request left queued by the first press, so the next call reads the second
		// press's request.
		shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(64206, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		JqSdk.onActivityResult(64206, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCOUNT_ID, "fb-8"));
		// An unreachable server shows language text 0 as the toast and still unlocks the button.
		await(() -> LanguageData.getLanguageInfo(0).equals(ShadowToast.getTextOfLatestToast()) && LoginView.canLogin);
		Constant.USER_ADDRESS = Constant.FLOAT_USER_TOPUP; // answers a page, not the JSON of loginThird
		click(JqSdk.loginView, "btnThirdLoginFB");
		JqSdk.onActivityResult(64206, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCOUNT_ID, "fb-9"));
		await(() -> LanguageData.getLanguageInfo(1003).equals(ShadowToast.getTextOfLatestToast()) && LoginView.canLogin);
		assertTrue(answers.isEmpty());
		// After only failed logins, the stored login type is the empty string.
		assertEquals("", CurrentUserData.getUID("thirdLoginType"));
	}

	/** Google sign-in state is static: none may reach the next launch. */
	@After
	public void signOut() {
		// These statics survive between tests in the same class loader, so they are cleared after
		// each test as well as before each launch.
		GoogleLoginUtil.googleUserId = null;
		GoogleLoginUtil.mConnectionResult = null;
		GoogleApiClient.setSignedInAccount(null, null);
	}

	private void assertLoggedIn(String type, String id) {
		// Reads the form fields of the first loginThird request the server recorded.
		Map<String, String> sent = server.requests("user", "loginThird").get(0);
		// Joining type and id with a space, for example "google g-42", lets one failure message
		// show both values.
		assertEquals(type + " " + id, sent.get("thirdLoginType") + " " + sent.get("thirdLoginId"));
		// The uid is taken from the JSON answer the callback received, so the stored user and the
		// analytics lines are checked against what the server sent.
		String uid = BackendServer.json(answers.get(0)).get("uid");
		assertEquals(uid, CurrentUserData.getUID("userUID"));
		assertEquals(type, CurrentUserData.getUID("thirdLoginType"));
		assertEquals(LanguageData.getLanguageInfo(1001), ShadowToast.getTextOfLatestToast());
		assertTrue(logged("AppEventsLogger", "event=fb_mobile_complete_login value=none params={fb_content_id=[uid]" + uid + "}"));
		assertTrue(logged("AppsFlyer", "trackEvent af_login {af_content_id=[uid]" + uid + "}"));
	}

	/**
	 * Compares the whole message, unlike the base class's contains check. Java chooses this
	 * fixed-arity method over the varargs one for two-argument calls in this class.
	 */
	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
	}
}
