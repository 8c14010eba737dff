/*
 * Maps URLs to files in one cache folder, chosen once at construction: a folder on mounted
 * external storage, or else the app cache directory.
 */
package com.zennotec.BlueEngine;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class xFileCache
{
    private File CacheDir;

    public xFileCache( Context context )
    {
        if ( Environment.getExternalStorageState().equals( android.os.Environment.MEDIA_MOUNTED ) )
            CacheDir = new File( android.os.Environment.getExternalStorageDirectory(), "NoticeList");
        else
            CacheDir = context.getCacheDir();
        if ( !CacheDir.exists() )
            CacheDir.mkdirs();
    }

    public File getFile(String url)
    {
        // The name is the URL's hash code, so URLs with equal hashes share a file, and the file is
        // not created here.
        String filename = String.valueOf( url.hashCode() );
        File f = new File(CacheDir, filename);
        return f;

    }

    public void clear()
    {
        File[] files = CacheDir.listFiles();
        if ( files == null )
            return;
        for ( File f : files )
            f.delete();
    }
}
