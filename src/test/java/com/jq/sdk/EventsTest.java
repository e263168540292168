/*
 * Drives the SDK's analytics, sharing and call-state code under Robolectric and checks what each
 * reaches by reading the log lines written under a tag such as AppEventsLogger, AppsFlyer or
 * UnityPlayer. Each test calls launch from SdkTestBase and then clears ShadowLog, so only the
 * calls under test are counted. msgs turns a tag's entries into their messages in logging order.
 * The share and invite tests compare the extras of the started intents with the resources the
 * backend returns for the app's package.
 */
package com.jq.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.jq.sdk.constant.Constant;
import com.lanrato.qb.TeleListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer;

public class EventsTest extends SdkTestBase {

	@Test
	public void onEventSendsEachFlagToTheFacebookLogger() {
		launch();
		ShadowLog.clear();
		// Flags 1001 to 1006 map in order to activate, registration, purchase, login, tutorial
		// completion and purchase failed, as the expected list below shows.
		JqSdk.onEvent(1001, new Bundle());
		JqSdk.onEvent(1002, bundle("userName", "mail"));
		Bundle buy = bundle("contentType", "gem", "contentID", "sku1");
		buy.putInt("numItems", 2);
		buy.putDouble("money", 9.99);
		JqSdk.onEvent(1003, buy);
		// The same Bundle is reused with a currency added. The first purchase, sent without one,
		// is logged with USD and the second with THB.
		buy.putString("currency", "THB");
		JqSdk.onEvent(1003, buy);
		JqSdk.onEvent(1004, bundle("uid", "[uid]7"));
		JqSdk.onEvent(1005, bundle("uid", "[uid]7"));
		JqSdk.onEvent(1006, buy);
		// This is the shared start of the purchase parameters. Each expected line appends the
		// currency and then the item count.
		String item = "fb_content_id=sku1, fb_content_type=gem, fb_currency=";
		assertEquals(asList("event=fb_mobile_activate_app value=none params={}",
				"event=fb_mobile_complete_registration value=none params={fb_registration_method=mail}",
				"event=fb_mobile_purchase value=9.99 params={" + item + "USD, fb_num_items=2}",
				"event=fb_mobile_purchase value=9.99 params={" + item + "THB, fb_num_items=2}",
				"event=fb_mobile_complete_login value=none params={fb_content_id=[uid]7}",
				"event=fb_mobile_tutorial_completion value=none params={fb_content_id=[uid]7}",
				"event=fb_mobile_purchase_failed value=9.99 params={" + item + "THB, fb_num_items=2}"), msgs("AppEventsLogger"));
		// an unknown flag does nothing, and neither does any flag before init
		JqSdk.onEvent(1007, buy);
		// With the logger set to null, the count staying at 7 shows that neither the unknown flag
		// 1007 nor this 1001 reached AppEventsLogger.
		FacebookEventUtils.setAppEventsLogger(null);
		JqSdk.onEvent(1001, new Bundle());
		assertEquals(7, msgs("AppEventsLogger").size());
	}

	@Test
	public void appsFlyerTracksOnlyWithTheManifestKeys() {
		launch();
		// The customer user id given to AppsFlyer must equal the activity's AppsFlyer UID, so both
		// log lines are checked against it.
		String id = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
		assertTrue(msgs("AppsFlyer").contains("setCustomerUserId " + id));
		assertTrue(msgs("AppsFlyer").contains("startTracking devKey=DEV_KEY_PLACEHOLDER customerUserId=" + id + " gcmProjectNumber=100000000001"));
		ShadowLog.clear();
		// The dev key is removed from the shadowed package's manifest meta-data and appsFlyerInit
		// is run again. It must then log nothing under AppsFlyer, so tracking needs that key.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove("com.appsflyer.dev_key");
		AppsFlyerEventUtils.appsFlyerInit(activity);
		assertEquals(asList(), msgs("AppsFlyer"));
	}

	@Test
	public void appsFlyerHelpersSendTheirEvents() {
		launch();
		ShadowLog.clear();
		// Each helper must log exactly one trackEvent line, in call order. The level helper's two
		// ints become af_level and af_score, and the tutorial helper adds af_success=success.
		AppsFlyerEventUtils.appsFlyerEvent_Register("[uid]7");
		AppsFlyerEventUtils.appsFlyerEvent_Login("[uid]7");
		AppsFlyerEventUtils.appsFlyerEvent_PurchaseSuccess("gem", "sku1", "THB", 9.99);
		AppsFlyerEventUtils.appsFlyerEvent_LevelAchieved(3, 120);
		AppsFlyerEventUtils.appsFlyerEvent_TutorialCompletion("[uid]7");
		assertEquals(asList("trackEvent af_complete_registration {af_content_id=[uid]7}", "trackEvent af_login {af_content_id=[uid]7}",
				"trackEvent af_purchase {af_content_id=sku1, af_content_type=gem, af_currency=THB, af_revenue=9.99}",
				"trackEvent af_level_achieved {af_level=3, af_score=120}",
				"trackEvent af_tutorial_completion {af_content_id=[uid]7, af_success=success}"), msgs("AppsFlyer"));
	}

	@Test
	public void shareAndInviteShowTheServerResources() throws Exception {
		// isInit is reset before launch so that await really waits for this launch's load and
		// doesn't pass on a value left by an earlier test.
		FacebookShareUtils.isInit = false;
		launch();
		await(() -> FacebookShareUtils.isInit);
		// This fetches the same resource JSON the SDK reads, with type=facebook and the app's
		// package, so the expected values come from the server.
		Map<String, String> res = BackendServer.json(new String(new URL(Constant.RESOURCE_ADDRESS + "?type=facebook&appPackage="
				+ activity.getPackageName()).openStream().readAllBytes(), StandardCharsets.UTF_8));
		FacebookShareUtils.shareToFaceBook();
		assertShared(res.get("shareTitle"), res.get("shareDescription"), res.get("shareAppUrl"), res.get("shareImageUrl"));
		FacebookShareUtils.invitesToFaceBook();
		// The invite starts an activity whose applink and preview extras must carry the server's
		// invitesAppUrl and invitesImageUrl.
		Intent invite = shadowOf(activity).getNextStartedActivity();
		assertEquals(res.get("invitesAppUrl") + " " + res.get("invitesImageUrl"), invite.getStringExtra("applink") + " " + invite.getStringExtra("preview"));
	}

	@Test
	public void shareShowsAGivenBundleAndNothingBeforeItsData() {
		launch();
		await(() -> FacebookShareUtils.isInit);
		// With isInit false, the no-argument share and a null bundle must both start nothing. A
		// non-null bundle then shares its own title, description, url and imgUrl.
		FacebookShareUtils.isInit = false;
		FacebookShareUtils.shareToFaceBook();
		FacebookShareUtils.shareToFaceBook(null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		FacebookShareUtils.shareToFaceBook(bundle("title", "T", "description", "D", "url", "http://a.example/app", "imgUrl", "http://a.example/i.png"));
		assertShared("T", "D", "http://a.example/app", "http://a.example/i.png");
	}

	@Test
	public void teleListenerSendsCallStatesToUnity() {
		launch();
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		// Registers a TeleListener for call state, so the shadow TelephonyManager delivers each
		// setCallState to it.
		telephony.listen(new TeleListener(), PhoneStateListener.LISTEN_CALL_STATE);
		ShadowLog.clear();
		// State 5 is not one of the three call states, and the expected list shows it sends
		// nothing. Ringing is sent as 2, off-hook as 1 and idle as 0.
		for (int state : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE, 5})
			shadowOf(telephony).setCallState(state);
		idleFor(0);
		assertEquals(asList("SDKMgr.TelephoneCallBack(2)", "SDKMgr.TelephoneCallBack(1)", "SDKMgr.TelephoneCallBack(0)"), msgs("UnityPlayer"));
	}

	/**
	 * Takes the next started activity, which must be the share. It compares the space-joined
	 * title, description, link and image extras with the given values in that order. A missing
	 * extra shows as null in the joined text.
	 */
	private void assertShared(String... values) {
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(String.join(" ", values), share.getStringExtra("title") + " " + share.getStringExtra("description") + " "
				+ share.getStringExtra("link") + " " + share.getStringExtra("image"));
	}

	/**
	 * Builds a Bundle from alternating keys and values, so pairs must have an even length.
	 */
	private static Bundle bundle(String... pairs) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < pairs.length; i += 2)
			bundle.putString(pairs[i], pairs[i + 1]);
		return bundle;
	}

	/**
	 * Returns the messages logged under tag, in order. ShadowLog.clear in a test resets what this
	 * returns.
	 */
	private static List<String> msgs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}
}
