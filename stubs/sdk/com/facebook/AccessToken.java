// Stand-in for the Facebook SDK's AccessToken: the signed-in user id, its permissions and a random token.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class AccessToken {
	private static AccessToken current;

	/**
	 * A random token per object, unlike Facebook's, which comes from sign-in.
	 */
	private final String token = UUID.randomUUID().toString().replace("-", "");
	private final String userId;
	private final Set<String> permissions;

	public AccessToken(String userId, Collection<String> permissions) {
		this.userId = userId;
		this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public Set<String> getPermissions() {
		return permissions;
	}
}
