/*
 * Keeps a small floating view in the window manager of one context and handles its touches.
 * getInstance holds one instance and replaces it whenever a different context is passed. The ball
 * view, the menu view and the status bar height are static, so they are shared across instances.
 * showFloatBall adds the view on its first call and only updates its position after that. A touch
 * ends either as a drag, which repositions the ball, or as a tap, which closes an attached menu or
 * opens a new one.
 */
package com.jq.sdk.login.widget.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.jq.sdk.login.widget.FloatBallView;
import com.jq.sdk.login.widget.HoverView;
import com.jq.sdk.utils.logUtil;

/**
 * 悬浮球: the ball sits in the activity's window manager; a tap opens the HoverView menu, and
 * while the menu is open the ball can be dragged, resting on the nearer screen edge.
 */
public class FloatBallUtils {

	/**
	 * Static, so it outlives an instance; showFloatBall builds a new view when this one belongs to
	 * a different context.
	 */
	public static FloatBallView floatBallView;
	public static HoverView hoverView;
	/**
	 * Stays at its last value, or 0, when the platform offers no status_bar_height resource; each
	 * new instance re-reads it.
	 */
	public static int statusBarHeight = 0;

	private static FloatBallUtils instance;
	private Context mContext;
	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	/**
	 * True between addView and removeView. It decides whether showFloatBall adds the view or only
	 * updates its layout, since the window manager rejects adding the same view twice.
	 */
	private boolean isShow = false;

	/**
	 * Finger and window positions at ACTION_DOWN; every move is measured from these, so the ball
	 * follows the finger without drift.
	 */
	private float downX, downY;
	private int startX, startY;
	/**
	 * Set once a move passes the touch slop; ACTION_UP reads it to tell a drag from a tap.
	 */
	private boolean moved;

	public static synchronized FloatBallUtils getInstance(Context context) {
		// Comparing contexts by identity means each new activity gets an instance bound to its own
		// window manager.
		if (instance == null || instance.mContext != context) {
			instance = new FloatBallUtils(context);
		}
		return instance;
	}

	private FloatBallUtils(Context context) {
		mContext = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The status bar height is looked up by resource name in the platform's dimen resources; a
		// result of 0 means there is no such resource.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
	}

	public void showFloatBall() {
		// Defaults to the left edge, half the display height down.
		showFloatBall(0, windowManager.getDefaultDisplay().getHeight() / 2);
	}

	public void showFloatBall(int x, int y) {
		try {
			if (floatBallView == null || floatBallView.getContext() != mContext) {
				floatBallView = new FloatBallView(mContext);
				floatBallView.setOnTouchListener(onTouchListener);
			}
			// Layout params are created once per instance, so later calls change only x and y
			// while the size stays the logo size.
			if (params == null) {
				params = new WindowManager.LayoutParams();
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.format = PixelFormat.RGBA_8888;
				params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				params.width = FloatBallView.logoWidth;
				params.height = FloatBallView.logoHeight;
			}
			params.x = x;
			params.y = y;
			// The side is judged by the ball's centre. For example, with a 1080 wide display and a
			// 120 wide ball, x 400 puts the centre at 460, left of 540, so onLeft is true.
			floatBallView.setOnLeft(x + params.width / 2 < windowManager.getDefaultDisplay().getWidth() / 2);
			if (isShow) {
				windowManager.updateViewLayout(floatBallView, params);
			} else {
				windowManager.addView(floatBallView, params);
				isShow = true;
			}
		} catch (Exception e) {
			// Only logged. If addView throws, isShow stays false, so the next call tries addView
			// again.
			logUtil.log(e);
		}
	}

	public void hideFloatBall() {
		try {
			if (isShow) {
				// isShow is cleared before removeView, so even a failing removal leaves the state
				// as hidden.
				isShow = false;
				windowManager.removeView(floatBallView);
			}
		} catch (Exception e) {
			logUtil.log(e);
		}
	}

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				startX = params.x;
				startY = params.y;
				moved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - downX;
				float dy = event.getRawY() - downY;
				// The slop stops small jitters in a tap from counting as a drag. Once moved is
				// set, later moves follow the finger even within the slop.
				int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
				// 只有悬浮界面显示时才能拖动
				if (floatBallView.isDrag && (moved || Math.abs(dx) > slop || Math.abs(dy) > slop)) {
					moved = true;
					// The new position is the start position plus the finger's total offset; for
					// example, start x 0 and a 150px drag give x 150.
					params.x = startX + (int) dx;
					params.y = startY + (int) dy;
					windowManager.updateViewLayout(floatBallView, params);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (moved) {
					// 松手后贴靠较近的一边
					int screenWidth = windowManager.getDefaultDisplay().getWidth();
					// For example, with width 1080 and a 120 wide ball, x 700 puts the centre at
					// 760, past 540, so the ball snaps to x 960 and keeps its y. Going through
					// showFloatBall also refreshes the side flag.
					showFloatBall(params.x + params.width / 2 < screenWidth / 2 ? 0 : screenWidth - params.width, params.y);
				} else if (hoverView != null && hoverView.getParent() != null) {
					ContextUtils.hideView(hoverView);
					hoverView = null;
				} else {
					hoverView = new HoverView(mContext);
					ContextUtils.showView(hoverView, android.R.style.Animation_Dialog);
				}
				break;
			default:
				break;
			}
			// Always consumes the event, so the view keeps receiving the whole gesture, MOVE and
			// UP included.
			return true;
		}
	};
}
