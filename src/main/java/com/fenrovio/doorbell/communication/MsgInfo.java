package com.fenrovio.doorbell.communication;

/**
 * Holds one queued command: its name, its serialized JSON payload, and an optional result
 * callback. The callback stays null unless setCallback is called before the message is queued.
 */
public class MsgInfo {
    private String cmd;
    private String payload;
    private CMDCallback callback;

    public CMDCallback getCallback() {
        return callback;
    }

    public String getCmd() {
        return cmd;
    }

    public String getPayload() {
        return payload;
    }

    public void setCallback(CMDCallback callback) {
        this.callback = callback;
    }

    public void setCmd(String cmd) { this.cmd = cmd; }

    public void setPayload(String payload) { this.payload = payload; }
}
