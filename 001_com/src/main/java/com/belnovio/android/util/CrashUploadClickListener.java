/*
 * Upload button handler for the crash dialog: it holds the handler, report text and context,
 * clears the crash state through the callback, then starts a CrashLogSender built from itself on a
 * new thread, so the click returns at once.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.view.View;

final class CrashUploadClickListener implements View.OnClickListener {
	   final CrashHandler handler;
	   final String message;
	   final Context context;

	   CrashUploadClickListener(CrashHandler paramCrashHandler, String paramString, Context paramContext) {
	      this.handler = paramCrashHandler;
	      this.message = paramString;
	      this.context = paramContext;
   }

	   /**
	    * Does nothing when the handler has no callback.
	    */
	   public final void onClick(View paramView) {
	      if (this.handler.callback != null) {
	         this.handler.callback.setException(false, "");
	         new Thread(new CrashLogSender(this)).start();
         return;
      }
	   }
	}
