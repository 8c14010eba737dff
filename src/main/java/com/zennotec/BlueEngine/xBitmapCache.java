/*
 * Keeps bitmaps by string key behind soft references in a synchronized map, so the garbage
 * collector may reclaim them under memory pressure; Get then returns null, as it does for an
 * absent key.
 */
package com.zennotec.BlueEngine;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class xBitmapCache
{
    private Map<String, SoftReference<Bitmap>> Cache = Collections.synchronizedMap(new HashMap < String, SoftReference< Bitmap > >());

    public Bitmap Get(String id)
    {
        SoftReference< Bitmap > ref = Cache.get( id );

        if ( ref == null )
            return null;

        return ref.get();
    }

    public void Put(String id, Bitmap bitmap)
    {
        Cache.put( id, new SoftReference< Bitmap >( bitmap ) );
    }

    public void Clear()
    {
        Cache.clear();
    }
}
