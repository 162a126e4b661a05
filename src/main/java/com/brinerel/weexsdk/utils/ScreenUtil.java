/*
 * Gives the default display's width in pixels by filling a fresh DisplayMetrics from the
 * activity's window manager.
 */
package com.brinerel.weexsdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * The display's width in pixels.
     */
    public static int getDisplayWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
