/*
 * One hashing helper: callers get 32 hex characters, or an empty string when hashing fails.
 */
package com.jq.sdk.login.widget.utils;

import java.security.MessageDigest;

public class MD5Utils {

	/**
	 * The lower-case hex MD5 of the text's UTF-8 bytes.
	 */
	public static String md5Password(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff maps negative bytes to 0..255 so %02x always yields two digits; for
				// example, byte -1 gives ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including a NullPointerException from a null password, returns an empty
			// string instead of throwing.
			return "";
		}
	}
}
