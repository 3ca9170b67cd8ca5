/*
 * Draws one vertical line at progress percent of the view's width, using a Paint left at its
 * defaults; nothing shows at 0 or at 100 and above. onSizeChanged stores the width and height that
 * onDraw uses, and setProgress stores the value and asks for a redraw.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class PlayProgressBar extends View {

	private int paddingTop;
	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;

	private int viewWidth;
	private int viewHeight;

	private Paint paint;

	private int progress = 0;

	public PlayProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}

	public int measureHeight(int heightMeasureSpec) {
		int size = 0;
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);

		paddingTop = getPaddingTop();
		paddingBottom = getPaddingBottom();

		// An exact size gets the padding added on top. Otherwise the size is the padding plus the
		// default text height, capped by the spec under AT_MOST; measureWidth uses that same text
		// height for the width.
		if (mode == MeasureSpec.EXACTLY) {

			size = specSize + paddingTop + paddingBottom;

		} else {

			int textHeight = (int) Math.abs(paint.ascent() - paint.descent());
			if (mode == MeasureSpec.AT_MOST) {
				size = paddingTop + paddingBottom + textHeight;
				size = Math.min(size, specSize);
			} else {
				size = paddingTop + paddingBottom + textHeight;
			}
		}
		return size;
	}

	public int measureWidth(int widthMeasureSpec) {
		int size = 0;
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();

		if (mode == MeasureSpec.EXACTLY) {

			size = specSize + paddingLeft + paddingRight;

		} else {

			int textWidth = (int) Math.abs(paint.ascent() - paint.descent());
			if (mode == MeasureSpec.AT_MOST) {
				size = paddingLeft + paddingRight + textWidth;
				size = Math.min(size, specSize);
			} else {
				size = paddingLeft + paddingRight + textWidth;
			}
		}
		return size;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Integer arithmetic truncates; for example, width 400 and progress 25 put the line at x =
		// 100.
		int realWidth = viewWidth * progress / 100;

		Log.i(">>>>>", "**realWidth=" + viewWidth + "__mProgress=" + progress);

		// A zero-length line at the origin leaves nothing visible at the two ends of the range.
		if (realWidth == 0 || realWidth >= viewWidth) {
			canvas.drawLine(0, 0, 0, 0, paint);
		} else {
			canvas.drawLine(realWidth, 0, realWidth, viewHeight, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// These locals shadow the fields of the same name, so onDraw's viewWidth and viewHeight
		// come only from onSizeChanged.
		int viewHeight = measureHeight(heightMeasureSpec);
		int viewWidth = measureWidth(widthMeasureSpec);

		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		viewWidth = w;
		viewHeight = h;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
}
