/*
 * Renders text as a QR code bitmap and shows it centred and scaled to fit in a single ImageView.
 * The static createQrBitmap encodes with zxing's QRCodeWriter using a UTF-8 character set hint,
 * then copies the module matrix into an ARGB pixel array. The view takes ownership of bitmaps
 * given to setQrBitmap: the previously shown one is recycled on replacement, and the current one
 * on detach. Callers must not draw or reuse a bitmap after handing it over.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Overlay of the paused player showing a QR code (made with zxing) that opens the video on a
 * phone.
 */
public class QRView extends FrameLayout {
    private ImageView imageView;
    private Bitmap bitmap;

    public QRView(Context context) {
        super(context);
        init(context);
    }

    public QRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QRView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.imageView = new ImageView(context);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(this.imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Encodes text as a black-on-white QR code of size x size pixels, with a one-module quiet
     * zone. Returns null when the text cannot be encoded.
     */
    public static Bitmap createQrBitmap(String text, int size) {
        // Null text or a non-positive size returns null before zxing is called.
        if (text == null || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // Sets the character set zxing uses to turn the text into bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, Integer.valueOf(1));
        BitMatrix matrix;
        try {
            // zxing may return a larger matrix than requested when the code does not fit, so the
            // real dimensions are read back below.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major layout: pixel (x, y) is at y * width + x, e.g. (5, 3) in a 200-wide code is
        // index 605.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Stride equals width because rows are packed with no padding.
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmp;
    }

    /**
     * Shows the code and releases the one shown before.
     */
    public final void setQrBitmap(Bitmap bmp) {
        // The old bitmap is recycled only after the ImageView holds the new one, so a recycled
        // bitmap is never on screen.
        Bitmap old = this.bitmap;
        this.bitmap = bmp;
        this.imageView.setImageBitmap(bmp);
        // Passing the bitmap already shown must not recycle it.
        if (old != null && old != bmp) {
            old.recycle();
        }
        setVisibility(VISIBLE);
    }

    public final void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The image is cleared before recycling so the ImageView never draws a recycled bitmap;
        // nulling the field stops a later setQrBitmap from recycling it again.
        this.imageView.setImageBitmap(null);
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        super.onDetachedFromWindow();
    }
}
