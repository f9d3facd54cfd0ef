/*
 * Loads a downsampled Bitmap from a content Uri through the Context's content resolver. decodeUri
 * first calls getBitmapScale, which reads only the image dimensions from one stream, then opens a
 * second stream and decodes with the chosen power-of-two sample size.
 */
package com.lorraren.app.ui.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapFactory {

    private Context context;

    public BitmapFactory(Context context) {
        this.context = context;
    }

    public Bitmap decodeUri(Uri selectedImage, int size) throws IOException {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inSampleSize = getBitmapScale(selectedImage, size);
        try (InputStream in = context.getContentResolver().openInputStream(selectedImage)) {
            return android.graphics.BitmapFactory.decodeStream(in, null, options);
        }
    }

    private int getBitmapScale(Uri selectedImage, int size) throws IOException {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // Only the dimensions are read here and no pixels are allocated, which is why decodeUri
        // must reopen the stream for the real decode.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(selectedImage)) {
            android.graphics.BitmapFactory.decodeStream(in, null, options);
        }

        int width = options.outWidth, height = options.outHeight;
        int scale = 1;

        // Halves until both halved sides fall below size: 4000x3000 at size 1000 goes 2000x1500,
        // then 1000x750, giving scale 4.
        while (true) {
            if (width / 2 < size && height / 2 < size) {
                break;
            }

            width /= 2;
            height /= 2;
            scale *= 2;
        }

        return scale;
    }

}
