/*
 * Feeds a list of strings to a list view, one black 16sp text row per entry, using each row's
 * position as its id. The list is kept by reference, and getCount and getView read it on every
 * call, so they follow changes made to it.
 */
package com.jq.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jq.sdk.login.widget.utils.ContextUtils;

import java.util.List;

/**
 * The saved account names shown in DropEditText's list.
 */
public class DropEditAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public DropEditAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView. Text, colour, size and padding are
		// all set again, so a reused row keeps nothing of its old entry.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		textView.setText(mList.get(position));
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(16);
		// Horizontal padding is 10dp and vertical padding 8dp, each turned into pixels by
		// ContextUtils.dip2px.
		textView.setPadding(ContextUtils.dip2px(10), ContextUtils.dip2px(8), ContextUtils.dip2px(10), ContextUtils.dip2px(8));
		return textView;
	}
}
