/*
 * Drives GamePlayActivity under Robolectric through GameTestSupport. Each test starts the screen
 * and lets the intro play out. It then acts through clicks, editor answers or synthetic touch
 * events and checks the shown level number, the latest toast and what LevelPersistence stored.
 * After any step that may change level, idle() advances the main looper about five seconds, so the
 * success flash and the next intro finish before the level is read. Repeated close or wrong
 * answers are expected to show their quotes in a fixed order.
 */
package com.melrilio.scenes.android.activities;

import static com.melrilio.scenes.android.activities.GameTestSupport.answer;
import static com.melrilio.scenes.android.activities.GameTestSupport.app;
import static com.melrilio.scenes.android.activities.GameTestSupport.idle;
import static com.melrilio.scenes.android.activities.GameTestSupport.levelNumber;
import static com.melrilio.scenes.android.activities.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.gameplay.LevelPersistence;
import com.melrilio.scenes.android.gameplay.QuoteGenerator;
import com.melrilio.scenes.android.models.Level;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The game screen as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    @Test
    public void showsCurrentLevelPictureNumberAndControlsAfterIntro() throws Exception {
        GamePlayActivity activity = startGame();

        ImageView picture = activity.findViewById(R.id.level_imageview);
        // The picture must be built from the level0 drawable, the first level; the number shown is
        // the level id plus one.
        assertEquals(R.drawable.level0, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals("1", levelNumber(activity));
        for (int id : new int[] {R.id.answer_textView, R.id.previous_button, R.id.next_button,
                R.id.levelPicker_button, R.id.help_button, R.id.help_text}) {
            // Every control and the help text must be visible once the intro ends.
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void correctAndCloseEnoughAnswersCompleteLevelWithItsTimeAndMoveOn() throws Exception {
        GamePlayActivity activity = startGame();
        // The level timer counts whole seconds on its own thread.
        Thread.sleep(1100);

        // The answer is padded, mixed-case and has a leading article; normalisation reduces it to
        // "jaws" and grades it correct.
        answer(activity, "  The JAWS ");
        idle();
        assertEquals("2", levelNumber(activity));

        // This is one letter short of "godfather". Per GameRulesTest it is close enough to be
        // accepted, so it still completes the level and moves on.
        answer(activity, "godfathr");
        idle();
        assertEquals("3", levelNumber(activity));

        LevelPersistence persistence = new LevelPersistence(app());
        assertTrue(persistence.getAllLevels().get(0).getCompleted());
        // At least one second is counted because the answer came after the 1100 ms sleep.
        assertTrue(persistence.getAllLevels().get(0).getTimeSpent() >= 1);
        assertTrue(persistence.getAllLevels().get(1).getCompleted());
        // Id 2 is the third level, matching the "3" shown.
        assertEquals(2, persistence.getCurrentLevel().getId());
    }

    @Test
    public void closeAnswerShowsCloseQuotesInOrderAndKeepsLevel() throws Exception {
        GamePlayActivity activity = startGame();

        // Four characters longer than "jaws", a delta GameRulesTest grades CLOSE, not accepted.
        answer(activity, "jawsjaws");
        assertEquals("So close!", ShadowToast.getTextOfLatestToast());
        // The same answer again shows the second close quote, not a repeat of the first.
        answer(activity, "jawsjaws");
        assertEquals("Almost there.", ShadowToast.getTextOfLatestToast());
        // Idling first proves no delayed level change follows a close answer.
        idle();

        assertEquals("1", levelNumber(activity));
        assertFalse(new LevelPersistence(app()).getAllLevels().get(0).getCompleted());
    }

    @Test
    public void wrongAndEmptyAnswersShowWrongQuotesInOrder() throws Exception {
        GamePlayActivity activity = startGame();

        // Incorrect; the empty answer that follows is incorrect too and gets the next wrong quote.
        answer(activity, "casablanca");
        assertEquals("Not quite.", ShadowToast.getTextOfLatestToast());
        answer(activity, "");
        assertEquals("Try again.", ShadowToast.getTextOfLatestToast());
        idle();

        assertEquals("1", levelNumber(activity));
        assertFalse(new LevelPersistence(app()).getAllLevels().get(0).getCompleted());
    }

    @Test
    public void buttonsAndFlingsMoveBetweenLevels() throws Exception {
        GamePlayActivity activity = startGame();

        activity.findViewById(R.id.next_button).performClick();
        idle();
        assertEquals("2", levelNumber(activity));
        activity.findViewById(R.id.previous_button).performClick();
        idle();
        assertEquals("1", levelNumber(activity));

        // The finger moves right (x 50 to 350), which goes forward to level 2; the leftward fling
        // below goes back.
        fling(activity, 50, 350);
        idle();
        assertEquals("2", levelNumber(activity));
        fling(activity, 350, 50);
        idle();
        assertEquals("1", levelNumber(activity));
    }

    @Test
    public void missingOrLockedNeighbourShowsToastAndKeepsLevel() throws Exception {
        GamePlayActivity first = startGame();
        // Level 1 has no previous level, so a toast shows instead of a move.
        first.findViewById(R.id.previous_button).performClick();
        assertEquals(app().getString(R.string.previous_level_unavailable), ShadowToast.getTextOfLatestToast());

        // Makes id 9 current with nothing completed, so id 10, which opens the second batch of
        // ten, stays locked.
        GameTestSupport.storeCurrentLevel(9);
        GamePlayActivity tenth = startGame();
        tenth.findViewById(R.id.next_button).performClick();
        idle();
        assertEquals(app().getString(R.string.next_level_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals("10", levelNumber(tenth));
    }

    @Test
    public void backClearsTheAnswerAndNeverCloses() throws Exception {
        GamePlayActivity activity = startGame();
        EditText field = activity.findViewById(R.id.answer_textView);
        field.setText("jaw");

        // Back only clears the partial answer.
        activity.onBackPressed();

        assertEquals("", field.getText().toString());

        // A screen created in portrait has no views; back still leaves it open.
        RuntimeEnvironment.setQualifiers("port");
        // Qualifiers apply to activities created after they are set, so this second screen is
        // built in portrait.
        GamePlayActivity portrait = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        portrait.onBackPressed();
        assertFalse(portrait.isFinishing());
    }

    @Test
    public void newStartComesBackOnStoredLevelWithItsCompletions() throws Exception {
        // Completing level 1 stores level 2 as current and level 1 as completed, which the new
        // start must read back.
        answer(startGame(), "jaws");
        idle();

        GamePlayActivity restarted = startGame();
        assertEquals("2", levelNumber(restarted));
        restarted.findViewById(R.id.levelPicker_button).performClick();
        // The picker is started for a result, and its intent carries the level list with
        // completion flags.
        Intent picker = shadowOf(restarted).getNextStartedActivityForResult().intent;
        ArrayList<Level> levels = picker.getParcelableArrayListExtra("levels");
        assertTrue(levels.get(0).getCompleted());
        assertFalse(levels.get(1).getCompleted());
    }

    @Test
    public void trackerIdentifiesPeopleProfileInMixpanel() throws Exception {
        startGame();

        // The same API key returns the Mixpanel instance the tracker used; equal IDs show the
        // people profile carries the tracking distinct ID.
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(app(), app().getString(R.string.mixpanel_api_key));
        assertEquals(mixpanel.getDistinctId(), mixpanel.getPeople().getDistinctId());
    }

    @Test
    public void randomQuotesComeFromQuotesJson() {
        // Random picks only need to be one of the three quotes of their kind, with no fixed order.
        assertTrue(Arrays.asList("So close!", "Almost there.", "Nearly: check the spelling.")
                .contains(QuoteGenerator.randomClose(app())));
        assertTrue(Arrays.asList("Not quite.", "Try again.", "Look at the scene once more.")
                .contains(QuoteGenerator.randomWrong(app())));
    }

    /**
     * Sends down, move and up along y 100, 20 ms apart end to end, so 300 pixels in 20 ms is quick
     * enough to be detected as a fling.
     */
    private static void fling(GamePlayActivity activity, float fromX, float toX) {
        View picture = activity.findViewById(R.id.level_imageview);
        long start = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
