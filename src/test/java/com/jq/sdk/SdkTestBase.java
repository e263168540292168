package com.jq.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.jq.sdk.constant.Constant;
import com.jq.sdk.login.widget.HoverView;
import com.jq.sdk.login.widget.LoginView;
import com.jq.sdk.login.widget.utils.FloatBallUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the server stand-in, launches MainActivity as the host does, and offers the waits and
 * look-ups the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected BackendServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startServer() {
		server = BackendServer.start();
		server.reset();
		// The SDK keeps its state in statics, which live as long as the test class loader.
		Constant.initUrl(0, "");
		JqSdk.loginView = null;
		JqSdk.openTag = 0;
		LoginView.canLogin = true;
		FloatBallUtils.floatBallView = null;
		FloatBallUtils.hoverView = null;
		HoverView.logoutView = null;
		HoverView.webViewContainer = null;
	}

	@After
	public void finishActivity() {
		if (controller != null) {
			// Takes the activity through pause, stop and destroy in lifecycle order. A test that
			// never called launch leaves controller null and skips this.
			controller.pause().stop().destroy();
		}
	}

	/** Launches MainActivity (JqSdk.init runs in onCreate) and waits for the install answer. */
	protected MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// setup() runs create, start and resume. The wait then holds until the server has recorded
		// at least one install/save request, and fails after 15 seconds.
		await(() -> server.requests("install", "save").size() > 0);
		idleFor(300);
		return activity;
	}

	/** Runs the main looper until the condition holds; background HTTP answers post to it. */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling before the check runs work that is already posted, such as an HTTP answer. A
			// condition that already holds therefore returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// This runs after the condition, so a condition met on the last pass still succeeds.
			// Once 15 000 ms have passed since the start, the test fails with "timed out".
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	/** Runs the main looper for a while, for answers that may or may not come. */
	protected static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		// This last idle handles anything posted during the final sleep. With millis 0 the loop is
		// skipped and only this idle runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The views added to the activity's window manager, in order. */
	protected List<View> windows() {
		WindowManager windowManager = activity.getWindowManager();
		// Robolectric's window manager shadow keeps every view added through addView, which is
		// where the SDK's floating views such as LoginView appear.
		return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
	}

	protected boolean shown(View view) {
		// A null view counts as not shown rather than throwing.
		return view != null && windows().contains(view);
	}

	/** Whether a log line of that tag holds every one of the parts. */
	protected static boolean logged(String tag, String... parts) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			boolean all = true;
			// With no parts, every line matches, so the call only asks whether the tag logged
			// anything at all.
			for (String p : parts) all &= item.msg.contains(p);
			if (all) return true;
		}
		return false;
	}

	/** A private field of one of the SDK's views, such as LoginView's "btnLogin". */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			// getDeclaredField searches only the owner's runtime class. A field declared in a
			// superclass ends in NoSuchFieldException, which is wrapped as a RuntimeException.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	protected static void click(Object owner, String buttonField) {
		View button = field(owner, buttonField);
		// performClick returns false when the view has no click listener, so pressing an unwired
		// button fails the test.
		assertTrue(buttonField + " clicked", button.performClick());
		// Runs whatever the click posted to the main looper before the caller checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
