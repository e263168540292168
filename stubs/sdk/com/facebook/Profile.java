// Stand-in for the Facebook SDK's Profile: id and name of the signed-in user.
package com.facebook;

public final class Profile {
	private static Profile current;

	private final String id;
	private final String name;

	public Profile(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public static Profile getCurrentProfile() {
		return current;
	}

	public static void setCurrentProfile(Profile profile) {
		current = profile;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return "Profile{id=" + id + ", name=" + name + "}";
	}
}
