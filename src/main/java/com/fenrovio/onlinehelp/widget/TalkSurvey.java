package com.fenrovio.onlinehelp.widget;

/**
 * The service-satisfaction survey of a chat row ("service_satisfaction_survey_txt"). The server
 * names the answers star (1 to 5) and solved (1 yes, 0 no); the chat list shows them as score and
 * likeState, so each pair is one value.
 */
public class TalkSurvey {
    private long serviceUid;
    private long uid;
    private long msgId;
    private int score;
    private int likeState;

    public long getServiceUid() {
        return serviceUid;
    }

    public void setServiceUid(long serviceUid) {
        this.serviceUid = serviceUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStar() {
        return score;
    }

    public void setStar(int star) {
        this.score = star;
    }

    public int getLikeState() {
        return likeState;
    }

    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    public int getSolved() {
        return likeState;
    }

    public void setSolved(int solved) {
        this.likeState = solved;
    }
}
