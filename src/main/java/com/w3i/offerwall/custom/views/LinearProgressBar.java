package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A flat bar showing how much of a video is played and how much is buffered, both out of max.
 */
public class LinearProgressBar extends View {

	private static final int HEIGHT_DP = 8;

	private int max = 100;
	private int position = 0;
	private int bufferPosition = 0;

	private Paint trackPaint = new Paint();
	private Paint bufferPaint = new Paint();
	private Paint positionPaint = new Paint();

	public LinearProgressBar(Context context) {
		super(context);
		trackPaint.setColor(Color.DKGRAY);
		bufferPaint.setColor(Color.LTGRAY);
		positionPaint.setColor(Color.rgb(0, 162, 232));
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	/**
	 * The played part.
	 */
	public void setPosition(int position) {
		this.position = position;
		invalidate();
	}

	/**
	 * The buffered part.
	 */
	public void setBufferPosition(int bufferPosition) {
		this.bufferPosition = bufferPosition;
		invalidate();
	}

	/**
	 * Takes the width it is given and a height of its own.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 8 dp in pixels, rounded to the nearest: at density 1.33, 10.64 becomes 11.
		int height = (int) (HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The paints are null after release, so drawing stops instead of failing.
		if (trackPaint == null) {
			return;
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int width = getWidth() - left - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();
		// The track is drawn first, then the buffer, then the position, so the played part lies on
		// top.
		canvas.drawRect(left, top, left + width, bottom, trackPaint);
		canvas.drawRect(left, top, left + part(bufferPosition, width), bottom, bufferPaint);
		canvas.drawRect(left, top, left + part(position, width), bottom, positionPaint);
	}

	private int part(int value, int width) {
		// A zero or negative max draws empty bars instead of dividing by zero.
		if (max <= 0) {
			return 0;
		}
		// Clamped to 0..max and widened to long so width times value cannot overflow; width 300,
		// value 50 and max 200 give 75.
		return (int) ((long) width * Math.max(0, Math.min(value, max)) / max);
	}

	/**
	 * Drops the paints; the bar draws nothing afterwards.
	 */
	public void release() {
		trackPaint = null;
		bufferPaint = null;
		positionPaint = null;
	}
}
