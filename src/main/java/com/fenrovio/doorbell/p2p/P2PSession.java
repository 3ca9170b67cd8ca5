package com.fenrovio.doorbell.p2p;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's P2P session: the camera peers whose media it is connected to. Only what CrashHandler
 * calls is here; the live-view screens bring connecting (P2PClient per peer) with their own issue.
 */
public class P2PSession {

    private static P2PSession instance;
    private final Context context;
    /** The ids of the peers connected to. */
    private final List<String> peers = new ArrayList<>();
    private boolean encrypt;
    private String uuid, serverIp;
    private int serverPort;

    private P2PSession(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized P2PSession getInstance(Context context) {
        if (instance == null) {
            instance = new P2PSession(context);
        }
        return instance;
    }

    /** Whether media to the peers goes encrypted, as the server's settings say. */
    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * Signs this app in to the P2P service of the given server; the peers are connected later, by
     * the live-view screens.
     */
    public void loginP2P(String uuid, String cdnHost, int environment, String serverIp, int serverPort) {
        this.uuid = uuid;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
    }

    /**
     * Leaves the session: every peer is dropped.
     */
    public void logoutP2P() {
        synchronized (peers) {
            peers.clear();
        }
    }
}
