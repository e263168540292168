/*
 * Wraps the given list in two framed layers for use as popup content. The outer frame uses the
 * COLOR_BACKGROUND color, has all four corners rounded by 5dp and has 10dp padding, and the inner
 * white frame holds the list.
 */
package com.jq.sdk.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jq.sdk.login.widget.utils.ColorContstant;
import com.jq.sdk.login.widget.utils.ContextUtils;

@SuppressLint("NewApi")
public class PopupView extends FrameLayout {
	public PopupView(Context context, WrapListView listView) {
		super(context);
		
		FrameLayout layout = new FrameLayout(context);
		// The outer frame asks for a fixed 300dp width, with its height following its content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ContextUtils.dip2px(300), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(ContextUtils.dip2px(10), ContextUtils.dip2px(10), ContextUtils.dip2px(10), ContextUtils.dip2px(10));
		layout.setPadding(ContextUtils.dip2px(10), ContextUtils.dip2px(10), ContextUtils.dip2px(10), ContextUtils.dip2px(10));
		layout.setLayoutParams(params);
		GradientDrawable gradientdrawable = new GradientDrawable();
		gradientdrawable.setColor(ColorContstant.COLOR_BACKGROUND);
		int dip2px = ContextUtils.dip2px(5);
		gradientdrawable.setCornerRadii(new float[]{dip2px, dip2px,dip2px, dip2px, dip2px, dip2px, dip2px, dip2px});	
		layout.setBackground(gradientdrawable);
		
		FrameLayout lists = new FrameLayout(context);
		// The inner frame wraps its content, so its size follows the list placed inside it.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(ContextUtils.dip2px(10), ContextUtils.dip2px(10), ContextUtils.dip2px(10), ContextUtils.dip2px(10));		
		lists.setLayoutParams(params);
		lists.setBackgroundColor(Color.WHITE);
		lists.addView(listView);
		
		layout.addView(lists);
		addView(layout);
	}

}
