/*
 * Appends one file path to the ListFilesActivity's file adapter, doing nothing when no adapter is
 * set.
 */
package com.jalronor.android.activity;

final class ListFilesAddRunnable implements Runnable {
    final ListFilesActivity activity;
    final String path;

    ListFilesAddRunnable(ListFilesActivity listFilesActivity, String str) {
        this.activity = listFilesActivity;
        this.path = str;
    }

    @Override
    public final void run() {
        if (this.activity.fileAdapter != null) {
            this.activity.fileAdapter.add(this.path);
        }
    }
}
