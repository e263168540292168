/*
 * Prints a run of the host app for a person to read. After launch it presses each child of the
 * activity's first layout in turn, with 1.5 seconds of idling after each press. It lists the
 * window manager's views at every step while the SDK's log goes to standard out.
 */
package com.jq.sdk;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (run with -Dtest=Start): the host's part only. It launches MainActivity with the server
 * stand-in running, presses the layout's two buttons, and prints the SDK's log and its windows.
 */
public class Start extends SdkTestBase {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		launch();
		idleFor(1000);
		printWindows("after start");
		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View button = layout.getChildAt(i);
			System.out.println("== press " + ((android.widget.Button) button).getText());
			button.performClick();
			idleFor(1500);
			printWindows("after " + ((android.widget.Button) button).getText());
		}
		// ShadowLog.stream is static, so it is reset here to stop echoing logs from later tests.
		ShadowLog.stream = null;
	}

	private void printWindows(String when) {
		System.out.println("== windows " + when + ":");
		for (View view : windows()) {
			System.out.println("   " + view.getClass().getName());
		}
	}
}
