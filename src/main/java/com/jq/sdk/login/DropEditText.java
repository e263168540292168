/*
 * Builds a text field with a drop-down button whose popup lists choices from an adapter; picking
 * one fills the field and clears the password in JqSdk.loginView. The constructor builds the row
 * and a WrapListView wrapped in a PopupView. setAdapter must run before the button is clicked,
 * because it attaches the adapter and creates the PopupWindow that onClick and onItemClick use.
 * onLayout keeps the list width equal to this view's measured width while mDropMode is 0.
 */
package com.jq.sdk.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jq.sdk.JqSdk;
import com.jq.sdk.login.widget.utils.ColorContstant;
import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.login.widget.utils.UIComponentUtils;

public class DropEditText extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private EditText mEditText;
	private ImageButton mDropImage;
	/**
	 * Set to 0 in the constructor and read only in onLayout, where 0 makes the list follow this
	 * view's width.
	 */
	private int mDropMode;
	private WrapListView listView;
	private PopupView popupView;
	private PopupWindow mPopup;

	public DropEditText(Context context) {
		this(context, "");
	}

	@SuppressLint("NewApi")
	public DropEditText(Context context, String hint) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, ContextUtils.dip2px(10), 0, 0);
		layout.setLayoutParams(params);
		GradientDrawable gradientdrawable = new GradientDrawable();
		int dip2px = ContextUtils.dip2px(5);
		gradientdrawable.setColor(Color.WHITE);
		// Radii come in x,y pairs clockwise from top-left, so this rounds only the top two corners
		// of the white row.
		gradientdrawable.setCornerRadii(new float[]{dip2px, dip2px,dip2px, dip2px, 0, 0, 0, 0});			
		layout.setBackground(gradientdrawable);
		mEditText = UIComponentUtils.createEditText(context, hint);
		mEditText.setHintTextColor(ColorContstant.COLOR_HINT_TEXT);
		mEditText.setTextColor(Color.BLACK);
		gradientdrawable = new GradientDrawable();		
		gradientdrawable.setColor(Color.TRANSPARENT);
		// Only the top-left corner is rounded, matching the row's outer corner while the button
		// side stays square.
		gradientdrawable.setCornerRadii(new float[]{dip2px, dip2px,0, 0, 0, 0, 0, 0});			
		mEditText.setBackground(gradientdrawable);
		mEditText.setSelectAllOnFocus(true);
		layout.addView(mEditText);
		mDropImage = new ImageButton(context);
		TextDrawable.Builder builder = TextDrawable.builder();
		builder.width(ContextUtils.dip2px(50)).height(ContextUtils.dip2px(40)).textColor(Color.GRAY);
		TextDrawable textdrawable = builder.buildRect("▼", Color.TRANSPARENT);
		mDropImage.setBackground(textdrawable);
		mDropImage.setOnClickListener(this);
		layout.addView(mDropImage);
		addView(layout);
		mDropMode = 0;
		
		listView = new WrapListView(context);
		listView.setOnItemClickListener(this);
		
		popupView = new PopupView(context, listView);
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);		
		// The width is pushed to the list only when the bounds change, not on every layout pass.
		if(changed){
			if(mDropMode == 0)				
				listView.setListWidth(getMeasuredWidth());
		}
	}
	
	public void setAdapter(BaseAdapter adapter){
		listView.setAdapter(adapter);
		// Each call creates a fresh PopupWindow sized to its content, and mPopup points to it from
		// then on.
		mPopup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopup.setFocusable(true);

	}
	
	public String getText(){
		return mEditText.getText().toString();
	}
	public void setText(String text){
		mEditText.setText(text);
	}

	public void setDropImageVisibility(int visibility) {
		mDropImage.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		if(v==mDropImage){
			if(mPopup.isShowing()){
				mPopup.dismiss();
			} else {
				// The offsets move the popup 5dp right and 43dp up from its default spot under
				// this view's bottom-left corner.
				mPopup.showAsDropDown(DropEditText.this, ContextUtils.dip2px(5), 0-ContextUtils.dip2px(43));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The chosen item's toString becomes the text, and the password field is cleared before
		// the popup closes.
		mEditText.setText(listView.getAdapter().getItem(position).toString());
		JqSdk.loginView.clearPassword();
		mPopup.dismiss();
	}

}
