/*
 * Pairs a context-backed file cache with a bitmap cache; NoImageResID is shared and defaults to 0.
 */
package com.zennotec.BlueEngine;

import android.content.Context;

public class xImageLoader
{
	public static int NoImageResID = 0;

	xFileCache FileCache;
	xBitmapCache BitmapCache = new xBitmapCache();

	public xImageLoader(Context context)
	{
		FileCache = new xFileCache(context);
	}
}
