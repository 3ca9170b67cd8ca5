// The views of layout fragment_pir_for_human_detection_triangle_boston_type by their ids, as the Android Extensions
// plugin (gone from Kotlin 2) made them for `import kotlinx.android.synthetic.main.fragment_pir_for_human_detection_triangle_boston_type.*`.
package kotlinx.android.synthetic.main.fragment_pir_for_human_detection_triangle_boston_type

import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenrovio.doorbell.R

/**
 * Each read goes through requireView, which throws IllegalStateException while the fragment has no
 * view, that is before onCreateView returns or after onDestroyView; within that span the lookup
 * runs afresh on every access.
 */
val Fragment.detection_switch: Switch get() = requireView().findViewById(R.id.detection_switch)
val Fragment.main_notify_switch: Switch get() = requireView().findViewById(R.id.main_notify_switch)
val Fragment.setting_tips: TextView get() = requireView().findViewById(R.id.setting_tips)
