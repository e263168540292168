/*
 * Wraps a PayWebView in a full-size horizontal layout. The left column stacks a 37dp menu strip
 * above the web area, and a 38dp right column holds a close button that hides the whole container
 * through ContextUtils.hideView. Any exception while building the layout is logged and uploaded
 * through FlowUploadUtils instead of being thrown. Key events are logged and then passed on
 * unchanged.
 */
package com.jq.sdk.login.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.login.widget.utils.UIComponentUtils;
import com.jq.sdk.utils.FlowUploadUtils;
import com.jq.sdk.utils.logUtil;

public class WebViewContainer extends LinearLayout{

	/**
	 * Public, so callers can reach the web view directly. It is created with a reference to this
	 * container.
	 */
	public PayWebView iPayWebView;

	/**
	 * Self-reference read by the close listener, whose own this is the listener object.
	 */
	private WebViewContainer iWebViewContainer;

	public static final String iClosePath = "/img/close.png";

	private ImageButton iImageView;

	private Context iContext;
	
	public WebViewContainer(Context context) {
		super(context);
		iContext = context;
		// Must be created before init(), because init() adds it to the web area.
		iPayWebView = new PayWebView(iContext,this);
		init();
		// Set after init(); the close listener reads it only when clicked, by which time it has
		// been assigned.
		iWebViewContainer = this;
		setFocusable(true);
	}
	@SuppressLint("NewApi") public void init(){
		try{
			// Clipping is turned off here and on the inner layouts so the 66dp close button can
			// draw beyond its 38dp column.
			setClipChildren(false);
			setClipToPadding(false);
			LinearLayout layout = UIComponentUtils.createLinearLayout(iContext, UIComponentUtils.LAYOUT_PARAMS_MATCH_MATCH, LinearLayout.HORIZONTAL);
			layout.setBackgroundColor(0x595959);
			layout.setClipChildren(false);
			layout.setClipToPadding(false);
			//左边区域(包括菜单栏和webview)
			LinearLayout leftlayout = new LinearLayout(iContext);
			// Weight 1 lets the left column take all the width left after the fixed 38dp right
			// column.
			LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
			leftlayout.setOrientation(LinearLayout.VERTICAL);
			leftlayout.setBackgroundColor(0xff0000);
			layout.addView(leftlayout, leftParams);
			
			//菜单栏
			LinearLayout menuLayout = new LinearLayout(iContext);
			LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ContextUtils.dip2px(37));
			menuLayout.setBackgroundColor(0x2f0000);
			leftlayout.addView(menuLayout, menuParams);
			
			//webview区域
			LinearLayout webLayout = new LinearLayout(iContext);
			LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			webLayout.setBackgroundColor(0xff4f00);
			leftlayout.addView(webLayout, webParams);
			webLayout.addView(iPayWebView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			//关闭按钮
			LinearLayout rightLayout = new LinearLayout(iContext);
			LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(ContextUtils.dip2px(38), LayoutParams.MATCH_PARENT);
			rightLayout.setOrientation(LinearLayout.VERTICAL);
			rightLayout.setBackgroundColor(0xff);
			rightLayout.setClipChildren(false);
			rightLayout.setClipToPadding(false);
			layout.addView(rightLayout, rightParams);
			// The close image is loaded from iClosePath by UIComponentUtils.
			iImageView = UIComponentUtils.createImageButtomFromPath(iContext, iClosePath);
			iImageView.setOnClickListener(iCloseOnClickListener);
			LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ContextUtils.dip2px(66), ContextUtils.dip2px(66));
			closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
			rightLayout.addView(iImageView, closeParams);
			addView(layout);
		}catch(Exception e){
			logUtil.log(e);
			FlowUploadUtils.uploadException(e);
		}
	}
	
	/**
	 * A field initializer, so it is already set when the constructor body calls init() and
	 * attaches it to the close button.
	 */
	public OnClickListener iCloseOnClickListener = new OnClickListener(){

	    @Override
	    public void onClick(View v) {
			ContextUtils.hideView(iWebViewContainer);
		}
		
	};
	
	/**
	 * Every key code is logged, then the event goes to the normal dispatch, whose result is
	 * returned.
	 */
	@Override  
	public boolean dispatchKeyEvent(KeyEvent event){
		logUtil.log("dispatchKeyEventkeyCode=" + event.getKeyCode());
		switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_DPAD_UP:
				break;
		}
		return super.dispatchKeyEvent(event);
	} 
	
}
