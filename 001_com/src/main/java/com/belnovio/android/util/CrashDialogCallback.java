package com.belnovio.android.util;

import android.view.View;

/**
 * 异常处理回调接口
 * 对异常事件的事件通知和推送
 * 是一个回调事件接口
 */
public interface CrashDialogCallback {
    //显示异常处理对话框
    void showExceptionDialog(View.OnClickListener listener, View.OnClickListener dismisslistener);
    //获取上传异常日志连接的字符串
    String getUploadLogUrl();
    //设置异常处理的状态，和相关异常信息
    void setException(boolean loading, String msg);
    //获取异常提示所需要显示的字符串，及Toast要显示的字符串
    String getToastString();
}
