/*
 * Empty abstract base over BaseAdapter that the list adapters here extend.
 */
package com.jalronor.android.adapter;

import android.widget.BaseAdapter;

public abstract class AbstractItemAdapter 
extends BaseAdapter
{
}
