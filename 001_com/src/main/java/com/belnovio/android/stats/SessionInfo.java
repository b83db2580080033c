package com.belnovio.android.stats;

/**
 * State of the current play session.
 */
public final class SessionInfo {
}
