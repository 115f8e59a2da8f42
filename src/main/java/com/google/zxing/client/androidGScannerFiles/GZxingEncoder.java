/*
 * getInstance lazily creates one shared encoder under the class lock. Its characterEncoding is
 * read on every call to generateQRCode_WithoutEncode, which passes it as the CHARACTER_SET hint,
 * gets a module matrix from QRCodeWriter and copies that matrix row by row into an ARGB_8888
 * bitmap.
 */
package com.google.zxing.client.androidGScannerFiles;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes as bitmaps, black modules on white, in the character set last set.
 */
public class GZxingEncoder {
    private static final int SIZE = 512;
    private static GZxingEncoder instance;
    /**
     * Used as the CHARACTER_SET hint until setCharacterEncoding changes it for every caller of the
     * shared instance.
     */
    private String characterEncoding = "utf-8";

    public static synchronized GZxingEncoder getInstance() {
        if (instance == null)
            instance = new GZxingEncoder();
        return instance;
    }

    public void setCharacterEncoding(String characterEncoding) {
        this.characterEncoding = characterEncoding;
    }

    /**
     * Encodes the text as it is, with no escaping of its own.
     */
    public Bitmap generateQRCode_WithoutEncode(String text) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, characterEncoding);
        // The matrix's own width and height, read next, size the pixel array and the bitmap rather
        // than the 512 asked for.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
