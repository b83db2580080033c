/*
 * Delivers one event name and two arguments to each MRObserver in the list, in list order, on
 * whatever thread runs it. The list is iterated directly, so changing it during run() throws
 * ConcurrentModificationException.
 */
package com.belnovio.android.util;

import java.util.ArrayList;

final class NotifyObserversTask implements Runnable {
    final ObserverManager manager;
    final ArrayList observers;
    final String eventName;
    final Object arg1;
    final Object arg2;

    NotifyObserversTask(ObserverManager manager, ArrayList observers, String eventName, Object arg1, Object arg2) {
        this.manager = manager;
        this.observers = observers;
        this.eventName = eventName;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        for (MRObserver observer : (ArrayList<MRObserver>) observers) {
            observer.notify(eventName, arg1, arg2);
        }
    }
}
