/*
 * A ListView that measures its height to fit all of its rows. Once setListWidth gets a positive
 * value, it also takes exactly that width.
 */
package com.jq.sdk.login;

import android.content.Context;
import android.widget.ListView;

/**
 * A list as tall as its entries, as wide as setListWidth says (DropEditText gives its own width).
 */
public class WrapListView extends ListView {

	private int listWidth = 0;

	public WrapListView(Context context) {
		super(context);
	}

	public void setListWidth(int width) {
		listWidth = width;
		// requestLayout makes the new width apply on the next measure pass; a value of 0 or less
		// keeps the parent's width spec.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (listWidth > 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(listWidth, MeasureSpec.EXACTLY);
		}
		// A huge AT_MOST height makes ListView measure every row and report their total height.
		// Integer.MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec can hold.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
