/*
 * Plays a GIF resource with android.graphics.Movie, scaled to fit the measure spec and centered in
 * the view, and can drive a five-second countdown that swaps three bound views. onMeasure computes
 * the scale, onLayout the centering offsets, and onDraw picks the frame from elapsed uptime and
 * requests the next draw while shouldAnimate holds. paused decides between advancing frames and
 * redrawing the frozen one. start() sets paused; stop() clears it, resumes from the same frame
 * and, when views are bound, restarts the countdown, which ends by calling start().
 */
package com.fenrovio.doorbell.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.fenrovio.doorbell.R;

public class GifView extends View {

    private Movie movie;

    /**
     * Current position inside the movie in ms, from 0 up to duration - 1.
     */
    private int movieTime;

    /**
     * Uptime in ms treated as time 0 of the movie; 0 means not yet set.
     */
    private long movieStartTime;

    private volatile boolean paused;

    private int scaledHeight;

    private int scaledWidth;

    /**
     * Factor from movie pixels to view pixels, set in onMeasure; offsetX and offsetY are in view
     * pixels.
     */
    private float scale;

    private float offsetY;

    private float offsetX;

    /**
     * Cleared when the view, its window or the screen is not visible, which stops the redraw loop
     * in invalidateIfVisible.
     */
    private boolean shouldAnimate = true;
    private int gifResId;

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }


    /**
     * A Handler built without a Looper argument uses the Looper of the thread constructing the
     * view, so countdown ticks run on that thread.
     */
    Handler handler=new Handler();


    //绑定三个与其绑定的view
    private View startView;
    private  View successView;
    private View countdownView;


    //用于倒计时
    private int countdown=5;
    /**
     * Each run decrements countdown and reposts itself 1000 ms later while it stays above 0.
     * Starting from 5, the fifth tick, about five seconds after the call, hides the countdown and
     * start views, shows the success view and freezes the animation through start(). bindViews
     * must have supplied all three views first.
     */
    public void startCountdown() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown--;
                if(countdown>0){
                    startCountdown();
                }else {
                    countdownView.setVisibility(INVISIBLE);
                    successView.setVisibility(VISIBLE);
                    startView.setVisibility(INVISIBLE);
                    start();
                }
            }
        }, 1000);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centers the scaled movie: a 500 px wide view showing a 400 px scaled width gets offsetX
        // 50.
        offsetX = (getWidth() - this.scaledWidth) / 2f;
        offsetY = (getHeight() - this.scaledHeight) / 2f;
        shouldAnimate = getVisibility() == VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Movie localMovie = movie;
        if (localMovie != null) {
            int movieWidth = localMovie.width();
            int movieHeight = movie.height();
            float scaleH = 1f;
            float scaleW = 1f;
            int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
            // An UNSPECIFIED dimension keeps a factor of 1; otherwise the factor is movie size
            // over available size.
            if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                scaleW = (float) movieWidth / (float) maximumWidth;
            }

            int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);
            if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                scaleH = (float) movieHeight / (float) maximumHeight;
            }

            // Dividing by the larger factor fits the tighter dimension and keeps the aspect ratio,
            // scaling up or down: a 200x100 movie in a 400x400 spec gives factors 0.5 and 0.25, a
            // scale of 2 and a measured size of 400x200.
            this.scale = 1f / Math.max(scaleW, scaleH);
            this.scaledWidth = (int) (movieWidth * this.scale);
            this.scaledHeight = (int) (movieHeight * this.scale);

            this.setMeasuredDimension(this.scaledWidth, this.scaledHeight);
        } else {
            this.setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            // While not paused, each draw advances the time and requests the next frame, forming a
            // loop that runs as long as shouldAnimate holds; when paused, only the frame at the
            // stored movieTime is drawn.
            if (!paused) {
                updateMovieTime();
                drawFrame(canvas);
                invalidateIfVisible();
            } else {
                drawFrame(canvas);
            }
        }
    }

    public int getGifResource() {
        return this.gifResId;
    }

    public void start() {

        if (!paused) {
            paused = true;
            invalidate();
        }

    }

    public void stop() {
        if (paused) {
            paused = false;
            // Shifting the start back by the stored position makes the next computed movieTime
            // equal it, so playback continues from the frozen frame instead of jumping.
            movieStartTime = android.os.SystemClock.uptimeMillis() - movieTime;
            invalidate();
            // Only a bound start view triggers a fresh five-tick countdown.
            if(startView!=null){
                countdown=5;
                startCountdown();
            }
        }
    }

    public void bindViews(View startView, View successView, View countdownView) {
        this.startView=startView;
        this.successView=successView;
        this.countdownView=countdownView;
        startView.setVisibility(VISIBLE);
    }

    public void setGifResource(int resId) {
        this.gifResId = resId;
        movie = Movie.decodeStream(getResources().openRawResource(gifResId));
        // requestLayout makes onMeasure recompute the scale and size for the new movie's
        // dimensions.
        requestLayout();
    }

    @SuppressLint("NewApi")
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= 11)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Index 0 of the GifView styleable is read as the GIF resource (-1 when absent) and index
        // 1 as the initial paused state; the array is recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, R.style.Widget_GifView);
        gifResId = a.getResourceId(0, -1);
        paused = a.getBoolean(1, false);
        a.recycle();
        if (gifResId != -1)
            movie = Movie.decodeStream(getResources()
                    .openRawResource(gifResId));
    }

    private void drawFrame(Canvas canvas) {
        movie.setTime(movieTime);
        canvas.save();
        canvas.scale(scale, scale);
        // The canvas is already scaled, so dividing the offsets by scale places the frame at
        // offsetX, offsetY in view pixels: an offset of 50 at scale 2 is drawn at 25.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }


    @SuppressLint("NewApi")
    private void invalidateIfVisible() {
        if (shouldAnimate) {
            if (Build.VERSION.SDK_INT >= 16) {
                // On API 16 and later the redraw waits for the next display frame; older versions
                // invalidate directly.
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateMovieTime() {
        long now = android.os.SystemClock.uptimeMillis();
        if (movieStartTime == 0) /* first time */
            movieStartTime = now;
        int duration = movie.duration();
        // A duration of 0 becomes 500 ms so the modulo below never divides by zero.
        if (duration == 0)
            duration = 500;
        // Elapsed time modulo duration loops the movie: 2300 ms into a 1000 ms GIF gives frame
        // time 300.
        movieTime = (int) ((now - movieStartTime) % duration);
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Only SCREEN_STATE_ON allows animation; turning the screen back on restarts the loop
        // through invalidateIfVisible.
        shouldAnimate = screenState == SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        shouldAnimate = visibility == VISIBLE;
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        shouldAnimate = visibility == VISIBLE;
        invalidateIfVisible();
    }



}
