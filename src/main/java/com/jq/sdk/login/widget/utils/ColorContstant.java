/*
 * Holds the login widget's shared colors as ints, parsed once at class load from #RRGGBB or
 * #AARRGGBB strings. The fields are public, static and not final, so any code can reassign them.
 */
package com.jq.sdk.login.widget.utils;

import android.graphics.Color;

public class ColorContstant {

	/**
	 * 背景颜色
	 */
	public static int COLOR_BACKGROUND= Color.parseColor("#D0000000");
	
	/**
	 * 按钮颜色一
	 */
	public static int COLOR_BUTTON=Color.parseColor("#FF9900");
	
	/**
	 * 边框颜色
	 */
	public static int COLOR_BORDER=Color.parseColor("#FF9900");
	
	/**
	 * 分割线颜色
	 */
	public static int COLOR_LINE=Color.parseColor("#9E9E9E");
	
	/**
	 * 提示字体颜色
	 */
	public static int COLOR_HINT_TEXT=Color.parseColor("#9E9E9E");
	
	/**
	 * 第三方登录按钮
	 */
	public static int COLOR_THIRD_LOGIN=Color.parseColor("#336699");
	
	/**
	 * Google按钮
	 */
	public static int COLOR_THIRD_LOGIN_GOOGLE=Color.parseColor("#FF4500");
	
}
