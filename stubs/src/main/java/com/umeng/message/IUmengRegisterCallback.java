// Stand-in for the umeng push SDK's register callback (com.umeng.message): a plain stand-in, not the
// real SDK.
package com.umeng.message;

public interface IUmengRegisterCallback {
    /** Called once the device is registered, with its device token. */
    void onRegistered(String token);
}
