/*
 * Builds the full-screen overlay for one click action, and the action's type decides the layout.
 * An image action uses a single icon. A data action also fills a title, a price line, a subtitle
 * and a QR thumbnail. AdClickListener creates the overlay and calls show(container). show() and
 * remove() use the shared PlayerManager singleton, and each touches it only while it exists and is
 * not destroyed.
 */
package com.jalronor.android.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.ads.AdAction;
import com.belnovio.android.ads.TaobaoDataAction;
import com.belnovio.android.ads.TaobaoImageAction;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.view.player.PlayerManager;

/**
 * Full-screen overlay for a TaobaoImageAction or TaobaoDataAction; show() pauses playback and remove()
 * resumes it.
 */
final class AdOverlayView {
    private AdAction adItem;
    private View view;
    private ImageView iconView;
    private ImageView thumbView;
    private TextView titleText;
    private TextView countText;
    private TextView subtitleText;
    final AdController manager;
    private boolean shown;

    /**
     * If the trigger is neither Taobao type, view stays null, and show() then does nothing.
     */
    public AdOverlayView(AdController adcontroller, Context context, AdAction trigger) {
        manager = adcontroller;
        shown = false;
        adItem = trigger;
        if (trigger instanceof TaobaoImageAction) {
            view = LayoutInflater.from(context).inflate(R.layout.ad_overlay, null);
            iconView = (ImageView) view.findViewById(R.id.ad_overlay_icon);
        } else if (trigger instanceof TaobaoDataAction) {
            view = LayoutInflater.from(context).inflate(R.layout.ad_overlay_native, null);
            iconView = (ImageView) view.findViewById(R.id.ad_overlay_icon);
            thumbView = (ImageView) view.findViewById(R.id.ad_icon_thumb);
            titleText = (TextView) view.findViewById(R.id.ad_overlay_title);
            countText = (TextView) view.findViewById(R.id.ad_overlay_count);
            subtitleText = (TextView) view.findViewById(R.id.ad_overlay_sub_title);
        }
    }

    public final void remove() {
        if (view != null) {
            FrameLayout framelayout = (FrameLayout) view.getParent();
            if (framelayout != null)
                framelayout.removeView(view);
        }
        // Playback is resumed here whenever the player is live, whatever state shown is in.
        if(PlayerManager.getInstance() != null && !PlayerManager.getInstance().isDestroyed())
            PlayerManager.getInstance().startPlayback();
        
        shown = false;
    }

    public final void show(FrameLayout framelayout) {
        if (view != null && iconView != null && adItem != null) {
            // -1 is MATCH_PARENT on both axes, so the overlay covers the whole container.
            android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -1);
            framelayout.addView(view, layoutparams);
            if (adItem instanceof TaobaoImageAction) {
                // The icon is resized to the decoded bitmap's scaled width and height. If decoding
                // gives null, the icon keeps its layout size and image.
                Bitmap bitmap = Utility.getBitmap(((TaobaoImageAction) adItem).localPath);
                if (bitmap != null) {
                    android.view.ViewGroup.LayoutParams layoutparams1 = iconView.getLayoutParams();
                    layoutparams1.width = AppStartupHelper.scaleByWidth(bitmap.getWidth());
                    layoutparams1.height = AppStartupHelper.scaleByWidth(bitmap.getHeight());
                    iconView.setLayoutParams(layoutparams1);
                    iconView.setImageBitmap(bitmap);
                }
            } else if (adItem instanceof TaobaoDataAction) {
                iconView.setImageURI(Uri.parse(((TaobaoDataAction) adItem).localPath));
                titleText.setText(((TaobaoDataAction) adItem).title);
                // The text is the ad_keep_watch string with price1 appended directly, with no
                // separator.
                countText.setText(Utility.getContext().getString(R.string.ad_keep_watch) + ((TaobaoDataAction) adItem).price1);
                subtitleText.setText(((TaobaoDataAction) adItem).price2);
                // The QR bitmap is made from qrUrl at the ad_overlay_native_icon_size dimension; a
                // null result leaves the thumbnail unchanged.
                Bitmap bitmap = AppStartupHelper.createQrCode(((TaobaoDataAction) adItem).qrUrl, Utility.getContext().getResources().getDimensionPixelOffset(R.dimen.ad_overlay_native_icon_size));
                if (bitmap != null)
                	thumbView.setImageBitmap(bitmap);
            }
            if(PlayerManager.getInstance() != null && !PlayerManager.getInstance().isDestroyed())
                PlayerManager.getInstance().setPausedState(true);
            shown = true;
        }
    }
    
    public final boolean isShown()
    {
        return shown;
    }
}
