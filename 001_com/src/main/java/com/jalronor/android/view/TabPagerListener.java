/*
 * Declares no methods; TabPagerIndicator keeps an instance as tabSelectListener.
 */
package com.jalronor.android.view;

public interface TabPagerListener
{
}
