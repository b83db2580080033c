/*
 * Loads bitmaps for ImageViews on a background HandlerThread and shows them on the main thread.
 * displayImage posts a delayed request to the worker handler, and requests wait in pendingQueue.
 * Each processPendingQueue pass drops the head if its index is outside the load range, or sends it
 * to the thread pool while fewer than five loads are active, then reschedules loopTask on the
 * worker handler. Bitmaps or errors reach the UI through postDisplay on the main handler. start
 * must run before displayImage has any effect, lock pauses dequeuing, and reset or release clear
 * queued work.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belnovio.android.common.AppType;
import com.belnovio.android.model.LockLinkedList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
	private static final String TAG = ImageLoader.class.getName();
	
	int loadLimit = Integer.MAX_VALUE;
	/**
	 * Inclusive index window; queued requests outside it are discarded instead of loaded. The
	 * defaults accept every int.
	 */
	private int loadIndexMin = Integer.MIN_VALUE;
	private int loadIndexMax = Integer.MAX_VALUE;
	/**
	 * Entries are removed under the key url + index, so url "a.png" with index 3 gives "a.png3".
	 */
	ConcurrentHashMap pendingRequests;
	LockLinkedList pendingQueue;
	ThreadPoolExecutor loadExecutor;
	/**
	 * While true, processPendingQueue leaves the queue untouched but keeps rescheduling itself.
	 */
	boolean locked = false;

	/**
	 * volatile because getInstance reads it outside the lock in its double-checked creation.
	 */
	private static volatile ImageLoader instance;
	
	/**
	 * Returns null for an empty path or a missing file instead of throwing. The stream is closed
	 * even if decoding throws.
	 */
	private static Bitmap decodeLocalBitmap(String localPath) throws FileNotFoundException {
		Bitmap bitmap = null;
		if (!Utility.stringIsEmpty(localPath)) {
			File file = new File(localPath);
			if (file.exists()) {
	            FileInputStream is = null;
	            try {
	            	is = new FileInputStream(file);
	               	bitmap = BitmapFactory.decodeStream(is);
	            } finally {
	            	Utility.closeStream(is);
	            }
			}
		}
		
        return bitmap;
	}

	/**
	 * The source depends on app type and storage state. With external storage mounted, only the
	 * local file is read. Otherwise the image is fetched from url with 1-second timeouts, and any
	 * failure yields null.
	 */
	private static Bitmap loadBitmap(String url, String localPath) throws FileNotFoundException {
        Bitmap bitmap = null;
        // JalroNor only loads from the local path
        if(Utility.getAppType()== AppType.JalroNor) {
            bitmap = decodeLocalBitmap(localPath);
            return bitmap;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	bitmap = decodeLocalBitmap(localPath);
        } else {
        	InputStream is = null;
        	HttpURLConnection connection = null;
	        try {
	            final URL aURL = new URL(url);
	            connection = (HttpURLConnection)aURL.openConnection();
	            if(connection != null) {
		            connection.setReadTimeout(1000);
		            connection.setConnectTimeout(1000);
		            is = (InputStream)connection.getContent();
		            bitmap = BitmapFactory.decodeStream(is);
	            }
	        } catch (Exception e) {
	        	return null;
	        } finally {
	        	Utility.closeStream(is);
	            try {
		            // connection is still null when new URL throws, and the resulting exception is
		            // caught and printed here.
		            connection.disconnect();
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
	        }
        }

        return bitmap;
    }
	public static void copyFile(String url, String localPath) throws IOException {
		BitmapLoader.downloadFile(url,localPath);
	}

	/**
	 * Does nothing if the view or the bitmap is null. The bitmap is set before the platform
	 * fade_in animation starts.
	 */
	static void showBitmapWithFadeIn(Context context, ImageView imageView, Bitmap bitmap) {
		if(imageView == null || bitmap == null) return;
		Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		imageView.setImageBitmap(bitmap);
		imageView.startAnimation(animation);
	}

	/**
	 * Posts only after start (mainHandler non-null) and only for a request with a callback. The
	 * DisplayTask then runs on the main thread.
	 */
	final void postDisplay(LoadRequest request, boolean error, Bitmap bitmap) {
		Handler handler = mainHandler;
		if(handler == null || request == null|| request.callback == null) return;
		Utility.LogD(TAG, "display imageview:index= " + request.index +" isError  " + error);
        handler.post(new DisplayTask(this, request, error, bitmap));
    }
	/**
	 * Returns false when the request or callback is missing or no bitmap was decoded. Any
	 * exception, including OutOfMemoryError, posts an error display and still returns true.
	 */
	boolean loadRequest(LoadRequest request) {
		if(request == null|| request.callback == null) return false;
		boolean result = true;
		try {
		    Bitmap bitmap = loadBitmap(request.url, request.filePath);
		    if(bitmap != null) {
		    	postDisplay(request, false, bitmap);
		    } else {
		    	result = false;
		    }
		}catch(java.io.IOException exIO) {
		    postDisplay(request, true, null);
		}catch(OutOfMemoryError exOM) {
		    // Asks for a collection after running out of memory, before reporting the error.
		    System.gc();
		    postDisplay(request, true, null);
		}catch(Exception e) {
		    postDisplay(request, true, null);
		}
		return result;
	}

	/**
	 * Lets a failed or rejected request be asked for again.
	 */
	static void recycleRequest(ImageLoader loader, LoadRequest request) {
		// Does nothing once release has nulled the map.
		if (loader.pendingRequests != null && request != null)
			loader.pendingRequests.remove(request.url + request.index);
	}

	/**
	 * One scheduling pass on the worker thread. Any exception is swallowed.
	 */
	static void processPendingQueue(ImageLoader loader) {
		try {
			if(loader.workHandler == null || loader.pendingQueue == null) return;
			boolean busy = false;
			// Nothing is dequeued while locked or when the queue is empty.
			if(!loader.locked && loader.pendingQueue.size() > 0) {
				LoadRequest first = (LoadRequest) loader.pendingQueue.getFirst();
				if(first != null && loader.isInLoadRange(first.index)) {
					// at most five loads run at once
					if(loader.loadExecutor != null && loader.loadExecutor.getActiveCount() < 5) {
						// The head is removed only once a slot is free. With five or more active
						// loads it stays queued, and busy slows the next pass.
						loader.pendingQueue.removeFirst();
						loader.loadExecutor.execute(new LoadTask(loader, first));
					} else {
						busy = true;
					}
				} else {
					// A null or out-of-range head is dropped without loading, so narrowing the
					// range with setLoadRange discards requests for rows that left it.
					loader.pendingQueue.removeFirst();
				}
			}
			if(loader.workHandler != null) {
				if(loader.pendingQueue.size() > 0) {
					// The next pass runs after 20 ms when work waits and a slot was free, and
					// after 300 ms when busy or empty. For example, three queued items with two
					// active loads are polled again after 20 ms.
					loader.workHandler.postDelayed(loader.loopTask, busy ? 300L : 20L);
				} else {
					loader.workHandler.postDelayed(loader.loopTask, 300L);
				}
			}
		} catch(Exception e) {
		}
	}

    /**
     * Null until start and again after release; other methods test it to tell whether the loader
     * is running.
     */
    Handler workHandler = null;

    private HandlerThread workerThread = null;
    private Handler mainHandler = null;

    /**
     * Both bounds are inclusive.
     */
    final boolean isInLoadRange(int loadId) {
    	if(loadId < loadIndexMin || loadId > loadIndexMax) {
    	    return false;
    	}
    	return true;
    }


	/**
	 * Posted by start and reset, and re-posted at the end of each processPendingQueue pass.
	 */
	final Runnable loopTask = new LoadLoopTask(this);

	
	/**
	 * A SynchronousQueue has no capacity, so each executed task goes straight to a pool thread or
	 * is rejected and handled by ImageLoadRejectPolicy.
	 */
	private ImageLoader() {
		pendingRequests = new ConcurrentHashMap();
		pendingQueue = new LockLinkedList();
		ImageLoadRejectPolicy rp = new ImageLoadRejectPolicy(this);
		loadExecutor = new LoadExecutor(this,TimeUnit.SECONDS,
                new SynchronousQueue(true),rp);
	}

    /**
     * Double-checked locking. release sets instance to null, so the next call builds a new loader.
     */
    public static ImageLoader getInstance() {
        if(instance == null) {
            synchronized(ImageLoader.class) {
                if(instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        if(instance != null) {
            instance.release();
        }
    }
    /**
     * Errors from purge are only printed.
     */
    private synchronized void purgeExecutor() {
		if(loadExecutor != null) {
			try {
				loadExecutor.purge();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Returns 0 while anything is queued, or while a tracked request's tag (url + index) is found
     * under view, and 1 otherwise. The map values are copied into a list first, so iteration does
     * not touch the live map.
     */
    public final int getViewLoadState(View view) {
    	if(pendingQueue != null && pendingQueue.size() > 0) return 0;
    	if(view != null && pendingRequests != null && pendingRequests.size() > 0) {
    		ArrayList requestList = new ArrayList(pendingRequests.values());
    		Iterator iterator = requestList.iterator();
    		while (iterator.hasNext()) {
				LoadRequest loadRequest = (LoadRequest) iterator.next();
				if(view != null && loadRequest != null) {
                    if(view.findViewWithTag(loadRequest.url + loadRequest.index) != null) {
                        return 0;
                    }
                }
			}
    	}
    	return 1;
    }

    public final void setLoadLimit(int limit) {
        loadLimit = limit;
    }

    /**
     * An inverted range is ignored: setLoadRange(10, 5) keeps the old bounds.
     */
    public final void setLoadRange(int min, int max) {
    	if(min > max) return;
    	loadIndexMin = min;
    	loadIndexMax = max;
    	Utility.LogD(TAG, "set Image load Limit " + loadIndexMin + " " + loadIndexMax);
    }
    
    public final void displayImage(View root, ImageView imageView, String url, String localPath, int index, int defaultResourceID, boolean screening) {
    	if(imageView == null) {
    		return;
    	}
    	// The placeholder is set first, so a reused view shows it while loading. An empty url
    	// stops here.
    	imageView.setImageResource(defaultResourceID);
        if(Utility.stringIsEmpty(url)) {
        	return;
        }
		DisplayCallback displayCallback = new DisplayCallback(this, root, screening);
		// Before start or after release the request is dropped. Otherwise a DelayedLoadTask runs
		// 30 ms later on the worker thread.
		if(workHandler != null && pendingQueue != null) {
            workHandler.postDelayed(new DelayedLoadTask(this, url, localPath, index, displayCallback), 30L);
        }
    }

    public final void start() {
    	// Ignored while any of the thread or handlers exists. After release all three are null, so
    	// start can run again.
    	if(workerThread != null || mainHandler != null || workHandler != null) return;
    	workerThread = new HandlerThread("ImageLoader");
        // Priority 3 is below Thread.NORM_PRIORITY (5).
        workerThread.setPriority(3);
        workerThread.start();
        workHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        locked = false;
        workHandler.post(loopTask);
        
    }
    
    /**
     * Keeps the thread and handlers but drops queued loads and pending displays, and leaves
     * pendingRequests as is. loopTask must be posted again because
     * removeCallbacksAndMessages(null) also removed it.
     */
    public final void reset() {
		purgeExecutor();
    	if(workHandler != null) {
    		workHandler.removeCallbacksAndMessages(null);
    	}
    	if(mainHandler != null) {
    		mainHandler.removeCallbacksAndMessages(null);
    	}
    	if(pendingQueue != null) {
    		pendingQueue.clear();
    	}
        locked = false;
    	if(workHandler != null) {
            workHandler.post(loopTask);
    	}
    }

    /**
     * Clears handlers, thread, queues and executor. Afterwards displayImage and postDisplay do
     * nothing, and shutdown still lets loads already submitted finish.
     */
    public final void release() {
		purgeExecutor();
    	if(workHandler != null) {
    		workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
    	}
    	if(mainHandler != null) {
    		mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
    	}
    	if(workerThread != null) {
            workerThread.quit();
            workerThread = null;
    	}
    	if(pendingQueue != null) {
    		pendingQueue.clear();
            pendingQueue = null;
    	}
    	if(pendingRequests != null && pendingRequests.size() > 0) {
            pendingRequests.clear();
            pendingRequests = null;
    	}
    	if(loadExecutor != null) {
    		loadExecutor.shutdown();
            loadExecutor = null;
    	}
        instance = null;
    }

    /**
     * Only flips the flag; loads already handed to the executor continue.
     */
    final public void lock() {
        Utility.LogD(TAG,"lock");
    	locked = true;
    }

    final public void unlock() {
        Utility.LogD(TAG,"unlock");
    	locked = false;
    }
}
