/*
 * ZoneView does all the drawing from three fields: startAngle, endAngle and reach. The subclasses
 * only set those fields and redraw. The sensitivity view sets the two angles and keeps the full
 * reach. The distance views set reach and keep the full -90 to 90 angles.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.DensityUtils;

/**
 * The detection-zone previews of the motion and PIR settings. The device sits in the middle of the
 * view's left edge and looks right; the half circle it can watch is outlined, and the part that
 * the chosen setting covers is filled.
 */
public class SectorZoneView {

    abstract static class ZoneView extends View {
        /**
         * Angles are in degrees as Canvas.drawArc takes them: 0 points right and positive angles
         * turn clockwise, so -90 is straight up and 90 straight down.
         */
        float startAngle = -90f;
        float endAngle = 90f;
        /** The share of the full radius that is covered, 0 when detection is off. */
        float reach = 1f;
        private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint zonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        ZoneView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeWidth(DensityUtils.dp2px(context, 1.0F));
            outlinePaint.setColor(getResources().getColor(R.color.zone_view_dark_gray));
            zonePaint.setColor(getResources().getColor(R.color.cursor_color));
            zonePaint.setAlpha(0x80);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The oval is centred on the left edge at mid height, so only its right half shows,
            // and a radius of min(width, height / 2) keeps that half inside the view. Example: a
            // 300 by 200 view gives centre (0, 100) and radius 100.
            float cy = getHeight() / 2f;
            float radius = Math.min(getWidth(), cy);
            oval.set(-radius, cy - radius, radius, cy + radius);
            // A 180° sweep from -90 outlines the whole right half, and useCenter true adds the two
            // radii along the edge.
            canvas.drawArc(oval, -90f, 180f, true, outlinePaint);
            float r = radius * reach;
            // Nothing is filled when reach is 0 or when the end angle is not past the start.
            if (r <= 0 || endAngle <= startAngle) {
                return;
            }
            oval.set(-r, cy - r, r, cy + r);
            // The fill uses the same centre with its radius scaled by reach, for example 100 × 0.5
            // = 50 for a reach of 0.5.
            canvas.drawArc(oval, startAngle, endAngle - startAngle, true, zonePaint);
        }
    }

    /** The zone of a sensitivity level: a sector between two angles (DeviceHelper's zones). */
    public static class MotionDetectionZoneView extends ZoneView {
        public MotionDetectionZoneView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Angles are used as given, so values outside -90 to 90 fill beyond the outlined half.
         */
        public void setZone(float start, float end) {
            startAngle = start;
            endAngle = end;
            invalidate();
        }

        public void setRange(float start, float end) {
            setZone(start, end);
        }
    }

    /** The zone of a PIR distance in metres: 15 reaches the edge, 0 (off) covers nothing. */
    public static class MotionDetectionZoneViewForDistance extends ZoneView {
        public MotionDetectionZoneViewForDistance(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public void setPIRDistanceValue(int distance) {
            // The distance is clamped to 0..15 and mapped linearly: 6 gives reach 0.4, 20 counts
            // as 15, and a negative value counts as 0.
            reach = Math.max(0, Math.min(distance, 15)) / 15f;
            invalidate();
        }
    }

    /** The doorbell's distance zone, which its screens also redraw on their own. */
    public static class MotionDetectionZoneViewByDistanceForDoorbell extends MotionDetectionZoneViewForDistance {
        public MotionDetectionZoneViewByDistanceForDoorbell(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public void refresh() {
            // invalidate only redraws with the current fields; nothing is recomputed.
            invalidate();
        }
    }
}
