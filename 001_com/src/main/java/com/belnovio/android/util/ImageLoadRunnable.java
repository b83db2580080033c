/*
 * Worker job for one ImageRequest. After checking that the request id is still in range for its
 * loader, it first asks the loader to complete the request; only when that returns false does it
 * download the URL to the local path and ask again. Each failure path reports through
 * notifyLoadFailed with a message.
 */
package com.belnovio.android.util;

import java.io.File;
import java.io.IOException;

final class ImageLoadRunnable implements Runnable {
   public ImageRequest task;

   final ImageLoader2 loader;

   public ImageLoadRunnable(ImageLoader2 paramImageLoader2, ImageRequest tParam) {
      this.loader = paramImageLoader2;
      this.task = tParam;
   }

   /**
    * Reports a rejected job as a failure, so the request is not left without an outcome.
    */
   public final void onJobRejected() {
      ImageLoader2.notifyLoadFailed(this.loader, this.task, "job Rejected!");
   }

   public final void run() {
      if (this.task != null && this.loader.isIdInRange(this.task.id)) {
         final Thread runningThread = Thread.currentThread();
         try {
            final String threadName = runningThread.getName();
            // The prefix check keeps a reused pool thread from gaining the prefix more than once.
            if (!threadName.startsWith("Cocos2dImageLoaderRunnable")) {
               runningThread.setName("Cocos2dImageLoaderRunnable:" + threadName);
            }
         } catch (Exception e) {
            // renaming the thread is best effort only
         }
         // The id is checked again right before the download, so a request that fell out of range
         // in the meantime skips the network.
         if (this.loader.isIdInRange(this.task.id) && !ImageLoader2.notifyLoadSucceeded(this.loader, this.task) && this.loader.isIdInRange(this.task.id)) {
            try {
               BitmapLoader.downloadFile(this.task.url, this.task.localPath);
               if (!ImageLoader2.notifyLoadSucceeded(this.loader, this.task)) {
                  ImageLoader2.notifyLoadFailed(this.loader, this.task, "save image error!");
               }
            } catch (IOException e) {
               // An IOException can leave a partial file behind; it is deleted so a later attempt
               // starts without it.
               if (this.task != null && !Utility.stringIsEmpty(this.task.localPath)) {
                  final File file = new File(this.task.localPath);
                  if (file.exists()) {
                     Utility.deleteFile(file);
                  }
               }
               ImageLoader2.notifyLoadFailed(this.loader, this.task, e.getMessage());
            } catch (OutOfMemoryError ex) {
               // Running out of memory is reported as a failure after a request for garbage
               // collection.
               System.gc();
               ImageLoader2.notifyLoadFailed(this.loader, this.task, ex.getMessage());
            } catch (Exception e) {
               ImageLoader2.notifyLoadFailed(this.loader, this.task, e.getMessage());
            }
         }
      }
   }
}
