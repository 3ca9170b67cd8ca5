/*
 * Keeps one long-lived TCP connection to a help server, with HTTP requests as a fallback for
 * outgoing messages. start2 connects on a worker thread, sends a login command, starts a 15-second
 * heartbeat through the handler, and then loops: it writes one queued message, sleeps briefly and
 * reads whatever bytes have arrived. Incoming bytes are split into JSON objects and rebroadcast
 * inside the app, and text that is not yet complete is carried over in pendingData. sendMessage
 * queues messages while the socket is up and otherwise sends them straight over HTTP. stop tears
 * everything down and ends the loop.
 */
package com.fenrovio.onlinehelp.net.dialogue

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.onlinehelp.Config
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager
import com.fenrovio.onlinehelp.presenter.CustomerServiceCenterPresenter
import com.fenrovio.onlinehelp.widget.TalkSurvey
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.InetSocketAddress
import java.net.Socket
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.thread
import org.json.JSONException
import org.json.JSONObject

//socket通信，用来发送和接收数据
class CommunicationUtil private constructor(context: Context) {
    /**
     * Unbounded queue that sendMessage fills and the worker loop drains one message per pass; stop
     * clears it, so anything still queued at that point is dropped.
     */
    private val cmdMsgInfoQueue = LinkedBlockingQueue<MsgInfo>()
    private val logTag = "Communl"
    /**
     * Set to true by the worker thread only after a connection succeeds, and set to false by stop.
     * It is both the loop condition and the test sendMessage uses to choose between the socket and
     * HTTP.
     */
    var isRunning = false
    var socket: Socket? = null
    val context = context                                  //上下文
    var inputStream: InputStream? = null                     //输入流，用来接收数据
    var writer: BufferedWriter? = null                     //输出流，用来发送数据
    var presenterCallback: CustomerServiceCenterPresenter.CustomerServicePresenterCallback? = null
        private set

    companion object {
        /**
         * Volatile so that the unlocked first check in obtain sees an instance published by
         * another thread.
         */
        @Volatile
        private var instance: CommunicationUtil? = null

        val instanceOrNull: CommunicationUtil?
            get() {
                return instance
            }

        /**
         * Double-checked creation: only the first caller builds the instance, and later calls
         * return it unchanged. The Context passed on those later calls is ignored.
         */
        fun obtain(c: Context): CommunicationUtil {
            if (instanceOrNull == null) {
                synchronized(CommunicationUtil::class) {
                    if (instanceOrNull == null) {
                        instance = CommunicationUtil(c)
                    }
                }
            }
            return instance!!
        }

        /**
         * Replaces or clears the shared instance directly, so the next obtain after passing null
         * builds a fresh one.
         */
        fun setInstance(util: CommunicationUtil?) {
            instance = util
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * heartbeats run on that thread and not on the socket worker. Message what == 1 triggers a
     * heartbeat.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (1 == msg.what) {
                sendHeartbeat()
            }
        }
    };

    fun setPresenter(presenter: CustomerServiceCenterPresenter.CustomerServicePresenterCallback) {
        presenterCallback = presenter
    }

    /**
     * 建立长连接
     */
    private fun connect(address: String, port: Int): Socket? {
        // Allows at most 10 attempts with a 1-second pause after each failure, so an unreachable
        // server gives up after about 10 seconds plus the connect time.
        var count = 10                  //这里不能让它一直重连下去，连接不上的情况要中止后面的重连
        var returnSocket: Socket? = null


        while (count > 0) {
            try {
                returnSocket = Socket()
                //连接指定的ip
                returnSocket!!.connect(InetSocketAddress(address, port))
                returnSocket!!.keepAlive = true
                // A 10-second read timeout limits how long a read on this socket can block.
                returnSocket!!.soTimeout = 10000

                // Setting count to 0 leaves the retry loop right after the first successful
                // connect.
                count = 0
            } catch (e: Exception) {
                LogUtil.b(logTag, "address=$address" + "_port=$port" + "_" + e.message)
                count--
                try {
                    Thread.sleep(1000L)
                } catch (ex: InterruptedException) {
                }

            }

        }
        // After all attempts fail, the last unconnected Socket is discarded and null is returned,
        // which start2 takes to mean the connection failed.
        return if (returnSocket != null && returnSocket.isConnected) returnSocket else null
    }

    /**
     * 处理业务数据
     *
     * @param data json数据
     */
    private fun dispatchReceivedData(data: JSONObject?) {
        // Any missing key or wrong type (for example a "message" with no "screen") throws a
        // JSONException, which is only logged, so a bad packet never stops the read loop.
        try {
            if (data != null) {
                if (data!!.has("cmd")) {
                    LogUtil.d(logTag, "receive data：" + data!!)

                    // Every object that has a "cmd" key is broadcast whole as a string extra,
                    // limited to this app's package.
                    val intent = Intent("action_receive_data")
                    intent.setPackage(context.packageName)
                    intent.putExtra("extra_data", data!!.toString())
                    context.sendBroadcast(intent)

                    if (data!!.has("cmd") && data!!.getString("cmd") == "message") {
                        if (!DoorbellApplication.isAutoLoginEnabled) {
                            val deviceSN = data!!.getString("device_sn")
                            val screen = data!!.getInt("screen")
                            // For chat messages, a second broadcast carries the device serial and
                            // screen number, and it is sent only when auto-login is off.
                            val intent2 = Intent("action_refresh_unread_count")
                            intent2.setPackage(context.packageName)
                            intent2.putExtra("deviceSN", deviceSN)
                            intent2.putExtra("screen", screen)
                            context.sendBroadcast(intent2)
                        }

                    } else if (data!!.has("cmd") && data!!.getString("cmd") == "login") {
                        if (data!!.getInt("resultCode") == 0) {
                            DoorbellApplication.isDebugMode = true
                        }

                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.d(logTag, "receive data：" + e.message)
        }

    }

    /**
     * Holds trailing text that did not parse as JSON on the previous read, and it is put in front
     * of the next read's data.
     */
    private var pendingData: String? = null

    /**
     * 解析收到的数据
     *
     * @param data 接收到的原始数据，byte[]表示
     */
    private fun parseReceivedBytes(data: ByteArray) {
        // Decodes with the platform default charset. A multibyte character split across two reads
        // would be decoded wrongly here.
        var dataReceveStr = String(data)
        if (!TextUtils.isEmpty(dataReceveStr)) {
            // Strips line breaks first, so a newline sent between objects does not stop the "}{"
            // split below.
            dataReceveStr = dataReceveStr.replace("\\\n\\", "").replace("\n", "")
        }
        if (!TextUtils.isEmpty(pendingData)) {
            dataReceveStr = pendingData + dataReceveStr
        }
        // Two objects back to back are split at "}{", and the braces lost in the split are added
        // back. For example, {"a":1}{"b":2}{"c":3} gives {"a":1, "b":2 and "c":3}, which become
        // {"a":1}, {"b":2} and {"c":3}.
        if (dataReceveStr.contains("}{")) {
            val result = dataReceveStr.split("}{").toTypedArray()
            if (result.isNotEmpty()) {
                for (index in result.indices) {
                    var temp: String
                    if (index == 0) {
                        temp = result[index] + "}"
                    } else if (index == result.size - 1) {
                        temp = "{" + result[index]
                    } else {
                        temp = "{" + result[index] + "}"
                    }
                    try {
                        dispatchReceivedData(JSONObject(temp))
                        pendingData = null
                    } catch (e: JSONException) {
                        // A piece that fails to parse becomes the new pendingData, and the next
                        // successful piece resets it to null. In practice only an incomplete last
                        // piece is carried into the next read.
                        pendingData = temp
                        LogUtil.d(logTag, "parserReceiverDataToJson: unProcessStr1=$pendingData")
                    }

                }
            }
        } else {
            try {
                val json = JSONObject(dataReceveStr!!)
                pendingData = null
                dispatchReceivedData(json)
            } catch (e: JSONException) {
                // Without a "}{" boundary, the whole buffer either parses as one object or is kept
                // as pendingData to be joined with the next read.
                pendingData = dataReceveStr
                LogUtil.d(logTag, "parserReceiverDataToJson: unProcessStr2=$pendingData${e.printStackTrace()}")
            }

        }
    }

    /**
     * 从输入流中读取数据
     */
    private fun readFromStream() {
        // Reads the field once into a local copy, so a stop() on another thread that nulls the
        // field cannot cause a null dereference here.
        val inputStream = inputStream ?: return
        try {
            // Checking available() first means the loop returns at once when no bytes are waiting,
            // so it does not block for the 10-second socket timeout on each pass.
            val availableLength = inputStream.available()
            if (availableLength <= 0) {
                return
            }
            // Reads at most 10240 bytes per pass. A longer payload arrives over several passes and
            // is joined through pendingData.
            val readBuff = ByteArray(10240)
            try {
                val bytesLength = inputStream.read(readBuff)
                // A read result of -1 means the server closed the stream, which, like an
                // IOException, shuts down the whole connection through stop().
                if (bytesLength != -1) {
                    val dataLength = ByteArray(bytesLength)
                    System.arraycopy(readBuff, 0, dataLength, 0, bytesLength)
                    parseReceivedBytes(dataLength)
                } else {
                    stop()
                }
            } catch (e: IOException) {
                stop()
            }

        } catch (e: IOException) {
            stop()
        } catch (e: Exception) {
        }

    }

    /**
     * 发送心跳
     */
    private fun sendHeartbeat() {
        // Reads the saved session id, using an empty string if none is stored.
        val session = PreferencesUtils.getString(context, "session_id", "")
        AddCMDUtil.getInstance().sendHeartbeat(this, session)
        // Each heartbeat schedules the next one 15 seconds later, and stop's
        // removeCallbacksAndMessages ends the chain.
        handler.sendEmptyMessageDelayed(1, 1000 * 15)
    }

    /**
     * 从队列中取出数据并发送
     */
    private fun sendQueuedMessage() {
        // Sends nothing until start2 has created the writer. Checking for an empty queue first
        // keeps take() from blocking the worker loop.
        if (!cmdMsgInfoQueue.isEmpty() && writer != null) {
            var cmdMsgInfo: MsgInfo? = MsgInfo();
            try {
                cmdMsgInfo = cmdMsgInfoQueue.take()
                // A newline is appended to each message body before it is written.
                val messageInfo = cmdMsgInfo!!.body + "\n"
                writer!!.write(messageInfo)
                writer!!.flush()
                LogUtil.d(logTag, "send:$messageInfo")
            } catch (e: Exception) {
                // If writing to the socket fails, the message just taken from the queue is sent
                // over HTTP.
                sendMessageByHttp(cmdMsgInfo!!)
            }

        }
    }

    //切换发送数据的通道，当socket无法使用时，用http的方式发送数据
    private fun sendMessageByHttp(cmdMsgInfo: MsgInfo) {
        val message = cmdMsgInfo.body
        val header = cmdMsgInfo.header
        // Only the "screen_read_msg" and "screen_say" headers have an HTTP route; a message with
        // any other header is not sent at all on this path.
        if ("screen_read_msg" == header) {
            RequestManager.getInstance().readMessage(context, message, object : RequestCallBack {
                override fun onResult(code: Int, data: Any?) {}
            })
        } else if ("screen_say" == header) {
            //网络请求发对话消息
            RequestManager.getInstance().publishMessage(context, message, object : RequestCallBack {
                override fun onResult(code: Int, data: Any?) {
                    // For a successful "screen_say", the server's reply is turned into a Message
                    // and passed to the presenter as if it had arrived on the socket.
                    if (code == 0 && presenterCallback != null) {
                        val jsonObject = JSONObject("$data")
                        if (jsonObject.has("content")) {
                            val content = jsonObject.getJSONObject("content")
                            val messageInfo = com.fenrovio.onlinehelp.bean.Message()
                            if (content.has("from")) {
                                messageInfo.fromName = content.getString("from")
                            } else {
                                // If the reply has no "from" field, the sender name falls back to
                                // the logged-in user.
                                messageInfo.fromName = DoorbellApplication.loginUsername
                            }

                            messageInfo.role = content.getInt("role")
                            var timeStr = content.getString("ctime")
                            try {
                                // ctime is read as UTC and reformatted with Config.dateTimeFormat.
                                // If parsing fails, the raw server string is shown instead.
                                Config.zonedDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")!!
                                val d = Config.zonedDateTimeFormat.parse(timeStr)
                                timeStr = Config.dateTimeFormat.format(d);
                            } catch (ex: Exception) {
                            }

                            messageInfo.time = timeStr
                            val con = content.getJSONObject("content")
                            messageInfo.msgID = con.getLong("msg_id")
                            messageInfo.screen = con.getInt("screen")
                            // A reply holds either a satisfaction survey (service uid, star
                            // rating, solved flag) or plain text, never both.
                            if (con.has("service_satisfaction_survey_txt")) {
                                val contentStr = con.getJSONObject("service_satisfaction_survey_txt")
                                val talkSurvey = TalkSurvey()
                                talkSurvey.serviceUid =
                                        contentStr.getLong("service_uid")
                                talkSurvey.star = contentStr.getInt("star")
                                talkSurvey.solved = contentStr.getInt("solved")
                                messageInfo.talkSurvey = talkSurvey
                            } else {
                                messageInfo.contentTXT = con.getString("txt")
                            }
                            presenterCallback!!.onMessageReceived(messageInfo, true)
                        }
                    }
                }
            })
        }
    }

    /**
     * 发送接口
     */
    @Throws(InterruptedException::class)
    fun sendMessage(cmdMsgInfo: MsgInfo) {
        // Uses HTTP when the loop is not running or there is no open socket; otherwise the message
        // goes on the queue for the worker thread.
        if (!isRunning || null == socket || socket!!.isClosed) {
            sendMessageByHttp(cmdMsgInfo)
            return
        }
        cmdMsgInfoQueue.put(cmdMsgInfo)
    }

    /**
     * 启动连接
     */
    fun start2(address: String, port: Int) {
        LogUtil.b(logTag, "add：" + address + "  " + port)
        val lock = ReentrantLock()
        lock.lock()
        if (isRunning) {
            lock.unlock()
            return
        }
        // The connection is opened on a new thread, so start2 returns without waiting for
        // connect's retries.
        thread(start = false) {
            socket = connect(address, port)
            if (socket == null || socket!!.isClosed) {
                isRunning = false
                return@thread
            }
            try {
                // Marked running only after a successful connect, so while connecting, sendMessage
                // still sends over HTTP.
                isRunning = true
                val out = socket!!.outputStream
                val outputStreamWriter = OutputStreamWriter(out)
                writer = BufferedWriter(outputStreamWriter)

                inputStream = socket!!.inputStream

                //子线程开启时，发送登录指令
                AddCMDUtil.getInstance().sendLogin(this, context)

                // The first heartbeat runs 15 seconds after login, and each heartbeat then
                // schedules the next one.
                handler.postDelayed({ sendHeartbeat() }, 1000 * 15)


                // Each pass sends at most one queued message, sleeps 10 ms and then reads, so a
                // burst of queued messages goes out one message about every 10 ms.
                while (isRunning) {
                    //醒来读取队列中的数据并发送
                    sendQueuedMessage()
                    //休眠下，释放CPU
                    Thread.sleep(10)
                    //读取服务器返回值
                    readFromStream()
                }
            } catch (ex: Exception) {
            }
        }.start()
        lock.unlock()
    }


    /**
     * 退出连接
     */
    fun stop() {
        // Cancels both the pending heartbeat message and the delayed runnable posted in start2.
        handler.removeCallbacksAndMessages(null)
        cmdMsgInfoQueue.clear()
        isRunning = false
        // Each close has its own try block so that a failure closing the writer does not stop the
        // input stream and socket from being closed. A field is set to null only if its close
        // succeeded.
        if (null != writer) {
            try {
                writer!!.close()
                writer = null
            } catch (e: Exception) {
            }

        }
        if (null != inputStream) {
            try {
                inputStream!!.close()
                inputStream = null
            } catch (e: Exception) {
            }

        }
        //当此方法被调用时，线程执行完关闭连接
        if (null != socket) {
            try {
                // Closing the socket makes any pending read on the worker thread fail, and the
                // loop also ends because isRunning is now false.
                socket!!.close()
                socket = null
            } catch (e: Exception) {
            }

        }
        LogUtil.d(logTag, "线程退出，连接结束了")
    }
}
