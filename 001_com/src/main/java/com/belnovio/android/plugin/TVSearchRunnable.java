/*
 * Runs one TV search as a Runnable. run() checks the source keyword and tags the current thread's
 * name. It answers from an expiring cache when the subclass enables one; otherwise it calls the
 * subclass's getResult, wraps a non-empty result, caches it and reports it through the callback.
 * Failures reach parseFailed as a ParserException with a numeric code.
 */
package com.belnovio.android.plugin;

import com.belnovio.android.util.ExpiringCache;
import com.belnovio.android.util.Utility;

public abstract class TVSearchRunnable implements Runnable {
	
	protected ITVSearchSource mSource;
	protected Thread _workThread;
	protected ITVSearchCallback mCallback;
	
	public TVSearchRunnable(ITVSearchSource source, ITVSearchCallback callback)
	{
		mSource = source;
		mCallback = callback;
	}
	
	public final void canncel()
	{
		
	}
	
	/**
	 * run() reads getCacheKey and getCache once up front, and asks enableCache both before the
	 * lookup and before the store.
	 */
	protected abstract boolean enableCache();
	protected abstract String getThreadName();
	protected abstract String getCacheKey();
	protected abstract ExpiringCache getCache();
	protected abstract ITVSearchResult getResult(ITVSearchSource source);
	
	@Override
	public void run() {
		ParserException __e = null;
		// A null source or an empty keyword fails with code 5 before the thread is renamed, so
		// there is nothing to restore.
		if(mSource == null || Utility.stringIsEmpty(mSource.getKeyword()))
		{
			if(mCallback!=null)
			{
				__e = new ParserException(5, "parse source is empty");
				mCallback.parseFailed(mSource, __e);
			}
			return;
		}
		
		final String oldThreadName = Thread.currentThread().getName();
		final String newThreadName = this.getThreadName();
		try
		{
			// The prefix check keeps a reused pool thread from collecting repeated prefixes; the
			// outer finally restores the old name.
			if(!oldThreadName.startsWith(newThreadName))
				Thread.currentThread().setName(newThreadName + " :" + oldThreadName);
		}finally{}
		
		try
		{
			ITVSearchResult result = null;
			String key = getCacheKey();
			ExpiringCache cache = getCache();
			if(enableCache() && cache!=null
			) {
				result = (ITVSearchResult)cache.get(key);
				if(result!=null)
				{
					// The true flag marks a cache hit; fresh results are reported with false.
					if(mCallback!=null) mCallback.parseSuccess(mSource, result, true);
					return;
				}
			}
			try {
				result = getResult(mSource);
			} catch (ParserException e) {
				if(mCallback!=null) 
				{
					mCallback.parseFailed(mSource, e);
					return;
				}
			}
			// Caching happens only inside this block, so with no callback a result is neither
			// stored nor delivered.
			if(mCallback!=null)
			{
				if(result ==null || result.getItems().size() ==0)
				{
					mCallback.parseFailed(mSource, new ParserException(13, "search result zero"));
					return;
				}
				ITVSearchResult __parsed = result;
				// What gets cached and delivered is a new TVSearchResultImpl that references this
				// runnable, not the subclass's raw result.
				TVSearchResultImpl __newResult = new TVSearchResultImpl(this, __parsed.getTotal(), __parsed.getItems());
				//add to cache
				if(enableCache() && cache!=null) {
					getCache().putWithTtl(key, __newResult, 600000L);
				}
				mCallback.parseSuccess(mSource, __newResult, false);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			Thread.currentThread().setName(oldThreadName);
		}
	}
}
