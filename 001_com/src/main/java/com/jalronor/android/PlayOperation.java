/*
 * Enumeration of ten player operation kinds, NONE first, covering play, pause, seek, previous,
 * next and changes.
 */
package com.jalronor.android;

public enum PlayOperation {
    NONE,
    PLAYOPERATION_PLAY,
    PLAYOPERATION_PAUSE,
    PLAYOPERATION_SEEK,
    PLAYOPERATION_PREV,
    PLAYOPERATION_NEXT,
    PLAYOPERATION_CHANGEFRAME,
    PLAYOPERATION_CHANGEDECODE,
    PLAYOPERATION_CHANGEVIDEODEFINITION,
    PLAYOPERATION_CHANGESITENAME
}
