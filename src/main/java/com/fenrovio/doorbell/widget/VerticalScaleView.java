/*
 * Draws a vertical ruler with one tick per integer from minValue at the top to maxValue at the
 * bottom, and a triangular pointer at currentValue; ticks and labels at or below the current value
 * use highlight colours. onMeasure fixes the size and recomputes unitSpacing so the whole range
 * fits. onDraw places each value at (value - minValue) * unitSpacing, and onTouchEvent turns a
 * touch Y back into a value by dividing by the same spacing. The value is reported through
 * ValueCallBack. Touches are ignored when not touchable, and while the device is offline they only
 * show a toast, at most once every 2 seconds.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fenrovio.doorbell.R;

import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.DensityUtils;

/*
 * 垂直刻度视图
 */
public class VerticalScaleView extends View
{
	Context context;

	private int labelOffset;
	private int mediumTickLength;
	private int shortTickLength;
	private int textGap;
	private int pointerSize;
	/**
	 * Y of the current value's tick, recorded during onDraw and used as the centre of the pointer
	 * triangle.
	 */
	private int valueY;
	/**
	 * Y of the last tick drawn, which is maxValue; the dashed indicator line ends here.
	 */
	protected int lastDrawnY;
	private int offPadding;
	private int offTextOffset;

	private Paint scalePaint;
	private Paint dashPaint;
	private Paint pointerPaint;
	private Paint textPaint;
	private Paint offTextPaint;
	private Paint backgroundPaint;

	private int strokeWidth;
	private int viewHeight;
	private int viewWidth;
	private int offTextHeight;
	private int offTextWidth;

	/**
	 * 最小值
	 */
	int minValue = 0;
	/**
	 * 最大值
	 */
	int maxValue = 26;
	/**
	 * 当前值
	 */
	int currentValue = 1;

	/**
	 * 文字大小
	 */
	private int textSize = 13;
	/**
	 * 主刻度值
	 */
	private int interval = 5;
	/**
	 * 文字偏移
	 */
	private int textOffset = 25;
	/**
	 * 值的间隔
	 */
	private int unitSpacing = 28;

	/**
	 * onTouchEvent calls this on every move and up without checking it, so it must be set before
	 * the view receives touches.
	 */
	ValueCallBack callBack;
	/**
	 * 是否可以触摸滑动
	 */
	boolean touchable = true;

	public VerticalScaleView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		this.context = context;
		// Sizes are converted from dp to px once here. labelOffset serves both as the half-length
		// of major ticks and as the x offset of the indicator line and labels.
		labelOffset = DensityUtils.dp2px(context, 35f);
		mediumTickLength = DensityUtils.dp2px(this.context, 25f);
		shortTickLength = DensityUtils.dp2px(this.context, 20f);
		textGap = DensityUtils.dp2px(this.context, 8f);
		offPadding = DensityUtils.dp2px(this.context, 4f);
		offTextOffset = DensityUtils.dp2px(this.context, 1f);
		strokeWidth = DensityUtils.dp2px(this.context, 2f);
		pointerSize = DensityUtils.dp2px(this.context, 12f);
		// 创建刻度画笔
		scalePaint = new Paint();
		scalePaint.setAntiAlias(true);
		scalePaint.setColor(this.getResources().getColor(R.color.grey1));
		scalePaint.setStrokeWidth(strokeWidth);

		// 创建虚线画笔
		dashPaint = new Paint();
		dashPaint.setAntiAlias(true);
		dashPaint.setColor(this.getResources().getColor(R.color.grey1));
		dashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		dashPaint.setStrokeWidth(5f);
		// The dash pattern is 20 px on and 8 px off; it is used for the zero line and the vertical
		// indicator line.
		DashPathEffect dash = new DashPathEffect(new float[]
		{ 20, 8 }, 1);
		dashPaint.setPathEffect(dash);

		pointerPaint = new Paint();
		pointerPaint.setAntiAlias(true);
		pointerPaint.setColor(this.getResources().getColor(R.color.blue));
		pointerPaint.setTextSize(DensityUtils.sp2px(this.context, textSize));

		// 创建刻度值画笔
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(this.getResources().getColor(R.color.grey1));
		textPaint.setTextSize(DensityUtils.sp2px(this.context, textSize));

		offTextPaint = new Paint();
		offTextPaint.setAntiAlias(true);
		offTextPaint.setColor(Color.WHITE);
		offTextPaint.setStyle(Paint.Style.FILL);
		offTextPaint.setTextSize(DensityUtils.sp2px(this.context, 10f));
		// The OFF label is measured once so that onDraw can size the rounded pill drawn around it
		// at maxValue.
		offTextHeight = (int) (offTextPaint.descent() - offTextPaint.ascent());
		offTextWidth = (int) offTextPaint.measureText("OFF");
		LogUtil.log("OFF ", "高度=" + offTextHeight + "__宽度=" + offTextWidth);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(this.getResources().getColor(R.color.black1));
		backgroundPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// 逐个绘制刻度
		for (int i = minValue; i < maxValue + 1; i++)
		{
			// 设置画笔颜色
			if (i > currentValue)
			{
				// Paint colours are reset on every tick, so the grey or highlight choice follows
				// currentValue without any extra state.
				textPaint.setColor(this.getResources().getColor(R.color.grey1));
				scalePaint.setColor(this.getResources().getColor(R.color.grey1));
			}
			else
			{
				textPaint.setColor(this.getResources().getColor(R.color.blue1));
				scalePaint.setColor(this.getResources()
						.getColor(R.color.black1));
			}
			// 画主标尺
			int tickLength = shortTickLength;
			// Y of value i from the top; with minValue 0 and spacing 28, value 5 sits at 140.
			int index = (i - minValue) * unitSpacing;
			// Multiples of interval get a long tick and a label; value 0 is left unlabelled
			// because it is drawn as a dashed line.
			if (i % interval == 0)
			{
				tickLength = labelOffset;
				if (index > 0 || index < height)
				{
					String text = String.valueOf(i);
					if (i != 0)
						canvas.drawText(text, width / 2 + tickLength + textGap,
								index + textOffset, textPaint);
				}
			}
			else if (i % 5 == 0)
			{
				tickLength = mediumTickLength;
			}
			else if (i == 1)
			{
				// Value 1 is labelled even though it is not a multiple of interval, at the same x
				// as the major labels.
				canvas.drawText("1", width / 2 + labelOffset + textGap, index
						+ textOffset, textPaint);
			}

			// 画刻度
			index = (i - minValue) * unitSpacing;
			// valueY is set as a side effect of drawing, so the pointer position is only correct
			// after this loop has passed currentValue.
			if (i == currentValue)
				valueY = index;
			lastDrawnY = index;
			if (index > 0 || index < height)
			{
				// 0点特殊处理
				if (i == 0)
				{
					canvas.drawLine(width / 2 - tickLength, index, width / 2
							+ tickLength, index, dashPaint);
				}
				else
				{
					// maxValue is drawn as a pill reading OFF instead of a tick. Its corner radius
					// is half its height, which makes the ends round, and its fill takes
					// scalePaint's current highlight or grey colour.
					if (i >= maxValue)// 关闭特殊处理
					{
						RectF rect = new RectF(width / 2 - offTextWidth / 2
								- offPadding, index - offTextHeight / 2,
								width / 2 + offTextWidth / 2 + offPadding,
								index + offTextHeight / 2);
						canvas.drawRoundRect(rect, offTextHeight / 2,
								offTextHeight / 2, scalePaint);
						// The text baseline sits at the pill's bottom edge minus 2 dp, which keeps
						// the glyphs inside the pill.
						canvas.drawText(
								"OFF",
								width / 2 - offTextWidth / 2,
								index + offTextHeight / 2 - offTextOffset * 2,
								offTextPaint);
					}
					else
						// 画线
						canvas.drawLine(width / 2 - tickLength, index, width
								/ 2 + tickLength, index, scalePaint);
				}
			}

		}
		// 画刻度指示
		canvas.drawLine(width / 2 - labelOffset, 0, width / 2 - labelOffset,
				lastDrawnY, dashPaint);
		// 画三角形
		Path path = new Path();
		// The triangle points right and is centred on the indicator line. With a pointerSize of 36
		// px, the base is 21.6 px left of the line, the tip 21.6 px right of it, and the triangle
		// spans valueY ±18.
		path.moveTo((float) (width / 2 - labelOffset - pointerSize * 1.2 / 2),
				valueY - pointerSize / 2);
		path.lineTo((float) (width / 2 - labelOffset - pointerSize * 1.2 / 2),
				valueY + pointerSize / 2);
		path.lineTo((float) (width / 2 - labelOffset + pointerSize * 1.2 / 2),
				valueY);
		path.close();
		canvas.drawPath(path, pointerPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// 默认的大小
		int defaultWidth = (int) (200 * context.getResources()
				.getDisplayMetrics().density + 0.5);
		int defaultHeight = context.getResources().getDisplayMetrics().heightPixels;

		// 最终测量的宽度
		if (widthMode == MeasureSpec.EXACTLY)
		{
			viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		}
		else
			viewWidth = defaultWidth;

		// 最终测量的高度
		if (heightMode == MeasureSpec.EXACTLY)
		{
			viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
		else
			viewHeight = defaultHeight;

		setMeasuredDimension(viewWidth, viewHeight);
		int textsize = DensityUtils.sp2px(this.context, textSize);
		textsize = textsize / 2;
		// 重新定义单位间隔，为了保证0和最大值在顶端和底端
		unitSpacing = (viewHeight - textsize * 2) / maxValue;
		System.out.println("ddd space=" + unitSpacing + "_height="
				+ viewHeight);
		// Shifts the content down by half the text height, so the top tick and its label are not
		// clipped at the view's edge.
		scrollTo(0, -textsize);
	}

	long lastToastTime = 0;
	boolean deviceOffline = false;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!touchable)
			return true;
		if (deviceOffline)
		{
			// Throttles the offline toast to one every 2000 ms; all touches are consumed either
			// way.
			if (System.currentTimeMillis() - lastToastTime > 2000)
			{
				ToastUtils.showToast(context, R.string.device_offline, Toast.LENGTH_LONG);
				lastToastTime = System.currentTimeMillis();
			}
			return true;
		}
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Down only records the truncated value, for example y 100 with spacing 37 gives
				// 2; it does not clamp, redraw or call back.
				currentValue = (int) (event.getY() / unitSpacing);
				break;
			case MotionEvent.ACTION_MOVE:
				currentValue = (int) (event.getY() / unitSpacing);
				// invalidate only schedules a redraw, so the value clamped below to the range 1 to
				// maxValue is what gets drawn and reported; 0 is never reported.
				invalidate();
				if (currentValue <= 0)
					currentValue = 1;
				else if (currentValue > maxValue)
					currentValue = maxValue;
				callBack.onValueChanged(currentValue);
				break;
			case MotionEvent.ACTION_UP:
				invalidate();
				if (currentValue <= 0)
					currentValue = 1;
				else if (currentValue > maxValue)
					currentValue = maxValue;
				callBack.onValueChanged(currentValue);
				break;
		}
		return true;
	}

	boolean initialized = false;

	/**
	 * 是否设备离线,离线则不允许操作
	 */
	public void setDeviceOffline(boolean deviceOffline)
	{
		// This flag only changes touch handling in onTouchEvent.
		this.deviceOffline = deviceOffline;
		invalidate();
	}

	/*
	 * 设置主坐标间隔
	 */
	public void setInterval(int interval)
	{
		this.interval = interval;
	}

	/*
	 * 设置最大值
	 */
	public void setMax(int max)
	{
		// unitSpacing is recomputed only in onMeasure, so a new max changes the spacing only after
		// the next measure pass.
		this.maxValue = max;
	}

	/*
	 * 设置最小值
	 */
	public void setMin(int min)
	{
		this.minValue = min;
	}

	/*
	 * 设置回调
	 */
	public void setSetValueCallBack(ValueCallBack callBack)
	{
		this.callBack = callBack;
	}

	/*
	 * 设置文字偏移
	 */
	public void setTextOffset(int offset)
	{
		this.textOffset = offset;
	}

	/*
	 * 设置是否可以触摸滑动
	 */
	public void setTouchable(boolean touchable)
	{
		this.touchable = touchable;
	}

	/*
	 * 设置值
	 */
	public void setValue(int value)
	{
		// The value is neither clamped nor passed to the callback; only touches report changes.
		currentValue = value;
		invalidate();
	}

	/*
	 * 触摸改变值时回调该接口
	 */
	public interface ValueCallBack
	{
		/**
		 * Receives the value after it has been clamped to the range 1 to maxValue.
		 */
		public void onValueChanged(int value);
	}
}
