/*
 * Formats, parses and shifts dates with one shared "yyyy-MM-dd HH:mm:ss" formatter, whose time
 * zone also drives the local and GMT conversions. SetLocale replaces that formatter, so every
 * later conversion, string and parse uses the new locale and zone.
 */
package com.zennotec.BlueEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class xDate
{
    private static Locale LocalLocale = Locale.getDefault();
    private static SimpleDateFormat Localformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",LocalLocale);


    /**
     * The default zone is set before the formatter is rebuilt because a new SimpleDateFormat takes
     * the default zone, which LocalToGmt and GmtToLocal then read.
     */
    public static void SetLocale(Locale NewLocale, TimeZone NewTimeZone)
    {
        TimeZone.setDefault( NewTimeZone );

        LocalLocale = NewLocale;
        Localformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",LocalLocale);
    }

    public static Date Now()
    {
        return new Date();
    }

    static public Date GmtNow()
    {
        return LocalToGmt( Now() );
    }

    static public String NowToString()
    {
        return DateToString( Now() );
    }

    static public String GmtNowString()
    {
        return DateToString( GmtNow() );
    }

    public static Date LocalToGmt( Date Local )
    {
        Date Gmt = new Date();
        // Subtracts the zone offset at that instant: with a +9h offset, 12:00 local becomes 03:00.
        Gmt.setTime( Local.getTime() - Localformat.getTimeZone().getOffset( Local.getTime() ) );
        return Gmt;
    }

    public static Date GmtToLocal( Date Gmt )
    {
        Date Local = new Date();
        Local.setTime( Gmt.getTime() + Localformat.getTimeZone().getOffset( Gmt.getTime() ) );
        return Local;
    }

    public static String DateToString( Date Time )
    {
        return Localformat.format( Time );
    }

    public static Date StringToDate( String Time )
    {
        Date date = null;
        try
        {
            // On a parse failure the error is logged and null is returned.
            date = Localformat.parse( Time );
        }
        catch( Exception e )
        {
            xLog.Log( "xDate.StringToDate : " + e.getMessage() );
        }
        return date;
    }

    /**
     * Type picks the unit (D, H, M or S), and the result truncates toward zero, so 2h30m with 'H'
     * gives 2.
     */
    public static long DiffDate(char Type ,Date Date1,Date Date2)
    {
        long Base = 0;
        switch( Type )
        {
            case 'D':  Base	= 86400000;  break;  //24 * 60 * 60 * 1000
            case 'H':  Base	= 3600000;   break;  //60 * 60 * 1000
            case 'M':  Base	= 60000;	    break;  //60 * 1000
            case 'S':  Base	= 1000;   	 break;  //1 * 1000
        }
        return ( Date2.getTime() - Date1.getTime() ) / Base;
    }

    public static Date AddDate(char Type,int AddValue,Date Date1)
    {
        long Base = 0;
        long TimeStamp = Date1.getTime();
        switch (Type)
        {
            case 'D':  Base	= 86400000;  break;  //24 * 60 * 60 * 1000
            case 'H':  Base	= 3600000;   break;  //60 * 60 * 1000
            case 'M':  Base	= 60000;	    break;  //60 * 1000
            case 'S':  Base	= 1000;   	 break;  //1 * 1000
        }
        // The multiplication widens AddValue to long, so large counts do not overflow int.
        TimeStamp += ( AddValue * Base );

        return new Date( TimeStamp );
    }

}
