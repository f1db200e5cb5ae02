/*
 * Stand-in for an outside ad service, which is not rebuilt here: start does nothing, so
 * MainActivity runs without it.
 */
package com.xgame.skymob;

import android.content.Context;

public class SkyNew
{
    public static void start(Context context)
    {
    }
}
