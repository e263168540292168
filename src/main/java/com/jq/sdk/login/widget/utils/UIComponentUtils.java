/*
 * Builds the login widget's views in code, without XML. Four int codes pick a width/height pair of
 * WRAP_CONTENT or MATCH_PARENT for LinearLayout or RelativeLayout params. Factory methods create
 * buttons, text views, edit texts, images and layouts. Shorter overloads delegate to fuller ones
 * with defaults: weight 0, an empty tag, or WRAP_CONTENT sizes. Also converts between dp and px
 * with the caller's Context.
 */
package com.jq.sdk.login.widget.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jq.sdk.utils.Utils;
import com.jq.sdk.utils.logUtil;

import java.io.InputStream;

/**
 * 登录Widget的全部UI组件管理类
 */
public class UIComponentUtils {
	/**
	 * Each name reads as width then height, so MATCH_WRAP means full width and content height.
	 * Both createLayoutParams and createRelateLayoutParams accept these codes.
	 */
	public static final int LAYOUT_PARAMS_WRAP_WRAP = 1;
	
	public static final int LAYOUT_PARAMS_WRAP_MATCH = 2;
	
	public static final int LAYOUT_PARAMS_MATCH_WRAP = 3;
	
	public static final int LAYOUT_PARAMS_MATCH_MATCH = 4;
	
	
	
	/**
	 * Weight shares out leftover space along the parent LinearLayout's orientation.
	 */
	public static LinearLayout.LayoutParams createLayoutParams(int paramsType, float weight){
		
		LinearLayout.LayoutParams linearLayoutParams = null;
		
		switch (paramsType) {
			case LAYOUT_PARAMS_WRAP_WRAP:{
				linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
				break;
			}
			case LAYOUT_PARAMS_WRAP_MATCH:{
				linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, weight);
				break;
			}
			case LAYOUT_PARAMS_MATCH_WRAP:{
				linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
				break;
			}
			case LAYOUT_PARAMS_MATCH_MATCH:{
				linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, weight);
				break;
			}
			// Any code other than the four constants leaves the result null. createLinearLayout
			// then passes that null to setLayoutParams, which rejects it.
			default:
				break;
		}
		return linearLayoutParams;
		
	}
	
	public static LinearLayout.LayoutParams createLayoutParams(int paramsType) {
		// A weight of 0 means the view takes no share of extra space.
		return createLayoutParams(paramsType,0.0f);
	}
	
	public static LinearLayout createLinearLayout(Context context, int paramsType, float weight, int orientation){
		
		LinearLayout.LayoutParams linearLayoutParams = createLayoutParams(paramsType,weight);
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(linearLayoutParams);
		linearLayout.setOrientation(orientation);
		
		return linearLayout;
	}
	
	/**
	 * Gives the same result as the weighted overload with weight 0.
	 */
	public static LinearLayout createLinearLayout(Context context, int paramsType,  int orientation){
		
		LinearLayout.LayoutParams linearLayoutParams = createLayoutParams(paramsType);
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(linearLayoutParams);
		linearLayout.setOrientation(orientation);
		
		return linearLayout;
	}
	
	public static Button createButton(Context context, String text, float weight, String tags){
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayoutParams.weight=weight;
		
		Button button = new Button(context);
		button.setLayoutParams(linearLayoutParams);
		button.setText(text);
		// Callers can find the button later with findViewWithTag. The shorter overloads store an
		// empty string.
		button.setTag(tags);
		
		return button;
	}
	
	public static Button createButton(Context context, String text, float weight){
		
		return createButton(context, text, weight, "");
	}
	
	public static Button createButton(Context context, String text){
		
		return createButton(context, text, 0.0f);
	}
	
	public static TextView createTextView(Context context, String text, String tags){
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// This sets layout gravity, which centers the view within a LinearLayout parent across
		// that parent's orientation.
		linearLayoutParams.gravity=Gravity.CENTER;
		
		TextView button = new TextView(context);
		button.setLayoutParams(linearLayoutParams);
		button.setText(text);
		// A bare setTextSize value is read as sp.
		button.setTextSize(16);
		button.setTag(tags);
		
		return button;
	}
	
	public static TextView createTextView(Context context, String text){
		return createTextView(context, text, "");
	}
	
	public static EditText createEditText(Context context, String text, String hintText, String tags) {
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// With weight 1, the field fills the row space its siblings leave free.
		linearLayoutParams.weight=1;
		
		EditText button = new EditText(context);
		button.setLayoutParams(linearLayoutParams);
		button.setText(text);
		button.setHint(hintText);
		button.setSingleLine();
		button.setTag(tags);
		
		return button;
	}
	
	public static EditText createEditText(Context context, String text, String hintText){
		return createEditText(context, text, hintText, "");
	}
	
	public static EditText createEditText(Context context, String hintText){
		return createEditText(context, "", hintText);
	}
	
	public static ImageView createImageView(Context context,InputStream Instream, int width, int height) {
		// width and height are used as given in pixels, so dp sizes must be converted with dip2px
		// first.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width,height);
		
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(linearLayoutParams);
		// The stream is not closed here; the caller keeps ownership. Data that cannot be decoded
		// yields a null drawable and an empty view.
		Drawable drawable = Drawable.createFromStream(Instream, "img"); 
		imageView.setImageDrawable(drawable);
		
		return imageView;
	}
	
	public static ImageView createImageView(Context context,InputStream Instream){
		return createImageView(context, Instream, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	
	//屏幕密度尺寸计算
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: 481 px at density 3.0 gives 160.33 + 0.5, which truncates to 160 dp.
		return (int) (pxValue / scale + 0.5f);

	}

	/**
	 * 根据路径还原的按钮
	 * @param aContext
	 * @param aPath
	 * @return
	 */
	@SuppressLint("NewApi")
	public static ImageButton createImageButtomFromPath(Context aContext,
			String aPath) {
		try {
			ImageButton button = null;
			// A null or empty path returns null without reading any file.
			if (aPath != null&&aPath.length()!=0) {
				button = new ImageButton(aContext);
				Drawable drawable;
				// The stream closes as soon as decoding finishes, whether or not decoding
				// succeeds.
				try (InputStream in = Utils.getExtendFile2(aPath)) {
					drawable = Drawable.createFromStream(in, "img");
				}
				// setBackground needs API level 16. The annotation only silences the lint check.
				button.setBackground(drawable);
			}
			return button;
		} catch (Exception e) {
			// A failure also returns null, so callers cannot tell it apart from an empty path.
			logUtil.log(e);
		}
		return null;
	}

	//相对布局帮助类
	public static RelativeLayout.LayoutParams createRelateLayoutParams(int paramsType) {

		RelativeLayout.LayoutParams linearLayoutParams = null;

		switch (paramsType) {
			case LAYOUT_PARAMS_WRAP_WRAP:{
				linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				break;
			}
			case LAYOUT_PARAMS_WRAP_MATCH:{
				linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				break;
			}
			case LAYOUT_PARAMS_MATCH_WRAP:{
				linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Both full-width codes pin the layout to the parent's right edge and explicitly
				// zero its margins. The WRAP codes add no rules.
				linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				//外边距全为0
				linearLayoutParams.setMargins(0,0,0,0);
				break;
			}
			case LAYOUT_PARAMS_MATCH_MATCH:{
				linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				//外边距全为0
				linearLayoutParams.setMargins(0,0,0,0);
				break;
			}
			default:
				// Unknown codes return null here too, and createRelateLayout passes that null on
				// unchanged.
				break;
		}
		return linearLayoutParams;

	}

	//创建相对布局
	public static RelativeLayout createRelateLayout(Context context, int paramsType) {

		RelativeLayout.LayoutParams linearLayoutParams = createRelateLayoutParams(paramsType);

		RelativeLayout mRelateLayout = new RelativeLayout(context);
		mRelateLayout.setLayoutParams(linearLayoutParams);

		return mRelateLayout;
	}
}
