/*
 * Checks three things: launching MainActivity hands the activity to JqSdk as its context, exactly
 * one install/save request is sent, and pressing the layout's first child adds a LoginView as the
 * most recent window.
 */
package com.jq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.jq.sdk.constant.Constant;
import com.jq.sdk.login.widget.LoginView;

import org.junit.Test;

public class StartTest extends SdkTestBase {

	@Test
	public void mainActivityInitsTheSdkAndItsLoginButtonShowsTheLoginView() {
		launch();
		assertEquals(activity, JqSdk.getContext());
		assertEquals("com.mvqst.jqwl", Constant.appInfo.getAppPackage());
		assertEquals(1, server.requests("install", "save").size());

		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0).performClick());
		assertNotNull(JqSdk.loginView);
		assertTrue(windows().get(windows().size() - 1) instanceof LoginView);
	}
}
