/*
 * When run, passes the keyword text to SceneManager.shared.showKeywords and ignores any exception.
 * The builder is read only at that moment, so text appended before run is included.
 */
package com.jalronor.android.scene;

final class ShowKeywordsRunnable implements Runnable {
    final StringBuilder keywords;
    final SearchScene owner;

    ShowKeywordsRunnable(SearchScene owner, StringBuilder keywords) {
        this.owner = owner;
        this.keywords = keywords;
    }

    @Override
    public final void run() {
        try {
            SceneManager.shared.showKeywords(this.keywords.toString());
        } catch (Throwable e) {
        }

    }
}
