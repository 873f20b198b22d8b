/*
 * Encodes a string once, at construction, as an 800 by 800 QR code. The code can then be returned
 * as a black and white bitmap or written as an image file to the app's internal files dir. If
 * encoding fails the matrix stays null, and each output method then returns null. The file methods
 * compress the bitmap field that toBitmap fills in, so toBitmap must be called before toPngFile or
 * toJpgFile.
 */
package com.elrero.client.android.nfcprovisioner;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.elrero.client.android.common.logger.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

final public class QrCode {
    final private static String TAG = "Prov-QrCode";

    final private static int WIDTH  = 800;
    final private static int HEIGHT = 800;

    final private static int BLACK  = 0xff000000;
    final private static int WHITE  = 0xffffffff;

    final private String text;
    /**
     * Null when encoding threw a WriterException; toBitmap and toFile both check it first.
     */
    final private BitMatrix bitMatrix;

    /**
     * Set only by toBitmap and reused by toFile.
     */
    private Bitmap bitmap;

    public QrCode(final String text) {
        this.text = text;
        bitMatrix = createBitMatrix();
    }

    public Bitmap toBitmap() {
        if (bitMatrix == null) {
            Log.d(TAG, "QrCode.toBitmap(): bitMatrix is null");
            return null;
        }

        Log.d(TAG, "QrCode.toBitmap()");
        final int width  = bitMatrix.getWidth();
        final int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        for (int h = 0; h < height; ++h) {
            // Pixels are laid out row by row, with cell (w, h) at index h * width + w; in an
            // 800-wide matrix, column 5 of row 2 is index 1605.
            int offset = h * width;
            for (int w = 0; w < width; ++w) {
                final boolean black = bitMatrix.get(w, h);
                pixels[offset + w] = black ? BLACK : WHITE;
            }
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public File toJpgFile(final Context context) {
        return toFile(context, "qrcode.jpg", Bitmap.CompressFormat.JPEG, "image/jpeg");
    }

    public File toPngFile(final Context context) {
        Log.d(TAG, "QrCode.toPngFile()");
        return toFile(context, "qrcode.png", Bitmap.CompressFormat.PNG, "image/png");
    }

    private File toFile(final Context context, final String filename,
                        final Bitmap.CompressFormat format,
                        final String mimetype) {

        if (bitMatrix == null) {
            return null;
        }

        FileOutputStream file_output_stream = null;
        // Each format is written under a fixed name, so every call overwrites the previous image
        // of that format.
        final File file = new File(context.getFilesDir(), filename);

        try {
            file_output_stream = new FileOutputStream(file);
            // Quality 90 affects JPEG output only, since PNG is lossless and ignores the quality
            // setting.
            bitmap.compress(format, 90, file_output_stream);
            // Asks the media scanner to index the new file under the given MIME type, with no
            // completion callback.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                    new String[]{mimetype}, null);
        }
        catch (FileNotFoundException e) {
            Log.e(TAG, "Exception: " + e.toString());
            // Only a failure to open the stream returns null; the finally block still runs and
            // closes any stream that was opened.
            return null;
        }
        finally {
            if (file_output_stream != null) {
                try {
                    file_output_stream.close();
                }
                catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.toString());
                }
            }
        }
        return file;
    }

    private BitMatrix createBitMatrix() {
        try {
            Log.d(TAG, "QrCode.createBitMatrix()");
            return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
        }
        catch (WriterException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
