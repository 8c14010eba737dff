/*
 * Holds the one shared Context that xFile uses for every file call.
 */
package com.zennotec.BlueEngine;

import android.content.Context;

public class xContext
{
    public static Context ActiveContext = null;
}
