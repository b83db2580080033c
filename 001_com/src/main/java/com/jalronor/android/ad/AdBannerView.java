/*
 * Inflates the ad banner layout once and attaches it to, or detaches it from, a FrameLayout that
 * the caller supplies. The constructor picks the hint text by Utility.isTV(). show() sizes the
 * image and places the banner from an AdSlot's fields, and hide() removes the banner from whatever
 * parent holds it. The shown flag follows those two calls, and setImageUrl and setClickListener
 * change the same inflated view in place.
 */
package com.jalronor.android.ad;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.ads.AdSlot;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;

final class AdBannerView {
	 final AdController manager;

	 private ImageView imageView;
	 private boolean shown;
	 private View view;
	 private TextView hintText;

	 public AdBannerView(AdController adcontroller, Context context)
	 {
	     super();
	     manager = adcontroller;
	     shown = false;
	     view = LayoutInflater.from(context).inflate(R.layout.ad_banner, null);
	     hintText = (TextView)view.findViewById(R.id.ad_banner_text);
	     imageView = (ImageView)view.findViewById(R.id.ad_banner_img);
	     // The OK hint is used when Utility.isTV() is true and the touch hint otherwise; the
	     // choice is made only here.
	     hintText.setText(Utility.isTV() ? R.string.ad_ok_hint : R.string.ad_touch_hint);
	 }

	 public final void hide()
	 {
	     if(view != null)
	     {
	         // The cast holds when the banner was attached through show(), which always adds it to
	         // a FrameLayout.
	         FrameLayout framelayout = (FrameLayout)view.getParent();
	         if(framelayout != null)
	             framelayout.removeView(view);
	     }
	     // The flag is cleared even if the view had no parent.
	     shown = false;
	 }

	 public final void setClickListener(android.view.View.OnClickListener onclicklistener)
	 {
	     if(view != null)
	         view.setOnClickListener(onclicklistener);
	 }

	 public final void show(FrameLayout framelayout, AdSlot adgroup)
	 {
	     if(view != null && imageView != null)
	     {
	         ViewGroup.LayoutParams layoutparams = imageView.getLayoutParams();
	         // Width and height both pass through scaleByWidth, so the slot's values are in one
	         // unit that is scaled against the screen width.
	         layoutparams.width = AppStartupHelper.scaleByWidth(adgroup.width);
	         layoutparams.height = AppStartupHelper.scaleByWidth(adgroup.height);
	         imageView.setLayoutParams(layoutparams);
	         // -2 is WRAP_CONTENT on both axes, so the banner takes the size of its scaled image;
	         // the slot's gravity and scaled margins then place it.
	         FrameLayout.LayoutParams layoutparams1 = new FrameLayout.LayoutParams(-2, -2);
	         layoutparams1.gravity = adgroup.gravity;
	         layoutparams1.leftMargin = AppStartupHelper.scaleByWidth(adgroup.left);
	         layoutparams1.topMargin = AppStartupHelper.scaleByWidth(adgroup.top);
	         layoutparams1.rightMargin = AppStartupHelper.scaleByWidth(adgroup.right);
	         layoutparams1.bottomMargin = AppStartupHelper.scaleByWidth(adgroup.bottom);
	         framelayout.addView(view, layoutparams1);
	         shown = true;
	     }
	 }

	 public final void setImageUrl(String s)
	 {
	     if(imageView != null)
	         imageView.setImageURI(Uri.parse(s));
	 }

	 public final boolean isShown()
	 {
	     return shown;
	 }
}
