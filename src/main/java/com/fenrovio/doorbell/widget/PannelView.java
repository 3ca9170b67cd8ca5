/*
 * A crosshair view. Each touch down or move stores the point and redraws a full-width horizontal
 * line and a full-height vertical white line through it. On release or cancel, the last point goes
 * to an optional listener as percentages of the view size, with tag 0. Until the first touch, the
 * lines lie along the top and left edges.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenrovio.doorbell.R;

public class PannelView extends View {

    Paint linePaint;
    OnTouchMoveClick touchListener = null;

    float touchX = 0,touchY = 0;

    public PannelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        linePaint = new Paint();

        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.white_color));
    }

    protected void onDraw(Canvas canvas){
        //画水平线
        canvas.drawLine(0,touchY,getWidth(),touchY,linePaint);
        //画垂直线
        canvas.drawLine(touchX,0,touchX,getHeight(),linePaint);
    }

    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    public boolean onTouchEvent(MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchX=event.getX();
                touchY=event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX=event.getX();
                touchY=event.getY();
                invalidate();
                break;
             case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The percentages are truncated to int before they are passed as floats; for
                // example, x 150 in a 600 px wide view gives 25.
                if(touchListener!=null)
                   touchListener.onTouchMove((int)(touchX*100/getWidth()),(int)(touchY*100/getHeight()),0);
                break;
        }

        // Returning true keeps this view receiving the move and up events of each gesture.
        return true;
    }

    public interface OnTouchMoveClick{
        void onTouchMove(float x,float y,int tag);
    }

    public void setOnTouchMove(OnTouchMoveClick listener){
        this.touchListener = listener;
    }

}
