/*
 * Builds intents that hand content to other apps and starts them from the given activity. Both
 * level shares use one private builder, which attaches the level's PNG as a stream from
 * ShareContentGenerator, adds a subject and text, and grants read access to the URI. The Facebook
 * route aims that same intent at one package and falls back to the chooser when nothing there
 * resolves it. App sharing sends plain text through the chooser, and feedback opens a mailto
 * intent; every method is static and keeps no state.
 */
package com.melrilio.scenes.android.sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.models.Level;

/**
 * Hands share and feedback content to other apps: the system share picker, the Facebook app and
 * an e-mail client.
 */
public class ShareRouter {

    /**
     * The level share goes straight to this package only when the package manager finds an
     * activity in it for an image/png ACTION_SEND.
     */
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    // region Public
    public static void displaySharePicker(Activity activity, Level level) {
        // A null title leaves the chooser's heading to the system.
        activity.startActivity(Intent.createChooser(levelShareIntent(activity, level), null));
    }

    /**
     * Falls back to the system share picker when no Facebook app takes the share.
     */
    public static void displayFacebookShareDialog(Activity activity, Level level) {
        // setPackage returns the same intent, so the chain yields the level intent restricted to
        // that one package.
        Intent facebookIntent = levelShareIntent(activity, level).setPackage(FACEBOOK_PACKAGE);

        // resolveActivity gives null when no activity in that package takes the send, for example
        // when the app is absent; the chooser then opens, so the tap is never silently dropped.
        if (facebookIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(facebookIntent);
        } else {
            displaySharePicker(activity, level);
        }
    }

    /**
     * This overload shares the app itself as plain text, with no image and no level.
     */
    public static void displaySharePicker(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, ShareContentGenerator.appShareSubject(activity))
                .putExtra(Intent.EXTRA_TEXT, ShareContentGenerator.appShareBody(activity));
        activity.startActivity(Intent.createChooser(shareIntent, null));
    }

    public static void displayEmailClient(Activity activity) {
        // ACTION_SENDTO with a mailto URI is only matched by e-mail apps; the address and subject
        // come from string resources.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.feedback_email_address)))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_email_subject));
        activity.startActivity(emailIntent);
    }
    // endregion

    // region Private
    private static Intent levelShareIntent(Activity activity, Level level) {
        // The read-permission flag lets the receiving app open the content URI in EXTRA_STREAM;
        // without it, it could not read the image.
        return new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, ShareContentGenerator.publicImageUri(activity, level))
                .putExtra(Intent.EXTRA_SUBJECT, ShareContentGenerator.levelShareEmailSubject(activity))
                .putExtra(Intent.EXTRA_TEXT, ShareContentGenerator.levelShareBody(activity))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    // endregion
}
