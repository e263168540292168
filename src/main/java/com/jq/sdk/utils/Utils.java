/*
 * Static checks for e-mail and password text, plus a lookup of resources packed on the classpath
 * beside this class. Both checks return false for null instead of throwing.
 */
package com.jq.sdk.utils;

import java.io.InputStream;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * The local part may hold letters, digits, underscore, dot, plus or hyphen. After the @ must
	 * come dot-separated labels ending in at least two letters, so a domain with no dot fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,12}$");

	/**
	 * The stream of a resource packed with the SDK, such as "/img/logo.png", or null.
	 */
	public InputStream getExtendFile(String path) {
		// The instance form only forwards to the static one.
		return getExtendFile2(path);
	}

	public static InputStream getExtendFile2(String path) {
		// A leading slash resolves from the classpath root; without one, the path is taken
		// relative to this class's package.
		return Utils.class.getResourceAsStream(path);
	}

	public static boolean verifyIsEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * A password is 6 to 12 letters or digits.
	 */
	public static boolean verify(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}
}
