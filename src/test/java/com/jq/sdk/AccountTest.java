/*
 * Drives the SDK's account screens end to end against a local test backend. It covers init and
 * address switching, account and guest login, registration, finding and resetting a password,
 * binding a guest to an account, the saved-name drop list, third-party button visibility and
 * language choice. Each test launches the activity, types into view fields found by name and
 * clicks buttons. It then waits for a toast built from language keys, a callback answer stored in
 * got, or the requests the backend recorded. Results rely on the server state each test builds
 * first through register.
 */
package com.jq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jq.sdk.constant.Constant;
import com.jq.sdk.constant.CurrentUserData;
import com.jq.sdk.constant.LanguageData;
import com.jq.sdk.login.DropEditText;
import com.jq.sdk.login.callback.LoginCallback;
import com.jq.sdk.login.widget.BindingView;
import com.jq.sdk.login.widget.FindPasswordView;
import com.jq.sdk.login.widget.FinishSendEmailView;
import com.jq.sdk.login.widget.LoginView;
import com.jq.sdk.login.widget.RegisterView;
import com.jq.sdk.login.widget.ResetPasswordView;
import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.utils.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import backend.BackendServer;

public class AccountTest extends SdkTestBase {

	/**
	 * Points at a port where nothing listens, so any address swapped to this prefix fails at once.
	 */
	private static final String CLOSED = "http://127.0.0.1:1/gameLogin/";
	/**
	 * Each callback type writes its latest answer under its own key; tests poll for the key and
	 * clear the map between rounds.
	 */
	private final Map<String, String> got = new HashMap<>();
	private final LoginCallback callback = new LoginCallback() {
		// Every callback records its argument and returns null; logout answers are not captured.
		public String onLoginCallback(String s) { got.put("login", s); return null; }
		public String onRegistCallback(String s) { got.put("register", s); return null; }
		public String onBindingAccountCallback(String s) { got.put("bind", s); return null; }
		public String onChangePasswordCallback(String s) { got.put("change", s); return null; }
		public String onGameLogout(String s) { return null; }
	};

	@Test
	public void initStoresTheInstallAnswerMovesAddressesAndKeepsTheDeviceSign() {
		// The server's answers are set before launch, so the first install call returns them.
		server.thirdLoginMark = "disablegoogle";
		server.domainName = "https://localhost:8080";
		launch();
		// USER_ADDRESS moves onto the returned domain only after the install answer is handled, so
		// waiting for it means init has finished.
		await(() -> Constant.USER_ADDRESS.startsWith("https://localhost:8080/"));
		assertEquals("disablegoogle", CurrentUserData.getThirdLoginMark());
		for (String a : new String[] {Constant.ORDER_ADDRESS, Constant.INSTALL_ADDRESS, Constant.PAY_ADRESS,
				Constant.FORGOT_PASSWORD_ADDERSS, Constant.FLOAT_METHOD_SERVLERT, Constant.FLOAT_USER_TOPUP})
			assertTrue(a, a.startsWith("https://localhost:8080/gameLogin/"));
		String sign = sign();
		// The first install save must carry the same sign as the stored DeviceInfo.
		assertEquals(sign, BackendServer.json(server.requests("install", "save").get(0).get("device")).get("deviceSign"));
		assertEquals(32, sign.length());

		// install unreachable: every address moves to the second domain; the sign is read back
		Constant.INSTALL_ADDRESS = CLOSED + "install";
		// Running init again restarts the install request, this time against the closed address.
		JqSdk.init(activity, new InitConfig());
		await(() -> Constant.USER_ADDRESS.startsWith("https://www.backup-host.example:8080/gameLogin/"));
		assertTrue(Constant.INSTALL_ADDRESS.startsWith("https://www.backup-host.example:8080/gameLogin/"));
		assertEquals(sign, sign());
	}

	@Test
	public void accountLoginRulesAnswersAndCloseLogin() throws Exception {
		LoginView login = start();
		register("ann+1@jq.example", "pass11");
		// The name is not an e-mail, so the device rejects it, and the toast joins the texts of
		// keys 1 and 1110.
		press(login, "btnLogin", "editUsername", "a", "editPassword", "pass11");
		awaitToast(1, 1110);
		// A wrong password reaches the server, whose refusal shows key 1002's text.
		press(login, "btnLogin", "editUsername", "ann+1@jq.example", "editPassword", "wrong1");
		awaitToast(1002);
		// With the user address closed the login request fails, which shows key 0's text.
		Constant.USER_ADDRESS = CLOSED + "user";
		press(login, "btnLogin");
		awaitToast(0);
		// Restores the addresses through Constant.initUrl before the next attempt.
		Constant.initUrl(0, "");
		// Only the password changes; the name typed earlier stays in the field.
		press(login, "btnLogin", "editPassword", "pass11");
		await(() -> got.containsKey("login"));
		JSONObject json = new JSONObject(got.get("login"));
		String uid = server.uidOf("ann+1@jq.example");
		assertEquals(uid, json.getString("uid"));
		assertEquals("ann+1@jq.example", json.getString("username"));
		// The callback carries the MD5 hex of the password, not the typed text.
		assertEquals(md5("pass11"), json.getString("password"));
		assertEquals(uid, CurrentUserData.getUID("userUID"));
		assertEquals("ann+1@jq.example", CurrentUserData.usernameList.get(0));
		// Exactly two login requests arrived, the wrong password and this one, so the rejected
		// name never left the device.
		assertEquals(2, server.requests("user", "login").size());
		assertFalse(activity.getSharedPreferences("jq_user", 0).contains("password"));
		activity.showAlertDialog(null); // a later startLogin's callback gets the answer
		press(login, "btnLogin");
		// The game's return value is checked in the log under JqSdk.TAG rather than in got.
		await(() -> logged(JqSdk.TAG, "gameReturn = test data"));

		// Blocking this device's sign makes the next login be refused with key 1004's text.
		server.forbidDevice(sign());
		press(login, "btnLogin");
		awaitToast(1004);
		// closeLogin must take the login view off the screen.
		JqSdk.closeLogin();
		assertFalse(shown(login));
	}

	@Test
	public void guestLogin() throws Exception {
		click(start(), "btnVisitor");
		await(() -> got.containsKey("login"));
		String uid = new JSONObject(got.get("login")).getString("uid");
		// The guest login request carries the same device sign as the stored DeviceInfo.
		assertEquals(sign(),
				BackendServer.json(server.requests("user", "visitorLogin").get(0).get("device")).get("deviceSign"));
		// A guest's uid is recorded as both the user uid and the third-party uid, with type
		// visitor.
		assertEquals(uid, CurrentUserData.userUID);
		assertEquals("visitor", CurrentUserData.thirdLoginType);
		assertEquals(uid, CurrentUserData.thirdUID);
	}

	@Test
	public void registerRulesSuccessAndTakenName() throws Exception {
		LoginView login = start();
		click(login, "btnRegister");
		// The register view is the newest window, and it replaces the login view on screen.
		RegisterView reg = (RegisterView) last();
		assertFalse(shown(login));
		press(reg, "btnRegister", "editUsername", "bob", "editPassword", "pass22", "editConfirmPassword", "pass22");
		awaitToast(1, 2005);
		// This password holds an underscore, so it is not letters and digits only, and keys 2 and
		// 2004 are shown.
		press(reg, "btnRegister", "editUsername", "bob+1@jq.example", "editPassword", "pa_22", "editConfirmPassword", "pa_22");
		awaitToast(2, 2004);
		// A mismatched confirmation gives a toast joining three texts.
		press(reg, "btnRegister", "editPassword", "pass22", "editConfirmPassword", "pass23");
		awaitToast(109, 2006, 2004);
		press(reg, "btnRegister", "editConfirmPassword", "pass22");
		await(() -> got.containsKey("register"));
		String uid = server.uidOf("bob+1@jq.example");
		assertEquals(uid, new JSONObject(got.get("register")).getString("uid"));
		// Only one register request reached the server, so all three rejected attempts were
		// stopped on the device.
		assertEquals(1, server.requests("user", "register").size());
		// Registration must also be logged under the AppEventsLogger and AppsFlyer tags, with the
		// name and uid.
		assertTrue(logged("AppEventsLogger", "fb_mobile_complete_registration", "[username]bob+1@jq.example"));
		assertTrue(logged("AppsFlyer", "af_complete_registration", "[uid]" + uid));
		assertTrue(shown(login) && !shown(reg));
		// After success the login view returns with the new name and password already filled in.
		assertEquals("bob+1@jq.example", ((DropEditText) field(login, "editUsername")).getText());
		assertEquals("pass22", text(login, "editPassword"));

		click(login, "btnRegister");
		// Registering a name that is already taken gives key 2003's text.
		press(last(), "btnRegister", "editUsername", "bob+1@jq.example", "editPassword", "pass22", "editConfirmPassword", "pass22");
		awaitToast(2003);
	}

	@Test
	public void findPasswordRulesKnownAndUnknownMail() {
		LoginView login = start();
		register("cid@jq.example", "pass33");
		click(login, "btnForget");
		FindPasswordView find = (FindPasswordView) last();
		// A name that is not an e-mail is rejected on the device, and the button stays enabled for
		// another try.
		press(find, "btnConfirm", "editUsername", "cid");
		awaitToast(1, 2005);
		assertTrue(((View) field(find, "btnConfirm")).isEnabled());
		press(find, "btnConfirm", "editUsername", "nobody@jq.example");
		// An unknown mail reaches the server, which answers with key 5106's text; the button is
		// usable again afterwards.
		awaitToast(5106);
		assertTrue(((View) field(find, "btnConfirm")).isEnabled());
		press(find, "btnConfirm", "editUsername", "cid@jq.example");
		await(() -> last() instanceof FinishSendEmailView);
		// Two requests were sent, for the unknown and the known mail; the malformed name never
		// went out.
		assertEquals(2, server.requests("forgetPassword.do", null).size());
		View done = last();
		click(done, "returnLogin");
		// returnLogin closes both the confirmation and the find views and shows login again.
		assertTrue(shown(login) && !shown(done) && !shown(find));
	}

	@Test
	public void resetPasswordRulesThenTheNewPasswordLogsIn() throws Exception {
		LoginView login = start();
		register("dee@jq.example", "pass44");
		// Login is closed first so only the reset view is on screen; a successful reset must bring
		// login back.
		JqSdk.closeLogin();
		ResetPasswordView reset = new ResetPasswordView(activity, "dee@jq.example", "123456");
		ContextUtils.showView(reset);
		assertEquals(LanguageData.getLanguageInfo(5101), ((TextView) field(reset, "txtTitle")).getText().toString());
		// A too-short password gives key 5003's text, and a mismatched confirmation gives key
		// 5004's.
		press(reset, "btnConfirm", "editPassword", "pa", "editPasswordConfirm", "pa");
		awaitToast(5003);
		press(reset, "btnConfirm", "editPassword", "pass45", "editPasswordConfirm", "pass46");
		awaitToast(5004);
		press(reset, "btnConfirm", "editPassword", "pass45", "editPasswordConfirm", "pass45");
		await(() -> got.containsKey("change"));
		assertEquals(1, server.requests("user", "updatePassword").size());
		JSONObject json = new JSONObject(got.get("change"));
		assertEquals(server.uidOf("dee@jq.example"), json.getString("uid"));
		// The change callback carries the MD5 hex of the new password.
		assertEquals(md5("pass45"), json.getString("password"));
		assertTrue(shown(login) && !shown(reset));
		// Pressing login without typing must reach the reset account, so the login view already
		// holds that account's details.
		click(login, "btnLogin");
		await(() -> got.containsKey("login"));
		assertEquals(server.uidOf("dee@jq.example"), new JSONObject(got.get("login")).getString("uid"));
	}

	@Test
	public void bindingStatusesAndTheBoundAccountLogsIn() throws Exception {
		LoginView login = start();
		register("taken@jq.example", "pass55");
		BindingView bind = new BindingView(activity);
		ContextUtils.showView(bind);
		// The name button fills in a suggested name; only its mail domain is checked.
		click(bind, "btnUsername");
		await(() -> text(bind, "editUsername").endsWith("@jq.example"));
		assertTrue(((View) field(bind, "btnUsername")).isShown());
		// The password is too short, so keys 2 and 3006 are shown without any request.
		press(bind, "btnBinding", "editUsername", "eve@jq.example", "editPassword", "pa");
		awaitToast(2, 3006);
		// A valid bind before any login is refused by the server with key 3002's text, after
		// exactly one bindAccount request.
		press(bind, "btnBinding", "editPassword", "pass55");
		awaitToast(3002);
		assertEquals(1, server.requests("user", "bindAccount").size());
		// A guest login supplies the uid that the binding must keep.
		click(login, "btnVisitor");
		await(() -> got.containsKey("login"));
		String guest = CurrentUserData.userUID;
		press(bind, "btnBinding", "editUsername", "taken@jq.example", "editPassword", "pass55");
		// Binding to a name already registered gives key 3003's text.
		awaitToast(3003);
		press(bind, "btnBinding", "editUsername", "eve@jq.example", "editPassword", "pass55");
		await(() -> got.containsKey("bind"));
		JSONObject json = new JSONObject(got.get("bind"));
		// The bind answer keeps the guest's uid and carries the MD5 of the password.
		assertEquals(guest, json.getString("uid"));
		assertEquals("eve@jq.example", json.getString("username"));
		assertEquals(md5("pass55"), json.getString("password"));
		assertFalse(shown(bind));
		got.clear();
		press(login, "btnLogin", "editUsername", "eve@jq.example", "editPassword", "pass55");
		await(() -> got.containsKey("login"));
		// The bound name now logs in to the uid the guest had.
		assertEquals(guest, new JSONObject(got.get("login")).getString("uid"));

		ContextUtils.showView(bind);
		press(bind, "btnBinding", "editUsername", "fay@jq.example", "editPassword", "pass55");
		// A second bind for the same uid, to another name, is refused with key 3005's text.
		awaitToast(3005);
	}

	@Test
	public void savedAccountsDropListFillsTheNameAndClearsThePassword() {
		LoginView login = start();
		register("gus@jq.example", "pass66");
		register("hal@jq.example", "pass77");
		for (String[] a : new String[][] {{"gus@jq.example", "pass66"}, {"hal@jq.example", "pass77"}}) {
			// Logging in to each account adds it to the saved list; got is cleared so each round
			// waits for its own answer.
			got.clear();
			press(login, "btnLogin", "editUsername", a[0], "editPassword", a[1]);
			await(() -> got.containsKey("login"));
		}
		DropEditText drop = field(login, "editUsername");
		click(drop, "mDropImage");
		// Gives the popup time to finish showing before it is checked.
		idleFor(200);
		assertTrue(((PopupWindow) field(drop, "mPopup")).isShowing());
		ListView list = field(drop, "listView");
		// Both saved names are listed, the latest login first.
		assertEquals(2, list.getCount());
		assertEquals("hal@jq.example", list.getItemAtPosition(0));
		assertEquals("gus@jq.example", list.getItemAtPosition(1));
		// Choosing the second entry fills in its name, empties the password and closes the popup.
		assertTrue(list.performItemClick(list.getChildAt(1), 1, 1));
		assertEquals("gus@jq.example", drop.getText());
		assertEquals("", text(login, "editPassword"));
		assertFalse(((PopupWindow) field(drop, "mPopup")).isShowing());
	}

	@Test
	public void thirdLoginMarkLeavesOutItsButtons() {
		String[] marks = {"able", "disable", "disablegoogle", "disablefacebook"};
		// For each mark, whether the Google and the Facebook button are attached; for example,
		// disablegoogle leaves out only Google.
		boolean[][] shownButtons = {{true, true}, {false, false}, {false, true}, {true, false}};
		for (int i = 0; i < marks.length; i++) {
			String mark = marks[i];
			server.thirdLoginMark = mark;
			// The first round launches the activity; later rounds re-run init so the new mark is
			// fetched.
			if (i == 0) launch();
			else JqSdk.init(activity, new InitConfig());
			await(() -> mark.equals(CurrentUserData.getThirdLoginMark()));
			LoginView login = new LoginView(activity, callback);
			// A left-out button has no parent; hiding it would not be enough.
			assertEquals(mark, shownButtons[i][0], ((View) field(login, "btnThirdLoginGoogle")).getParent() != null);
			assertEquals(mark, shownButtons[i][1], ((View) field(login, "btnThirdLoginFB")).getParent() != null);
		}
	}

	@Test
	public void initConfigAndSetLanguageSwitchTheTexts() {
		launch();
		// Type 0 is the starting value under this test's default locale.
		assertEquals(0, LanguageData.LANGUAGE_TYPE);
		Set<String> titles = new HashSet<>();
		String[] languages = {"zh", "th", "en"};
		for (int i = 0; i < 3; i++) {
			JqSdk.init(activity, new InitConfig("", languages[i]));
			// zh gives 1, th gives 2 and en gives 0, and each must produce a different title.
			assertEquals((i + 1) % 3, LanguageData.LANGUAGE_TYPE);
			titles.add(title());
		}
		assertEquals(3, titles.size());
		// setLanguage switches without init, and the title then equals key 1101 in the current
		// language.
		JqSdk.setLanguage("th");
		assertEquals(2, LanguageData.LANGUAGE_TYPE);
		assertEquals(LanguageData.getLanguageInfo(1101), title());
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void aChineseSystemLocalePicksChinese() {
		launch();
		// A zh-rTW system locale must give type 1, the same as passing zh.
		assertEquals(1, LanguageData.LANGUAGE_TYPE);
		assertEquals(LanguageData.getLanguageInfo(1101), title());
	}

	/**
	 * Launches the activity, opens login with the shared callback, and returns the login view once
	 * it is shown.
	 */
	private LoginView start() {
		launch();
		JqSdk.startLogin(callback);
		assertTrue(shown(JqSdk.loginView));
		return JqSdk.loginView;
	}

	/**
	 * Reads deviceSign from the JSON of the DeviceInfo the SDK keeps in Constant.
	 */
	private static String sign() {
		return BackendServer.json(Constant.deviceInfo.toJson()).get("deviceSign");
	}

	private String title() {
		// A fresh login view is built so its title follows the current language.
		return ((TextView) field(new LoginView(activity, callback), "txtTitle")).getText().toString();
	}

	private View last() {
		// The most recently added window, which is the newest SDK view.
		return windows().get(windows().size() - 1);
	}

	// sets the named fields to the texts, then presses the button
	private static void press(Object view, String button, String... fieldsAndTexts) {
		// Arguments alternate field name and text; for example, editUsername, a, editPassword,
		// pass11 sets two fields.
		for (int i = 0; i < fieldsAndTexts.length; i += 2) {
			Object f = field(view, fieldsAndTexts[i]);
			// DropEditText is not an EditText, so it needs its own setText.
			if (f instanceof DropEditText) ((DropEditText) f).setText(fieldsAndTexts[i + 1]);
			else ((EditText) f).setText(fieldsAndTexts[i + 1]);
		}
		click(view, button);
	}

	private static String text(Object view, String name) {
		return ((EditText) field(view, name)).getText().toString();
	}

	private static void awaitToast(int... keys) {
		StringBuilder want = new StringBuilder();
		// Several keys mean a single toast made of their texts joined with no separator.
		for (int key : keys) want.append(LanguageData.getLanguageInfo(key));
		// String.valueOf makes a missing toast compare as the text null instead of throwing.
		await(() -> want.toString().equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	private static void register(String username, String password) {
		// Registers through HTTP directly, bypassing the UI; success is an answer made only of
		// digits, the new uid.
		assertTrue(HttpUtil.getHttpSync(Constant.USER_ADDRESS + "?method=register",
				"username=" + HttpUtil.encode(username) + "&password=" + password).matches("\\d+"));
	}

	private static String md5(String s) throws Exception {
		// %032x on a positive BigInteger pads leading zeros, giving the same 32 lower-case hex
		// digits MD5Utils produces.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}
}
