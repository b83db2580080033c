/*
 * Opens a media file through Anchor3JNILib and reads its duration and metadata. When a save
 * directory is given, it also writes two PNGs of its thumbnail: one at 120 by 90 and a larger copy
 * at most 600 wide. parseThumbnail does the work and fills duration, thumbPath and metadata.
 * saveBitmap writes each image and then recycles it. The constructor chosen decides how the file
 * is opened and closed and where the images are written.
 */
package com.belnovio.android.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class ThumbnailGenerator {
	public String path;
	private String saveDir;
	public String thumbPath;
	private Anchor3JNILib anchor;
	private Bitmap thumbnail;
	private Bitmap bigThumbnail;
	
	private boolean usePlayInfo;
	public int duration;
	public String metadata;
	
	public ThumbnailGenerator(String filePath,String saveDir)
	{
		anchor=Anchor3JNILib.getInstance();
		path=filePath;
		this.saveDir=saveDir;
		usePlayInfo = false;
	}
	
	/**
	 * Selects plInfoOpen with BaseContentProvider.Default.getCacheManager() and plInfoClose, and
	 * writes images straight to their full paths.
	 */
	public ThumbnailGenerator(String filePath,String saveDir, byte playerImpl)
	{
		anchor=Anchor3JNILib.getInstance();
		path=filePath;
		this.saveDir=saveDir;
		usePlayInfo = true;
	}
	
	public final void parseThumbnail()
	{
		// Without the native instance or a default content provider nothing runs, and the public
		// fields stay unset.
		if(anchor != null && BaseContentProvider.Default != null)
		{
			int handle=0;
			if (usePlayInfo)
			{
				int param = BaseContentProvider.Default.getCacheManager();
				handle=anchor.plInfoOpen(param, path, 0);
			}
			else
			{
				handle=anchor.MInfoOpen(path);
			}
			
			// A handle of 0 counts as a failed open, so nothing is read or closed.
			if(handle!=0)
			{
				duration=(int)anchor.MInfoGetDuration(handle);
				//parse thumbnail
				int width=anchor.MInfoGetThumnailWidth(handle);
				int height=anchor.MInfoGetThumnailHeight(handle);
				
				// An empty saveDir skips all image work, but metadata is still read.
				if(!Utility.stringIsEmpty(saveDir))
				{
					byte[] pixelsBuffer = null;
					try
					{
						pixelsBuffer = anchor.MInfoGetThumnailBits(handle);
					}
					catch(OutOfMemoryError e)
					{
						pixelsBuffer = null;
						e.printStackTrace();
					}
					
					if(pixelsBuffer!=null)
					{
						try
						{
							// RGB_565 uses two bytes per pixel, so the buffer needs width*height*2
							// bytes. A shorter buffer makes copyPixelsFromBuffer throw, and the
							// handler below then sets thumbnail to null.
							thumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
							thumbnail.copyPixelsFromBuffer(ByteBuffer.wrap(pixelsBuffer));
							int maxWidth = 600;
							// Integer division keeps the aspect ratio: 1280 by 720 becomes 600 by
							// 337, while 480 by 360 stays at its own size.
							if (width > maxWidth) {
								bigThumbnail = scaleBitmap(thumbnail, maxWidth, height * maxWidth / width);
							}
							else {
								bigThumbnail = scaleBitmap(thumbnail, width, height);
							}

							// The small image is always 120 by 90, whatever the source ratio.
							thumbnail = scaleBitmap(thumbnail, 120, 90);
						}
						catch(Exception e)
						{
							thumbnail=null;
							e.printStackTrace();
						}
						catch(OutOfMemoryError e)
						{
							thumbnail=null;
							
						}
					}
					if(thumbnail!=null)
					{
						// A saveDir ending in .png, in any letter case, is used as the file
						// itself. Otherwise the file name comes from the current time in
						// milliseconds.
						if(saveDir.toLowerCase().endsWith(".png"))
						{
							thumbPath=saveDir;
						}
						else
						{
							thumbPath=Utility.combinePath(saveDir, String.valueOf(System.currentTimeMillis())+".png");
						}				
						try
						{
							saveBitmap(thumbnail,thumbPath);
							// the large copy sits next to the thumbnail, prefixed with "big_"
							String bigPath = null;
							if(!TextUtils.isEmpty(thumbPath))
							{
								File thumbFile = new File(thumbPath);
								String name = thumbFile.getName();
								String parent = thumbFile.getParent();
								// For example, a thumbPath of /a/b/123.png puts the large copy at
								// /a/b/big_123.png.
								if(!TextUtils.isEmpty(parent))
									bigPath = parent + (parent.endsWith("/") ? "big_" : "/big_") + name;
							}
							saveBitmap(bigThumbnail, bigPath);
						}
						catch(Exception e)
						{
							// A failure in either save clears thumbPath, even when the small image
							// was already written.
							thumbPath=null;
							e.printStackTrace();
						}
					}
				}
				byte[ ] metadataBuffer = anchor.MInfoGetMetadata(handle);
				if (metadataBuffer != null)
				{
					metadata = new String(metadataBuffer);
				}
				if (usePlayInfo)
				{					
					anchor.plInfoClose(handle);
				}
				else
				{
					anchor.MInfoClose(handle);
				}
			}
		}
	}
	
	/**
	 * Writes the bitmap as PNG and recycles it on every path, so the bitmap cannot be drawn
	 * afterwards. A null bitmap is skipped.
	 */
	private void saveBitmap(Bitmap bitmap,String filePath)
	{
		if(bitmap!=null)
		{
			File file=new File(filePath);
			FileOutputStream outputStream=null;
			try
			{
				if (usePlayInfo)
				{
					outputStream=new FileOutputStream(file);
				}
				else
				{
					// openFileOutput takes only a file name, so in this mode the image goes to the
					// app's private files directory and the directory part of the path is not
					// used.
					outputStream=Utility.getContext().openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				bitmap.recycle();
				// Rethrowing as a RuntimeException lets the catch in parseThumbnail clear
				// thumbPath.
				throw new RuntimeException(e);
			}
			try
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				outputStream.flush();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					outputStream.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				bitmap.recycle();
			}
		}
	}
	
	private static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each factor is target over source, so scaling 1280 wide down to 600 gives 0.46875.
		matrix.postScale((float)newWidth / (float)width, (float)newHeight / (float)height);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		if(newBitmap != null)
			return newBitmap;
		else
			return bitmap;
	}
}
