/*
 * Runs a KCP session for one peer. Segments the KCP instance wants to send go out through the
 * callback's sendPacket. Raw packets come in through inputPacket, and data that KCP reassembles is
 * passed to onPacketReceived, tagged with the peer id. The session id is a djb2 hash of the app
 * uuid, and packets whose leading id differs are ignored.
 */
package com.fenrovio.doorbell.communication;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.p2p.KCP;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.LogUtil;

public class KCProcessing {

    KCP kcp;
    KCPReceiveCall receiveCall;
    private String peerId;
    private final String logTag=">>>:KCProcessing";
    long sessionId=0;
    public KCProcessing(String sn, KCPReceiveCall receiveCall_) {
        peerId=sn;
        receiveCall =receiveCall_;
        // Both this object and the KCP instance use this hash. inputPacket compares each incoming
        // id against it.
        sessionId= CommentUtils.djb2Hash(DoorbellApplication.getUuid());
        LogUtil.log(logTag,">>>>hasint ="+sessionId);
        // receiveCall is assigned above, before this, so output always has a target for the
        // segments it sends.
        kcp=new KCP(sessionId) {
            @Override
            protected void output(byte[] buffer, int size) {
                receiveCall.sendPacket(buffer,size);
            }
        };
        kcp.NoDelay(0,10,1,0);
        kcp.WndSize(128,256);
        kcp.SetMtu(1460);
    }


    /**
     * v is the received length. Packets of 12 bytes or fewer are dropped before any parsing.
     */
    public void inputPacket(byte[] localNalData,int v){
        if( v>12){
            // the first four bytes carry the KCP session id
            byte[] sid=new byte[4];
            System.arraycopy(localNalData,0,sid,0,4);
            long sessionId_=CommentUtils.bytesToIntLe(sid);
            if(sessionId_==sessionId){
                // A new 1600-byte buffer is created on each call, so the data passed to
                // onPacketReceived is not overwritten by the next packet.
                byte[] header=new byte[1600];
                kcp.Input(localNalData);
                // Update runs right after Input, using the wall-clock milliseconds. This class has
                // no timer of its own, so the session advances only as packets arrive.
                kcp.Update(System.currentTimeMillis());
                int kcpDataLength= kcp.Recv(header);
                // Only Recv results longer than 12 bytes reach the receiver. Anything shorter is
                // dropped without a notice.
                if( kcpDataLength>12){
                    // The full header buffer is passed with kcpDataLength as the length argument,
                    // so receivers get the actual data size.
                    receiveCall.onPacketReceived(peerId,header,kcpDataLength);
                }
            }
        }

    }



    public interface KCPReceiveCall {
        void onPacketReceived(String peerId, byte[] data, int length);
        void sendPacket(byte[] buffer, int size);
    }
}
