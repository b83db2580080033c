/*
 * Static bitmap helpers that decode a file, draw a faded mirror of an image's bottom fifth beneath
 * it, and crop, scale and circle-mask an image before saving it elsewhere. saveCircleBitmap builds
 * on loadBitmap and Utility.saveBitmap and swallows every failure, so callers get no error signal.
 */
package com.belnovio.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import java.io.File;

public final class BitmapUtils {
    
    /**
     * Returns null when the file is absent, decoding throws, or memory runs out; on
     * OutOfMemoryError it only asks the VM to collect garbage.
     */
    public static Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        } catch (Exception e) {
            bitmap = null;
        }
        catch(java.lang.OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }
    
    /**
     * Returns a new ARGB_8888 bitmap one fifth taller than the input, or null for null input. For
     * a 400x500 image the flipped slice starts at row 400 and is 100 rows tall, so the result is
     * 400x600. Heights below 5 give a zero-height slice, which Bitmap.createBitmap rejects with an
     * exception.
     */
    public static Bitmap addReflection(Bitmap originalImage) {
        if(originalImage == null) return null;
        // The gap we want between the reflection and the original image
        final int reflectionGap = 0;
        
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
    
        // Create a Bitmap with the flip matrix applied to it.
        // We only want the bottom fifth of the image.
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height * 4 / 5, width, height / 5, matrix, false);
    
        // Create the bitmap for originalImage. If there was only one bitmap, it would be squished into the upper portion
        // of the target space. There would remain significant blank space at the bottom.
    
        int compositeImageHeight = height + (height / 5) + reflectionGap;
    
        Bitmap bitmap = Bitmap.createBitmap(width, compositeImageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(originalImage, 0, 0, null);
    
        Paint defaultPaint = new Paint();
        canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);
    
        canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
        
        // The slice has already been drawn into the composite, so its pixels can be freed.
        if (reflectionImage != null)
            reflectionImage.recycle();
        
        Paint paint = new Paint();
        LinearGradient shader = new LinearGradient(0, height, 0,
                bitmap.getHeight() + reflectionGap, 0x20ffffff,
                0x00ffffff, Shader.TileMode.CLAMP);
        // With DST_IN the gradient keeps reflection pixels only at its alpha, fading from 0x20 at
        // the seam to transparent at the bottom.
        paint.setShader(shader);
        // Set the Transfer mode to be porter duff and destination in
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Draw a rectangle using the paint with our linear gradient

        canvas.drawRect(0, height, width, bitmap.getHeight() + reflectionGap,
                paint);
    
        return bitmap;
    }
    
    /**
     * A radius of zero or less uses half the shorter side. For example, a 300x200 image with
     * radius 0 gives radius 100 and size 200; the crop starts at x=50 and is 200x200, so no
     * scaling happens. A missing source or any drawing error returns without writing anything.
     */
    public static void saveCircleBitmap(String filepath, String outputPath, int radius)
    {
        Bitmap output = null;
        try {
            Bitmap bitmap2 = loadBitmap(filepath);
            if (bitmap2 == null)
                return;
            if (radius <= 0) {
                int minValue = Math.min(bitmap2.getWidth(), bitmap2.getHeight());
                radius = minValue / 2;
            }
            int size = radius*2;
            int width = bitmap2.getWidth();
            int height = bitmap2.getHeight();
            Bitmap cropped;
            if (height > width) {
                cropped = Bitmap.createBitmap(bitmap2, 0, (height - width) / 2, width, width);
            }
            else if (height < width) {
                cropped = Bitmap.createBitmap(bitmap2, (width - height) / 2, 0, height, height);
            }
            else
                cropped = bitmap2;
            Bitmap bitmap = cropped;
            if (bitmap.getWidth() != size || bitmap.getHeight() != size){
                bitmap = Bitmap.createScaledBitmap(cropped, size, size, true);
            }
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawARGB(0, 0, 0, 0);
            // The circle drawn first is the mask; SRC_IN then keeps bitmap pixels only inside it,
            // leaving the corners transparent.
            canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            // Intermediates are recycled only when they are distinct from the loaded bitmap and
            // from each other, so no bitmap is recycled twice.
            if (cropped != bitmap2)
                cropped.recycle();
            if (bitmap != cropped && bitmap != bitmap2)
                bitmap.recycle();
        }
        catch(Throwable e){
            return;
        }
        if (output != null){
            try {
                Utility.saveBitmap(output, outputPath);
            }catch(Throwable t){
            
            }
        }
        if (output != null)
        {
            try {
                output.recycle();
            }catch(Throwable t){
            
            }
        }
        
    }
}
