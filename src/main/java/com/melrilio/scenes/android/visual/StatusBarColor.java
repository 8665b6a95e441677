/*
 * Sets the status bar color of an activity's window, either to a given color or to the color
 * resolved from the theme's window background attribute.
 */
package com.melrilio.scenes.android.visual;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarColor {
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // draw the system bar background and drop the translucent status flag
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
    }

    public static void setStatusBarColor(Activity activity) {
        // With resolveRefs true, the theme follows attribute references to the end value. That
        // value's raw data word is then passed on as the status bar color.
        TypedValue windowBackgroundColor = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, windowBackgroundColor, true);
        setStatusBarColor(activity, windowBackgroundColor.data);
    }
}
