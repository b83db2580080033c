/*
 * Surface view that passes its holder's lifecycle to a BasePlayer through OnSurfaceChange. On
 * creation it passes the holder with size 0 by 0, on change it passes the real width and height,
 * and on destruction it passes null. After detach, the callbacks reach no player.
 */
package com.belnovio.android.player;

import android.content.Context;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class PlayerSurfaceView extends SurfaceView
    implements SurfaceHolder.Callback {
    
	private BasePlayer player = null;
	public SurfaceHolder surfaceHolder = null;

    public PlayerSurfaceView(Context context, BasePlayer basePlayer) {
        super(context);
        this.surfaceHolder = this.getHolder();
        this.surfaceHolder.addCallback(this);
        this.player = basePlayer;
    }
    
    public final void detach() {
        this.player = null;
    }
    
    public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
        if (this.player != null)
            this.player.OnSurfaceChange(surfaceholder, width, height);
    }

    /**
     * The size is not known yet at creation, so 0 by 0 is passed until surfaceChanged reports it.
     */
    public final void surfaceCreated(SurfaceHolder surfaceholder) {
        if (this.player != null)
            this.player.OnSurfaceChange(surfaceholder, 0, 0);
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
        if (this.player != null)
            this.player.OnSurfaceChange(null, 0, 0);
        // The player is told of the loss with null before the Surface is released. The release
        // happens only on API 14 and later.
        if (surfaceholder != null) {
            Surface surface = surfaceholder.getSurface();
            if (surface != null && Build.VERSION.SDK_INT >= 14)
                surface.release();
        }
    }
}
