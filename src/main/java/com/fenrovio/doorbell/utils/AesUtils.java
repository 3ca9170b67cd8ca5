/*
 * encrypt turns a string into one length-prefixed packet. splitPackets cuts received bytes into
 * packet bodies followed by a leftover tail. decrypt turns a body's text back into the message,
 * after bytesToString has made the text from the body bytes. The tail lets a packet that is cut
 * across reads be completed once more bytes are put after it and the split runs again. Both sides
 * must use the same key and IV strings.
 */
package com.fenrovio.doorbell.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encrypted framing of the command socket: each packet is a 4-byte big-endian length, then
 * the Base64 text of the AES/CBC/PKCS5 encrypted message.
 */
public class AesUtils {

    /**
     * A new Cipher is made per call, so no cipher state is shared. The key's UTF-8 bytes must be
     * 16, 24 or 32 long and the IV's 16, or init throws and the caller falls back to its failure
     * value.
     */
    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** The packet that carries the message. */
    public static byte[] encrypt(String msg, String key, String iv) {
        try {
            // NO_WRAP keeps the Base64 text free of line breaks, so the prefix counts exactly the
            // bytes that follow it.
            byte[] body = Base64.encode(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(msg.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            byte[] packet = new byte[body.length + 4];
            // The length is written big-endian: a 300-byte body gives the prefix 0, 0, 1, 44,
            // since 300 = 1 × 256 + 44.
            packet[0] = (byte) (body.length >>> 24);
            packet[1] = (byte) (body.length >>> 16);
            packet[2] = (byte) (body.length >>> 8);
            packet[3] = (byte) body.length;
            System.arraycopy(body, 0, packet, 4, body.length);
            return packet;
        } catch (Exception e) {
            // Any failure, such as a wrong key length, gives an empty array instead of an
            // exception; a caller can tell it by its length 0.
            return new byte[0];
        }
    }

    /** The message of a packet's text, or null where it does not decrypt. */
    public static String decrypt(String text, String key, String iv) {
        try {
            // Bad Base64, a wrong key or bad padding all throw here and end as null.
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The bodies of the whole packets in the data, followed by the bytes of the last, incomplete
     * packet (empty when the data ends on a packet's end).
     */
    public static List<byte[]> splitPackets(byte[] data) {
        List<byte[]> packets = new ArrayList<>();
        int offset = 0;
        // A packet is taken only when its 4-byte header and its whole body are present. Example:
        // 14 bytes holding header 0, 0, 0, 10 and ten body bytes give one body followed by an
        // empty tail.
        while (data.length - offset >= 4) {
            int length = ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
                    | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
            // A length with its top bit set reads as negative and stops the split, which leaves
            // everything from this header on in the tail.
            if (length < 0 || data.length - offset - 4 < length) break;
            byte[] body = new byte[length];
            System.arraycopy(data, offset + 4, body, 0, length);
            packets.add(body);
            offset += 4 + length;
        }
        // The tail is always added, so the list is never empty; empty input gives a single empty
        // array.
        byte[] rest = new byte[data.length - offset];
        System.arraycopy(data, offset, rest, 0, rest.length);
        packets.add(rest);
        return packets;
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
