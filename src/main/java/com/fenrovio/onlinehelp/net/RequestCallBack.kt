/*
 * Single-method callback reporting an integer code with optional untyped data.
 */
package com.fenrovio.onlinehelp.net

interface RequestCallBack {
    companion object
    fun onResult(code:Int, data:Any?)
}
