/*
 * Keeps one TCP connection to the doorbell camera and turns its little-endian packets into app
 * broadcasts and shared state. connect opens the socket on a background thread, then starts a
 * heartbeat timer and a receive thread; both run only while the shared connected flag is true. The
 * receive loop reads one 12-byte header plus payload at a time and dispatches on the command
 * number. The device-info reply stores DoorbellApplication.finalKey, which the media and record
 * parsers later use for AES decryption. When reading fails, connected is cleared, the loop ends
 * and reconnect tears everything down and connects again. Request methods frame their arguments
 * through sendPacket, and separate helpers save images and videos to the gallery.
 */
package com.fenrovio.doorbell.communication

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.BaseApp
import com.fenrovio.doorbell.bean.DateTime
import com.fenrovio.doorbell.bean.DayRecord
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.bean.DeviceOtaPayload
import com.fenrovio.doorbell.bean.RecordInfo
import com.fenrovio.doorbell.bean.RecordOptPacket
import com.fenrovio.doorbell.bean.SDeviceinfo
import com.fenrovio.doorbell.bean.SaveAvHead
import com.fenrovio.doorbell.bean.SavePacketHead
import com.fenrovio.doorbell.bean.VideoStreamData
import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.sth.PreferencesUtils
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager

/**
 * Process-wide singleton that owns the socket, its streams, the worker threads and the heartbeat
 * timer, so every caller shares one connection.
 */
class SocketClient private constructor() {
    private val tag = "bbq";
    private var msgQueue: BlockingQueue<MsgInfo>? = LinkedBlockingQueue()
    private val lock = Any()
    private var inputStream: DataInputStream? = null
    /**
     * Shared flag read by the heartbeat task, the receive loop and sendPacket. It is set only
     * after both streams exist, and readPacket clears it on end of stream, a short payload or any
     * exception, which ends the receive loop.
     */
    @Volatile
    private var connected = false
    private var outputStream: DataOutputStream? = null
    private var receiveThread: Thread? = null
    private var sendThread: Thread? = null
    private var socket: Socket? = null
    /**
     * Wait in milliseconds between a failed connect attempt and the next reconnect, so an
     * unreachable camera is retried about every 2 s.
     */
    private val retryDelayMs = 2000L
    // The camera's own hotspot; the settings doorbell.cameraHost / doorbell.cameraPort point it elsewhere.
    private val host = System.getProperty("doorbell.cameraHost", "192.168.51.1")
    private val port = Integer.getInteger("doorbell.cameraPort", 54810)
    /**
     * sendPacket runs each write on this pool and waits for it, so the pool only moves the socket
     * write off the caller's thread.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(3)
    private var heartbeatTimer: Timer? = null
    /**
     * Heartbeat period in milliseconds: command 7 goes out every 10 s while connected.
     */
    private val heartbeatIntervalMs = 10000L
    /**
     * Set by reconnect and tested by connect and reconnect, so a burst of failures starts only one
     * teardown-and-connect cycle at a time.
     */
    private var connecting = false

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: SocketClient? = null
        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads from each building a client.
         */
        fun getInstance(): SocketClient = instance ?: synchronized(this) {
            instance ?: SocketClient().also { instance = it }
        }
    }


    // 心跳定时任务
    private fun startHeartbeatTimer() {
        // Only one timer is meant to exist; disconnect cancels it through stopHeartbeat before a
        // new connect schedules another one.
        LogUtil.log(tag, "startTaskForHeartbeat")
        // 初始化并启动定时任务
        // 使用Timer定时发送心跳包
        heartbeatTimer = Timer(true).apply {
            // The initial delay of 0 sends the first heartbeat at once. The timer thread is a
            // daemon, so it does not keep the process alive. Exceptions are caught inside run
            // because an exception escaping a TimerTask would cancel the whole Timer.
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    try {
                        if (connected) {
                            sendHeartbeat()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, 0, heartbeatIntervalMs)
        }
    }

    /**
     * Replaces the stored socket with a new unconnected one. connectSocket calls this only when
     * the field is null, which disconnect ensures.
     */
    fun newSocket(): Socket {
        socket = Socket()
        return socket!!
    }

    //数据接收线程解析数据
    private fun startReceiveThread() {
        // Packet loop: reads one packet at a time and dispatches it on its command number until
        // connected turns false or the thread is interrupted.
        receiveThread = Thread {
            while (connected && !Thread.currentThread().isInterrupted) {
                try {
                    // A null packet means the header was bad or the connection dropped. In the
                    // second case connected is already false, so the loop condition ends the
                    // thread.
                    val packet = readPacket()
                    packet?.apply {
                        val cmd = first
                        val payload = second
                       LogUtil.log(tag, "cmd： $cmd payload： " + payload.size)
                        when (cmd) {
                            // Command 136 is accepted and ignored, which keeps it out of the
                            // unknown-command log.
                            136 -> {
                            }
                            133 -> {
                                LogUtil.log(tag, "收到心跳")
                            }
                            129 -> {
                                // 视频行历史记录查看
                                val dayRecords: ArrayList<DayRecord> = parseDayRecords(payload)
                                // Reply to requestDayList: the decoded days go to listeners in one
                                // broadcast under the key recordList.
                                val sendIntent =  Intent("action.intent.history_day_flag")
                                sendIntent.putParcelableArrayListExtra("recordList", dayRecords)
                                BaseApp.instance.sendBroadcast(sendIntent)
                                for (record: DayRecord in dayRecords) {

                                    LogUtil.log(
                                        tag,
                                        record.year.toString() + "：年 " + record.month + "：月: " + record.day + "：日: " + record.hasData + "： 日是否有数据"
                                    )
                                }
                            }
                            130 -> {

                                // 保存数据
                                DoorbellApplication.recordInfos = parseRecordInfos(payload)

                                // The broadcast carries no extras. Receivers read the list just
                                // stored in DoorbellApplication.recordInfos, so the store must
                                // come before the broadcast.
                                BaseApp.instance.sendBroadcast(Intent("action.intent.record_history_list"))
                            }
                            // History playback stream: one payload holds an AV header followed by
                            // any number of encrypted media packets, and each packet is sent as
                            // its own broadcast.
                            131 -> {

                                //历史回访视频的时候手机收到视频流
                                val videoStreamData = parseVideoStream(payload)

                                videoStreamData?.let {
                                    LogUtil.log(
                                        tag,
                                        "收到视频头部：" + videoStreamData.avHead?.videoWidth + 'x'.toString() + videoStreamData.avHead?.videoHeight + "，帧率：" + videoStreamData.avHead?.videoFps
                                    )
                                    // Each packet becomes one play_media broadcast limited to this
                                    // app's package. Packets are sent in payload order, so
                                    // receivers see them in the order they were decoded.
                                    for ((savePacketHead, data) in videoStreamData.mediaPackets!!) {
                                        val savePacketHead =
                                            savePacketHead as SavePacketHead
                                        val intent = Intent("action.intent.play_media")
                                        intent.setPackage(BaseApp.instance.packageName)
                                                // The shared avHead object is changed before each
                                                // broadcast, so every intent carries the codec type
                                                // of the packet it goes with.
                                                videoStreamData.avHead?.videoCodec = savePacketHead.type
                                            intent.putExtra("avHead", videoStreamData.avHead)
                                        intent.putExtra("data", data)
                                        intent.putExtra("pts", savePacketHead.pts)
                                        intent.putExtra("payloadLen", savePacketHead.payloadLen)
                                        intent.putExtra("totalLen", videoStreamData.videoDataSize)
                                        BaseApp.instance.sendBroadcast(intent)
                                    }
                                }
                            }
                            // Live stream: every decrypted frame is broadcast separately with its
                            // pts and type, in payload order.
                            132 -> {
                                val mediaPackets = parseMediaPackets(payload)
                                mediaPackets.forEach { (head, data) ->
                                    val intent = Intent("action.intent.live_media")
                                    intent.setPackage(BaseApp.instance.packageName)
                                    intent.putExtra("data", data)
                                    intent.putExtra("pts", head.pts)
                                    intent.putExtra("type", head.type)
                                    BaseApp.instance.sendBroadcast(intent)
                                    LogUtil.log(
                                        tag,
                                        "收到H.265帧：类型=${head.type}，pts=${head.pts}，大小=${data.size}"
                                    )
                                }
                            }
                            // Device-info reply: the decryption key is derived and stored first,
                            // then a Device built from the reply and from saved preferences is
                            // broadcast for insertion.
                            134 -> {
                                val deviceInfo = parseDeviceInfo(payload)
                                //生成 XOR 后的 KEY 数据：
                                deviceInfo?.let {
                                    // Every later call to parseMediaPackets and parseRecordInfos
                                    // decrypts with this key, so media or records that arrive
                                    // before this reply use whatever finalKey held at that time.
                                    DoorbellApplication.finalKey = xorWithUdid(deviceInfo.udid, deviceInfo.key)
                                    val context = BaseApp.instance
                                    val mac = PreferencesUtils.getString(context, "q80_ble_mac", "")
                                    val name = PreferencesUtils.getString(context, "q80_wifi_name", "")
                                    // The serial number is the UDID bytes up to the first zero
                                    // byte, read as UTF-8.
                                    val sn = String(deviceInfo.udid.takeWhile { it != 0.toByte() }.toByteArray(),
                                        Charsets.UTF_8)
                                    // Keeps the text after the first "-" in the saved Wi-Fi name,
                                    // for example "Cam-AB12" gives "AB12". With no "-", indexOf
                                    // returns -1, the start becomes 0 and the whole name is kept.
                                    val deviceMac = name.substring(name.indexOf("-", 0, false) + 1)
                                    val device = Device()
                                    device.name = "Front door"
                                    device.oem = "EKEN-Q80WIFI"
                                    device.sn = sn
                                    device.cname = name
                                    device.mac = mac
                                    device.deviceMac = deviceMac
                                    device.currentFirmwareVer = deviceInfo.mcuVersion
                                    device.currentMCUVer = deviceInfo.socVersion
                                    device.setBatteryLevel(deviceInfo.batteryPercent)
                                    val sendIntent1 = Intent("q80_update_device_info")
                                    sendIntent1.putExtra("deviceInfo", device)
                                    sendIntent1.putExtra("actionState", "insertDevice")
                                    BaseApp.instance.sendBroadcast(sendIntent1)

                                    LogUtil.log(
                                        tag,
                                        "收到设备信息：KEY：${deviceInfo.key.size} UDID：${sn} mcuVersion： ${deviceInfo.mcuVersion} socVersion： ${deviceInfo.socVersion} batteryPercent： ${deviceInfo.batteryPercent} isCharging： ${deviceInfo.isCharging} macAddress： ${deviceMac}"
                                    )
                                }
                            }
                            137 -> {
                                val otaData = parseOtaPayload(payload)
                                LogUtil.log(tag, "收到OTA数据：${otaData?.state}   ${otaData?.progress}")
                                // An empty OTA payload makes parseOtaPayload return null, which
                                // maps to code -1. That code, like any code not listed, falls into
                                // the empty else branch.
                                when(CmdConstants.UpgradeState.findByCode(otaData?.state?: -1)){
                                    CmdConstants.UpgradeState.UPGRADE_PREPARE -> {
                                    LogUtil.log(tag, "准备升级中")
                                     }
                                    CmdConstants.UpgradeState.DOWNLOADING_FW -> {
                                        LogUtil.log(tag, "正在下载固件...")
                                    }
                                    CmdConstants.UpgradeState.DOWNLOAD_FW_COMPLETE -> {
                                        LogUtil.log(tag, "固件下载完成")
                                    }
                                    CmdConstants.UpgradeState.WRITE_FW_TO_FLASH_FAIL, CmdConstants.UpgradeState.DOWNLOAD_FW_FAIL -> {
                                        LogUtil.log(tag, "升级失败，请重试")
                                    }
                                    CmdConstants.UpgradeState.WRITEING_FW_TO_FLASH -> {
                                        LogUtil.log(tag, "固件安装中...")
                                    }
                                    CmdConstants.UpgradeState.MCU_SUCCESS -> {
                                        LogUtil.log(tag, "固件安装完成，等待设备重启")
                                    }
                                    else -> {
                                    }
                                }
                            }
                            else -> LogUtil.log(tag, "收到未知命令：$cmd")
                        }
                    }
                } catch (e: Exception) {
                    // Any exception, including a buffer underflow from a short payload inside a
                    // parser, is logged here and the loop goes on to the next packet.
                    LogUtil.log(tag, "Exception=========：$e")
                }
            }
            // An interrupt means disconnect stopped this thread on purpose, so only a dropped
            // connection leads to reconnect.
            if (!Thread.currentThread().isInterrupted) reconnect()
        }
        receiveThread?.start()
    }

    /**
     * Cancelling also ends the timer's thread, and clearing the field lets the next connect
     * schedule a fresh timer.
     */
    private fun stopHeartbeat() {
        heartbeatTimer?.cancel()
        heartbeatTimer = null
    }

    /**
     * Runs the teardown on a new thread, so this method can be called from the receive thread that
     * disconnect interrupts. connecting is cleared before connect is called, because connect
     * refuses to start while it is set.
     */
    fun reconnect() {
        if (connecting) return
        connecting = true
        Thread {
            disconnect()
            connected = false
            connecting = false
            connect()
        }.start()
    }

    /**
     * Does nothing but log when already connected or while a reconnect is in progress. Otherwise
     * the blocking connect runs off the caller's thread.
     */
    fun connect() {
        if (!connected && !connecting) {
            Thread {
                try {
                    LogUtil.log(tag, "连接到=》 ：$host:$port")
                    connectSocket(host, port)
                    // The streams exist and connected turns true before the heartbeat and receive
                    // threads start, because both check connected right away and would stop at
                    // once otherwise.
                    if (socket!!.isConnected) {
                        LogUtil.log(tag, "连接成功====")
                        inputStream = DataInputStream(socket!!.getInputStream())
                        outputStream = DataOutputStream(socket!!.getOutputStream())
                        connected = true
                        startHeartbeatTimer()
                        startReceiveThread()
                        BaseApp.instance.sendBroadcast(Intent("action.intent.connected_state"))
                    }
                } catch (e: Exception) {
                    try {
                        // A failed attempt sleeps here, then reconnect runs a new disconnect and
                        // connect, so retries go on every retryDelayMs until one succeeds.
                        Thread.sleep(retryDelayMs)
                        LogUtil.log(tag, "连接失败2000ms后重试一次")
                        reconnect()
                    } catch (e1: InterruptedException) {
                        throw RuntimeException(e1)
                    }
                }
            }.start()
            return
        }
        LogUtil.log(tag, "已经是连接状态： $host:$port")
    }

    /**
     * 发送请求数据
     */
    @Synchronized
    private fun sendPacket(cmd: Int, payload: ByteArray? = null): Boolean {
        // Returns false without writing when not connected. The method is @Synchronized, so
        // heartbeat and request writes never interleave their bytes on the stream.
        if (!connected) return false
        val safePayload = payload
        // The write runs on the executor, but get() blocks the caller until it finishes, so the
        // return value tells whether the bytes were written and flushed.
        return executor.submit<Boolean> {
            try {
                val len = safePayload?.size ?: 0
                val packet = RecordOptPacket(cmd = cmd, payloadLen = len)
                // Header is three little-endian ints: sync code, command and payload length. For
                // example, requestHistoryVideo sends 12 + 16 = 28 bytes.
                val headerBuf = ByteBuffer.allocate(12)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(packet.syncCode)
                .putInt(packet.cmd)
                .putInt(packet.payloadLen)
                .array()

                // A payload is appended only when it is non-empty, so a null payload and an empty
                // one both send a bare 12-byte header with length 0.
                if (len > 0 && safePayload != null) {
                    outputStream?.write(headerBuf + safePayload)
                } else {
                    outputStream?.write(headerBuf)
                }
                outputStream?.flush()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.log(tag, "sendPacket 1 :" + e)
                false
            }
        }.let {
            try {
                // get() throws if the task failed or the caller's thread is interrupted; both
                // cases are reported as false.
                it.get()
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.log(tag, "sendPacket 2 :" + e)
                false
            }
        }
    }

    /**
     * With isC true, which is the default and the only value used here, the existing socket
     * connects over plain TCP. Otherwise a TLS socket is built from DoorBellConfig's trust manager
     * and replaces the field. Both paths then get the same socket options.
     */
    @Throws(IOException::class, KeyManagementException::class, NoSuchAlgorithmException::class)
    private fun connectSocket(host: String, port: Int, isC: Boolean = true): Socket? {
        // A socket cannot be connected twice, and disconnect nulls the field, so each new cycle
        // gets a new Socket here.
        if (socket == null) newSocket()
        if (isC) {
            socket?.connect(InetSocketAddress(host, port))
        } else {
            val sslContext = SSLContext.getInstance("TLS").apply {
                init(null, arrayOf<TrustManager>(DoorBellConfig.AcceptAllTrustManager()), null)
            }
            val factory = sslContext.socketFactory
            socket = factory.createSocket(host, port) as SSLSocket
        }
        socket?.tcpNoDelay = true
        socket?.trafficClass = 0x10
        socket?.receiveBufferSize = 8 * 1024
        socket?.sendBufferSize = 8 * 1024
        socket?.keepAlive = true
        // A read that waits 180 s with no data throws SocketTimeoutException. readPacket catches
        // it and clears connected, which ends the receive loop and leads to a reconnect.
        socket?.soTimeout = 180_000
        return socket
    }


    //接收数据
    private fun readPacket(): Pair<Int, ByteArray>? {
        // Returns (command, payload) for one framed packet, or null. A null always comes with
        // connected cleared, except when the sync code does not match.
        if (!connected) return null
        return try {
            val headerBuf = ByteArray(12)
            var offset = 0
            // read may return fewer bytes than asked, so it loops until all 12 header bytes are
            // in. A -1 means the peer closed the stream.
            while (offset < 12) {
                val n = inputStream?.read(headerBuf, offset, 12 - offset) ?: 0
                if (n == -1) {
                    connected = false
                    return null
                }
                offset += n
            }
            val bb = ByteBuffer.wrap(headerBuf).order(ByteOrder.LITTLE_ENDIAN)
            val syncCode = bb.getInt()

            // The header is accepted only if it starts with this sync value. A mismatch drops the
            // packet and the loop tries the next read.
            if (syncCode != 0x12345678) {
                LogUtil.log(tag, "无效的同步码: $syncCode")
                inputStream?.skip(-11)
                return null
            }
            val cmd = bb.getInt()
            val payloadLen = bb.getInt()

            // The payload is read in chunks of at most 8 KB until payloadLen bytes arrive. For
            // example, 20000 bytes takes three reads of 8192, 8192 and 3616. A zero or negative
            // length gives an empty payload.
            val payload = if (payloadLen > 0) {
                val chunk = ByteArray(minOf(payloadLen, 8 * 1024))
                val dataStream = ByteArrayOutputStream(chunk.size)
                var dataOffset = 0
                while (dataOffset < payloadLen) {
                    val n = inputStream?.read(chunk, 0, minOf(chunk.size, payloadLen - dataOffset)) ?: -1
                    if (n == -1) break
                    dataStream.write(chunk, 0, n)
                    dataOffset += n
                }
                // A stream that ends before payloadLen bytes arrive clears connected, because the
                // byte stream can no longer be framed reliably.
                if (dataOffset != payloadLen) {
                    LogUtil.log(tag, "无法读取完整的数据")
                    connected = false
                    return null
                }
                dataStream.toByteArray()
            } else {
                ByteArray(0)
            }
            Pair(cmd, payload)
        } catch (e: Exception) {
            // Any read error, including a timeout, counts as a lost connection.
            e.printStackTrace()
            LogUtil.log(tag, "receivePacket：$e")
            connected = false
            null
        }
    }

    /**
     * 去掉ADTS帧头，拼接AAC原始数据
     */
    fun extractAacFrames(data: ByteArray?): ByteArray {
        // Removes the ADTS header from each frame and joins the raw AAC data. Input shorter than 7
        // bytes throws IllegalArgumentException through require.
        require(data != null && data.size >= 7) { "输入数据为空或太短而不能包含ADTS标头" }

        val output = ByteArrayOutputStream()
        var offset = 0

        // Frame length is 13 bits taken from bytes 3 to 5. For example, 0x01, 0x40, 0x20 gives
        // 2048 + 512 + 1 = 2561. The header is 7 bytes when the protection-absent bit is set and 9
        // bytes with a CRC. The loop stops at a frame that starts in the last 7 bytes, at a
        // missing sync word or at a bad length, and returns what it has gathered so far.
        while (offset < data.size - 7) {
            // 检查ADTS同步字 (0xFFF)
            if ((0xFF and data[offset].toInt()) != 0xFF || (data[offset + 1].toInt() and 0xF0) != 0xF0) {
                LogUtil.log(tag, "在偏移量处找不到同步字: $offset")
                break
            }

            // 获取头部大小 (无CRC为7字节，有CRC为9字节)
            val headerLength = if ((data[offset + 1].toInt() and 0x01) != 0) 7 else 9

            // 解析ADTS帧头部
            val frameLength = ((data[offset + 3].toInt() and 0x03) shl 11) or
                    ((0xFF and data[offset + 4].toInt()) shl 3) or
                    ((data[offset + 5].toInt() and 0xE0) shr 5)

            // 验证帧长度
            if (frameLength < headerLength || offset + frameLength > data.size) {
                LogUtil.log(tag, "无效帧长度: $frameLength 在偏移: $offset")
                break
            }

            // 写入AAC原始数据
            output.write(data, offset + headerLength, frameLength - headerLength)

            // 移动到下一帧
            offset += frameLength
        }

        return output.toByteArray()
    }

    /**
     * month is 1-based. February depends on isLeapYear, April, June, September and November have
     * 30 days, and every other value, including ones outside 1 to 12, gives 31.
     */
    fun daysInMonth(year: Int, month: Int): Int {
        if (month == 2) return if (isLeapYear(year)) 29 else 28
        return if (month == 4 || month == 6 || month == 9 || month == 11) 30 else 31
    }

    /**
     * Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
     */
    fun isLeapYear(year: Int) = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)

    /**
     * Teardown order: the heartbeat stops first, so it cannot write to a closing stream. Then the
     * worker threads are interrupted, the streams and socket are closed, and connected is cleared
     * last. Close errors are ignored, so this always reaches the final line.
     */
    fun disconnect() {
        stopHeartbeat()
        msgQueue?.clear()
        // The interrupt tells the receive loop that this stop is on purpose, so it ends without
        // calling reconnect.
        receiveThread?.let { thread ->
            thread.interrupt()
            receiveThread = null
        }

        sendThread?.let { thread ->
            thread.interrupt();
            sendThread = null
        }
        try {
            inputStream?.let { streamum ->
                streamum.close()
                inputStream = null
            }
            outputStream?.let { stream ->
                stream.close()
                outputStream = null
            }
            // The field is nulled before closing, so the next connectSocket builds a new socket
            // even if closing throws.
            socket?.let { sock ->
                socket = null
                if (!sock.isClosed) {
                    sock.shutdownInput()
                    sock.shutdownOutput()
                }
                sock.close()
            }
        } catch (e: Exception) {
            //ignore
        }
        connected = false
    }

    /**
     * True only if the flag is set and the current socket is both connected and not closed. A null
     * socket makes both comparisons false.
     */
    fun isSocketOpen(): Boolean {
        return connected && socket?.isConnected == true && socket?.isClosed == false
    }

    /**
     * 状态查询
     */
    fun requestStatus(): Boolean {
        // Command 8 with no payload.
        return sendPacket(8)
    }

    /**
     * 请求历史回访视频
     */
    fun requestHistoryVideo(year: Int, month: Int, day: Int, page: Int): Boolean {
        LogUtil.log(tag, "请求历史回访视频：" + year + "年" + month + "月" + day + "日，页码：" + page)
        // Four little-endian ints, year, month, day and page, make a 16-byte payload for command
        // 2. The answer arrives as command 130 and is handled by parseRecordInfos.
        val buffer = ByteBuffer.allocate(4 * 4).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(year).putInt(month).putInt(day).putInt(page)
        return sendPacket(2, buffer.array())
    }

    /**
     * 设备信息查询
     */
    fun requestDeviceInfo(): Boolean {
        // Command 4 with no payload. The answer arrives as command 134 and sets finalKey.
        return sendPacket(4)
    }

    /**
     * 发送录像配置
     */
    fun sendRecordConfig(
        enable: Int,
        preclip: Int,
        duration: Int,
        audio: Int,
        sensitivity: Int,
        gSensor: Int,
        viewAngle: Int
    ): Boolean {
        // Seven little-endian ints in argument order make a 28-byte payload for command 3.
        val payload = ByteBuffer.allocate(7 * 4).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(enable).putInt(preclip).putInt(duration)
            .putInt(audio).putInt(sensitivity).putInt(gSensor)
            .putInt(viewAngle).array()

        return sendPacket(3, payload)
    }

    /**
     * 保存图片到相册 (兼容 Android 9 及以下)
     */
    fun saveImage(
        context: Context,
        imageData: ByteArray,
        imageName: String,
        mimeType: String
    ): Boolean {
        // The file extension follows mimeType: webp and png get their own, and every other type is
        // named .jpg while the given mimeType is still stored. Any exception gives false.
        try {
            val fileExtension = when (mimeType) {
                "image/webp" -> ".webp"
                "image/png" -> ".png"
                else -> ".jpg"
            }
            val filename = "$imageName$fileExtension"
            // On API 29 and later the gallery entry is written through MediaStore. Older versions
            // write straight to the public DCIM folder.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用 MediaStore API
                saveImageMediaStore(context, imageData, filename, mimeType)
            } else {
                // Android 9 及以下使用传统方式
                saveImageLegacy(context, imageData, filename, mimeType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 传统方式保存图片 (Android 9 及以下)
     */
    private fun saveImageLegacy(
        context: Context,
        imageData: ByteArray,
        filename: String,
        mimeType: String
    ): Boolean {
        // Writes into DCIM/Seeing, creating the folder if needed, and returns false if it cannot
        // be created. A file with the same name is overwritten.
        val directory = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM + File.separator + "Seeing"
        )

        if (!directory.exists() && !directory.mkdirs()) {
            return false
        }
        val file = File(directory, filename)
        FileOutputStream(file).use { out: FileOutputStream ->
            out.write(imageData)
            out.flush()
        }
        // 添加到媒体库
        MediaScannerConnection.scanFile(
            context,
            arrayOf<String>(file.absolutePath),
            arrayOf<String>(mimeType),
            null
        )
        return true
    }

    /**
     * 使用 MediaStore API 保存图片 (Android 10+)
     */
    private fun saveImageMediaStore(
        context: Context,
        imageData: ByteArray,
        filename: String,
        mimeType: String
    ): Boolean {
        // RELATIVE_PATH places the entry under DCIM/Seeing, the same folder the legacy path uses.
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + "Seeing"
            )
        }

        val contentResolver: ContentResolver = context.contentResolver
        val uri =
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false

        // Returns false only when insert gives no URI. The bytes are written in one call and the
        // stream is closed by use.
        contentResolver.openOutputStream(uri)?.use { out: OutputStream? ->
            out?.write(imageData)
            out?.flush()
        }

        return true
    }

    /**
     * 保存视频到相册 (兼容 Android 9 及以下)
     */
    fun saveVideo(context: Context, filePath: String, videoName: String): Boolean {
        try {
            // The whole video file is read into memory before saving, and the saved name always
            // ends in .mp4.
            val imageData = File(filePath).readBytes()
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveVideoMediaStore(context, imageData, "$videoName.mp4")
            } else {
                saveVideoLegacy(context, imageData, "$videoName.mp4")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 传统方式保存视频 (Android 9 及以下)
     */
    private fun saveVideoLegacy(
        context: Context,
        imageData: ByteArray,
        filename: String
    ): Boolean {
        // Same folder handling as saveImageLegacy; the file is scanned as video/mp4.
        val directory = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM + File.separator + "Seeing"
        )

        if (!directory.exists() && !directory.mkdirs()) {
            return false
        }

        val file = File(directory, filename)
        FileOutputStream(file).use { out: FileOutputStream ->
            out.write(imageData)
            out.flush()
        }

        // 添加到媒体库
        MediaScannerConnection.scanFile(
            context,
            arrayOf<String>(file.absolutePath),
            arrayOf<String>("video/mp4"),
            null
        )

        return true
    }

    /**
     * 使用 MediaStore API 保存视频 (Android 10+)
     */
    private fun saveVideoMediaStore(
        context: Context,
        imageData: ByteArray,
        filename: String
    ): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, filename)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(
                MediaStore.Video.Media.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + "Seeing"
            )
            put(MediaStore.Video.Media.TITLE, filename)
            // MediaStore date columns hold seconds since the epoch, so the milliseconds are
            // divided by 1000.
            put(
                MediaStore.Video.Media.DATE_ADDED,
                System.currentTimeMillis() / 1000
            )
            put(
                MediaStore.Video.Media.DATE_MODIFIED,
                System.currentTimeMillis() / 1000
            )
        }

        val contentResolver: ContentResolver = context.contentResolver
        val uri =
            contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return false

        contentResolver.openOutputStream(uri)?.use { out: OutputStream? ->
            out?.write(imageData)
            out?.flush()
        }

        return true
    }

    /**
     * 心跳
     */
    fun sendHeartbeat(): Boolean {
        // Command 7 with no payload; the timer calls it every heartbeatIntervalMs. The reply
        // arrives as command 133.
        return sendPacket(7)
    }

    /**
     * 获取天数
     */
    fun requestDayList(): Boolean {
        // Command 1 with no payload. The reply arrives as command 129 and is handled by
        // parseDayRecords.
        return sendPacket(1)
    }

    /**
     * 获取OTA状态信息
     */
    fun requestOtaState(): Boolean {
        // Command 5 with no payload.
        return sendPacket(5)
    }

    /**
     * 发送日期时间
     */
    fun sendDateTime(dateTime: DateTime): Boolean {
        // 16-byte payload: the year as a 2-byte short, five fields each written as a 2-byte char,
        // then the 4-byte local int, all little-endian. Values are truncated to 16 bits by toShort
        // and toChar.
        val buffer = ByteBuffer.allocate(2 + 5 * 2 + 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort(dateTime.year.toShort())
            .putChar(dateTime.month.toChar())
            .putChar(dateTime.day.toChar())
            .putChar(dateTime.hour.toChar())
            .putChar(dateTime.minute.toChar())
            .putChar(dateTime.second.toChar())
            .putInt(dateTime.local)
            .array()
        return sendPacket(6, buffer)
    }


    fun decryptAes(encryptedData: ByteArray, key: ByteArray, originalLength: Int): ByteArray {
        // Fails to an empty array rather than throwing: with a key under 16 bytes, a length that
        // is not a multiple of 16, or any cipher error.
        if (key.size < 16) {
            LogUtil.log(tag, "密钥长度必须至少为16字节")
            return ByteArray(0)
        }

        // AES/CBC/NoPadding only takes whole 16-byte blocks. Callers pass lengths already rounded
        // up by alignTo16, so this check passes for them.
        if (originalLength % 16 != 0) {
            LogUtil.log(tag, "数据长度必须是16的倍数")
            return ByteArray(0)
        }

        return try {
            // 1. 初始化AES解密器 (CBC模式，无填充)
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")

            // 2. 构造IV (使用16字节)
            val iv = key.copyOfRange(0, 16)
            // The first 16 bytes of the key serve as both the IV and the AES-128 key, and only the
            // first originalLength bytes of the input are decrypted.
            val ivSpec = IvParameterSpec(iv)

            // 3. 使用AES-128 (前16字节密钥)
            val secretKey = SecretKeySpec(key, 0, 16, "AES")

            // 4. 初始化解密器
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
            cipher.doFinal(encryptedData, 0, originalLength)
        } catch (e: Exception) {
            LogUtil.log(tag, "解密失败: ${e.message}")
            e.printStackTrace()
            ByteArray(0)
        }
    }

    fun parseDeviceInfo(payload: ByteArray): SDeviceinfo? {
        // Fixed layout: 64-byte key, 32-byte MAC, 16-byte UDID, 16-byte manual UDID, 1 charging
        // byte and a 4-byte battery int, then up to 1024 reserved bytes. A non-empty payload
        // shorter than the first 133 bytes throws BufferUnderflowException.
        if (payload.isEmpty()) return null
        val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
        // ByteBuffer.get fills the whole array and moves the position, so the order of these reads
        // must match the layout.
        val key = ByteArray(64).apply { buffer.get(this) }
        val macAddress = ByteArray(32).apply { buffer.get(this) }
        // 解析 UDID<16>
        val udidBytes = ByteArray(16).apply { buffer.get(this) }
        val udidBytes1 = udidBytes.takeWhile { it != 0.toByte() }.toByteArray()
        val udid = String(udidBytes1, Charsets.UTF_8)
        // 解析 UDIDManual<16>
        val udidManualBytes = ByteArray(16).apply { buffer.get(this) }
        val udidManualBytes1 = udidManualBytes.takeWhile { it != 0.toByte() }.toByteArray()
        val udidManual = String(udidManualBytes1, Charsets.UTF_8)
        // Any non-zero byte counts as charging.
        val isCharging = buffer.get() != 0.toByte()
        val batterPercent = buffer.getInt()
        // A reserved area shorter than 1024 bytes is copied as far as it goes, and the rest of the
        // array stays zero.
        val reserved2 = ByteArray(1024)
        if (buffer.remaining() >= 1024) {
            buffer.get(reserved2)
        } else {
            buffer.get(reserved2, 0, buffer.remaining())
        }
        return SDeviceinfo(key, macAddress, udid, udidManual,isCharging, batterPercent, reserved2)
    }

    /**
     * The result has the key's length, and the udid repeats cyclically. With a 64-byte key and a
     * 16-byte udid, byte 20 is key[20] xor udid[4]. An empty udid makes i % udid.size throw
     * ArithmeticException.
     */
    fun xorWithUdid(udid: ByteArray, key: ByteArray): ByteArray {
        // 创建结果数组，大小与key相同
        val result = ByteArray(key.size)
        // 循环进行异或操作
        for (i in key.indices) {
            result[i] = (key[i].toInt() xor udid[i % udid.size].toInt()).toByte()
        }
        return result
    }

    fun parseOtaPayload(payload: ByteArray): DeviceOtaPayload? {
        // Two little-endian ints: state, then progress. A payload of 1 to 7 bytes throws
        // BufferUnderflowException.
        if (payload.isEmpty()) return null
        val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
        val state = buffer.getInt()
        val progress = buffer.getInt()
        return DeviceOtaPayload(state,progress)
    }

    /**
     * Each record takes 56 bytes: the year, a month bitmask and 12 day bitmasks. It is expanded
     * into one DayRecord for each day whose bit is set.
     */
    fun parseDayRecords(payload: ByteArray): ArrayList<DayRecord> {
        val dayList: ArrayList<DayRecord> = ArrayList()
        val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
        // Bytes left over that are fewer than one full record are ignored.
        while (buffer.remaining() >= 14 * 4) {
            val year = buffer.getInt()
            val monthFlag = buffer.getInt()
            val monthDays = IntArray(12) { buffer.getInt() }

            for (month in 0..11) {
                // Bit 0 is January. For example, a month mask of 0b10 selects February, and a day
                // mask of 0b101 for that month adds days 1 and 3.
                if ((monthFlag and (1 shl month)) != 0) {
                    val totalDaysInMonth = daysInMonth(year, month + 1)
                    for (day in 0 until totalDaysInMonth) {
                        // Only bits up to the month's length are checked, so bits 29 to 31 are
                        // ignored for a 28-day February.
                        if ((monthDays[month] and (1 shl day)) != 0) {
                            dayList.add(DayRecord(year, month + 1, day + 1, true))
                        }
                    }
                }
            }
        }
        return dayList
    }

    /**
     * Splits the payload into a 48-byte AV header and a run of media packets. A non-empty payload
     * shorter than 48 bytes throws BufferUnderflowException.
     */
    fun parseVideoStream(payload: ByteArray): VideoStreamData? {
        if (payload.isEmpty()) {
            return null
        }

        val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)

        // 解析Av头部
        val reserved = ByteArray(32).apply { buffer.get(this) }
        // Kotlin evaluates arguments in order, so width, height, fps and data size are read in
        // that order right after the 32 reserved bytes.
        val avHead = SaveAvHead(
            reserved,
            buffer.getInt(), // videoWidth
            buffer.getInt(), // videoHeight
            buffer.getInt(), // videoFps
            buffer.getInt()  // videoDataSize
        )

        // 计算剩余数据长度（减去header结构大小）
        val headerSize = buffer.position()
        // The position after the header is 48, so a 1000-byte payload leaves 952 bytes of packets.
        val mediaPacketsLen = payload.size - headerSize

        // A header-only payload gives a VideoStreamData built from the header alone.
        if (mediaPacketsLen <= 0) {
            LogUtil.log(tag, "无视频数据：payload只包含头部信息")
            return VideoStreamData(avHead)
        }

        val mediaPacketsData = ByteArray(mediaPacketsLen)
        buffer.get(mediaPacketsData)

        return VideoStreamData(
            avHead,
            mediaPacketsLen,
            parseMediaPackets(mediaPacketsData)
        )
    }

    /**
     * Each packet is a 12-byte header of type, pts and length, followed by the payload padded to a
     * multiple of 16. Every payload is decrypted with DoorbellApplication.finalKey.
     */
    fun parseMediaPackets(payload: ByteArray): List<Pair<SavePacketHead, ByteArray>> {
        if (payload.isEmpty()) {
            return emptyList()
        }

        val packets = mutableListOf<Pair<SavePacketHead, ByteArray>>()
        val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)

        var dataOffset = 0
        // Stops when fewer than 12 bytes are left, so a trailing partial header is dropped.
        while (buffer.hasRemaining() && buffer.remaining() >= 12) {
            // 读取头部（12字节）
            val packetStart = buffer.position()
            val type = buffer.getInt()
            val pts = buffer.getInt()
            val payloadLen = buffer.getInt()

            // 确保有足够空间读取payload
            if (buffer.remaining() < payloadLen) {
                // Rewinding to the header leaves the buffer at the first unread packet, and the
                // packets decoded so far are returned.
                buffer.position(packetStart) // 回退到包头
                break
            }

            // 读取payload数据（对齐到16字节）
            val alignedPayloadLen = alignTo16(payloadLen)
            // Reads the padded length. For example, a payloadLen of 100 reads 112 bytes, and all
            // 112 decrypted bytes are kept, padding included.
            val payloadData = ByteArray(alignedPayloadLen).apply { buffer.get(this) }
            // Running end offset inside this payload. Packets of 100 and 20 bytes give offsets 124
            // and then 124 + 32 + 12 = 168.
            dataOffset = dataOffset + (alignedPayloadLen + 12)
            // If finalKey holds fewer than 16 bytes, decryptAes returns an empty array for every
            // packet.
            val decryptedData = decryptAes(payloadData, DoorbellApplication.finalKey, alignedPayloadLen)
            packets.add(SavePacketHead(type, pts,dataOffset, alignedPayloadLen) to decryptedData)
        }
        return packets
    }

    /**
     * Rounds up to the next multiple of 16 by adding 15 and clearing the low four bits: 100 gives
     * 112, 112 stays 112, and 0 stays 0.
     */
    fun alignTo16(len: Int): Int = (len + 15) and 0x0F.inv()


    /*
* 历史回传记录（图片）
*/
    private fun parseRecordInfos(payload: ByteArray): ArrayList<RecordInfo> {
        // Records each have a 43-byte header (hour, minute and second bytes, a duration int, 32
        // reserved bytes and an image size int) followed by the image padded to 16. Each image is
        // decrypted with finalKey. Records decoded before any error are still returned.
        if (payload.isEmpty()) return ArrayList()
        val list = ArrayList<RecordInfo>()
        val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
        try {
            while (buffer.hasRemaining()) {
                // 检查剩余数据是否足够至少包含一个完整的记录头
                if (buffer.remaining() < 43) { // 1+1+1+4+32+4 = 43 字节
                    // Fewer than 43 bytes left cannot hold a record header, so the rest of the
                    // payload is left unparsed.
                    LogUtil.log(tag, "剩余数据不足以解析记录头: 需要至少43字节，剩余${buffer.remaining()}字节")
                    break
                }

                // 记录当前位置，以便在需要时重置
                val recordStartPos = buffer.position()

                // Fields are kept as raw signed bytes and passed on unchanged to RecordInfo.
                val hour = buffer.get()
                val minute = buffer.get()
                val second = buffer.get()
                val duration = buffer.getInt() // in ms
                val reserve = ByteArray(32).apply { buffer.get(this) }
                // The declared image size is rounded up to 16, so both the bytes read and the size
                // stored in RecordInfo are the padded length.
                val imgSize = alignTo16(buffer.getInt())

                LogUtil.log(tag, "解析第${list.size + 1}个记录，需要图片数据: $imgSize 字节")

                // Rewinding keeps the remaining-byte count in the final log exact for the
                // incomplete record.
                if (buffer.remaining() < imgSize) {
                    LogUtil.log(tag, "缓冲区数据不足以读取图片，需要: $imgSize 字节，剩余: ${buffer.remaining()} 字节")
                    // 重置到记录开始位置，避免部分读取导致错位
                    buffer.position(recordStartPos)
                    break
                }

                val imgData = ByteArray(imgSize).apply { buffer.get(this) }
                // The whole padded image is decrypted, so any padding bytes stay at the end of
                // decryptedData.
                val decryptedData = decryptAes(imgData, DoorbellApplication.finalKey, imgSize)

                list.add(
                    RecordInfo(
                        hour, minute, second,
                        duration, reserve, imgSize, decryptedData))

                LogUtil.log(tag, "成功解析记录 ${list.size}: $hour:$minute:$second, 时长: $duration ms")
            }

        } catch (e: Exception) {
            // 捕获异常，确保已成功解析的数据不会被丢弃
            LogUtil.log(tag, "解析多个RecordInfo时出错: ${e.message}，已成功解析${list.size}条记录")
            e.printStackTrace()
        }

        LogUtil.log(tag, "总共解析了${list.size}条记录，剩余${buffer.remaining()}字节未处理")
        return list
    }

    /**
     * Compresses the bitmap into memory at the given quality and returns the bytes. A null format
     * throws NullPointerException at the !! operator.
     */
    fun bitmapToBytes(bitmap: Bitmap, format: Bitmap.CompressFormat?, quality: Int): ByteArray? {
        val baos = ByteArrayOutputStream()
        bitmap.compress(format!!, quality, baos)
        val result = baos.toByteArray()
        try {
            baos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

}
