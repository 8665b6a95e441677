/*
 * Stand-in for the Crashlytics kit, which no registry here serves; crash reporting is not
 * rebuilt. GamePlayActivity only creates it to hand to the Fabric stand-in.
 */
package com.crashlytics.android;

public class Crashlytics {
}
