/*
 * Holds one message record (id, app id, content, sender role, read flag and send time) as plain
 * fields with a getter and setter for each.
 */
package com.fenrovio.doorbell.bean;

/**
 * 登录前的消息bean
 * */
public class BeforeLoginMessage {
    private String appID;
    /**
     * Read state is an int, not a boolean, so any number set here is kept as is.
     */
    private int isRead;
    private String msgContent;
    private long msgID;
    private int role;
    /**
     * Send time stays a string; nothing here parses it.
     */
    private String sendTime;

    public String getAppID() {
        return appID;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public long getMsgID() {
        return msgID;
    }

    public int getRole() {
        return role;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
