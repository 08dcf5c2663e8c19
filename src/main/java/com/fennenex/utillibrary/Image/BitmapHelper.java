package com.fennenex.utillibrary.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.fennenex.utillibrary.IO.FlushedInputStream;

import java.io.InputStream;
import java.net.URL;

/**
 * Facilitates some functions related to Bitmaps.
 */
public class BitmapHelper {
    /**
     * Creates a bitmap("BitmapFactory.Options" applied) from a drawable resource. Example:
     * R.drawable.clips_default_image
     *
     * @param res context used to obtain res resources.
     * @param id  resource id to generate the bitmap from.
     * @param opt Bitmap options used in the decode.
     * @return the decoded bitmap from the resource.
     */
    public static Bitmap resourceToBitmap(Context res, int id, BitmapFactory.Options opt) {
        // A null options argument decodes with the platform defaults.
        return (opt != null) ? BitmapFactory.decodeResource(res.getResources(), id, opt)
                : BitmapFactory.decodeResource(res.getResources(), id);
    }

    /**
     * Downloads a bitmap from a URL.
     *
     * @param fileURL      URL from where the bitmap will be obtained.
     * @param inSampleSize sample size used in the decode, ignored if not positive.
     * @return The obtained bitmap, null if error.
     */
    public static Bitmap downloadImage(String fileURL, int inSampleSize) {
        Bitmap bitmap = null;

        if (fileURL != null) {
            try {
                URL url = new URL(fileURL);
                InputStream inputStream = url.openStream();

                try {
                    // A non-positive sample size decodes at full resolution. A value of 4 decodes at
                    // one quarter of the width and the height.
                    if (inSampleSize > 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = inSampleSize;
                        bitmap = BitmapFactory.decodeStream(new FlushedInputStream(inputStream), null, options);
                    } else {
                        bitmap = BitmapFactory.decodeStream(new FlushedInputStream(inputStream));
                    }
                } finally {
                    inputStream.close();
                }
            } catch (Exception e) {
                // Any failure, such as a malformed URL, a network error or an undecodable stream,
                // ends in a null result.
                bitmap = null;
                System.gc();
            }
        }

        return bitmap;
    }

    /**
     * Resizes a bitmap.
     *
     * @param bmp       input bitmap to process.
     * @param newWidth  new bitmap width.
     * @param newHeight new bitmap height.
     * @return resized bitmap.
     */
    public static Bitmap resizeBitmap(Bitmap bmp, int newWidth, int newHeight) {
        Bitmap resized = null;

        // A null bitmap, an empty source or a non-positive target size returns null instead of
        // throwing.
        if ((bmp != null) && (bmp.getWidth() > 0) && (bmp.getHeight() > 0) && (newWidth > 0) && (newHeight > 0)) {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // Each axis is scaled on its own, so the aspect ratio is not kept. For example,
            // 200x100 to 100x100 gives scales 0.5 and 1.0. The filter flag smooths the scaled
            // pixels.
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            resized = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        }

        return resized;
    }

    /**
     * Creates a rounded corner bitmap.
     *
     * @param bitmap         input bitmap to process
     * @param roundnessRatio roundness rate from 0 to 1 to apply.
     * @return The rounded bitmap.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundnessRatio) {
        Bitmap output = null;

        if (bitmap != null) {
            // This is checked only when assertions are enabled; otherwise a ratio out of range
            // passes through.
            assert roundnessRatio <= 1 && roundnessRatio >= 0;

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            // The radius comes from the shorter side. For example, 200x100 with a ratio of 0.5
            // gives a 50 px radius.
            int roundPx = (int) (Math.min(w, h) * roundnessRatio);

            Paint paint = new Paint();
            paint.setColor(0xFFFFFFFF);
            paint.setAntiAlias(true);
            Rect r = new Rect(0, 0, w, h);
            RectF rf = new RectF(r);

            Canvas canvas = new Canvas(output);
            canvas.drawARGB(0, 0, 0, 0);
            // The opaque white rounded rectangle is the mask. SRC_IN then keeps bitmap pixels only
            // where the mask is drawn, so the mask must be drawn before the bitmap.
            canvas.drawRoundRect(rf, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, r, r, paint);
        }

        return output;
    }

    /**
     * Adds a reflexion to the bottom of a Bitmap
     *
     * @param originalImage     image to reflect.
     * @param percentReflextion portion of the image height to reflect, from 0 to 1 (0.5 if out of range).
     * @return Bitmap with the reflexion at the bottom
     */
    public static Bitmap addRefletionToBitmapBottom(Bitmap originalImage, float percentReflextion) {
        // For example, a height of 200 with 0.25 reflects the bottom 50 rows. A value out of range
        // falls back to 0.5.
        final float scalePercent = percentReflextion < 0 || percentReflextion > 1 ? 0.5f : percentReflextion;

        // The image must not be null; nothing here checks it.
        final int width = originalImage.getWidth();
        final int height = originalImage.getHeight();
        final int reflectImagePortion = (int) (height * scalePercent);
        final int spaceImagePortion = 1;

        // This will not scale but will flip on the Y axis
        final Matrix matrix = new Matrix();
        matrix.preScale(1, -1);

        // Create a Bitmap with the flip matrix applied to it.
        // We only want the bottom portion of the image.
        final Bitmap reflectionImage = reflectImagePortion <= 0 ? null
                : Bitmap.createBitmap(originalImage, 0, height - reflectImagePortion, width, reflectImagePortion, matrix, false);

        // The output is the original height plus the reflected rows, with one row of gap inside
        // that total.
        final Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + reflectImagePortion), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmapWithReflection);
        // Draw original
        canvas.drawBitmap(originalImage, 0, 0, null);
        // Draw fake space
        final Paint blankPaint = new Paint();
        blankPaint.setAlpha(0);
        canvas.drawRect(0, height, width, height + spaceImagePortion, blankPaint);
        // Draw reflection
        if (reflectionImage != null) {
            canvas.drawBitmap(reflectionImage, 0, height + spaceImagePortion, null);
        }

        // Create a shader that is a linear gradient that covers the reflection
        final Paint paint = new Paint();
        // The alpha goes from 0x60 at the original bottom to fully transparent. DST_IN multiplies
        // the existing pixels' alpha by this, so the reflection fades out.
        final LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + spaceImagePortion,
                0x60ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Use DST_IN to easily composite
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + spaceImagePortion, paint);

        return bitmapWithReflection;
    }

    /**
     * Loads an image from the file system.
     *
     * @param filePath  File to be loaded through path.
     * @param reqWidth  Resized width.
     * @param reqHeight Resize height.
     * @return The bitmap object.
     */
    public static Bitmap fileToBitmap(String filePath, int reqWidth, int reqHeight) {
        Bitmap outputBitmap = null;
        try {
            BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            bmpOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, bmpOptions);

            int inSampleSize = 1;
            // The size doubles while half the image still meets both requested sizes, so the
            // decoded image is never smaller than requested. For example, 4000x3000 with a request
            // of 1000x750 gives 1, then 2, then 4, which decodes 1000x750.
            while ((bmpOptions.outWidth / inSampleSize / 2 >= reqWidth) && (bmpOptions.outHeight / inSampleSize / 2 >= reqHeight)) {
                inSampleSize *= 2;
            }

            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inSampleSize = inSampleSize;
            // This second decode allocates the pixels. Any exception is printed and null is
            // returned.
            outputBitmap = BitmapFactory.decodeFile(filePath, newOpts);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return outputBitmap;
    }

}
