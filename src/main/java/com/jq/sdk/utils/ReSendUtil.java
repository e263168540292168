/*
 * Queues request bodies in a private preferences file and replays them against one URL. addToPost
 * and remove each copy the stored set, change the copy and commit it back, under the instance's
 * lock. sendAll takes a snapshot of the set and posts each body in turn on a new thread. Bodies
 * that got a non-null result are removed one at a time.
 */
package com.jq.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the complete bodies of order posts that could not reach the server and posts them again.
 */
public class ReSendUtil {

	private static final String filename = "jq_resend";
	private static final String KEY_POSTS = "posts";

	private SharedPreferences sharedPreferences;
	private String url;

	public ReSendUtil(Context context, String url) {
		this.sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		this.url = url;
	}

	public synchronized void addToPost(String content) {
		// The set from getStringSet must not be modified, hence the copy. A body already queued is
		// stored once, since a set ignores duplicates.
		Set<String> posts = new HashSet<String>(sharedPreferences.getStringSet(KEY_POSTS, new HashSet<String>()));
		posts.add(content);
		// commit writes synchronously, so the body is saved before addToPost returns.
		sharedPreferences.edit().putStringSet(KEY_POSTS, posts).commit();
	}

	private synchronized void remove(String content) {
		Set<String> posts = new HashSet<String>(sharedPreferences.getStringSet(KEY_POSTS, new HashSet<String>()));
		posts.remove(content);
		sharedPreferences.edit().putStringSet(KEY_POSTS, posts).commit();
	}

	/**
	 * Posts every kept body, unchanged, on a background thread; a body is forgotten once the
	 * server has answered it.
	 */
	public void sendAll() {
		// This is a snapshot: bodies added while the thread runs wait for the next sendAll.
		final Set<String> posts = new HashSet<String>(sharedPreferences.getStringSet(KEY_POSTS, new HashSet<String>()));
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String content : posts) {
					HttpUtil.HttpSyncWork work = new HttpUtil.HttpSyncWork(url, content);
					work.run();
					logUtil.log("[ReSendUtil][sendAll] result=" + work.getResult());
					// A null result keeps the body queued for a later sendAll.
					if (work.getResult() != null) {
						remove(content);
					}
				}
			}
		}).start();
	}
}
