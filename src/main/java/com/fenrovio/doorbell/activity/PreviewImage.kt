/*
 * Shows one image full screen, drawn behind transparent status and navigation bars, inside a
 * ZoomLayout that allows moving and zooming. The image reference comes from the
 * extra_chat_image_uri extra and Glide loads it into the image view. A single tap on the image or
 * a tap on the back button closes the screen. Double tap and the gesture begin and end callbacks
 * do nothing.
 */
package com.fenrovio.doorbell.activity

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.widget.ZoomLayout

class PreviewImage : BaseActivity() {
    

    private fun onBackClick(view: View) {
        finish()
    }

    

    /**
     * Maps a view id to the view found for it; findCachedView fills it and nothing clears it.
     */
    val viewCache = mutableMapOf<Int, android.view.View?>()

    /**
     * On a miss it calls findViewById and stores only non-null results. It must be called after
     * setContentView.
     */
    fun findCachedView(id: Int): android.view.View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            } /* else do not store null, will re-query next time if still null */
        }
        return view
    }
    

    /**
     * Only calls super, so the base class handles the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window flags are set before setContentView. The layout flags let the content draw
        // under both bars, and the bars are then made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }

        setContentView(R.layout.activity_preview_image)
        (findCachedView(R.id.my_zoom_layout) as ZoomLayout).setEnableMove(true)
        (findCachedView(R.id.my_zoom_layout) as ZoomLayout).setZoomLayoutGestureListener(object : ZoomLayout.ZoomLayoutGestureListener {

            override fun onSingleTap() {
                finish()
            }

            override fun onDoubleTap() {
            }

            override fun onGestureBegin() {
            }

            override fun onGestureEnd() {
            }
        })
        (findCachedView(R.id.back) as ImageButton).setOnClickListener(::onBackClick)

        // A missing extra gives null, which is passed to Glide unchanged.
        val extra = intent.getStringExtra("extra_chat_image_uri")
        Glide.with(this).load(extra).into(findCachedView(R.id.image) as ImageView)
    }
}
