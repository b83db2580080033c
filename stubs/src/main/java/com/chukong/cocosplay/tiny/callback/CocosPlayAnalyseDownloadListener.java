// Stand-in for the cocos play SDK's CocosPlayAnalyseDownloadListener
// (com.chukong.cocosplay.tiny.callback): a plain stand-in, not the real SDK. CocosPlayTiny calls it
// as it "downloads" a game.
package com.chukong.cocosplay.tiny.callback;

public interface CocosPlayAnalyseDownloadListener {
    void onDownloadStart(String gameKey);

    /** Bytes written so far, of the total. */
    void onProgress(Long currentBytes, Long totalBytes);

    void onDownloadSuccess(String gameKey);

    void onDownloadFailed(String gameKey);

    void onDownloadCancel();

    /** A failed download is tried again. */
    void onRetry();
}
