/*
 * Enumeration of seven operation kinds, with NONE first; no behaviour is attached.
 */
package com.jalronor.android;

public enum OperationType {
    NONE,
    PLAYER_OPERATION,
    FUNCTIONS_OPERATION,
    SETTING_MODIFY,
    INSERT_MYFAVORITE,
    WEIXINBIND,
    USERMESSAGE
}
