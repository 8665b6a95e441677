/*
 * Tests ShareActivity's two share buttons, reached through the game's help button, then the end
 * screen opening after the last level and EndGameActivity's share and feedback buttons. Native
 * graphics mode makes bitmap decoding and pixel comparison real, which the image check needs.
 * Robolectric records started intents without launching them, so each screen is built from the
 * captured intent and its outgoing intents are read back.
 */
package com.melrilio.scenes.android.activities;

import static com.melrilio.scenes.android.activities.GameTestSupport.answer;
import static com.melrilio.scenes.android.activities.GameTestSupport.app;
import static com.melrilio.scenes.android.activities.GameTestSupport.idle;
import static com.melrilio.scenes.android.activities.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.models.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

/**
 * Sharing a level, and the end screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingTest {

    @Test
    public void otherShareOffersLevelImageThroughFileProviderWithSubjectAndText() throws Exception {
        GamePlayActivity game = startGame();
        // The help button opens ShareActivity with the current level and the game's background
        // color as extras.
        game.findViewById(R.id.help_button).performClick();
        Intent help = shadowOf(game).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(0, ((Level) help.getParcelableExtra("current_level")).getId());
        int backgroundColor = ((ColorDrawable) game.findViewById(R.id.levelBackground_imageView).getBackground()).getColor();
        assertEquals(backgroundColor, help.getIntExtra("background_color", 0));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, help).setup().get();
        share.findViewById(R.id.otherShare_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The "other" button opens a chooser; the send intent sits inside it under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(app().getString(R.string.share_email_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The level share body is the share text, one space, then the store link.
        assertEquals(app().getString(R.string.share_email_content) + " " + app().getString(R.string.google_play_link),
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is served through the app's FileProvider authority as a content URI, not a
        // file path.
        assertTrue(image.toString().startsWith("content://com.melrilio.fileprovider/"));
        // Reads the PNG back through the content resolver; sameAs compares size, config and every
        // pixel with the level0share drawable.
        try (InputStream png = app().getContentResolver().openInputStream(image)) {
            Bitmap shared = BitmapFactory.decodeStream(png);
            Bitmap expected = BitmapFactory.decodeResource(app().getResources(), R.drawable.level0share);
            assertTrue(expected.sameAs(shared));
        }
    }

    @Test
    public void facebookShareAimsAtFacebookAppOnlyWhenItTakesTheShare() throws Exception {
        GamePlayActivity game = startGame();
        game.findViewById(R.id.help_button).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();

        share.findViewById(R.id.fbShare_button).performClick();
        // Nothing is registered for the Facebook package yet, so the button falls back to the
        // chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());

        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.katana.ShareActivity";
        // Registering an activity for an image/png send aimed at that package makes
        // resolveActivity find it.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/png").setPackage("com.facebook.katana"), facebook);

        share.findViewById(R.id.fbShare_button).performClick();
        // Now the send intent itself is started, addressed to that package, with the image URI
        // attached.
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
    }

    @Test
    public void completingLastOpenLevelOpensEndScreenOnlyOnce() throws Exception {
        // Completing ids 0 to 10 unlocks the second batch, so id 11, the last level, is open and
        // current.
        GameTestSupport.completeLevels(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        GameTestSupport.storeCurrentLevel(11);
        GamePlayActivity game = startGame();

        // This answer completes the last open level, so the end screen opens.
        answer(game, "shining");
        idle();
        assertEquals(EndGameActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // The same answer a second time starts nothing, so the end screen opens once only.
        answer(game, "shining");
        idle();
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void endScreenSharesTheAppAndOpensFeedbackEmail() {
        EndGameActivity end = Robolectric.buildActivity(EndGameActivity.class,
                new Intent(app(), EndGameActivity.class).putExtra("background_color", 0xFF1E88E5)).setup().get();

        end.findViewById(R.id.endgame_share_cta_button).performClick();
        Intent send = shadowOf(end).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app().getString(R.string.end_game_share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Here body and link are joined with no space between them, unlike the level share.
        assertEquals(app().getString(R.string.end_game_share_body) + app().getString(R.string.google_play_link),
                send.getStringExtra(Intent.EXTRA_TEXT));

        end.findViewById(R.id.endgame_feedback_cta_button).performClick();
        // Feedback starts the mailto intent directly, with no chooser.
        Intent email = shadowOf(end).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + app().getString(R.string.feedback_email_address), email.getDataString());
        assertEquals(app().getString(R.string.feedback_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
