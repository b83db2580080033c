package com.jalronor.android.model;

/**
 * How far the app got through startup; the last state is stored on exit and read on the next start.
 */
public enum AppState {
    None,
    RootActivity_Ready_Start,
    RootActivity_Ready_End,
    IndexScene_InitView_Start,
    IndexScene_InitView_End,
    IndexScene_InitData_Start,
    IndexScene_InitData_End
}
