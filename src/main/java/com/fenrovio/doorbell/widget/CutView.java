/*
 * Draws a selection box and lets the user move it or drag its sides and corners to resize it
 * inside a bounded area. On the first measure, computeRect derives that area from
 * DoorbellApplication.selectedProductIds and places the starting box: the init values, a centered
 * default, or the largest box of the set aspect ratio. ACTION_DOWN sorts the press into edge flags
 * or a whole-box move. Each ACTION_MOVE delta is applied according to those flags, and up or
 * cancel clears them. The current box is read back through getCutArr.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;

public class CutView extends View {
    private Paint fillPaint; // 填充画笔
    private Paint strokePaint;
    private Paint maskPaint;
    private int cornerSize;
    private int strokeWidth;

    /**
     * Holds DoorbellApplication.selectedProductIds[0] once computed; zero also tells onMeasure
     * that computeRect has not run yet.
     */
    private int width; // 画框区域宽
    /**
     * Always width * 16 / 9 in integer math, so a width of 1080 gives 1920.
     */
    private int height; // 画框区域高
    /**
     * Exactly -1 selects free resizing; any other value makes the touch code derive one dimension
     * of the box from the other through this ratio.
     */
    private float aspect = -1; //长宽比例 默认-1 即不按比例截图

    private int offsetX = 0; //(selectedProductIds[1] - height) / 2

    /**
     * If any of these is positive when computeRect runs in free mode, the box starts at these
     * coordinates instead of the centered default; they are ignored when an aspect is set.
     */
    float initLeft = 0,initTop = 0, initRight = 0, initBottom = 0;
    /**
     * View-pixel coordinates changed in place by onTouchEvent and read by onDraw and getCutArr.
     */
    float left, top, right, bottom; // 自由框的left、top、right、bottom

    /**
     * Set only by ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; at most one of left/right
     * and one of top/bottom is set, and moving is set only when none of the four is.
     */
    boolean touchLeft, touchRight, touchTop, touchBottom, moving;

    /**
     * These direction locks are used only in aspect mode, so a resize keeps to one axis for the
     * rest of the gesture.
     */
    boolean horizontalLeft; // 手指只能横向移动左边
    boolean horizontalRight; // 手指只能横向移动右边
    boolean verticalTop; // 手指只能纵向移动上边
    boolean verticalBottom; // 手指只能纵向移动下边

    /**
     * Replaced after every processed move step, so each ACTION_MOVE delta is measured from the
     * previous event rather than from the press.
     */
    float downX, downY; // 手指按下的点

    /**
     * computeRect sets it to w/10 in free mode, and to w/20 or height/20 in aspect mode depending
     * on whether aspect exceeds 1.
     */
    private int  handleSize; // 选取框最小尺寸为此值的两倍

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paints are built in the constructor so setColorValues can recolor them before the
        // first draw.
        initPaints();
    }

    /**
     * Draws the outline as four separate lines with strokePaint, using the stroke width taken from
     * the dp1 dimension.
     */
    private void drawFrame(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawLine(left, top, right, top, strokePaint);
        canvas.drawLine(left, bottom, right, bottom, strokePaint);
        canvas.drawLine(left, top, left, bottom, strokePaint);
        canvas.drawLine(right, top, right, bottom, strokePaint);
    }

    private void initPaints() {
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        cornerSize = (int) getResources().getDimension(R.dimen.dp3);
        strokeWidth = (int) getResources().getDimension(R.dimen.dp1);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setARGB(0x97, 0x00, 0, 0);
    }

    private void computeRect() {
        // The base width comes from shared application state, so selectedProductIds must be filled
        // before this view is first measured.
        int w = DoorbellApplication.selectedProductIds[0];

        width = w;
        height = w * 16/9;  //求出裁剪矩形的应有宽高，仅作显示尺寸

        // Centers the free-mode horizontal range in the second value: if it is 2000 and height is
        // 1920, offsetX is 40 and left may range from 40 to 1960.
        offsetX = (DoorbellApplication.selectedProductIds[1] - height)/2;

        if (aspect == -1) { //不按比例时的截图框
            handleSize = w / 10;
            // A box counts as supplied if any single side is positive; all zeros fall through to
            // the default.
            if (initLeft > 0 || initTop > 0 || initRight > 0 || initBottom > 0) {
                left = initLeft;
                top = initTop;
                right = initRight;
                bottom = initBottom;
            } else {
                // With w = 1080, height is 1920 and handleSize is 108, giving a default box of
                // left 744, top 324, right 1176, bottom 756.
                left = height/2 - handleSize*2;
                top = width/2 - handleSize*2;
                right = height/2 + handleSize*2 ;
                bottom = width/2 + handleSize*2;
            }
            // Free mode stops here, so wScale and the ratio fitting below apply only when an
            // aspect is set.
            return;
        }

        // The ratio of the base width to the 16:9 height, 0.5625 for any width, compared with
        // aspect to choose which dimension fills the area.
        float wScale = w * 1f / height;
        int h2 = (int) (height);

        if (aspect > 1) {
            handleSize = w / 20;
        } else {
            handleSize = h2 / 20;
        }

        // Example with w = 1080: aspect 1 exceeds 0.5625, so the box spans 0 to 1080 horizontally
        // and is 1080 tall from 420 to 1500; aspect 0.5 takes the else branch: top 0, bottom 1920,
        // and 960 wide from 60 to 1020.
        if (aspect > wScale) {
            left = 0;
            right = w;
            float rHeight = width / aspect;
            top = (height - rHeight) / 2;
            bottom = top + rHeight;
        } else {
            top = 0;
            bottom = height;
            float rWidth = height * aspect;
            left = (width - rWidth) / 2;
            right = left + rWidth;
        }
    }


    /**
     * Returns a new array on each call in the order left, top, right, bottom; before the first
     * measure all four are 0.
     */
    public float[] getCutArr() {
        return new float[]{left, top, right, bottom};//选取框坐标：左、上、右、下
    }

    /**
     * Returns 0 until computeRect has run during the first measure.
     */
    public int getRectHeight() {
        return height;
    }

    public int getRectWidth() {
        return width;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The fill is painted first so the outline drawn after it stays on top.
        canvas.drawRect(left, top, right, bottom, fillPaint);
        drawFrame(canvas, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // computeRect runs only on the first measure that finds width zero, so aspect or init
        // values set after that do not reposition the box.
        if (width == 0) {
            computeRect();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float newLeft, newTop, newRight, newBottom;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                // Only a press inside the box sets flags; a press outside leaves every flag false,
                // so the following moves change nothing.
                if (downX >= left && downX <= right && downY >= top && downY <= bottom) {
                    // The outer thirds of each dimension act as edge grips: for a box 300 wide, a
                    // press within 100 px of the left side sets touchLeft. The left check runs
                    // first, so it wins when both could match.
                    int min = (int) ((right - left) / 3f);
                    if (downX >= left && downX <= left + min) {
                        touchLeft = true;
                    } else if (downX <= right && downX >= right - min) {
                        touchRight = true;
                    }
                    min = (int) ((bottom - top) / 3f);
                    if (downY >= top && downY <= top + min) {
                        touchTop = true;
                    } else if (downY <= bottom && downY >= bottom - min) {
                        touchBottom = true;
                    }

                    // A press in the middle third both ways touches no edge and drags the whole
                    // box instead.
                    if (!touchLeft && !touchTop && !touchRight && !touchBottom) { //截取框整体移动
                        moving = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = e.getX();
                float y = e.getY();
                float x0 = x - downX;
                float y0 = y - downY;

                if (moving) {//截取框整体移动
                    newLeft = left + x0;
                    right += x0;
                    newTop = top + y0;
                    newBottom = bottom + y0;
                    left = newLeft;
                    top = newTop;
                    bottom = newBottom;
                    // A horizontal overrun cancels this step's horizontal shift. The clamps then
                    // pull any side still outside back to the current mode's horizontal bounds.
                    float minX = aspect == -1 ? offsetX : 0;
                    float maxX = aspect == -1 ? height + offsetX : width;
                    // The vertical limit is width in free mode and height in aspect mode, matching
                    // the axes used by the free-mode clamps further down.
                    float maxY = aspect == -1 ? width : height;
                    if (left < minX || right > maxX) {
                        left -= x0;
                        right -= x0;
                        if (left <= minX) {
                            left= minX;
                        }
                        if(right > maxX) {
                            right= maxX;
                        }
                    }
                    // A vertical overrun undoes this step's vertical shift, keeping the box where
                    // it was on that axis.
                    if (top < 0 || bottom > maxY) {
                        top -= y0;
                        bottom -= y0;
                    }
                    invalidate();
                    // Returning early skips the resize code, so the reference point is updated
                    // here as well.
                    downX = x;
                    downY = y;
                    return true;
                }

                if (aspect != -1) { //按框的比例显示选取框
                    // On a corner grip nothing changes until the finger has moved more than 10 px
                    // along its dominant axis. Until then downX/downY are not updated, so that
                    // distance adds up from the press point, and the first axis to pass it is
                    // locked for the gesture.
                    if (touchLeft && (touchTop || touchBottom)) {
                        if (!horizontalLeft && !verticalTop && !verticalBottom) {
                            float ax = Math.abs(x0);
                            float ay = Math.abs(y0);
                            if (ax > ay && ax > 10) {
                                horizontalLeft = true;
                            } else if (ax < ay && ay > 10) {
                                if (touchTop) {
                                    verticalTop = true;
                                } else {
                                    verticalBottom = true;
                                }
                            }
                        }
                    } else if (touchRight && (touchTop || touchBottom)) {
                        if (!horizontalRight && !verticalTop && !verticalBottom) {
                            float ax = Math.abs(x0);
                            float ay = Math.abs(y0);
                            if (ax > ay && ax > 10) {
                                horizontalRight = true;
                            } else if (ax < ay && ay > 10) {
                                if (touchTop) {
                                    verticalTop = true;
                                } else {
                                    verticalBottom = true;
                                }
                            }
                        }
                    } else {
                        // A plain side grip locks straight away to the one axis it can move.
                        if (touchLeft && !horizontalLeft) {
                            horizontalLeft = true;
                        } else if (touchRight && !horizontalLeft) {
                            horizontalRight = true;
                        } else if (touchTop && !verticalTop) {
                            verticalTop = true;
                        } else if (touchBottom && !verticalBottom) {
                            verticalBottom = true;
                        }
                    }

                    // The left side moves while right stays fixed. The width is clamped to at
                    // least 2 * handleSize, the height follows as width / aspect, and the result
                    // is then fitted vertically.
                    if (horizontalLeft) {
                        newLeft = left + x0;
                        if (newLeft < 0) {
                            newLeft = 0;
                        }
                        float newWidth = right - newLeft;
                        if (newWidth < handleSize * 2) {
                            newWidth = handleSize * 2;
                            newLeft = right - newWidth;
                        }
                        float newHeight = newWidth / aspect;
                        if (newHeight < handleSize * 2) {
                            newHeight = handleSize * 2;
                            newLeft = right - newHeight * aspect;
                        }

                        // A top-left grip keeps the top fixed and a bottom-left grip keeps the
                        // bottom fixed. A plain left grip resizes around the vertical center.
                        if (touchTop) {
                            newTop = top;
                            newBottom = top + newHeight;
                        } else if (touchBottom) {
                            newBottom = bottom;
                            newTop = bottom - newHeight;
                        } else {
                            // Example: the box spans 420 to 1500 (1080 tall) and the new height is
                            // 980, so y1 is 50 and the box becomes 470 to 1450.
                            float y1 = (bottom - top - newHeight) / 2f;
                            newTop = top + y1;
                            newBottom = bottom - y1;
                        }

                        // If the height no longer fits vertically, it is clamped to the area and
                        // left is recomputed from the clamped height, so the width again equals
                        // height * aspect.
                        if (newTop < 0) {
                            newTop = 0;
                            newBottom = newHeight;
                            if (newBottom > height) {
                                newBottom = height;
                            }
                            newLeft = right - newBottom * aspect;
                        } else if (newBottom > height) {
                            newBottom = height;
                            newTop = newBottom - newHeight;
                            if (newTop < 0) {
                                newTop = 0;
                            }
                            newLeft = right - (newBottom - newTop) * aspect;
                        }
                        left = newLeft;
                        top = newTop;
                        bottom = newBottom;
                        invalidate();
                        downX = x;
                        downY = y;
                        return true;
                    } else if (horizontalRight) {
                        newRight = right + x0;
                        if (newRight > width) {
                            newRight = width;
                        }
                        float newWidth = newRight - left;
                        if (newWidth < handleSize * 2) {
                            newWidth = handleSize * 2;
                            newRight = left + newWidth;
                        }
                        float newHeight = newWidth / aspect;
                        if (newHeight < handleSize * 2) {
                            newHeight = handleSize * 2;
                            newRight = left + newHeight * aspect;
                        }
                        if (touchTop) {
                            newTop = top;
                            newBottom = top + newHeight;
                        } else if (touchBottom) {
                            newBottom = bottom;
                            newTop = bottom - newHeight;
                        } else {
                            float y1 = (bottom - top - newHeight) / 2f;
                            newTop = top + y1;
                            newBottom = bottom - y1;
                        }

                        if (newTop < 0) {
                            newTop = 0;
                            newBottom = newHeight;
                            if (newBottom > height) {
                                newBottom = height;
                            }
                            newRight = left + newBottom * aspect;
                        } else if (newBottom > height) {
                            newBottom = height;
                            newTop = newBottom - newHeight;
                            if (newTop < 0) {
                                newTop = 0;
                            }
                            newRight = left + (newBottom - newTop) * aspect;
                        }

                        right = newRight;
                        top = newTop;
                        bottom = newBottom;
                        invalidate();

                        downX = x;
                        downY = y;
                        return true;
                    } else if (verticalTop) {
                        newTop = top + y0;
                        if (newTop < 0) {
                            newTop = 0;
                        }
                        float newHeight = bottom - newTop;
                        if (newHeight < handleSize * 2) {
                            newHeight = handleSize * 2;
                            newTop = bottom - newHeight;
                        }

                        float newWidth = newHeight * aspect;
                        if (newWidth < handleSize * 2) {
                            newWidth = handleSize * 2;
                            newTop = bottom - newWidth / aspect;
                        }

                        if (touchLeft) {
                            newLeft = left;
                            newRight = left + newWidth;
                        } else if (touchRight) {
                            newRight = right;
                            newLeft = right - newWidth;
                        } else {
                            // With no side grip, the new width is centered on the old horizontal
                            // middle by trimming or adding equal amounts on both sides.
                            float x1 = (right - left - newWidth) / 2f;
                            newLeft = left + x1;
                            newRight = right - x1;
                        }

                        // A horizontal overflow pins the box to that edge, limits its width to the
                        // area, and moves top so the height again matches width / aspect.
                        if (newLeft < 0) {
                            newLeft = 0;
                            newRight = newWidth;
                            if (newRight > width) {
                                newRight = width;
                            }
                            newTop = bottom - newRight / aspect;
                        } else if (newRight > width) {
                            newRight = width;
                            newLeft = newRight - newWidth;
                            if (newLeft < 0) {
                                newLeft = 0;
                                newWidth = width;
                            }
                            newTop = bottom - newWidth / aspect;
                        }

                        left = newLeft;
                        right = newRight;
                        top = newTop;
                        invalidate();
                        downX = x;
                        downY = y;
                        return true;
                    } else if (verticalBottom) {
                        newBottom = bottom + y0;
                        if (newBottom > height) {
                            newBottom = height;
                        }
                        float newHeight = newBottom - top;
                        if (newHeight < handleSize * 2) {
                            newHeight = handleSize * 2;
                            newBottom = top + newHeight;
                        }

                        float newWidth = newHeight * aspect;
                        if (newWidth < handleSize * 2) {
                            newWidth = handleSize * 2;
                            newBottom = top + newWidth / aspect;
                        }
                        if (touchLeft) {
                            newLeft = left;
                            newRight = left + newWidth;
                        } else if (touchRight) {
                            newRight = right;
                            newLeft = right - newWidth;
                        } else {
                            float x1 = (right - left - newWidth) / 2f;
                            newLeft = left + x1;
                            newRight = right - x1;
                        }

                        if (newLeft < 0) {
                            newLeft = 0;
                            newRight = newWidth;
                            if (newRight > width) {
                                newRight = width;
                            }
                            newBottom = top + newRight / aspect;
                        } else if (newRight > width) {
                            newRight = width;
                            newLeft = newRight - newWidth;
                            if (newLeft < 0) {
                                newLeft = 0;
                                newWidth = width;
                            }
                            newBottom = top + newWidth / aspect;
                        }

                        left = newLeft;
                        right = newRight;
                        bottom = newBottom;
                        invalidate();
                        downX = x;
                        downY = y;
                    }
                    return true;
                } else {

                    // In free mode, left and right are clamped to the range offsetX to height +
                    // offsetX, and each moved side keeps at least 2 * handleSize from the opposite
                    // one.
                    if (touchLeft) {
                        left += x0;
                        if(left < offsetX)  {
                            left  = offsetX;
                        }
                        if (left > right - handleSize * 2) {
                            left = right - handleSize * 2;
                        }
                    } else if (touchRight) {
                        right += x0;
                        if (right > height + offsetX) {
                            right = height + offsetX;
                        }
                        if (right < left + handleSize * 2) {
                            right = left + handleSize * 2;
                        }
                    }

                    // Vertical sides are handled independently of horizontal ones, so a corner
                    // grip moves one side of each pair in the same step; the vertical range is 0
                    // to width.
                    if (touchTop) {
                        top += y0;
                        if (top < 0) {
                            top = 0;
                        }
                        if (top > bottom - handleSize * 2) {
                            top = bottom - handleSize * 2;
                        }
                    } else if (touchBottom) {
                        bottom += y0;
                        if (bottom > width) {
                            bottom = width;
                        }
                        if (bottom < top + handleSize * 2) {
                            bottom = top + handleSize * 2;
                        }
                    }
                }
                // Free-mode changes redraw here, and the reference point moves to this event so
                // the next delta is incremental.
                invalidate();
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing every grip and lock flag makes the next press classify its gesture from
                // scratch.
                touchLeft = touchRight = touchTop = touchBottom = moving = false;
                horizontalLeft = horizontalRight = verticalTop = verticalBottom = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * It takes effect only if called before the first measure, because computeRect is not rerun
     * once width is set.
     */
    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    //设置框内外颜色
    public void setColorValues(int index) {
        // Only indexes 1 to 3 recolor the fill and outline; any other value leaves both paints
        // unchanged.
        if(index == 1)  {
            fillPaint.setColor(getResources().getColor( R.color.qy_bg_1_color));
            strokePaint.setColor(getResources().getColor( R.color.qy_stroke_1_color));
        }else if(index == 2) {
            fillPaint.setColor(getResources().getColor( R.color.qy_bg_2_color));
            strokePaint.setColor(getResources().getColor( R.color.qy_stroke_2_color));
        }else  if(index == 3)   {
            fillPaint.setColor(getResources().getColor( R.color.qy_bg_3_color));
            strokePaint.setColor(getResources().getColor( R.color.qy_stroke_3_color));
        }

    }
}
