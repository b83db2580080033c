package com.belnovio.android.util;

/**
 * 图像加载器的回调接口
 * 在异步加载时，有成功或者失败的情况，责由此接口通知调用者
 */
public interface ImageLoadCallback {
	/**
	 * 当图像加载成功时，发送此方法的回调
	 */
    void onSuccess();

    /**
     * 当图像加载失败时，发送此方法的回调
     */
    void onFailure(final String error);
}
