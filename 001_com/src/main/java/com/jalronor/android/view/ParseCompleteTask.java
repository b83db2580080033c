package com.jalronor.android.view;

/**
 * Posted after a site's parse results were applied: picks the source to play again.
 */
final class ParseCompleteTask implements Runnable {
    final WebVideoParserLayoutSwitchSource layout;

    ParseCompleteTask(WebVideoParserLayoutSwitchSource layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.updateSelectedSource();
    }
}
