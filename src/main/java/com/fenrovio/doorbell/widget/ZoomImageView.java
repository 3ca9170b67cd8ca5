/*
 * Scales a bitmap to fit inside the view while keeping its aspect ratio, and centres it along the
 * side that ends up shorter than the view. onLayout stores the view size, and setImageBitmap
 * stores the bitmap and requests a redraw. Each onDraw rebuilds the matrix in fitBitmapToView,
 * which also draws the bitmap with that matrix.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

public class ZoomImageView extends View {

    /**
     * Reset and rebuilt on every fit, so no scale carries over between draws.
     */
    private Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private int viewWidth;
    private int viewHeight;
    /**
     * Centring offsets from the last fit; each branch sets only one of them, and the other keeps
     * its old value.
     */
    float offsetY;
    float offsetX;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The four branches cover every size. Before the first layout, viewWidth and viewHeight are 0,
     * so any bitmap takes the both-larger branch and scales to 0.
     */
    private void fitBitmapToView(Canvas canvas) {
        if (bitmap != null) {
            matrix.reset();
            int wb = bitmap.getWidth();
            int hb = bitmap.getHeight();
            int x = 0;
            int y = 0;
            //此时图片的宽高都小于View的宽高，此时只需要根据宽高放大倍数较小的方向从中心将图片放大到与View同额尺寸即可
            if (wb <= viewWidth && hb <= viewHeight) {
                // Both sides are smaller, so scaling by the smaller ratio fills that side first. For
                // a 100x50 bitmap in a 200x200 view, the width ratio of 2 is smaller, giving a
                // scale of 2 and offsetY = (200-100)/2 = 50.
                if (viewWidth / (wb * 1.0f) <= viewHeight / (hb * 1.0f)) {//宽度的放大倍数较小，那么就按宽度放大
                    float multiple = (viewWidth / (wb * 1.0f));
                    matrix.postScale(multiple, multiple);
                    offsetY = (viewHeight - bitmap.getHeight() * multiple) / 2;
                    matrix.postTranslate(x, offsetY);
                } else {//高度的放大倍数较小，那么就按高度放大
                    float multiple = (viewHeight / (hb * 1.0f));
                    matrix.postScale(multiple, multiple);
                    offsetX =  (viewWidth - bitmap.getWidth() * multiple) / 2;
                    matrix.postTranslate(offsetX, y);
                }
            }
            //此时图片的宽高都大于View的宽高，此时只需要根据宽高缩小倍数最大的方向从中心将图片缩放到与View同等尺寸即可
            else if (wb > viewWidth && hb > viewHeight) {
                // Both sides are larger, so scaling by the smaller ratio makes the other side
                // fit too. For a 400x300 bitmap in a 200x200 view, the scale is 0.5 and offsetY =
                // (200-150)/2 = 25.
                if (viewWidth / (wb * 1.0f) <= viewHeight / (hb * 1.0f)) {//如果是宽度缩小更多，那么就从宽度开始缩放
                    float multiple = viewWidth / (wb * 1.0f);
                    matrix.postScale(multiple, multiple);
                    offsetY = (viewHeight - bitmap.getHeight() * multiple) / 2;
                    matrix.postTranslate(x, offsetY);
                } else {//高度缩小更多，那么就从高度开始缩放
                    float multiple = (viewHeight / (hb * 1.0f));
                    matrix.postScale(multiple, multiple);
                    offsetX = (viewWidth - bitmap.getWidth() * multiple) / 2;
                    matrix.postTranslate(offsetX, y);
                }
            } else if (wb > viewWidth) {//如果宽度大于View的宽度，从宽度开始缩放
                float multiple = viewWidth / (wb * 1.0f);
                matrix.postScale(multiple, multiple);
                offsetY = (viewHeight - hb * multiple) / 2;
                matrix.postTranslate(x, offsetY);
            } else if (hb > viewHeight) {//或者高度大于View的高度，那么就从高度开始缩放
                float multiple = viewHeight / (hb * 1.0f);
                matrix.postScale(multiple, multiple);
                offsetX = (viewWidth - wb * multiple) / 2;
                matrix.postTranslate(offsetX, y);
            }
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitBitmapToView(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are refreshed only when the bounds change; getWidth and getHeight are valid once
        // layout has run.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    /**
     * A null bitmap is allowed, and then nothing is drawn.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }
}
