/*
 * A toggle switch drawn from a background bitmap and an on or off thumb bitmap. A tap goes through
 * onClick. A drag moves the thumb through slideOffset, onDraw places the thumb from checked and
 * that offset, and releasing past half the allowed drag flips checked. The view measures itself as
 * the background bitmap's size.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenrovio.doorbell.R;

//自定义消息开关按钮

public class PicNotifySwitch extends View implements View.OnClickListener{
    private Bitmap backgroundBitmap, thumbOnBitmap, thumbOffBitmap, thumbBitmap;
    private float downX, moveX;
    private int slideOffset; //视图手动划动位移
    private int slideRange; //滑动范围长度的一半
    Rect srcRect, destRect;
    boolean checked = false;

    public PicNotifySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sth_switch_background);
        thumbOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sth_switch_thumb_on);
        thumbOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sth_switch_thumb_off);

        thumbBitmap = thumbOffBitmap;

        // For example, a 100 px background with a 40 px thumb gives 30, so a drag moves the thumb
        // at most 30 of the 60 px between its two rest positions.
        slideRange = (backgroundBitmap.getWidth() - thumbBitmap.getWidth()) / 2; //获得计算范围

        srcRect = new Rect(0,0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
        destRect = new Rect();

        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (checked) {
            checked = false;
            slideOffset = 0;
            thumbBitmap = thumbOffBitmap;
        } else {
            checked = true;
            slideOffset = 0;
            thumbBitmap = thumbOnBitmap;
        }
        invalidate();
    }

    protected void onDraw(Canvas canvas){
        // When checked, the thumb rests at the left edge and a positive offset moves it right;
        // when unchecked, it rests at the right edge and a negative offset moves it left.
        if (slideOffset > 0 || (slideOffset == 0 && checked)) {
            destRect.set(slideOffset, 0, slideOffset + thumbBitmap.getWidth(), thumbBitmap.getHeight());
        } else if (slideOffset < 0 || (slideOffset == 0 && !checked)) {
            destRect.set(slideOffset + backgroundBitmap.getWidth() - thumbBitmap.getWidth(), 0,
                    slideOffset+backgroundBitmap.getWidth(), thumbBitmap.getHeight());
        }

        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas.drawBitmap(thumbBitmap, srcRect, destRect, null);

        super.onDraw(canvas);
    }

    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        setMeasuredDimension(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());

    }

    public boolean onTouchEvent(MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                slideOffset = (int)(moveX - downX);

                // Only drags toward the opposite side count, and they are then clamped to
                // ±slideRange.
                if ((checked && slideOffset < 0) || (!checked && slideOffset > 0)) {
                    slideOffset = 0;
                }

                if (Math.abs(slideOffset) > slideRange) {
                    slideOffset = slideOffset > 0? slideRange : -slideRange;
                }

                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // With slideRange 30 the threshold is 30 / 2 = 15: a release at offset 10 springs
                // back, and one at 20 flips checked and swaps the thumb.
                if (slideOffset != 0 && (Math.abs(slideOffset) < slideRange / 2)) {
                    slideOffset = 0;
                    invalidate();
                    return true;
                } else if (Math.abs(slideOffset) >= slideRange / 2 && Math.abs(slideOffset) < slideRange) {

                    slideOffset = slideOffset > 0 ? slideRange : -slideRange;

                    if (checked) {
                        checked = false;
                        thumbBitmap = thumbOffBitmap;
                    } else {
                        checked = true;
                        thumbBitmap = thumbOnBitmap;
                    }

                    slideOffset = 0;
                    invalidate();

                    return true;
                }

                // An offset of 0 (a tap) or of exactly slideRange falls through to
                // View.onTouchEvent, which can turn the release into a click handled by onClick.
                return super.onTouchEvent(event);
        }

        // ACTION_DOWN reaches this point, so View.onTouchEvent sees the start of the press it
        // needs before it can recognise a click.
        invalidate();
        return super.onTouchEvent(event);
    }
}
