/*
 * Finds the launcher activity through the package manager's launch intent rather than by name,
 * starts it, and checks it finishes after starting GamePlayActivity. It then builds the game
 * screen from that handed-over intent and checks that level 1 and the answer field show.
 */
package com.melrilio.scenes.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melrilio.scenes.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the activity that the launch intent resolves to hands over to
 * the game screen, which shows level 1.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensGamePlayOnLevelOne() throws Exception {
        // Runs before any activity exists so Mixpanel is offline and frames come only when idle()
        // advances the clock.
        GameTestSupport.prepare();
        Intent launchIntent = GameTestSupport.app().getPackageManager()
                .getLaunchIntentForPackage(GameTestSupport.app().getPackageName());
        // asSubclass fails the test at once if the launch component is not an Activity.
        Class<? extends Activity> launcherClass =
                Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity launcher = Robolectric.buildActivity(launcherClass, launchIntent).setup().get();

        // Robolectric records the started intent but launches nothing, so the game screen is built
        // by hand below.
        Intent handedOver = shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        assertEquals(GamePlayActivity.class.getName(), handedOver.getComponent().getClassName());

        GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, handedOver).setup().get();
        // The intro must finish before the answer field is visible.
        GameTestSupport.idle();
        assertEquals("1", GameTestSupport.levelNumber(game));
        assertEquals(View.VISIBLE, game.findViewById(R.id.answer_textView).getVisibility());

        // Prints a one-line summary of the launch to the test output.
        System.out.println("Started " + launcherClass.getSimpleName() + ": it opened "
                + game.getClass().getSimpleName() + " on level " + GameTestSupport.levelNumber(game));
    }
}
