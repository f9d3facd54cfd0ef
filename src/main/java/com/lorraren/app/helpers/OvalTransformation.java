package com.lorraren.app.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Cuts a picture to the oval that fits its bounds, inset by margin pixels on every side; the rest
 * stays transparent.
 */
public class OvalTransformation implements Transformation {

    private final int margin;

    public OvalTransformation(int margin) {
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawOval(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), paint);

        // Picasso requires the source to be recycled when a new bitmap is returned.
        source.recycle();
        return output;
    }

    /**
     * Part of Picasso's cache key, so pictures with different margins are cached apart.
     */
    @Override
    public String key() {
        return "oval(margin=" + margin + ")";
    }
}
