/*
 * Dismiss button handler for the crash dialog: clears the crash state by calling
 * setException(false, "") on the handler's callback, and does nothing when no callback is set.
 */
package com.belnovio.android.util;

import android.view.View;

final class CrashDismissClickListener implements View.OnClickListener {
   final CrashHandler handler;

   CrashDismissClickListener(CrashHandler paramCrashHandler) {
      this.handler = paramCrashHandler;
   }

   public final void onClick(View paramView) {
      if (this.handler.callback != null) {
         this.handler.callback.setException(false, "");
      }
   }
}
