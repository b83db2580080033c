package com.belnovio.android.player;

/**
 * One rectangle of a subtitle image: x, y, width, height and the raw pixel bytes. toString leaves
 * out the data bytes.
 */
public final class ImgSubtitleItem
{

	public ImgSubtitleItem(int i, int j, int k, int l, byte abyte0[])
	{
		x = i;
		y = j;
		width = k;
		height = l;
		data = abyte0;
	}

	public final String toString()
	{
		return (new StringBuilder()).append("ImgSubtitleItem [x=").append(x).append(", y=").append(y).append(", width=").append(width).append(", height=").append(height).append("]").toString();
	}

	public int x;
	public int y;
	public int width;
	public int height;
	public byte data[];
}
