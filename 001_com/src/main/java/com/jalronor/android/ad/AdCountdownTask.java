/*
 * Runnable that calls checkAdAtPosition with the stored value divided by 1000, so 2500 becomes 2.
 */
package com.jalronor.android.ad;

final class AdCountdownTask implements Runnable {
 	 final AdController manager;
     final int delayMs;

     AdCountdownTask(AdController adcontroller, int i)
     {
         manager = adcontroller;
         delayMs = i;
     }

     public final void run()
     {
         manager.checkAdAtPosition(delayMs / 1000);
     }
}
