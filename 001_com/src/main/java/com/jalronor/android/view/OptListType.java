/*
 * Kinds of option list, with None for no particular kind.
 */
package com.jalronor.android.view;

public enum OptListType{
    None, LiveChannelCategory, LiveChannel, LiveChannelOpts, Settings,SettingOpts
}
