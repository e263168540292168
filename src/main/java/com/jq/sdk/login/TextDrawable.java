/*
 * Draws a filled rectangle or rounded rectangle in one colour, an optional stroked border, and one
 * line of text centred on it. Builder collects size, text colour, font size, border and weight.
 * buildRect or buildRoundRect then fixes the text, fill colour and corner radius into a drawable
 * whose settings never change afterwards. draw paints fill, then border, then text, so the text is
 * always on top. The builder's width and height only set the intrinsic size; drawing always
 * follows the bounds it is given.
 */
package com.jq.sdk.login;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A button face: a rect or round rect in one colour, an optional border, and text centred on it.
 */
public class TextDrawable extends Drawable {

	private final String text;
	/**
	 * 0 from buildRect gives sharp corners, because drawRoundRect with a zero radius draws a plain
	 * rectangle.
	 */
	private final float radius;
	private final int width;
	private final int height;
	private final int fontSize;
	private final int borderThickness;
	private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Copies the builder's values, so later builder calls do not change a drawable already built.
	 * Every paint is set up here except the text size, which draw works out from the bounds.
	 */
	private TextDrawable(Builder builder, String text, int color, float radius) {
		this.text = text;
		this.radius = radius;
		this.width = builder.width;
		this.height = builder.height;
		this.fontSize = builder.fontSize;
		this.borderThickness = builder.borderThickness;
		shapePaint.setColor(color);
		borderPaint.setColor(builder.borderColor);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderThickness);
		textPaint.setColor(builder.textColor);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		RectF rect = new RectF(bounds);
		// The border is drawn inside the bounds, so half the stroke is inset.
		rect.inset(borderThickness / 2f, borderThickness / 2f);
		// The fill uses the same inset rect. For example, a 4px border on 100x40 bounds gives a
		// 96x36 rect from (2,2), so the stroke, centred on that edge, reaches exactly to the
		// bounds.
		canvas.drawRoundRect(rect, radius, radius, shapePaint);
		if (borderThickness > 0) {
			canvas.drawRoundRect(rect, radius, radius, borderPaint);
		}
		// Without a set font size the text is half the shorter side; for example, 200x60 bounds
		// give 30px text.
		textPaint.setTextSize(fontSize > 0 ? fontSize : Math.min(bounds.width(), bounds.height()) / 2f);
		// Ascent is negative and descent positive, so subtracting half their sum centres the
		// glyphs vertically. For example, ascent -28 and descent 8 put the baseline at centreY +
		// 10.
		float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, bounds.centerX(), y, textPaint);
	}

	/**
	 * Stays -1 unless the builder set a width; -1 means no intrinsic size, so the view sizes the
	 * drawable to its bounds.
	 */
	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		shapePaint.setAlpha(alpha);
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		shapePaint.setColorFilter(colorFilter);
		textPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// TRANSLUCENT stops the system from assuming every pixel of the bounds is covered, which
		// rounded corners and reduced alpha do not ensure.
		return PixelFormat.TRANSLUCENT;
	}

	public static class Builder {
		/**
		 * -1 for width, height and fontSize means unset: no intrinsic size, and a font size taken
		 * from the bounds in draw.
		 */
		private int width = -1;
		private int height = -1;
		private int textColor = 0xFFFFFFFF;
		private int fontSize = -1;
		/**
		 * Border colour 0 with thickness 0 means draw skips the border and does not inset the
		 * shape.
		 */
		private int borderColor = 0;
		private int borderThickness = 0;
		private boolean bold = false;

		public Builder width(int width) {
			this.width = width;
			return this;
		}

		public Builder height(int height) {
			this.height = height;
			return this;
		}

		public Builder textColor(int textColor) {
			this.textColor = textColor;
			return this;
		}

		public Builder fontSize(int fontSize) {
			this.fontSize = fontSize;
			return this;
		}

		public Builder borderColor(int borderColor) {
			this.borderColor = borderColor;
			return this;
		}

		/**
		 * Thickness is in pixels. It sets the stroke width and also how far draw insets both fill
		 * and border, by half of it on each side.
		 */
		public Builder withBorder(int thickness) {
			this.borderThickness = thickness;
			return this;
		}

		public Builder bold() {
			this.bold = true;
			return this;
		}

		public TextDrawable buildRect(String text, int color) {
			return new TextDrawable(this, text, color, 0);
		}

		public TextDrawable buildRoundRect(String text, int color, int radius) {
			return new TextDrawable(this, text, color, radius);
		}
	}
}
