/*
 * Draws a dial gauge: a 250° arc open at the bottom, a progress segment and a pointer set by
 * percent, tick marks, a centre hub, a small bar and a line of text. onMeasure stores width and
 * height, which onDraw uses for every position. Each setter stores its value and asks for a
 * redraw. setText must be called with a non-null string before the first draw, because onDraw
 * measures that text.
 */
package com.fenrovio.doorbell.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.fenrovio.doorbell.sth.DensityUtils;

public class PanelView extends View{
	private int height;
	private int width;
	private int arcWidth;
	private int arcColor;//圆弧颜色
	private int percent;// 进度
	private Context context;
	private int textSize;
	private int textColor;
	private String text; //中间文字
	private int tickCount;
	private int buttonWidth;
	private int buttonHeight;
	private int pointerColor;// 指针颜色
	private int pointerRadius;
	private float tickLength;
	public PanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint(); //设置画笔

 // 画个背景圆，或描个边
		float textWidth;
		paint.setStrokeWidth(3);     // 设置圆环的宽度
		paint.setAntiAlias(true);  // 消除锯齿
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setColor(arcColor);    // 设置圆环的颜色
		// Android measures arc angles clockwise from 3 o'clock, so a 250° sweep that starts at
		// 145° ends at 35°, which leaves the bottom open.
		RectF oval = new RectF(3,3,width-3,height-3);  // 用于定义的圆弧的形状和大小的界限
		canvas.drawArc(oval, 145, 250, false, paint);
		paint.setStrokeWidth(arcWidth);     // 设置圆环的宽度
		// The progress arc is inset by 53 px, so centerHigth below is its diameter and anyWidth a
		// third of it.
		oval = new RectF(50+3,50+3,width-50-3,height-50-3);
		float paddingBottom=height-50-3;
		float paddingTop=50+3;
		float centerHigth=paddingBottom-paddingTop;
		float anyWidth = centerHigth/3;
		float percentFloat = percent/100f;
		// a is the progress sweep and b the remainder. For example, percent 40 gives a = 100° and
		// b = 150°, so arcColor covers 145° to 245° and white covers 245° to 395°.
		float a = 250f*percentFloat;
		float b =250f - a;
		// The start cap (135° to 146°) turns white at 0 percent, and the end cap (394° to 404°)
		// takes arcColor only at 100 percent, so each cap matches the segment it touches.
		if(percentFloat==0){
			paint.setColor(Color.WHITE);
		}
		canvas.drawArc(oval, 135, 11, false, paint);
		canvas.drawArc(oval, 145, a, false, paint);

		paint.setColor(Color.WHITE);
		canvas.drawArc(oval, 145+a, b, false, paint);
		if(percentFloat==1){
			paint.setColor(arcColor);
		}
        canvas.drawArc(oval, 144+a+b, 10, false, paint);







		paint.setColor(arcColor);
		paint.setStrokeWidth(3);
		canvas.drawCircle(width/2,height/2,30,paint);
		paint.setColor(pointerColor);
		paint.setStrokeWidth(8);
		pointerRadius=15;
		canvas.drawCircle(width/2,height/2,pointerRadius,paint);
		paint.setColor(arcColor);
		tickLength=20;
		paint.setStrokeWidth(3);
		// Ticks start from a line at the top centre, which is 270° and the arc's midpoint, and
		// then rotate about the centre. For example, tickCount 10 gives 25° steps with five ticks
		// on each side, reaching ±125°. With tickCount 0 only this one tick is drawn.
		canvas.drawLine(width/2,0, width/2, tickLength,paint);//刻度线1
		float angle=tickCount>0?250f/(tickCount):0f;
		//刻度线1以右
		for (int i = 0; i <tickCount/2; i++) {
			canvas.rotate(angle,width/2,height/2);
			canvas.drawLine(width/2,0, width/2, tickLength,paint);
		}
		//刻度线以左
		canvas.rotate(-angle*tickCount/2,width/2,height/2);
		for (int i = 0; i <tickCount/2; i++) {
			canvas.rotate(-angle,width/2,height/2);
			canvas.drawLine(width/2,0, width/2, tickLength,paint);
		}
		//恢复画布
		canvas.rotate(angle*tickCount/2,width/2,height/2);
		paint.setColor(pointerColor);
		paint.setStrokeWidth(4);
		// Rotating by a − 125 puts 0 percent at −125°, 50 percent upright and 100 percent at
		// +125°, the two ends of the arc. The line runs from just inside the inner arc's stroke to
		// the hub's edge.
		canvas.rotate(a-125,width/2,height/2);
		canvas.drawLine(width/2,height/2-centerHigth/2+arcWidth/2+2,width/2,height/2-pointerRadius,paint);
		//恢复画布
		canvas.rotate(-(a-125),width/2,height/2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(arcColor);
		buttonWidth=60;
		buttonHeight=25;
		canvas.drawRect(width/2-buttonWidth/2,height/2+anyWidth,width/2+buttonWidth/2,height/2+anyWidth+buttonHeight,paint);
		paint.setTextSize(textSize);
		textColor=Color.WHITE;
		paint.setColor(textColor);
		textWidth = paint.measureText(text);

		canvas.drawText(text, (width - textWidth) / 2, height/2+anyWidth+buttonHeight+40, paint);
		super.onDraw(canvas);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);

		if (wMode == MeasureSpec.EXACTLY) {
			width = wSize;
		} else {
			// Without an exact spec, each side is DensityUtils.dp2px(context, 200); the insets and
			// radii in onDraw stay fixed pixel counts whatever the size.
			width = DensityUtils.dp2px(context, 200);
		}

		if (hMode == MeasureSpec.EXACTLY) {
			height = hSize;
		} else {
			height = DensityUtils.dp2px(context, 200);
		}
		Log.e("panel",""+ width);
		setMeasuredDimension(width, height);
	}
	public void setArcColor(int arcColor) {
		this.arcColor = arcColor;
		invalidate();
	}
	public void setArcWidth(int arcWidth) {
		this.arcWidth = arcWidth;
		invalidate();
	}

	public void setPercent(int percent) {
		this.percent = percent;
		invalidate();
	}
	public void setPointerColor(int pointerColor) {
		this.pointerColor = pointerColor;
		invalidate();
	}
	public void setText(String text){
		this.text=text;
		invalidate();
	}
	public void setTextSize(int textSize){
		this.textSize=textSize;
		invalidate();
	}
}
