/*
 * Tests the KCP class on its own: two ends are wired through in-memory lists, and each output
 * copies a packet into the list the other end reads. The test moves packets by hand, so it can
 * drop one or feed one end's packet to an end of another conversation.
 */
package com.fenrovio.doorbell.p2p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The camera link's KCP: a message bigger than a segment comes whole and in order, also when the link loses a packet. */
public class KCPTest {
    /**
     * toApp collects what the camera end sends, and toCamera what the app end sends.
     */
    private final List<byte[]> toCamera = new ArrayList<>(), toApp = new ArrayList<>();

    private KCP end(long conv, List<byte[]> link) {
        KCP kcp = new KCP(conv) {
            @Override
            protected void output(byte[] buffer, int size) {
                // Copies only the first size bytes, so each entry is exactly one packet.
                link.add(java.util.Arrays.copyOf(buffer, size));
            }
        };
        // The standard KCP settings: nodelay mode, a 10 ms update interval, fast resend after 2
        // skipped acknowledgements, and congestion control off.
        kcp.NoDelay(1, 10, 2, 1);
        // With the 24-byte segment header, an MTU of 100 leaves 76 data bytes, so 220 bytes go as
        // 76 + 76 + 68.
        kcp.SetMtu(100);
        return kcp;
    }

    @Test
    public void aLostSegmentIsSentAgainAndTheMessageComesWhole() {
        KCP camera = end(42, toApp), app = end(42, toCamera);
        byte[] message = new byte[220];
        for (int i = 0; i < message.length; i++) message[i] = (byte) i;
        camera.Send(message);
        camera.Update(0);
        assertEquals(3, toApp.size()); // 76 bytes of data a segment
        toApp.remove(1);                // the link loses the middle one
        for (byte[] p : toApp) app.Input(p);
        toApp.clear();
        byte[] out = new byte[1600];
        // -1 because the middle segment is missing and the message cannot be assembled yet.
        assertEquals(-1, app.Recv(out));
        app.Update(0);
        for (byte[] p : toCamera) camera.Input(p); // the acknowledgements
        camera.Update(1000);                       // past the resend time: only the lost one goes again
        assertEquals(1, toApp.size());
        app.Input(toApp.get(0));
        assertEquals(220, app.Recv(out));
        assertArrayEquals(message, java.util.Arrays.copyOf(out, 220));
    }

    @Test
    public void anotherConversationsPacketIsRefused() {
        KCP camera = end(1, toApp), app = end(2, toCamera);
        camera.Send(new byte[]{1, 2, 3});
        camera.Update(0);
        // conv 2 does not accept a conv 1 packet: Input returns -1 and nothing becomes readable.
        assertEquals(-1, app.Input(toApp.get(0)));
        assertEquals(-1, app.Recv(new byte[1600]));
    }
}
