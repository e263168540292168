// Stand-in for the Facebook SDK's ShareDialog: logs the link and starts a share activity (request 64207).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	public static final int REQUEST_CODE = 64207;
	public static final String ACTION_SHARE = "com.facebook.stand_in.SHARE";
	public static final String EXTRA_POST_ID = "post_id";

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		// Always true here, whatever the content type, where the Facebook SDK checks for a dialog
		// able to share it.
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_OK)
				callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
			else if (resultCode == Activity.RESULT_CANCELED)
				callback.onCancel();
			else
				callback.onError(new FacebookException("Share failed (result " + resultCode + ")"));
			return true;
		});
	}

	public void show(ShareLinkContent content) {
		String title = content.getContentTitle(), description = content.getContentDescription();
		String link = String.valueOf(content.getContentUrl()), image = String.valueOf(content.getImageUrl());
		Log.i("FacebookShare", "share title=" + title + " description=" + description + " link=" + link + " image=" + image);
		activity.startActivityForResult(new Intent(ACTION_SHARE).putExtra("title", title).putExtra("description", description)
				.putExtra("link", link).putExtra("image", image), REQUEST_CODE);
	}
}
