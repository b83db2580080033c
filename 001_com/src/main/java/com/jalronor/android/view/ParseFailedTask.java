package com.jalronor.android.view;

/**
 * Posted after a site's sources were marked failed: picks the source to play from the rest.
 */
final class ParseFailedTask implements Runnable {
    final WebVideoParserLayoutSwitchSource layout;

    ParseFailedTask(WebVideoParserLayoutSwitchSource layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.updateSelectedSource();
    }
}
