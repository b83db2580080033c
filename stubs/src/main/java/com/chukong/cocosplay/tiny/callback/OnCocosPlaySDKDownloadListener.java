// Stand-in for the cocos play SDK's OnCocosPlaySDKDownloadListener
// (com.chukong.cocosplay.tiny.callback): a plain stand-in, not the real SDK. CocosPlayTiny calls it
// as it "downloads" the SDK itself (prepareCocosPlaySDK).
package com.chukong.cocosplay.tiny.callback;

public interface OnCocosPlaySDKDownloadListener {
    void onStart(String path);

    void onProgress(int currentBytes, int totalBytes);

    void onSuccess(String path);

    void onFailed(String path);

    void onCancel();
}
