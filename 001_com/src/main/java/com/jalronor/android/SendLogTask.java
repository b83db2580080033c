/*
 * Background wrapper that sends one URL through sendLogNow, which stores it for later replay if
 * sending fails.
 */
package com.jalronor.android;

final class SendLogTask implements Runnable {
    final String url;
    final boolean addParameters;
    
    SendLogTask(String url, boolean addParameters) {
        this.url = url;
        this.addParameters = addParameters;
    }
    
    public final void run() {
        MoliLogHelper.sendLogNow(url, addParameters);
    }
}
