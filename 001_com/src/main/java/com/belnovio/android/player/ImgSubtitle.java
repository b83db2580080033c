/*
 * Image subtitle with a start and a duration. Its items list starts empty, and type is always set
 * to 1 by the constructor.
 */
package com.belnovio.android.player;

import java.util.ArrayList;

public final class ImgSubtitle extends SubtitleData
{

	public ImgSubtitle(long l, long l1)
	{
		items = new ArrayList();
		type = 1;
		start = l;
		duration = l1;
	}

	public final String toString()
	{
		return (new StringBuilder()).append("ImgSubtitle [items=").append(items).append(", type=").append(type).append(", start=").append(start).append(", duration=").append(duration).append("]").toString();
	}

	ArrayList items;
}
