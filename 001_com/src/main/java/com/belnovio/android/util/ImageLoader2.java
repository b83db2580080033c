/*
 * Process-wide image loader singleton. start creates a background HandlerThread whose looper runs
 * both the LoaderPollTask loop and the AddRequestTask jobs posted by loadImage. The poll loop
 * hands queued requests to a pool of at most six threads, which records running ones in
 * activeRequests. notifyLoadFailed and notifyLoadSucceeded pass results to a request's callbacks.
 * release tears everything down and clears the singleton, so the next getInstance builds a fresh
 * loader.
 */
package com.belnovio.android.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.belnovio.android.model.LockLinkedList;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader2
{
    static final String TAG = ImageLoader2.class.getName();     
    
    /**
     * With these initial bounds every int id is in range.
     */
    private int minId = Integer.MIN_VALUE;
    private int maxId = Integer.MAX_VALUE;
    
    final boolean isIdInRange(int id){
        if (id >= this.minId && id <= this.maxId)
            return true;
        return false;
    }
    private ImageLoader2()
    {
        LoaderRejectionHandler rejectHandler = new LoaderRejectionHandler(this);
        // A fair SynchronousQueue hands each job straight to a thread; rejected jobs go to
        // LoaderRejectionHandler instead of throwing.
        executor = new LoaderThreadPool(this,TimeUnit.SECONDS,new SynchronousQueue(true),rejectHandler);
    }
    private static volatile ImageLoader2 instance;
    
    /**
     * Double-checked locking on the volatile field creates the instance once, even when first
     * calls race.
     */
    public static ImageLoader2 getInstance()
    {
        if(instance==null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();                    
                }
            }
        }
        return instance;
    }

    /**
     * Listeners are told only when the request has any and its id is in range; the constructor
     * callback runs before those added through addCallback.
     */
    static void notifyLoadFailed(ImageLoader2 loader, ImageRequest request, String errorMsg)
    {
        if (request != null && request.hasListeners()) {
            Utility.LogD(TAG, "load image error: url = " + request.url + "  errorMsg =  " + errorMsg);
            if (loader.isIdInRange(request.id)) {
                if (request.callback != null)
                    request.callback.onFailure(errorMsg);
                if (request.callbacks != null && request.callbacks.size() > 0) {
                    for (ImageLoadCallback listener : (ArrayList<ImageLoadCallback>) request.callbacks) {
                        if (listener != null)
                            listener.onFailure(errorMsg);
                    }
                }
            }
        }
    }

    // Returns true when the image file exists locally, notifying listeners if the request is still wanted
    static boolean notifyLoadSucceeded(ImageLoader2 loader, ImageRequest request)
    {
        boolean loaded = false;
        if (request != null && Utility.isFileExists(request.localPath)) {
            if (loader.isIdInRange(request.id) && request.hasListeners()) {
                Utility.LogD(TAG, "load image success: url = " + request.url);
                if (request.callback != null)
                    request.callback.onSuccess();
                if (request.callbacks != null && request.callbacks.size() > 0) {
                    for (ImageLoadCallback listener : (ArrayList<ImageLoadCallback>) request.callbacks) {
                        if (listener != null)
                            listener.onSuccess();
                    }
                }
            }
            // The result counts as loaded even when the id is out of range or nobody was notified.
            loaded = true;
        }
        return loaded;
    }
    
    /**
     * While true, the poll loop leaves queued requests in place; start and restart reset it.
     */
    boolean paused = false;
    private HandlerThread loaderThread = null;
    Handler loaderHandler = null;
    
    /**
     * Pending handler work is dropped and the looper quit before the fields are nulled, so a poll
     * or add task that is already running sees nulls and returns. Executor shutdown lets running
     * jobs finish but accepts no new ones.
     */
    public static void release(){
        if (instance != null){
            
            ImageLoader2 loader = instance;
            
            loader.purgeExecutor();
            
            if (loader.loaderHandler != null){
                loader.loaderHandler.removeCallbacksAndMessages(null);
            }
            
            if (loader.loaderThread != null){
                loader.loaderThread.quit();
            }
    
            if (loader.requestQueue != null && loader.requestQueue.size() > 0 && loader.loaderHandler != null){
                loader.loaderHandler.post(new PendingClearTask(loader));
            }
            
            loader.loaderHandler = null;
            loader.loaderThread = null;
            loader.requestQueue = null;
    
            if (loader.activeRequests != null && loader.activeRequests.size() > 0){
                loader.activeRequests.clear();
                loader.activeRequests = null;
            }
            
            if (loader.executor != null){
                loader.executor.shutdown();
                loader.executor = null;
            }
            
            instance = null;
        }
    }
    
    final Runnable pollTask = new LoaderPollTask(this);
    LockLinkedList requestQueue = new LockLinkedList();
    ConcurrentHashMap<String, ImageRequest> activeRequests = new ConcurrentHashMap<String, ImageRequest>();
    ThreadPoolExecutor executor;

    /**
     * purge drops cancelled futures from the work queue; synchronized so restart and release do
     * not purge at the same time.
     */
    private synchronized void purgeExecutor()
    {
        if (this.executor != null){
            try {
                ThreadPoolExecutor executor = this.executor;
                if (executor != null)
                    executor.purge();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * The request is added on the loader thread after about 20 ms. Calls made before start or
     * after release are dropped silently.
     */
    public final void loadImage(String url, String localPath,final ImageLoadCallback listener)
    {
        if (this.loaderHandler != null && this.requestQueue != null)
            this.loaderHandler.postDelayed(new AddRequestTask(this, url,listener, localPath),20);
    }

    /**
     * Only a call made while no loader thread exists does anything. Priority 3 is below
     * Thread.NORM_PRIORITY of 5.
     */
    public final void start()
    {
        if (this.loaderThread == null && this.loaderHandler == null){
            this.loaderThread = new HandlerThread("Cocos2dImageLoader");
            this.loaderThread.setPriority(3);
            this.loaderThread.start();
            this.loaderHandler = new Handler(this.loaderThread.getLooper());
            this.paused = false;
            if (this.loaderHandler != null)
                this.loaderHandler.post(this.pollTask);
        }
    }

    /**
     * Clearing the handler also drops pending AddRequestTask jobs and the poll loop.
     * QueueClearTask is posted before pollTask on the same looper, so the queue is emptied before
     * polling resumes; running jobs continue.
     */
    public final void restart() {
        purgeExecutor();

        if (this.loaderHandler != null){
            this.loaderHandler.removeCallbacksAndMessages(null);
        }

        if (this.requestQueue != null && this.requestQueue.size() > 0 && this.loaderHandler != null){
            this.loaderHandler.post(new QueueClearTask(this));
        }

        this.paused = false;
        if (this.loaderHandler != null)
            this.loaderHandler.post(this.pollTask);
    }
}
