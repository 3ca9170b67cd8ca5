/*
 * Worker body for the socket: it connects through the owner and hands the writer and input stream
 * to the owner. While running stays true, it then alternates between sending one queued message
 * and polling input every 10 ms.
 */
package com.fenrovio.onlinehelp.net.dialogue

import java.io.BufferedWriter
import java.io.OutputStreamWriter

// 通讯子线程：建立Socket后循环发送和读取数据
class CommunicationThread(private val owner: CommunicationUtilBak, private val host: String, private val port: Int) : () -> Unit {

    override fun invoke() {
        owner.socket = owner.connectSocket(host, port)// 建立Socket连接
        if (owner.socket == null || owner.socket!!.isClosed) {
            owner.running = false
            return
        } else {
            try {
                owner.running = true
                owner.writer = BufferedWriter(OutputStreamWriter(owner.socket!!.getOutputStream()))
                owner.inputStream = owner.socket!!.getInputStream()
                owner.handler.postDelayed({ owner.refreshSessionId() }, 15000)
                // Ends when readInput or another caller clears running, or when any exception
                // leaves the loop.
                while (owner.running) {
                    owner.writeNextMessage()
                    Thread.sleep(10)
                    owner.readInput()
                }
            } catch (e: Exception) {
            }

        }
    }
}
