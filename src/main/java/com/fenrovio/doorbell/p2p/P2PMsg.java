/*
 * One entry on the P2P send queue: the bytes, already framed, and whether they go to the server or
 * to the peer. Only peer messages get an IP and port; server messages keep ip null and port 0.
 */
package com.fenrovio.doorbell.p2p;

public class P2PMsg {
    public enum MSG_TYPE { //消息类型，发给服务器或对等端
        ToSERVER,
        ToPEER,
    }
    private MSG_TYPE type; //消息类型
    private byte[] mData;//发送消息的内容
    private String ip;//IP地址
    private int port;//端口号

    public MSG_TYPE getType() {
        return type;
    }

    public void setType(MSG_TYPE type) {
        this.type = type;
    }

    public byte[] getmData() {
        return mData;
    }

    public void setmData(byte[] mData) {
        this.mData = mData;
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
