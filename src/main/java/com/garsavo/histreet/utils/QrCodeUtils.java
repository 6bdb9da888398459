/*
 * Turns text into bitmaps: QR codes, optionally with a logo drawn in the middle, and Code 128 bar
 * codes. Both public methods return null for empty or whitespace-only content and for non-positive
 * sizes. They then build ZXing encode hints and pass them to encode, which converts the bit matrix
 * into an ARGB_8888 bitmap with black modules over a background colour. Encoding failures come
 * back as a null bitmap, not as an exception.
 */
package com.garsavo.histreet.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码/条形码生成
 */
public class QrCodeUtils {

    /**
     * Black QR modules on bgColor; a logo, when given, is drawn at a fifth of the width in the
     * centre. Null for empty content or when encoding fails.
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo, int bgColor) {
        if (ResourceUtils.isNullStr(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H tolerates more damaged modules than M, so the code stays readable with the logo
        // covering its centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        Bitmap bitmap = encode(content, BarcodeFormat.QR_CODE, width, height, hints, bgColor);
        if (bitmap != null && logo != null) {
            int logoW = width / 5;
            // Keeps the logo's aspect ratio: a 500px-wide code gives logoW 100, so a 200x100 logo
            // becomes 100x50. Math.max stops a zero logo width from causing a division by zero,
            // and the Math.max(1, ...) calls below keep createScaledBitmap from getting a zero
            // size.
            int logoH = logoW * logo.getHeight() / Math.max(1, logo.getWidth());
            Canvas canvas = new Canvas(bitmap);
            Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, Math.max(1, logoW), Math.max(1, logoH), true);
            // The offsets centre the scaled logo within the requested width and height, drawing
            // straight onto the bitmap returned by encode.
            canvas.drawBitmap(scaledLogo, (width - scaledLogo.getWidth()) / 2f, (height - scaledLogo.getHeight()) / 2f, null);
        }
        return bitmap;
    }

    /**
     * Code 128 bar code, black on white.
     */
    public static Bitmap createBarCode(String content, int width, int height) {
        if (ResourceUtils.isNullStr(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Margin 0 leaves no blank quiet zone around the bars in the matrix.
        hints.put(EncodeHintType.MARGIN, 0);
        return encode(content, BarcodeFormat.CODE_128, width, height, hints, Color.WHITE);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height,
                                 Map<EncodeHintType, Object> hints, int bgColor) {
        try {
            // w and h are read back from the matrix, so the bitmap matches whatever size the
            // writer produced rather than the requested one.
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major index: pixel (x, y) sits at y * w + x, which matches the stride w
                    // passed to setPixels below.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : bgColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
