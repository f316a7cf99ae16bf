/*
 * Sorts the device into a DisplaySize bucket by the default display's height in pixels.
 */
package com.gartalio.listwizard;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class UxHelper
{
    public DisplaySize getScreenSize(Activity activity)
    {
        DisplayMetrics displayMetrics=new DisplayMetrics();
        WindowManager windowManager=(WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // If no window service is returned, the new DisplayMetrics keeps a height of 0, which
        // falls into small.
        if (windowManager!=null) windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Each bound is inclusive: a height of 720 gives small, 1280 gives normal, 1600 gives
        // large and 2400 gives xlarge.
        if (displayMetrics.heightPixels<=800) return DisplaySize.small;
        else if (displayMetrics.heightPixels<=1280) return DisplaySize.normal;
        else if (displayMetrics.heightPixels<=1800) return DisplaySize.large;
        else if (displayMetrics.heightPixels>=2160) return DisplaySize.xlarge;
        else return DisplaySize.normal;
    }

    public enum DisplaySize
    {
        xlarge,
        large,
        normal,
        small
    }
}
