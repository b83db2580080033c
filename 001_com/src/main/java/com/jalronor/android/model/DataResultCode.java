package com.jalronor.android.model;

/**
 * Result codes that the scene engine returns from DataReady.
 */
public final class DataResultCode {
    /**
     * The engine's codes carry no names on this side, so a code is logged as its number.
     */
    public static String toString(final int code) {
        return String.valueOf(code);
    }
}
