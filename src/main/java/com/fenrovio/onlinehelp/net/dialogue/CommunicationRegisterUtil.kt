/*
 * Keeps a raw TCP connection open while an account is being registered and waits for the server to
 * confirm activation. createCommunicationThread connects on a background thread, queues a login,
 * starts a 5-second heartbeat on the handler and then loops. Each pass writes one queued command,
 * sleeps briefly and reads any bytes that are available. Outgoing bodies are written as
 * newline-terminated JSON, and incoming text is split on newlines, with fragments that cannot be
 * parsed kept for the next read. A successful "account-activate" reply for the registered username
 * goes to the presenter, and then closeConnection stops the loop, the heartbeat and the streams.
 */
package com.fenrovio.onlinehelp.net.dialogue

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.onlinehelp.presenter.CustomerRegisterPresenter
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.thread
import org.json.JSONException
import org.json.JSONObject

public class CommunicationRegisterUtil {
    private val logTag = "Communl"
    var inputStream: InputStream? = null

    var running = false
    private val cmdQueue: BlockingQueue<MsgInfo> = LinkedBlockingQueue()

    var writer: BufferedWriter? = null
    var socket: Socket? = null
    private var presenter: CustomerRegisterPresenter? = null
    private var unprocessedData: String? = null
    private var userName = ""

    /**
     * Makes up to 10 connect attempts, 1 s apart. If every attempt fails, the last unconnected
     * Socket is returned rather than null, so the caller's isConnected check is what detects the
     * failure.
     */
    private fun createSocket(ip: String, port: Int): Socket? {
        var socket: Socket? = null
        var trys = 10
        while (trys > 0) {
            try {
                socket = Socket()
                socket.connect(InetSocketAddress(ip, port))
                socket.keepAlive = true
                socket.soTimeout = 10000
                // Setting trys to 0 ends the retry loop after the first successful connect.
                trys = 0
            } catch (ex: Exception) {
                LogUtil.debug(logTag, "address=" + ip + "_port=" + port + "_" + ex.message)
                trys--
                try {
                    Thread.sleep(1000L)
                } catch (interruptedException: InterruptedException) {
                }
            }
        }
        return socket
    }

    /**
     * Acts only on "account-activate" with resultCode 0 and a username equal to the one given to
     * createCommunicationThread. Replies without "cmd", or arriving before setPresenter, are
     * dropped, and exceptions such as a missing resultCode are only logged.
     */
    private fun handleResponse(jsonData: JSONObject?) {
        try {
            if (jsonData == null || !jsonData.has("cmd") || this.presenter == null) {
                return
            }
            LogUtil.info(logTag, "receive data：" + jsonData)
            if ((jsonData.getString("cmd") == "account-activate")
                && jsonData.has("cmd") && (jsonData.has("username")) && (jsonData.getInt("resultCode") == 0) && (jsonData.getString(
                    "username"
                ) == userName)
            ) {
                this.presenter?.submitRegistration(jsonData.toString(), userName)

                // Closing right after success means each connection handles at most one
                // activation.
                closeConnection()
                return
            }

        }catch (e:Exception){
            LogUtil.info(logTag, "receive data：" + e.message)

        }
    }

    private fun parseReceivedData(data: ByteArray) {


        val tmp = String(data)
        LogUtil.debug("JJJJ", "注册："+tmp)
        var realData = tmp
        // A leftover fragment is joined with the new text. For example, {"cmd":"acc kept from one
        // read plus ount-activate",...} from the next forms one complete object.
        if (!TextUtils.isEmpty(unprocessedData)) {
            realData = unprocessedData + tmp
        }
        // 多条消息以换行分隔，解析失败的部分留待下次拼接
        if (realData.contains("}\n{")) {
            val datas = realData.split("\n").toTypedArray()
            if (datas.isNotEmpty()) {
                for (data in datas) {
                    try {
                        handleResponse(JSONObject(data))
                        unprocessedData = null
                    } catch (e: JSONException) {
                        // Each failed piece overwrites the leftover and each later success resets
                        // it to null, so only a failing final piece is carried over to the next
                        // read.
                        unprocessedData = data
                        LogUtil.info(
                            logTag,
                            "parserReceiverDataToJson: unProcessStr1=${unprocessedData}"
                        )
                    }
                }
            }
        } else {
            try {
                handleResponse(JSONObject(realData))
                unprocessedData = null
            } catch (e: JSONException){
                unprocessedData = realData
                LogUtil.info(
                    logTag,
                    "parserReceiverDataToJson: unProcessStr2=${unprocessedData}${e.printStackTrace()}"
                )
            }
        }

    }


    private fun readInputStream() {
        if (inputStream == null) {
            return
        }
        var len = 0
        try {
            // Reads only when available() reports bytes, so the loop never blocks here. Each call
            // takes at most 10240 bytes. End of stream or an IOException closes the connection,
            // and other exceptions are ignored.
            if (inputStream?.available()!!>0){
                val buffer = ByteArray(10240)
                try {
                    len = inputStream!!.read(buffer)
                    if (len != -1) {
                        // copyOf(len) trims the buffer so that only the bytes actually received
                        // are decoded.
                        parseReceivedData(buffer.copyOf(len))
                    } else {
                        closeConnection()
                    }
                } catch (e: IOException) {
                    closeConnection()
                }
            }
        } catch (e: IOException) {
            closeConnection()
        }catch (e: Exception) {
        }

    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that creates this object.
     * Message 1 triggers a heartbeat, and each heartbeat schedules the next message 1.
     */
    val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            scheduleHeartbeat()
        }
    }

    private fun scheduleHeartbeat() {
        sendHeartbeat()
        handler.sendEmptyMessageDelayed(1, 5000L)
    }

    /**
     * Writes at most one command per loop pass. The isNotEmpty check comes first so that take()
     * does not block the read side.
     */
    private fun writeNextCommand() {
        if (cmdQueue.isNotEmpty() && writer != null) {
            var msgInfo = MsgInfo()
            try {
                msgInfo = cmdQueue.take()
                // The trailing newline is the framing the peer's messages also use and that
                // parseReceivedData splits on.
                val info = msgInfo.body + "\n"
                writer!!.write(info)
                writer!!.flush()
                LogUtil.info(logTag, "send:$info")
            } catch (ex: Exception) {
            }
        }
    }

    @Throws(InterruptedException::class)
    public fun enqueue(msg: MsgInfo) {
        cmdQueue.put(msg)
    }


    /**
     * The running check stops a second thread from starting while one is connected. running
     * becomes true only inside the thread, after the connect succeeds.
     */
    public fun createCommunicationThread(address: String, port: Int, uName: String) {

        this.userName = uName
        val rl = ReentrantLock()
        rl.lock()
        if (running) {
            rl.unlock()
            return
        }



        thread(start = false) {
            socket = createSocket(address, port)
            try {
                if (socket == null || socket!!.isClosed || !socket!!.isConnected) {
                    running = false
                } else {
                    running = true
                    writer = BufferedWriter(OutputStreamWriter(socket!!.getOutputStream()))
                    inputStream = socket!!.getInputStream()

                    // Login is queued before any heartbeat, and the first heartbeat follows 5 s
                    // later.
                    sendLogin()
                    handler.postDelayed(Runnable {
                        scheduleHeartbeat()
                    }, 5000L)

                    while (running) {
                        writeNextCommand()
                        // The 10 ms pause keeps the write/read loop from spinning at full speed.
                        Thread.sleep(10L)
                        readInputStream()
                    }
                }
            } catch (ioException: Exception) {
            }
        }.start()
        rl.unlock()
    }

    public fun closeConnection() {
        // running is cleared first so the loop exits. Pending heartbeat messages and queued
        // commands are then discarded before the streams and socket are closed.
        running = false
        handler.removeMessages(1)
        cmdQueue.clear()
        if (writer != null) {
            writer!!.close()
            writer = null
        }
        if (inputStream != null) {
            inputStream!!.close()
            inputStream = null
        }

        if (socket != null) {
            try {
                socket!!.close()
                socket = null
            } catch (e: Exception) {
            }
        }
        LogUtil.info(logTag, "线程退出，连接结束了")
    }


    /**
     * This heartbeat identifies the client by userName, which createCommunicationThread sets.
     */
    fun sendHeartbeat() {
        val msgInfo = MsgInfo()
        msgInfo.header = "heartbeat"
        msgInfo.body = JSONObject().put("cmd", "heartbeat")
            .put("username", userName).toString()
        enqueue(msgInfo)
    }

    @Throws(InterruptedException::class, JSONException::class)
    fun sendLogin() {
        val msgInfo = MsgInfo()
        msgInfo.header = "login"
        msgInfo.body = JSONObject()
            .put("cmd", "login")
            .put("app_id", DoorbellApplication.getUuid())
            .put(
                "sign",
                CommentUtils.md5Hex(
                    "app_id=" + DoorbellApplication.getUuid() + "&cmd=login&key=YOUR_SIGN_KEY",
                    32
                )
            )
            .toString()
        enqueue(msgInfo)
    }

    /**
     * Must be called before an activation reply arrives, or handleResponse discards it.
     */
    fun setPresenter(presenter: CustomerRegisterPresenter) {
        this.presenter = presenter
    }



}
