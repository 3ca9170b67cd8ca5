/*
 * Checks once, off the main thread, whether the server reports an app version newer than the
 * installed one, and if so passes the version string and release notes to UpdateAPPCallback.
 * startWork runs checkVersion on Dispatchers.IO in GlobalScope and keeps the Job so that stop can
 * cancel it. checkVersion parses the installed version name, asks RequestManager for upgrade data,
 * and reads a JSON object whose version field has the form "<version>@<other>". compareVersion
 * decides what counts as newer.
 */
package com.fenrovio.doorbell.sth

import android.content.Context
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class APPUpdateUtil {
    val logTag = "APPUpdateUtil"
    /**
     * lateinit because only startWork sets it; stop checks isInitialized, so calling stop before
     * startWork does nothing.
     */
    lateinit var job: Job

    /**
     * 检查app是否有升级
     */
    private fun checkVersion(context: Context, callback: UpdateAPPCallback) {
        // Keeps this value when parsing the installed version name fails, and then appears only in
        // the catch branch's log line.
        var currentVersionInt: Int = 160
        try {
            val currentVersion = DoorbellApplication.mCurrentAPKVersionName
            // Drops the dots, e.g. "1.6.0" becomes 160. Below, the newer-version check compares the
            // dotted parts one by one, so "1.10.0" compares above "1.9.9".
            currentVersionInt = currentVersion.replace(".", "").toInt()
            RequestManager.getInstance().queryAppUpgrade(context, object : RequestCallBack {
                override fun onResult(result: Int, data: Any?) {
                    if (result == 0) {
                        val dataString = data.toString()
                        try {
                            val json = JSONObject(dataString)
                            val strNew = json.getString("version")
                            val strNewList = strNew.split("@")
                            // Only a version string with exactly one @ is handled, and the part
                            // before it is the version: "1.7.0@x" gives "1.7.0". A non-zero
                            // result, any other shape, or a JSONException from a missing field
                            // ends without calling the callback.
                            if (strNewList.size == 2) {
                                val versionNew = strNewList[0].replace(".", "").toInt();
                                val content = json.getString("content")
                                val isToast = json.getInt("is_toast")
                                val isForce = json.getInt("is_force")
                                LogUtil.log(logTag, "versionNew=" + versionNew + " currentVersionInt=" + currentVersionInt + " content:" + content)
                                // The callback fires only when the server version is strictly
                                // greater and is_toast equals 1.
                                if (compareVersion(strNewList[0], currentVersion) > 0 && isToast == 1) {
                                    // 有新版本了
                                    callback.onUpdate(strNewList[0], content);
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

            })
        } catch (e: Exception) {
            // 从接口取一下
            LogUtil.log(logTag, "从谷歌取版本信息异常，继续从接口取，e.message=" + e.message)
            // Reached when anything in the try throws, such as a version name that no longer
            // parses as an Int after the dots are removed ("1.6.0-b"). The request is repeated,
            // and the server version is compared with the fixed "1.6.0" instead of the installed
            // name.
            RequestManager.getInstance().queryAppUpgrade(context, object : RequestCallBack {
                override fun onResult(result: Int, data: Any?) {
                    if (result == 0) {
                        val dataString = data.toString()
                        try {
                            val json = JSONObject(dataString)
                            val strNew = json.getString("version")
                            val strNewList = strNew.split("@")
                            if (strNewList.size == 2) {
                                val versionNew = strNewList[0].replace(".", "").toInt();
                                val content = json.getString("content")
                                val isToast = json.getInt("is_toast")
                                val isForce = json.getInt("is_force")
                                LogUtil.log(logTag, "versionNew=" + versionNew + " currentVersionInt=" + currentVersionInt + " content:" + content)
                                if (compareVersion(strNewList[0], "1.6.0") > 0 && isToast == 1) {
                                    // 有新版本了
                                    callback.onUpdate(strNewList[0], content);
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

            })
        }
    }

    /**
     * Compares dotted versions part by part as integers and returns the sign of the first
     * difference. Missing or non-numeric parts count as 0, so "1.6" equals "1.6.0", and "2.0"
     * against "1.9.9" stops at 2 versus 1 and returns a positive value.
     */
    private fun compareVersion(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.toIntOrNull() ?: 0
            val y = pb.getOrNull(i)?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    fun startWork(context: Context, callback: UpdateAPPCallback) {

        job = GlobalScope.launch(Dispatchers.IO) {
            checkVersion(context, callback)
        }
    }

    /**
     * Cancels only a Job that was started and is still active. checkVersion makes no suspending
     * calls, so cancelling cannot interrupt it once it is running.
     */
    fun stop() {
        if (::job.isInitialized && job.isActive) {
            job.cancel();
        }
    }

    interface UpdateAPPCallback {
        fun onUpdate(version: String, content: String)
    }

}
