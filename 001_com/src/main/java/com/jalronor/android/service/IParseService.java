/*
 * Declares a parse service as an Android IInterface. It has calls to open and close a session;
 * start, pause, resume, cancel and stop parsing; flush, reset, refresh and clear; set integer
 * tuning values; select or remove sources and results by index; and read back state, counts, the
 * current URL and result lists.
 */
package com.jalronor.android.service;

import android.os.IInterface;

import java.util.List;

public abstract interface IParseService extends IInterface
{
    public abstract void openSession();
    public abstract void closeSession();
    public abstract void startParsing();
    public abstract void pauseParsing();
    public abstract void resumeParsing();
    public abstract void cancelParsing();
    public abstract void stopParsing();
    public abstract void flush();
    public abstract void reset();
    public abstract void refresh();
    public abstract void clearResults();
    public abstract void setEnabled(boolean b);
    public abstract void setState(int i);
    public abstract int getState();
    public abstract void setIndex(int i);
    public abstract int getCount();
    public abstract String getCurrentUrl();
    public abstract String getTitle2();
    public abstract void selectResult(int i);
    public abstract void selectSource(int i);
    public abstract void removeSource(int i);
    public abstract void addEpisode(int i, int j, int k, int l, String s);
    public abstract void setPriority(int i);
    public abstract void setLimit(int i);
    public abstract void setRetryCount(int i);
    public abstract void setFlag(int i);
    public abstract void setMode(int i);
    public abstract void setTimeout(int i);
    /**
     * These getters return a raw List, so element types are not checked at compile time and
     * callers must cast each element.
     */
    public abstract List getResults();
    public abstract List getSources();
    public abstract List getErrors();
    public abstract List getHistory();
    public abstract List getFavorites();
}
