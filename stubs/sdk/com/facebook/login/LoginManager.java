// Stand-in for the Facebook SDK's LoginManager: starts a sign-in activity (request 64206) and answers its result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
	public static final int REQUEST_CODE = 64206;
	public static final String ACTION_SIGN_IN = "com.facebook.stand_in.SIGN_IN";
	/** Extras: the permissions asked for; the account id and name the sign-in screen returns. */
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_ACCOUNT_ID = "account_id";
	public static final String EXTRA_NAME = "name";

	private static LoginManager instance;

	private Set<String> permissions = new HashSet<>();

	public static synchronized LoginManager getInstance() {
		if (instance == null)
			instance = new LoginManager();
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
			String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
			if (resultCode == Activity.RESULT_CANCELED) {
				callback.onCancel();
			} else if (resultCode != Activity.RESULT_OK || id == null) {
				callback.onError(new FacebookException("Sign-in returned no account (result " + resultCode + ")"));
			} else {
				// Grants every permission that was asked for, where the Facebook SDK reports what
				// the user actually granted and declined.
				AccessToken token = new AccessToken(id, permissions);
				AccessToken.setCurrentAccessToken(token);
				Profile.setCurrentProfile(new Profile(id, data.getStringExtra(EXTRA_NAME)));
				callback.onSuccess(new LoginResult(token, token.getPermissions()));
			}
			return true;
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		this.permissions = new HashSet<>(permissions);
		Intent intent = new Intent(ACTION_SIGN_IN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
