// The views of layout activity_custmoer_service_ad by their ids, as the Android Extensions plugin
// (gone from Kotlin 2) made them for `import kotlinx.android.synthetic.main.activity_custmoer_service_ad.*`.
package kotlinx.android.synthetic.main.activity_custmoer_service_ad

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import com.fenrovio.doorbell.R

/**
 * Each read calls findViewById again and keeps nothing, so it finds the view only while the
 * activity's content view holds this layout.
 */
val Activity.web_view: WebView get() = findViewById(R.id.web_view)
val Activity.activity_title: TextView get() = findViewById(R.id.activity_title)
val Activity.btn_left: ImageButton get() = findViewById(R.id.btn_left)
