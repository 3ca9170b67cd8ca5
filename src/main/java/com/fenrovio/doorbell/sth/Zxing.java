/*
 * Turns a string into a square QR-code bitmap of the given width with ZXing's BarcodeEncoder,
 * returning null when encoding fails.
 */
package com.fenrovio.doorbell.sth;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class Zxing {

    public static Bitmap encodeQrCode(String string, int bitmapWidth) {
        Bitmap qrcodeBitmap = null;
        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
        try {
            Map<EncodeHintType, Object> tempHashMap = new HashMap<EncodeHintType, Object>();
            // A zero margin drops the quiet-zone border, so the code fills the whole bitmap.
            tempHashMap.put(EncodeHintType.MARGIN, 0);
            // The UTF-8 bytes are repacked one byte per char through ISO-8859-1, ZXing's default
            // byte-mode charset, so non-Latin text reaches the QR code as its UTF-8 bytes; a null
            // string throws here.
            String string_utf8 = new String(string.getBytes("UTF-8"), "ISO-8859-1");
            qrcodeBitmap = barcodeEncoder.encodeBitmap(string_utf8, BarcodeFormat.QR_CODE, bitmapWidth, bitmapWidth, tempHashMap);
        } catch (WriterException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return qrcodeBitmap;
    }

}
