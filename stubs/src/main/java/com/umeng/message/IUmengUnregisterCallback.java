// Stand-in for the umeng push SDK's unregister callback (com.umeng.message): a plain stand-in, not
// the real SDK.
package com.umeng.message;

public interface IUmengUnregisterCallback {
    /** Called once the device is unregistered, with the device token it had. */
    void onUnregistered(String token);
}
