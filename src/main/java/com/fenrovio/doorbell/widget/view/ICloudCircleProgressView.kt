/*
 * Draws a ring-shaped progress indicator: a dashed track arc, a progress arc over it whose sweep
 * is a fraction of the track's, and an optional dot at the arcs' start angle. The init block reads
 * XML attributes into nullable fields, with defaults from Constant, then builds paints from those
 * fields, so readAttributes must run before initPaints. onSizeChanged derives the centre, radius
 * and arc bounds from the view size and, when gradients are on, builds the sweep gradient that
 * needs that centre. setDays sets the fraction and setLevel the gradient colours; both invalidate
 * so onDraw repaints.
 */
package com.fenrovio.doorbell.widget.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.sth.DensityUtils

class ICloudCircleProgressView @JvmOverloads constructor(context: Context?, set: AttributeSet?) :
    View(context, set) {

    private var dotSize: Float? = null
    private var showDot: Boolean? = null
    private var shadowColor: Int? = null
    private var shadowRadius: Float? = null
    private var shadowEnabled: Boolean? = null
    private var indexValue: Int? = null
    private var reverseDirection: Boolean? = null
    private var antiAlias: Boolean? = null
    private var center: Point? = null
    private var radius: Float? = null
    private var outerRadius: Float? = null
    private var arcBounds: RectF? = null
    private var trackPaint: Paint? = null
    private var trackColor: Int? = null
    private var trackWidth: Float? = null
    private var progressPaint: Paint? = null
    private var progressColor: Int? = null
    private var progressWidth: Float? = null
    private var startAngle: Float? = null
    private var sweepAngle: Float? = null
    private var duration: Int? = null
    private var animator: ValueAnimator? = null
    /**
     * Fraction of sweepAngle the progress arc covers; setDays computes it and it is not clamped to
     * 0..1.
     */
    private var progress: Float? = null
    private var label: String? = null
    private var maxProgress: Int? = 0
    private var gradientEnabled: Boolean? = null
    /**
     * Property initializers run in declaration order before the init block at the end of the
     * class, and resources is usable because the View constructor has already run.
     */
    private var lightColors: IntArray? = intArrayOf(
        resources.getColor(R.color.purchase_progress_cir_l_near_color),
        resources.getColor(R.color.purchase_progress_cir_l_color)
    )
    private var mediumColors: IntArray? = intArrayOf(
        resources.getColor(R.color.purchase_progress_cir_m_near_color),
        resources.getColor(R.color.purchase_progress_cir_m_color)
    )
    private var highColors: IntArray? = intArrayOf(
        resources.getColor(R.color.purchase_progress_cir_h_near_color),
        resources.getColor(R.color.purchase_progress_cir_h_color)
    )
    /**
     * Starts as lightColors; a gradient_color_array attribute or setLevel replaces it.
     */
    private var gradientColors: IntArray? = lightColors
    private var colorArrayResId: Int? = null
    private var gradient: SweepGradient? = null
    private var centerColor: Int? = null
    private var centerPaint: Paint? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawArcs(canvas)
        // The dot is drawn last so it sits above both arcs.
        if (showDot!!) drawDot(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Use the wider of the two strokes so both arcs fit inside the view
        val strokeWidth = Math.max(progressWidth!!, trackWidth!!)
        // The centre is the view's middle, ignoring padding, with integer division: a 201 px width
        // gives x 100.
        center!!.x = w / 2
        center!!.y = h / 2
        // Worked example: w = h = 200, no padding and stroke 15 give radius (200 - 30) / 2 = 85,
        // outerRadius 92.5 and bounds 7.5 to 192.5, so the stroke spans 85 to 100 from the centre
        // and stays inside the view.
        radius = (Math.min(
            (w - paddingLeft - paddingRight).toFloat() - 2 * strokeWidth,
            (h - paddingBottom - paddingTop).toFloat() - 2 * strokeWidth
        ) / 2)
        outerRadius = radius!! + strokeWidth / 2
        arcBounds!!.left = center!!.x - radius!! - strokeWidth / 2
        arcBounds!!.top = center!!.y - radius!! - strokeWidth / 2
        arcBounds!!.right = center!!.x + radius!! + strokeWidth / 2
        arcBounds!!.bottom = center!!.y + radius!! + strokeWidth / 2
        // The gradient is centred on center, so it is rebuilt whenever the size, and so the
        // centre, changes.
        if (gradientEnabled!!) {
            initGradient()
        }
    }

    private fun readAttributes(set: AttributeSet?, context: Context?) {
        val array =
            context!!.obtainStyledAttributes(set, R.styleable.ICloudCircleProgressView)
        // Anti-aliasing comes from the x_symbol attribute, defaulting to Constant.blurEnabled.
        antiAlias =
            array.getBoolean(R.styleable.ICloudCircleProgressView_x_symbol, Constant.blurEnabled)
        showDot =
            array.getBoolean(R.styleable.ICloudCircleProgressView_show_dot, Constant.innerEnabled)
        reverseDirection = array.getBoolean(
            R.styleable.ICloudCircleProgressView_is_reverse_progress_direction,
            Constant.reverseDirection
        )
        indexValue = array.getInt(
            R.styleable.ICloudCircleProgressView_index,
            Constant.defaultIndex
        )
        trackColor = array.getColor(
            R.styleable.ICloudCircleProgressView_background_line_color,
            Color.GRAY
        )
        // getDimension returns pixels for a set attribute but its default unscaled, so the
        // Constant widths act as pixels.
        trackWidth = array.getDimension(
            R.styleable.ICloudCircleProgressView_background_line_width,
            Constant.outerStrokeWidth
        )
        progressColor = array.getColor(
            R.styleable.ICloudCircleProgressView_content_line_color,
            resources.getColor(R.color.purchase_progress_cir_m_color)
        )
        progressWidth = array.getDimension(
            R.styleable.ICloudCircleProgressView_content_line_width,
            Constant.innerStrokeWidth
        )
        centerColor = array.getColor(
            R.styleable.ICloudCircleProgressView_center_circle_color,
            Color.WHITE
        )
        dotSize = array.getDimension(
            R.styleable.ICloudCircleProgressView_dot_size,
            Constant.defaultDotSize
        )
        duration = array.getInt(
            R.styleable.ICloudCircleProgressView_animate_duration,
            Constant.animationDuration
        )
        label = array.getString(R.styleable.ICloudCircleProgressView_text)
        maxProgress =
            array.getInt(R.styleable.ICloudCircleProgressView_max_progress, Constant.maxProgress)
        startAngle = array.getFloat(
            R.styleable.ICloudCircleProgressView_start_angle,
            Constant.startAngle
        )
        sweepAngle = array.getFloat(
            R.styleable.ICloudCircleProgressView_sweep_angle,
            Constant.sweepAngle
        )
        shadowColor = array.getColor(
            R.styleable.ICloudCircleProgressView_shadow_color,
            Color.BLACK
        )
        shadowEnabled = array.getBoolean(
            R.styleable.ICloudCircleProgressView_shadow_enabled,
            Constant.shadowEnabled
        )
        shadowRadius = array.getFloat(
            R.styleable.ICloudCircleProgressView_shadow_radius,
            Constant.defaultShadowRadius
        )
        gradientEnabled = array.getBoolean(
            R.styleable.ICloudCircleProgressView_gradient_color_enabled,
            Constant.gradientEnabled
        )
        // getResourceId returns 0 when the attribute is absent.
        colorArrayResId =
            array.getResourceId(R.styleable.ICloudCircleProgressView_gradient_color_array, 0)
        // colorArrayResId was just assigned a non-null Int, so only the != 0 test matters: a given
        // array replaces the default lightColors.
        if (colorArrayResId == null || colorArrayResId != 0) {
            gradientColors = resources.getIntArray(colorArrayResId!!)
        }
        // The TypedArray must be recycled after reading; nothing may be read from array after
        // this.
        array.recycle()
    }

    private fun drawBackground(canvas: Canvas) {
    }

    /**
     * draw the arcs
     *
     * @param canvas the canvas where we draw the arcs
     */
    private fun drawArcs(canvas: Canvas) {
        canvas.save()
        // Applied on every draw while shadows are enabled; see the software layer set in init.
        if (shadowEnabled!!) {
            progressPaint!!.setShadowLayer(shadowRadius!!, 0f, 0f, shadowColor!!)
        }
        // The track is drawn first across the full sweepAngle so the progress arc paints over it.
        canvas.drawArc(
            arcBounds!!,
            startAngle!!,
            sweepAngle!!,
            false,
            trackPaint!!
        )
        // Example: sweepAngle 360 and progress 0.25 give a 90 degree progress arc from startAngle.
        canvas.drawArc(
            arcBounds!!,
            startAngle!!,
            sweepAngle!! * progress!!,
            false,
            progressPaint!!
        )
        canvas.restore()
    }

    private fun initPaints() {
        // Dash lengths are converted from dp to pixels so the track's dash pattern scales with
        // screen density.
        val dashOnLength = DensityUtils.dp2px(context, Constant.dashOnLength)
        val dashOffLength = DensityUtils.dp2px(context, Constant.dashOffLength)
        val dash = DashPathEffect(floatArrayOf(dashOnLength.toFloat(), dashOffLength.toFloat()), 0f)
        progressPaint = Paint()
        progressPaint!!.isAntiAlias = antiAlias!!
        progressPaint!!.style = Paint.Style.STROKE
        progressPaint!!.strokeWidth = progressWidth!!
        progressPaint!!.strokeCap = Paint.Cap.ROUND
        progressPaint!!.color = progressColor!!
        trackPaint = Paint()
        trackPaint!!.isAntiAlias = antiAlias!!
        trackPaint!!.style = Paint.Style.STROKE
        trackPaint!!.strokeWidth = trackWidth!!
        trackPaint!!.strokeCap = Paint.Cap.ROUND
        trackPaint!!.color = trackColor!!
        // Only the track is dashed; the progress arc stays solid and may later get a gradient
        // shader from initGradient.
        trackPaint!!.pathEffect = dash
        // centerPaint fills the dot drawn by drawDot.
        centerPaint = Paint()
        centerPaint!!.isAntiAlias = antiAlias!!
        centerPaint!!.style = Paint.Style.FILL
        centerPaint!!.strokeCap = Paint.Cap.ROUND
        centerPaint!!.color = centerColor!!
    }

    private fun drawDot(canvas: Canvas) {
        val x: Float?
        val y: Float?
        if (startAngle!! >= 0.toDouble() && startAngle!! <= 90.toDouble()) {
            x = (center!!.x + outerRadius!! * Math.sin(
                (90F - startAngle!!) * Math.PI / 180f
            )).toFloat()
            y = (center!!.y + outerRadius!! * Math.cos(
                (90F - startAngle!!) * Math.PI / 180f
            )).toFloat()
        } else if (startAngle!! >= 90.toDouble() && startAngle!! <= 180.toDouble()) {
            x = (center!!.x - outerRadius!! * Math.cos(
                (180F - startAngle!!) * Math.PI / 180f
            )).toFloat()
            y = (center!!.y + outerRadius!! * Math.sin(
                (180F - startAngle!!) * Math.PI / 180f
            )).toFloat()
        } else if (startAngle!! >= 180.toDouble() && startAngle!! <= 270.toDouble()) {
            x = (center!!.x - outerRadius!! * Math.sin(
                (270F - startAngle!!) * Math.PI / 180f
            )).toFloat()
            y = (center!!.y - outerRadius!! * Math.cos(
                (270F - startAngle!!) * Math.PI / 180f
            )).toFloat()
        } else if (startAngle!! >= 270.toDouble() && startAngle!! <= 360.toDouble()) {
            x = (center!!.x + outerRadius!! * Math.sin(
                (startAngle!! - 270F) * Math.PI / 180f
            )).toFloat()
            y = (center!!.y - outerRadius!! * Math.cos(
                (startAngle!! - 270F) * Math.PI / 180f
            )).toFloat()
        } else {
            y = (center!!.y + outerRadius!! * Math.sin(
                startAngle!! * Math.PI / 180f
            )).toFloat()
            x = (center!!.x + outerRadius!! * Math.cos(
                startAngle!! * Math.PI / 180f
            )).toFloat()
        }
        // The dot sits at the arcs' start on the circle through the middle of the stroke, with
        // diameter dotSize.
        canvas.drawCircle(x!!, y!!, dotSize!! / 2, centerPaint!!)
    }

    /** The days left of a plan of totalDays: the arc shows their share, the centre the days. */
    fun setDays(days: String, totalDays: Int): ICloudCircleProgressView {
        label = days
        maxProgress = totalDays
        // days must parse as a number or toFloat throws; totalDays of 0 or less gives an empty
        // arc. Example: "30" of 120 gives 0.25.
        progress = if (totalDays > 0) days.toFloat() / totalDays else 0F
        invalidate()
        return this
    }

    /** The plan's level (1 to 3) picks the arc's colours. */
    fun setLevel(level: Int) {
        // Level 3 picks highColors, 2 mediumColors, and any other value lightColors.
        gradientColors = when (level) { 3 -> highColors; 2 -> mediumColors; else -> lightColors }
        // Before the first layout arcBounds is empty and center is (0, 0), so the gradient is left
        // for onSizeChanged to build.
        if (gradientEnabled!! && arcBounds!!.width() > 0) initGradient()
        invalidate()
    }

    /**
     * Initialize the sweep gradient
     */
    private fun initGradient() {
        val cx = center!!.x
        val cy = center!!.y.toFloat()
        // Null positions spread the colours evenly around the circle, starting from the 3 o'clock
        // direction.
        gradient = SweepGradient(cx.toFloat(), cy, gradientColors!!, null)
        // Setting the shader on progressPaint overrides its solid progressColor.
        progressPaint!!.shader = gradient
    }

    init {
        // The software layer lets setShadowLayer render on arcs, which hardware-accelerated
        // drawing supports only on newer API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // progress starts at 0, so the ring shows only the track until setDays is called.
        progress = 0F
        // center and arcBounds are created once here and mutated in place by onSizeChanged.
        center = Point()
        arcBounds = RectF()
        animator = ValueAnimator()
        // Attributes must be read before initPaints, which reads the widths, colours and
        // anti-alias flag they set.
        readAttributes(set, context)
        initPaints()
    }
}
