/*
 * Adds nothing to ViewPager.OnPageChangeListener; it only names the same callbacks.
 */
package com.jalronor.android.view;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
