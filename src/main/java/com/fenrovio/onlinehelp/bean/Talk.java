/*
 * A plain bean with a no-argument constructor and an all-column constructor, used to move one chat
 * message between the cache and the screens. reserveA carries the service's msg_type and reserveB
 * a JSON text that the two parse getters turn into a card or a rich text through EUtils.
 * isSelected is outside the full constructor, so every message built from it starts unselected.
 */
package com.fenrovio.onlinehelp.bean;

import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.onlinehelp.widget.TalkCloudStorageCard;
import com.fenrovio.onlinehelp.widget.TalkRichText;

/**
 * One message of a support chat (a question thread or the feedback chat), as kept in the chat
 * cache (TalkDao's table): who it is for (user) and from, its question, server chat id, channel
 * (msgType 0 service, 1 develop, 2 feedback), role, time and text. reserveA holds the service's
 * msg_type, reserveB the JSON of a rich text or a cloud storage card.
 */
public class Talk {
    /**
     * Boxed, so unlike the int fields it may be null.
     */
    private Long id;
    private String user;
    private String from;
    private int questionId;
    private int chatID;
    private int msgType;
    private int role;
    private String ctime;
    private String content;
    private boolean isRead;
    private int reserveA;
    private String reserveB;
    private boolean isSelected;

    public Talk() {
    }

    /**
     * Takes every stored column; isSelected is left false.
     */
    public Talk(Long id, String user, String from, int questionId, int chatID, int msgType, int role, String ctime,
                String content, boolean isRead, int reserveA, String reserveB) {
        this.id = id;
        this.user = user;
        this.from = from;
        this.questionId = questionId;
        this.chatID = chatID;
        this.msgType = msgType;
        this.role = role;
        this.ctime = ctime;
        this.content = content;
        this.isRead = isRead;
        this.reserveA = reserveA;
        this.reserveB = reserveB;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getChatID() {
        return chatID;
    }

    public void setChatID(int chatID) {
        this.chatID = chatID;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getReserveA() {
        return reserveA;
    }

    public void setReserveA(int reserveA) {
        this.reserveA = reserveA;
    }

    public String getReserveB() {
        return reserveB;
    }

    public void setReserveB(String reserveB) {
        this.reserveB = reserveB;
    }

    /** Whether the user picked this message in the list's select mode; not stored. */
    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /** The cloud storage card that reserveB describes. */
    public TalkCloudStorageCard getCloudStorageCard() {
        // Parsed anew from reserveB on every call, so a caller that needs it repeatedly should
        // keep the result; the same text also feeds getRichText, and neither getter checks which
        // kind the row holds.
        return EUtils.parseCloudStorageCard(reserveB);
    }

    /** The rich text that reserveB describes. */
    public TalkRichText getRichText() {
        // Also parses on every call.
        return EUtils.parseRichText(reserveB);
    }
}
