/*
 * Defines the app's C2D_MESSAGE permission name as a string constant.
 */
package com.melrilio.scenes.android;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.melrilio.scenes.android.permission.C2D_MESSAGE";
    }
}
