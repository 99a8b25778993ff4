/*
 * Glide bitmap transformation that crops the image to a circle with Glide's circleCrop and strokes
 * a ring of the given dp width and color just inside the circle's edge. equals, hashCode and
 * updateDiskCacheKey all use the same two fields, so Glide reuses a cached result only for the
 * same width and color.
 */
package com.pelnovel.feiqu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the bitmap to a circle and draws a ring around it.
 */
public class GlideCircleWithBorder extends BitmapTransformation {

    private static final String ID = "com.pelnovel.feiqu.utils.GlideCircleWithBorder";
    /**
     * Fixed bytes mixed into the disk cache key so this transformation's results get keys of their
     * own.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int borderWidth;
    private final int borderColor;
    private final Paint borderPaint;

    /**
     * @param borderWidth ring width in dp
     * @param borderColor ring color
     */
    public GlideCircleWithBorder(Context context, int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        // Converted to pixels once, from the density at construction; for example, 2 dp at density
        // 3.0 gives a 6 px stroke.
        borderPaint.setStrokeWidth(borderWidth * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        float stroke = borderPaint.getStrokeWidth();
        float cx = circle.getWidth() / 2f;
        float cy = circle.getHeight() / 2f;
        // A stroke is centred on its path, so pulling the radius in by half the width keeps the
        // ring inside the bitmap. A 200 px circle with a 6 px stroke gets radius 97, so the ring
        // spans 94 to 100.
        float radius = Math.min(cx, cy) - stroke / 2f;
        Canvas canvas = new Canvas(circle);
        canvas.drawCircle(cx, cy, radius, borderPaint);
        // Detaches the bitmap from the canvas; the bitmap itself is what Glide gets back.
        canvas.setBitmap(null);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideCircleWithBorder) {
            GlideCircleWithBorder other = (GlideCircleWithBorder) o;
            return borderWidth == other.borderWidth && borderColor == other.borderColor;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + borderWidth) * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes: width, then color, as big-endian ints, the same fields that equals
        // compares.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array());
    }
}
