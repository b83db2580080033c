/*
 * On the UI thread, loads the saved icon file, adds a reflection and shows the result in the
 * target image view with anti-aliasing.
 */
package com.jalronor.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.belnovio.android.util.BitmapUtils;
import com.jalronor.android.model.WebVideo;

final class SetIconRunnable implements Runnable{
	final LoadIconRunnable task;

	SetIconRunnable(LoadIconRunnable loadiconrunnable)
	{
		super();
		task = loadiconrunnable;
	}

	@Override
	public final void run(){
		Bitmap bitmap;
		Bitmap bitmap1;
		if(task.activity.webVideo == null)
			return;
		bitmap = BitmapUtils.loadBitmap(WebVideo.getIconPath(task.activity.webVideo.icon));
		// Each null result stops the run and leaves the image view as it was.
		if(bitmap == null)
			return;
		bitmap1 = BitmapUtils.addReflection(bitmap);
		// The source is recycled only after addReflection has read it; from here on only the
		// reflected copy is used.
		bitmap.recycle();
		if(bitmap1 == null)
			return;
		task.imageView.setImageBitmap(bitmap1);
		if(task.imageView.getDrawable() != null && (task.imageView.getDrawable() instanceof BitmapDrawable))
			((BitmapDrawable)task.imageView.getDrawable()).setAntiAlias(true);
	}
}
