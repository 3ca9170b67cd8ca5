/*
 * Shows a single-choice list dialog from one shared instance. show first closes any dialog this
 * instance still holds. It then builds a new dialog from a layout with a title and a RecyclerView.
 * A DeviceSelectAdapter gives the list the values, the preselected index and the click handler.
 * dismiss closes and forgets the held dialog.
 */
package com.fenrovio.onlinehelp.widget

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.widget.SimpleDividerDecoration
import com.fenrovio.onlinehelp.adapter.DeviceSelectAdapter

class DialogForSelect private constructor() {
    private object SingletonHolder {
        val dialogForSelect = DialogForSelect()
    }

    companion object {
        /**
         * Every caller gets the same object, so a second show replaces the first dialog.
         */
        val instance = SingletonHolder.dialogForSelect
    }

    private var dialog: Dialog? = null

    interface SelectCallBack {
        companion object
    }

    fun dismiss() {
        // Any exception from dismissing is swallowed, and the field stays set if dismiss throws.
        try {
            if (dialog != null) {
                dialog!!.dismiss()
                dialog = null
            }
        } catch (e: Exception) {
        }

    }


    fun show(context: Activity, titleStr: String
             , values: Array<String>, defaultIndex: Int, onItemClick: DeviceSelectAdapter.OnItemClick) {
        // Clears the previous dialog so that only one is referenced at a time.
        dismiss()
        dialog = Dialog(context, R.style.MySelectDialog)
        dialog?.setCancelable(false)
        val inflater = context.layoutInflater
        val decorView = inflater.inflate(R.layout.dialog_select, null)
        dialog?.setContentView(decorView)
        val title = decorView.findViewById<TextView>(R.id.dialog_title)
        val recyclerView = decorView.findViewById<RecyclerView>(R.id.select_list)
        val deviceSelectAdapter = DeviceSelectAdapter(values, defaultIndex, onItemClick)
        // A fixed size lets the list skip relayout of itself when the adapter contents change.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(SimpleDividerDecoration(context, R.color.gray_divider, 1))
        recyclerView.adapter = deviceSelectAdapter
        title.text = titleStr
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.show()
    }

}
