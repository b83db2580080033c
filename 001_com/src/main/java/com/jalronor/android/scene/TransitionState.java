/*
 * Five transition states, declared in order from None to Exit.
 */
package com.jalronor.android.scene;

public enum TransitionState {
    None,
    Enter,
    EnterDidFinish,
    ExitDidStart,
    Exit;
}
