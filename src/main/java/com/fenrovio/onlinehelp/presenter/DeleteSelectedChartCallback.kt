/*
 * Receives a request result and reports deletion to the presenter's callback: the stored talks
 * when the result is non-null, otherwise null.
 */
package com.fenrovio.onlinehelp.presenter

import com.fenrovio.onlinehelp.bean.Talk
import com.fenrovio.onlinehelp.net.RequestCallBack

class DeleteSelectedChartCallback : RequestCallBack {

    /**
     * Both this and presenter are lateinit and must be assigned before onResult runs.
     */
    lateinit var talks: List<Talk>

    lateinit var presenter: DialogueNewPresenter

    override fun onResult(i: Int, o: Any?) {

        if (o != null) {

            //回调回去
            presenter.callback.onTalksDeleted(talks)
        } else {
            presenter.callback.onTalksDeleted(null)
        }
    }
}
