/*
 * Puts a downloaded bitmap into the owner tile's iconView and turns on antialiasing. The loaded
 * and ready callbacks do the same work. Nothing happens when the tile has no iconView.
 */
package com.jalronor.android.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.belnovio.android.util.ImageLoadListener;

final class TileBackgroundLoadCallback
    implements ImageLoadListener
{

    TileBackgroundLoadCallback(TileView tileview)
    {
        owner = tileview;
    }
    final TileView owner;
    @Override
    public final void onImageLoaded(Bitmap bitmap)
    {
        if(owner.iconView != null)
        {
            // setImageBitmap wraps the bitmap in a BitmapDrawable, so getDrawable can be cast to
            // it on the next line.
            owner.iconView.setImageBitmap(bitmap);
            ((BitmapDrawable)owner.iconView.getDrawable()).setAntiAlias(true);
        }
    }

    @Override
    public final void onImageReady(Bitmap bitmap)
    {
        if(owner.iconView != null)
        {
            owner.iconView.setImageBitmap(bitmap);
            ((BitmapDrawable)owner.iconView.getDrawable()).setAntiAlias(true);
        }
    }
}
