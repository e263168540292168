// Stand-in for the Facebook SDK's AppInviteDialog: logs the invite and starts an invite activity.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
	public static final String ACTION_INVITE = "com.facebook.stand_in.INVITE";

	public static boolean canShow() {
		// Always true here; the Facebook SDK first checks that an invite dialog can be shown.
		return true;
	}

	public static void show(Activity activity, AppInviteContent content) {
		String applink = content.getApplinkUrl(), preview = content.getPreviewImageUrl();
		Log.i("FacebookShare", "invite applink=" + applink + " preview=" + preview);
		activity.startActivity(new Intent(ACTION_INVITE).putExtra("applink", applink).putExtra("preview", preview));
	}
}
