/*
 * Loads images for indexed items through a worker HandlerThread. load() posts an
 * EnqueueRequestTask after 30 ms, and ProcessPendingTask keeps taking the oldest request from
 * pendingQueue and trying decodeFromFile. Requests whose file is missing move to downloadQueue,
 * and ProcessDownloadTask hands each one to a pool job that downloads and decodes it. Results and
 * errors reach callbacks through tasks posted to mainHandler, and the firstVisible..lastVisible
 * range is checked before decoding, downloading and delivery. start() must run before load() does
 * anything, and after release() load() returns early because the queues are null.
 */
package com.belnovio.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;

public class ImageLoader3 {
    private static final String TAG = ImageLoader3.class.getName();
    // Handlers
    private HandlerThread loaderThread;   // Worker thread
    Handler mainHandler;                  // Main thread handler
    Handler workerHandler;                // Worker thread handler
    // Request queue
    LinkedList pendingQueue;
    // Download queue
    LinkedList downloadQueue;
    // Items per page size
    int itemsPerPage;
    // Current Page
    volatile int currentPage;
    // Lowest index to load
    private int firstVisible = Integer.MIN_VALUE;
    // Highest index to load
    private int lastVisible = Integer.MAX_VALUE;
    // Paused
    boolean paused = false;
    // Process pending queue runnable
    final Runnable processPendingRunnable = new ProcessPendingTask(this);
    // Process download queue runnable
    final Runnable processDownloadRunnable = new ProcessDownloadTask(this);


    /**
     * The queues are created here, but load() still returns early until start() has created
     * workerHandler.
     */
    public ImageLoader3() {
        currentPage = 0;
        loaderThread = null;
        mainHandler = null;
        workerHandler = null;
        pendingQueue = null;
        downloadQueue = null;
        pendingQueue = new LinkedList();
        downloadQueue = new LinkedList();
        itemsPerPage = 0;
    }

    /**
     * Streams the URL content into filePath in 1 KB chunks, overwriting any existing file. An
     * exception partway leaves the partly written file in place. The result of getContent is cast
     * to InputStream, so a content handler yielding another type throws ClassCastException.
     */
    public static void downloadToFile(String url, String filePath) throws IOException {
        File outputFile = new File(filePath);
        URL downloadUrl = new URL(url);
        InputStream content = (InputStream) downloadUrl.getContent();
        DataInputStream in = new DataInputStream(content);
        FileOutputStream out = new FileOutputStream(outputFile);
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                out.write(buffer, 0, bytesRead);
            }
        } finally {
            out.close();
            in.close();
            content.close();
        }
    }

    /**
     * Inclusive on both ends; with the initial bounds every int index is in range.
     */
    boolean isInRange(int index) {
        return index >= firstVisible && index <= lastVisible;
    }

    /**
     * Returns false only when there is no callback, or the file is missing or cannot be decoded;
     * ProcessPendingTask takes false as the cue to download. A posted bitmap or any caught error
     * returns true, so an IOException while reading also keeps the request from being downloaded.
     * mainHandler is read once so that all posts in one call use the same handler.
     */
    boolean decodeFromFile(ImageRequest2 req) {
        boolean success = false;
        Handler handler = mainHandler;
        try {
            if (req != null && req.callback != null) {
                String url = req.url;
                String filePath = req.filePath;
                Bitmap bitmap = null;
                File file = new File(filePath);
                if (file.exists()) {
                    FileInputStream stream = new FileInputStream(file);
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                }
                if (bitmap == null) {
                    // No cached file or decoding failed
                    success = false;
                } else {
                    // Send to main thread
                    if (handler != null) {
                        handler.post(new DeliverBitmapTask(this, req, bitmap));
                    }
                    success = true;
                }
            } else {
                // Nothing to deliver to
                success = false;
            }
        } catch (IOException e) {
            if (handler != null) {
                handler.post(new NotifyLoadFailedTask(this, req));
            }
            success = true;
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is caught so the worker thread keeps running; System.gc is only a
            // request to collect.
            System.gc();
            if (handler != null) {
                handler.post(new NotifyOutOfMemoryTask(this, req));
            }
            success = true;
        } catch (Exception e) {
            if (handler != null) {
                handler.post(new NotifyErrorTask(this, req));
            }
            success = true;
        }
        return success;
    }

    /**
     * Start this loader
     */
    public final void start() {
        // An existing thread or handler makes start a no-op, so repeated calls create one thread.
        if (loaderThread != null || mainHandler != null || workerHandler != null) {
            return;
        }
        loaderThread = new HandlerThread("ImageLoader");
        loaderThread.setPriority(3);
        loaderThread.start();
        workerHandler = new Handler(loaderThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        paused = false;
        // Enqueue a process pending task
        workerHandler.post(this.processPendingRunnable);
    }

    /**
     * Enqueue a load request
     *
     * @param url      the URL of the image to download
     * @param filePath where the local file will be saved
     * @param index    index of the request
     * @param callback the callback, invoked on the main thread
     */
    public final void load(String url, String filePath, int index, BitmapCallback callback) {
        if (workerHandler == null || pendingQueue == null) {
            return;
        }
        // EnqueueRequestTask runs on the worker thread after 30 ms, so pendingQueue is changed on
        // that thread rather than the caller's.
        workerHandler.postDelayed(new EnqueueRequestTask(this, url, filePath, index, callback), 30L);
    }

    /**
     * Release everything
     */
    public final void release() {
        // Handlers are nulled first, so queued tasks that check them return instead of
        // rescheduling. The queues are then cleared and nulled, after which load() and the queue
        // tasks do nothing.
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (loaderThread != null) {
            loaderThread.quit();
            loaderThread = null;
        }
        if (pendingQueue != null) {
            pendingQueue.clear();
            pendingQueue = null;
        }
        if (downloadQueue != null) {
            downloadQueue.clear();
            downloadQueue = null;
        }
    }

    /**
     * If the loader has nothing to do.
     *
     * @return If the loader has nothing to do.
     */
    public final boolean isIdle() {
        // A null queue counts as empty, so a released loader reports idle. A pool job's request
        // has already left downloadQueue, so this can be true while a download is still running.
        return (pendingQueue == null || pendingQueue.size() == 0) && (downloadQueue == null || downloadQueue.size() == 0);
    }
}
