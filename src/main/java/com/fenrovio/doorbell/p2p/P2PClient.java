/*
 * Runs one peer-to-peer session with the peer named by peer. Every outgoing packet is framed by
 * SendData, wrapped in a P2PMsg and put on the shared queue given to the constructor, marked
 * ToSERVER or ToPEER with the last recorded peer address. Incoming datagrams enter through
 * kcpReceive, which reads a payload type from a 12-byte header: media goes to P2PClientCall, JSON
 * control goes to process, and everything else passes through KCP. A sync/ack exchange records the
 * peer's address, sets isP2POK and starts a 15 s heartbeat.
 */
package com.fenrovio.doorbell.p2p;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.communication.rtp.SendData;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PClient {
    private final String TAG = ">>>:P2P";
    private boolean isP2POK;
    private String peer;
    private String ip;
    private int port;
    KCP kcp;

    long user = 0;
    LinkedBlockingQueue mClientMsgQueue;

    P2PClientCall mP2PClientCall;

    public P2PClient(String peerid, LinkedBlockingQueue msgQueue, P2PClientCall p2PClientCall) {
        peer = peerid;
        mClientMsgQueue = msgQueue;

        mP2PClientCall = p2PClientCall;
        // 使用peerid:uuid来区分每一次连接的KCP（user参数）
        int hasint = CommentUtils.djb2Hash(peer + ":" + DoorbellApplication.getUuid());

        LogUtil.info(">>>:P2P",">>>>hasint ="+user);
        user=hasint;
        // The segment is queued toward getIp()/getPort() as read when KCP emits it, so it follows
        // whichever address was recorded last.
        kcp = new KCP(hasint) {
            // KCP 的输出回调，封包后放入发送队列
            @Override
            protected void output(byte[] buffer, int size) {
                try {
                    byte[] send_buffer = new SendData(buffer).buildPacket(SendData.DataType.KCP, size);
                    P2PMsg msg = new P2PMsg();
                    msg.setIp(getIp());
                    msg.setPort(getPort());
                    msg.setType(P2PMsg.MSG_TYPE.ToPEER);
                    msg.setmData(send_buffer);

                    mClientMsgQueue.put(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        // 设置nodelay、interval、resend、nc值
        kcp.NoDelay(1, 10, 2, 1);
        // With the NoDelay call above, this gives: nodelay on, 10 ms update interval, fast resend
        // after 2 skipped ACKs, congestion control off, 256-segment send and receive windows, and
        // a 1460-byte MTU.
        kcp.WndSize(256, 256);
        kcp.SetMtu(1460);
    }

    public boolean isP2POK() {
        return isP2POK;
    }

    public void setP2POK(boolean p2POK) {
        isP2POK = p2POK;
    }

    /**
     * Equality and hashCode use only peer, so calling setPeer while the client sits in a
     * hash-based collection changes its hash and it can no longer be found there.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        P2PClient client = (P2PClient) o;
        return peer.equals(client.peer);
    }

    /**
     * Packets of 12 bytes or fewer are ignored. Example: header byte 1 = 0xE1 gives 0xE1 & 0x7F =
     * 97, which means AAC audio; it is forwarded whole, header included, but only once isP2POK is
     * set. Type 98 is JSON that is always processed.
     */
    public void kcpReceive(byte[] data, int size, String ip, int port) {
        if (size > 12) {
            byte[] head = new byte[12];
            System.arraycopy(data, 0, head, 0, head.length);
            byte[] hsd = head;
            int pt = hsd[1] & 0x7F;
            LogUtil.info(">>>:P2P", ">>>media aac data1=" + size);
            if (pt == 97 && isP2POK) {//如果是aac的音频数据
                LogUtil.info(">>>:P2P", ">>>media aac data2=" + size);

                byte[] out_buffer = new byte[size];
                System.arraycopy(data, 0, out_buffer, 0, size);
                mP2PClientCall.p2pReceiveDataCall(peer, out_buffer, 0);//0 aac  1 h.264
            } else if (pt == 98) {
                byte[] json_buffer = new byte[size - 12];
                System.arraycopy(data, 12, json_buffer, 0, json_buffer.length);
                LogUtil.info(">>>:P2P", new String(json_buffer) + "_fromIp=" + ip + "_fromPort=" + port);
                process(new String(json_buffer), ip, port);
            } else {
                byte[] out_buffer = new byte[1600];
                kcp.Input(data);
                kcp.Update(System.currentTimeMillis());
                // A result of 12 or less, including no complete message yet, is dropped.
                int kcpSize = kcp.Recv(out_buffer);

                if (kcpSize > 12) {
                    byte[] kcpHead = new byte[12];
                    System.arraycopy(out_buffer, 0, kcpHead, 0, kcpHead.length);

                    int kcpPt = kcpHead[1] & 0x7F;
                    LogUtil.info(">>>:P2P", ">>>media avc data1=" + kcpSize);

                    // Video also moves the recorded peer address to the sender, so later KCP
                    // output and heartbeats follow the address the video arrives from.
                    if (kcpPt == 96 && isP2POK) {//说明是视频数据
                        LogUtil.info(">>>:P2P", ">>>media avc data2=" + kcpSize);
                        byte[] avc_buffer = new byte[kcpSize];
                        System.arraycopy(out_buffer, 0, avc_buffer, 0, avc_buffer.length);
                        setIp(ip);
                        setPort(port);
                        mP2PClientCall.p2pReceiveDataCall(peer, avc_buffer, 1);//0 aac  1 h.264
                    } else if (kcpPt == 98) {
                        byte[] app_jsonBuffer = new byte[kcpSize - 12];
                        System.arraycopy(out_buffer, 12, app_jsonBuffer, 0, app_jsonBuffer.length);
                        LogUtil.info(">>>:P2P", ">>>app_jsonObject=" + new String(app_jsonBuffer) + "_fromIp=" + ip + "_fromPort=" + port);
                        process(new String(app_jsonBuffer), ip, port);
                    }
                }
            }

        }
    }


    /**
     * Updating right after Send lets KCP emit segments through output at once.
     */
    public void kcpSend(byte[] data) {
        kcp.Send(data);
        kcp.Update(System.currentTimeMillis());
    }

    /**
     * Handshake trace: A sends sync. B, not yet working, replies ack with rflag 0, reports
     * connected, records A's address and tells the server can-recv. A answers that ack with rflag
     * 1 and starts its heartbeat. B gets rflag 1, replies nothing and starts its own heartbeat.
     * Because rflag 1 gets no reply, the acks stop. Malformed JSON is only logged.
     */
    public void process(String msg, String ip, int port) {
        try {
            JSONObject jObject = new JSONObject(msg);
            if (jObject.has("cmd")) {
                String cmd = jObject.getString("cmd");
                if (cmd.equals("sync")) {
                    if (!isWorking) {
                        sendACKToPeer(0);
                    }
                    mP2PClientCall.p2pConnected(peer, true);
                    setIp(ip);
                    setPort(port);
                    setP2POK(true);
                    //通知服务器我能接收数据了
                    sendCanReceiveToP2PServer();
                } else if (cmd.equals("ack")) {
                    setIp(ip);
                    setPort(port);
                    setP2POK(true);
                    int rflag = jObject.getInt("rflag");
                    if (rflag == 0) {
                        sendACKToPeer(1);
                    }
                    if(!isWorking){
                        isWorking = true;
                        //发送心跳
                        sendHeartbeatToPeer();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendACKToPeer(int flag) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "ack");
            jsonObject.put("udid", DoorbellApplication.getUuid());
            jsonObject.put("rflag", flag);
            byte[] bData = jsonObject.toString().getBytes();
            byte[] send_buffer = new SendData(bData).buildPacket(SendData.DataType.JSON, 0);
            P2PMsg msg = new P2PMsg();
            msg.setType(P2PMsg.MSG_TYPE.ToPEER);
            msg.setmData(send_buffer);
            msg.setIp(getIp());
            msg.setPort(getPort());
            mClientMsgQueue.put(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Server-bound, so no address is set.
     */
    public void sendCanReceiveToP2PServer() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "can-recv");
            jsonObject.put("udid", DoorbellApplication.getUuid());
            jsonObject.put("peer", peer);
            byte[] bData = jsonObject.toString().getBytes();
            byte[] send_buffer = new SendData(bData).buildPacket(SendData.DataType.JSON, 0);
            P2PMsg msg = new P2PMsg();
            msg.setType(P2PMsg.MSG_TYPE.ToSERVER);
            msg.setmData(send_buffer);
            mClientMsgQueue.put(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setPeer(String udid) {
        peer = udid;
    }

    boolean isWorking = false;
    boolean isSendMsg=false;

    /**
     * Only a call made while not working starts a heartbeat thread and reports the connection.
     */
    public void setWorking(boolean working) {
        if (!isWorking) {
            sendHeartbeatToPeer();
            mP2PClientCall.p2pConnected(peer, true);
        }
        isWorking = working;
    }


    /**
     * Sends a connect request every 2 s on a new thread until isWorking becomes true or stopWork
     * clears isSendMsg; each call starts one more such thread.
     */
    public void sendConnectToP2PServer() {

        isSendMsg=true;
        Thread connectThread = new Thread() {
            @Override
            public void run() {
                LogUtil.warn("JJJJJJ","!isWorking="+(!isWorking)+"__isSendMsg="+isSendMsg);
                while (!isWorking&&isSendMsg) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cmd", "connect");
                        jsonObject.put("udid", DoorbellApplication.getUuid());
                        jsonObject.put("peer", peer);
                        jsonObject.put("rflag", 0);
                        byte[] bData = jsonObject.toString().getBytes();
                        byte[] send_buffer = new SendData(bData).buildPacket(SendData.DataType.JSON, 0);
                        P2PMsg msg = new P2PMsg();
                        msg.setType(P2PMsg.MSG_TYPE.ToSERVER);
                        msg.setmData(send_buffer);
                        mClientMsgQueue.put(msg);
                        sleep(2000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        connectThread.start();
    }

    /**
     * Each loop notices these flags only when it next wakes: up to 2 s later for connect, 15 s for
     * heartbeat.
     */
    public void stopWork(){
        isSendMsg=false;
        isWorking=false;
    }

    /**
     * The peer address is read again on every pass, so heartbeats follow later setIp/setPort
     * calls; an interrupt ends the thread.
     */
    public void sendHeartbeatToPeer() {
        Thread heartbeatThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (isWorking) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cmd", "heartbeat");
                        jsonObject.put("udid", DoorbellApplication.getUuid());
                        jsonObject.put("rflag", 0);
                        byte[] bData = jsonObject.toString().getBytes();
                        byte[] send_buffer = new SendData(bData).buildPacket(SendData.DataType.JSON, 0);
                        P2PMsg msg = new P2PMsg();
                        msg.setType(P2PMsg.MSG_TYPE.ToPEER);
                        msg.setmData(send_buffer);
                        msg.setIp(getIp());
                        msg.setPort(getPort());
                        mClientMsgQueue.put(msg);
                        sleep(15000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        heartbeatThread.start();
    }


    public void sendSyncToPeer() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "sync");
            jsonObject.put("udid", DoorbellApplication.getUuid());
            jsonObject.put("peer", peer);
            jsonObject.put("rflag", 0);
            // k is the character "0" followed by the MD5 of sharedKey, this device's UUID and the
            // literal "sync".
            jsonObject.put("k", 0 + CommentUtils.md5(DoorbellApplication.sharedKey + DoorbellApplication.getUuid() + "sync"));
            byte[] bData = jsonObject.toString().getBytes();
            byte[] send_buffer = new SendData(bData).buildPacket(SendData.DataType.JSON, 0);
            P2PMsg msg = new P2PMsg();
            msg.setType(P2PMsg.MSG_TYPE.ToPEER);
            msg.setmData(send_buffer);
            msg.setIp(getIp());
            msg.setPort(getPort());
            mClientMsgQueue.put(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void sendByeToPeer() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "bye");
            jsonObject.put("udid", DoorbellApplication.getUuid());
            jsonObject.put("rflag", 0);
            byte[] bData = jsonObject.toString().getBytes();
            byte[] send_buffer = new SendData(bData).buildPacket(SendData.DataType.JSON, 0);
            P2PMsg msg = new P2PMsg();
            msg.setType(P2PMsg.MSG_TYPE.ToPEER);
            msg.setmData(send_buffer);
            msg.setIp(getIp());
            msg.setPort(getPort());
            mClientMsgQueue.put(msg);

            // Cleared only after the bye is queued; a failed put leaves the session working.
            this.isWorking = false;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public String getPeer() {
        return peer;
    }

    @Override
    public int hashCode() {
        return peer.hashCode();
    }


    /**
     * p2pReceiveDataCall receives the whole packet, header included, with flag 0 for AAC audio and
     * 1 for H.264 video.
     */
    public interface P2PClientCall {
        void p2pConnected(String peer, boolean isSucc);

        void p2pReceiveDataCall(String peer, byte[]data, int flag);
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
