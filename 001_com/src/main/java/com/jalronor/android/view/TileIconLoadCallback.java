/*
 * Puts a downloaded bitmap into the owner tile's imageView, makes the view visible and turns on
 * antialiasing. The loaded and ready callbacks do the same work. Nothing happens when the tile has
 * no imageView.
 */
package com.jalronor.android.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.belnovio.android.util.ImageLoadListener;

final class TileIconLoadCallback
    implements ImageLoadListener
{

    TileIconLoadCallback(TileView tileview)
    {
        owner = tileview;
    }
    
    final TileView owner;
    
    @Override
    public final void onImageLoaded(Bitmap bitmap)
    {
        if(owner.imageView != null)
        {
            owner.imageView.setImageBitmap(bitmap);
            // 0 is View.VISIBLE, so the image view becomes visible only once a bitmap has arrived.
            owner.imageView.setVisibility(0);
            ((BitmapDrawable)owner.imageView.getDrawable()).setAntiAlias(true);
        }
    }

    @Override
    public final void onImageReady(Bitmap bitmap)
    {
        if(owner.imageView != null)
        {
            owner.imageView.setImageBitmap(bitmap);
            owner.imageView.setVisibility(0);
            ((BitmapDrawable)owner.imageView.getDrawable()).setAntiAlias(true);
        }
    }
}
