/*
 * Draws the floating logo bitmap, which sits half hidden against a screen edge while idle and
 * appears whole while it is being dragged. init loads the bitmap once and records its size in
 * static fields. The isDrag and isLeft flags then choose the horizontal draw offset in onDraw.
 */
package com.jq.sdk.login.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jq.sdk.login.widget.utils.ContextUtils;
import com.jq.sdk.utils.Utils;
import com.jq.sdk.utils.logUtil;

import java.io.IOException;
import java.io.InputStream;

public class FloatBallView extends View {

	public Paint textPaint;
	public boolean isDrag = false;
	public boolean isLeft = true;

	// logo图片
	public static int logoWidth = 0;
	/**
	 * Both size fields are static, so they hold the size of the most recently loaded logo and are
	 * shared by every instance.
	 */
	public static int logoHeight = 0;
	private static final String logoPath = "/img/floatLogo.png";
	public Bitmap logo;

	private Paint bitmaPaint;

	private Rect src;
	private RectF dst;

	public Paint circlePaint;

	public FloatBallView(Context context) {
		super(context);
		init();
	}

	public void init() {

		bitmaPaint = new Paint();
		bitmaPaint.setAntiAlias(true);
		bitmaPaint.setDither(true);

		circlePaint = new Paint();
		// An alpha of 100 out of 255 makes the logo partly transparent, since onDraw draws with
		// this paint.
		circlePaint.setAlpha(100);
		circlePaint.setAntiAlias(true);

		// try-with-resources closes the stream once the bitmap has been decoded.
		try (InputStream is = Utils.getExtendFile2(logoPath)) {
			logo = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			logUtil.log(e);
		}
		logoWidth = logo.getWidth();
		logoHeight = logo.getHeight();
		logUtil.log("logoWidth=" + logoWidth + " logoHeight=" + logoHeight);

		src = new Rect();
		src.left = 0;
		src.top = 0;
		src.right = ContextUtils.dip2px(120);
		src.bottom = ContextUtils.dip2px(120);

		dst = new RectF();

		dst.left = 0;
		dst.top = 0;
		dst.right = ContextUtils.dip2px(40);
		dst.bottom = ContextUtils.dip2px(40);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 未拖动时贴边只露出一半
		if (!isDrag) {
			// Shifting by half the width hides the left half: a 120px-wide logo is drawn at x =
			// -60. The right-edge case shifts by the same amount the other way.
			if (isLeft) {
				canvas.drawBitmap(logo, -(logoWidth / 2), 0, circlePaint);
			} else {
				canvas.drawBitmap(logo, (logoWidth / 2), 0, circlePaint);
			}

		} else {
			canvas.drawBitmap(logo, 0, 0, circlePaint);
		}

	}

	public void setDrag(boolean isDrag) {
		logUtil.log("FloatballView:isDrag " + isDrag);
		this.isDrag = isDrag;
		// The redraw is posted to the main looper 100ms later, so callers on any thread can change
		// the drag state.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				invalidate();
			}
		}, 100);
	}

	public void setOnLeft(boolean isLeft) {
		// Does not invalidate; the new side takes effect on the next draw.
		this.isLeft = isLeft;
	}
}
