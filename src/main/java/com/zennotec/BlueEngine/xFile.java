/*
 * Reads, writes, sizes and deletes files in the app's private storage through the Context held in
 * xContext.ActiveContext, which must be set first. Failures are logged through xLog rather than
 * thrown.
 */
package com.zennotec.BlueEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class xFile
{
    public static long GetStreamFileSize( String FileName )
    {
        File file = xContext.ActiveContext.getFileStreamPath(FileName);
        return file.length();
    }

    /**
     * Mode goes straight to openFileOutput, for example Context.MODE_PRIVATE or MODE_APPEND, and
     * the text is written in the platform default charset.
     */
    public static void WriteStreamFile( String FileName , String data , int Mode  )
    {
        try
        {
            FileOutputStream Stream = xContext.ActiveContext.openFileOutput(FileName, Mode);
            OutputStreamWriter Writer = new OutputStreamWriter(Stream);
            Writer.write(data);
            Writer.close();
        }
        catch ( Exception e )
        {
            xLog.Log("xFile.WriteStreamFile : " + e.toString());
        }
    }

    public static String ReadStreamFile( String FileName  )
    {
        // Stays empty when the file is missing or reading fails, so an empty file and an error
        // look the same to the caller.
        String ret = "";

        try
        {

            InputStream inputStream = xContext.ActiveContext.openFileInput(FileName);

            if ( inputStream != null )
            {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader Reader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine drops line endings and nothing re-adds them, so a file holding "a", a
                // newline and "b" reads back as "ab".
                while ( (receiveString = Reader.readLine()) != null )
                {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch ( Exception e )
        {
            xLog.Log("xFile.ReadStreamFile : " + e.toString());
        }

        return ret;
    }

    /**
     * Returns false both when delete fails and when an exception is logged.
     */
    public static boolean DeleteStreamFile( String FileName  )
    {
        try
        {
            File file = new File(xContext.ActiveContext.getFilesDir(), FileName);
            return file.delete();
        }
        catch ( Exception e )
        {
            xLog.Log("xFile.DeleteStreamFile : " + e.toString());
        }

        return false;
    }

}
