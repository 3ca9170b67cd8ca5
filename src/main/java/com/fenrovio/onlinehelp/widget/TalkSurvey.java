/*
 * Holds one survey answer as a mutable bean whose two answers each have two names: score and star
 * are one field, and likeState and solved are another. A value written through either name reads
 * back through both, so setScore(4) makes getStar() return 4.
 */
package com.fenrovio.onlinehelp.widget;

/**
 * The service-satisfaction survey of a chat row ("service_satisfaction_survey_txt"): star (1 to 5)
 * and solved (1 yes, 0 no).
 */
public class TalkSurvey {
    private long serviceUid;
    private long uid;
    private long msgId;
    /**
     * Both start at 0 in a new object, so an unset star lies outside 1 to 5 and an unset solved
     * reads the same as a no answer.
     */
    private int star;
    private int solved;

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

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    /** The star rating as the chat row's stars show and set it. */
    public int getScore() {
        return star;
    }

    public void setScore(int score) {
        this.star = score;
    }

    /** The solved answer (1 yes, 0 no) as the chat row's two choices show and set it. */
    public int getLikeState() {
        return solved;
    }

    public void setLikeState(int likeState) {
        this.solved = likeState;
    }

    public int getSolved() {
        return solved;
    }

    public void setSolved(int solved) {
        this.solved = solved;
    }
}
