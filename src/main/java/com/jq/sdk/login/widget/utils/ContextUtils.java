/*
 * Shows and removes views as windows through the system WindowManager and converts dp and sp sizes
 * to pixels, all using one static Context that init must set first. Each show method builds fresh
 * centered RGBA_8888 layout params and calls addView; hideView calls removeView. Each call
 * overwrites the shared windowManager and params fields. Showing or hiding the view held in
 * FloatBallUtils.hoverView also turns dragging of FloatBallUtils.floatBallView on or off. Errors
 * inside the show, hide and dialog methods are logged and swallowed.
 */
package com.jq.sdk.login.widget.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.jq.sdk.utils.logUtil;

/**
 * 控件容器util
 */
public class ContextUtils {

	/**
	 * Fetched again on every show or hide call, so it holds the manager from the most recent call.
	 */
	public static WindowManager windowManager;
	/**
	 * Set only by init. The conversions and show methods dereference it. Before init, dip2px and
	 * sp2px throw NullPointerException, while the show methods catch and only log it.
	 */
	private static Context mContext;
    
    /**
     * Replaced on each show call, so it describes the last view added, which may already have been
     * removed.
     */
    public static WindowManager.LayoutParams params ;
    
    public static void init(Context aContext) {
        mContext = aContext;
    }

    /**
     * Adds 0.5 before truncating, so positive results round to the nearest pixel. For example, 280
     * dp at density 1.5 gives 420.5, which becomes 420.
     */
    public static int dip2px(float aDipValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (aDipValue * scale + 0.5f);
    }

    /**
     * scaledDensity also reflects the user's font size setting, so the result can differ from
     * dip2px for the same number.
     */
    public static int sp2px(float aSpValue) {
        float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (aSpValue * fontScale + 0.5f);
    }

    /**
     *
     * 显示自定义对话框
     * @param aView 要显示的View
     * @param aWidth 宽
     * @param aHeight 高
     */
    public static void showView(View aView, int aWidth, int aHeight) {
        // Any exception from addView, such as adding a view that is already attached, is only
        // logged, and the caller gets no signal.
        try {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            // The arguments are in dp and converted here. The default overload's 320 by 280 dp
            // becomes 640 by 560 px at density 2.0.
            params.width = ContextUtils.dip2px(aWidth);
            params.height = ContextUtils.dip2px(aHeight);
            params.gravity = Gravity.CENTER; 
            params.format = PixelFormat.RGBA_8888;         
            windowManager.addView(aView, params);
        } catch (Exception e) {
        	logUtil.log(e);
        }
    }

    /**
     * Show view.
     *
     * 显示自定义对话框并设置窗口动画
     * 
     * @param aView the view
     * @param aWidth the width
     * @param aHeight the height
     * @param aAnim the anim
     */
    public static void showView(View aView, int aWidth, int aHeight, int aAnim) {
        try {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            params.width = ContextUtils.dip2px(aWidth);
            params.height = ContextUtils.dip2px(aHeight);
            params.gravity = Gravity.CENTER;
            params.format = PixelFormat.RGBA_8888;
            // This is a style resource id holding the window's enter and exit animations.
            params.windowAnimations = aAnim;
            windowManager.addView(aView, params);
        } catch (Exception e) {
        	logUtil.log(e);
        }
    }

    /**
     * Show view.
     *
     * <strong> 全屏或按指定宽高显示 </strong>
     * 
     * @param aView the view
     * @param aWidth the width
     * @param aHeight the height
     * @param aFullscreen the fullscreen
     */
    public static void showView(View aView, int aWidth, int aHeight,
            boolean aFullscreen) {
        try {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            params.gravity = Gravity.CENTER; 
            params.format = PixelFormat.RGBA_8888;         
            // In fullscreen, width and height keep the LayoutParams defaults (MATCH_PARENT), and
            // aWidth and aHeight are ignored. FLAG_FULLSCREEN hides the status bar.
            if(aFullscreen){
            	params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
            }else{
            	params.width = ContextUtils.dip2px(aWidth);
                params.height = ContextUtils.dip2px(aHeight); 
            }    
            windowManager.addView(aView, params);
        } catch (Exception e) {
        	logUtil.log(e);
        }
    }

    /**
     *
     * 显示view
     * 
     * @param aView the a view
     */
    public static void showView(View aView) {
        showView(aView, 320, 280);
    }
    
    public static void showView(View aView,int aAnim) {
        // 悬浮球对应的窗体显示时允许拖动悬浮球
        if(aView == FloatBallUtils.hoverView) {
        	logUtil.log("showView view == FloatBallUtils.hoverView ");        	
        	// Dragging is enabled before the add, so it stays enabled even if addView then fails.
        	FloatBallUtils.floatBallView.setDrag(true);
        }
        showView(aView, 320, 280,aAnim);
    }

    /**
     *
     * 隐藏窗体
     * 
     * @param aView the a view
     */
    public static void hideView(View aView) {
        try {
        	// 悬浮球对应的窗体隐藏时禁止拖动悬浮球
        	if(aView == FloatBallUtils.hoverView ) {
        		logUtil.log("view == FloatBallUtils.hoverView +FloatBallUtils.floatBallView:  "+FloatBallUtils.floatBallView);        		
        		FloatBallUtils.floatBallView.setDrag(false);
        	}
            // The manager is fetched again here, so hiding works even if no show call has run in
            // this process.
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(aView);
        } catch (Exception e) {
        	logUtil.log(e);
        }
    }

    /**
     * Show view full screen.
     *
     * 显示全屏View
     * 
     * @param aView the a view
     */
    public static void showViewFullScreen(View aView) {
        showView(aView, 0, 0, true);
    }

    /**
     * Show viewcenter.
     *
     * 居中显示悬浮窗体
     * 
     * @param aView the a view
     */
    public static void showViewcenter(View aView) {
        try {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // The display size is in pixels, so the resulting window size is in pixels, not dp as
            // in showView. For example, 1080x1920 gives 864x960.
            int height = windowManager.getDefaultDisplay().getHeight();
            int width = windowManager.getDefaultDisplay().getWidth();
            System.out.println("width="+width+"  height="+height);
            int realWidth = (int)(width*0.8);
            int realHeight = (int)(height*0.5);
            System.out.println("realWidth="+realWidth+"  realHeight="+realHeight);
            params = new WindowManager.LayoutParams();
            params.gravity = Gravity.CENTER; 
            params.format = PixelFormat.RGBA_8888;         
        	params.width = realWidth;
            params.height = realHeight; 
            windowManager.addView(aView, params);
        } catch (Exception e) {
        	logUtil.log(e);
        }
    }
    
    /**
     * Show viewcenter.
     * 
     * 居中显示悬浮窗体
     * 
     * @param aView the a view
     */
    public static void showViewcenter80(View aView) {
    	try {
    		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    		int height = windowManager.getDefaultDisplay().getHeight();
    		int width = windowManager.getDefaultDisplay().getWidth();
    		System.out.println("width="+width+"  height="+height);
    		int realWidth = (int)(width*0.8);
    		// This uses 80% of both dimensions; 1080x1920 gives 864x1536.
    		int realHeight = (int)(height*0.8);
    		System.out.println("realWidth="+realWidth+"  realHeight="+realHeight);
    		params = new WindowManager.LayoutParams();
    		params.gravity = Gravity.CENTER; 
    		params.format = PixelFormat.RGBA_8888;         
        	params.width = realWidth;
            params.height = realHeight; 
            // Uses the platform's translucent window animation style.
            params.windowAnimations = android.R.style.Animation_Translucent;
            windowManager.addView(aView, params);
        } catch (Exception e) {
        	logUtil.log(e);
        }
    }
    
    /**
     * Show viewcenter.
     * 
     * 显示一个 不可见的1像素*1像素的 View。
     * 
     * @param aView the a view
     */
    public static void showOnePointView(View aView) {
        try {
        	logUtil.log("showOnePointView");
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            
            params = new WindowManager.LayoutParams();
            params.gravity = Gravity.CENTER; 
            params.format = PixelFormat.RGBA_8888;         
        	// Set directly in pixels, without dip2px, so the window is exactly 1x1 px at any
        	// density.
        	params.width = 1;
            params.height = 1; 
            windowManager.addView(aView, params);
        } catch (Exception e) {
        	logUtil.log(e);
        }
    }

    /**
     * Show wait dialog.
     *
     * 显示一个等待框
     * 
     * @param aTitle the a title
     * @param aMessage the a message
     */
    public static ProgressDialog showWaitDialog(String aTitle, String aMessage) {
        try {
            // Not cancelable, so the back key will not close it: the caller dismisses the dialog
            // returned, or null when it could not be shown.
            ProgressDialog waitingDialog = new ProgressDialog(mContext);
            waitingDialog.setTitle(aTitle);
            waitingDialog.setMessage(aMessage);
            // Indeterminate shows a spinner with no progress value.
            waitingDialog.setIndeterminate(true);
            waitingDialog.setCancelable(false);
            waitingDialog.show();
            return waitingDialog;
        } catch (Exception e) {
  			// If construction or show() throws, for example because mContext cannot host a dialog
  			// window, the error is logged and null is returned.
  			logUtil.log(e);
        }
        return null;
    }
}
