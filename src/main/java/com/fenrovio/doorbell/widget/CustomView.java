/*
 * Draws a blue regular hexagon as wide as the view with the launcher icon centered on it, and lets
 * the user drag the whole view across the screen. Only touches inside the hexagon's inscribed
 * circle count; each move shifts the view with layout() by the change in raw screen coordinates,
 * and a step is skipped when it would push any edge past the display size. onMeasure caps AT_MOST
 * sizes at 900 px.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fenrovio.doorbell.R;

public class CustomView extends View {

    private int lastRawX;
    private int lastRawY;
    private WindowManager windowManager;
    private Paint paint;
    private int radius;
    private Bitmap bitmap;
    private int rawX, rawY;
    private int viewWidth, viewHeight;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The circumradius is half the width, so the hexagon's left and right points touch the
        // view's sides.
        radius = viewWidth / 2;
        //四边形Y轴的内陷距离
        float y = (float) (radius * Math.cos(Math.PI / 6));
        //四边形X轴的内陷距离
        float x = (float) (radius * Math.sin(Math.PI / 6));
        //内陷后的角到顶边或底边的距离
        float cc = (viewHeight - 2 * y) / 2;
        System.out.println("cccc" + cc);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // Vertices go clockwise from the right point: in a 200x200 view r is 100, x 50, y about
        // 86.6 and cc about 13.4, giving (200,100), (150,186.6), (50,186.6), (0,100), (50,13.4),
        // (150,13.4).
        path.moveTo(getWidth(), getHeight() / 2);
        path.lineTo(getWidth() - x, getHeight() - cc);
        path.lineTo(getWidth() - x - radius, getHeight() - cc);
        path.lineTo(0, getHeight() / 2);
        path.lineTo(x, cc);
        path.lineTo(getWidth() - x, cc);
        path.close();
        canvas.drawPath(path, paint);
        paint.setColor(Color.GRAY);
        Matrix matrix = new Matrix();
        // Moves the icon so its center lands on the view's center; integer division can shift it
        // by a pixel.
        matrix.postTranslate(getWidth()/2-bitmap.getWidth()/2,getHeight()/2-bitmap.getHeight()/2);

        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            // Only AT_MOST dimensions are capped at 900 px; when neither dimension is AT_MOST the
            // default measurement is used.
            setMeasuredDimension(Math.min(widthSpecSize, 900), Math.min(900, heightSpecSize));
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(Math.min(widthSpecSize, 900), heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, Math.min(900, heightSpecSize));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float radius2 = (float) getWidth()/2;
                // Compares the squared distance from the center with r squared times 3/4, the
                // inscribed circle of radius r times sqrt(3)/2, about 86.6 for r = 100; presses
                // outside it leave the last position unchanged.
                if ((event.getX()-getWidth()/2)*(event.getX()-getWidth()/2)+(event.getY()-getHeight()/2)*(event.getY()-getHeight()/2)<=radius2*radius2*3/4){
                    // Raw screen coordinates are used because event.getX shifts as the view itself
                    // moves.
                    rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                lastRawX = rawX;
                lastRawY = rawY;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                float radius = (float) getWidth()/2;
                if ((event.getX()-getWidth()/2)*(event.getX()-getWidth()/2)+(event.getY()-getHeight()/2)*(event.getY()-getHeight()/2)<=radius*radius*3/4){
                    rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                int right = getRight();
                int left = getLeft();
                int bottom = getBottom();
                int top = getTop();
                // Limits use the default display size in pixels, compared with the view's position
                // in its parent.
                int screenWidth = windowManager.getDefaultDisplay().getWidth();
                int screenHeight = windowManager.getDefaultDisplay().getHeight();
                //当移动至屏幕边缘时，不再继续移动view
                if (left + dx >= 0 && top + dy >= 0 && right + dx <= screenWidth && bottom + dy <= screenHeight) {
                    this.layout(left + dx, top + dy, right + dx, bottom + dy);
                    lastRawX = rawX;
                    lastRawY = rawY;
                }
                }

                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        // Returns true for every event, including ones outside the circle, so the whole gesture
        // stays with this view.
        return true;
    }
}
