/*
 * Lists the content states a view can be in, None and Empty among them.
 */
package com.jalronor.android.view;

enum ContentState
{
    None,
    WebVideoList,
    Tips,
    Empty
}
