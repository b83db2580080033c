/*
 * Tile layout styles. The fade listeners treat NoIcon tiles specially.
 */
package com.jalronor.android.view;

public enum TileStyle
{
    Default,
    V,
    H,
    Big,
    NoIcon
}
