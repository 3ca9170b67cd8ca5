package com.fenrovio.doorbell.p2p;

import android.content.Context;

import com.fenrovio.doorbell.sth.LogUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The app's P2P session: one UDP socket, a P2PClient per camera peer, and the live-view screens
 * that listen to them. A client's messages go from its queue to the P2P server (the address given
 * at login) or to its peer; the packets that come back go to the client of the peer they are from.
 */
public class P2PSession implements P2PClient.P2PClientCall {

    private static P2PSession instance;
    private final Context context;
    /** The ids of the peers connected to. */
    private final List<String> peers = new ArrayList<>();
    private boolean encrypt;
    private String uuid, serverIp;
    private int serverPort;
    private final List<P2PClient> clients = new CopyOnWriteArrayList<>();
    private final List<P2PClient.P2PClientCall> listeners = new CopyOnWriteArrayList<>();
    private final LinkedBlockingQueue<P2PMsg> outgoing = new LinkedBlockingQueue<>();
    private DatagramSocket socket;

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
        for (P2PClient client : clients) disconnectToPeer(client.getPeer());
    }

    /** A screen that gets the peers' connection state and media. */
    public void addListener(P2PClient.P2PClientCall listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(P2PClient.P2PClientCall listener) {
        listeners.remove(listener);
    }

    /** Asks the P2P server for the peer; the peer answers on this session's socket. */
    public void connectToPeer(String peer) {
        disconnectToPeer(peer);
        if (!open()) return;
        P2PClient client = new P2PClient(peer, outgoing, this);
        clients.add(client);
        synchronized (peers) {
            peers.add(peer);
        }
        client.sendConnectToP2PServer();
    }

    /** Says bye to the peer and drops its client. */
    public void disconnectToPeer(String peer) {
        for (P2PClient client : clients) {
            if (client.getPeer().equals(peer)) {
                if (client.isP2POK()) client.sendByeToPeer();
                client.stopWork();
                clients.remove(client);
            }
        }
        synchronized (peers) {
            peers.remove(peer);
        }
    }

    @Override
    public void p2pConnected(String peer, boolean isSucc) {
        for (P2PClient.P2PClientCall l : listeners) l.p2pConnected(peer, isSucc);
    }

    @Override
    public void p2pReceiveDataCall(String peer, byte[] data, int flag) {
        for (P2PClient.P2PClientCall l : listeners) l.p2pReceiveDataCall(peer, data, flag);
    }

    /** The socket and its sending and receiving threads, made once. */
    private synchronized boolean open() {
        if (socket != null) return true;
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
            LogUtil.e("P2PSession", "no socket: " + e);
            return false;
        }
        Thread sender = new Thread(this::sendLoop, "p2p-send");
        Thread receiver = new Thread(this::receiveLoop, "p2p-receive");
        sender.setDaemon(true);
        receiver.setDaemon(true);
        sender.start();
        receiver.start();
        return true;
    }

    private void sendLoop() {
        while (true) {
            try {
                P2PMsg msg = outgoing.take();
                boolean toServer = msg.getType() == P2PMsg.MSG_TYPE.ToSERVER;
                String host = toServer ? serverIp : msg.getIp();
                int port = toServer ? serverPort : msg.getPort();
                if (host == null || port <= 0) continue;
                socket.send(new DatagramPacket(msg.getmData(), msg.getmData().length, InetAddress.getByName(host), port));
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                LogUtil.e("P2PSession", "send: " + e);
            }
        }
    }

    private void receiveLoop() {
        byte[] buffer = new byte[2048];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] data = java.util.Arrays.copyOf(packet.getData(), packet.getLength());
                String ip = packet.getAddress().getHostAddress();
                for (P2PClient client : clients) {
                    // A client takes the packets of its peer, and before it knows the peer, the first ones.
                    if (client.getIp() == null || (client.getIp().equals(ip) && client.getPort() == packet.getPort())) {
                        client.kcpReceive(data, data.length, ip, packet.getPort());
                    }
                }
            } catch (IOException e) {
                LogUtil.e("P2PSession", "receive: " + e);
                return;
            }
        }
    }
}
