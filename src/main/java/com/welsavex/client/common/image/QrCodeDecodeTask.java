package com.welsavex.client.common.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Reads a QR code from the bitmap in the background; onPostExecute gets its text as a Uri, or null
 * when the bitmap holds none.
 */
public class QrCodeDecodeTask extends AsyncTask<Bitmap, Void, Uri> {

    @Override
    protected Uri doInBackground(Bitmap... bitmaps) {
        Bitmap bitmap = bitmaps[0];
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            String text = new QRCodeReader()
                    .decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))))
                    .getText();
            return Uri.parse(text);
        } catch (ReaderException e) {
            return null;
        }
    }
}
