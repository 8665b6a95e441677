/*
 * Covers the round trip between GamePlayActivity and LevelPickerActivity: the extras of the
 * request, the grid labels, the result for a tapped level and the game storing that level. It also
 * checks that a locked cell keeps the picker open and that LevelsAdapter picks a background
 * drawable for each level state. Robolectric starts no activity itself, so the picker is built
 * from the captured request and its result is fed back with receiveResult.
 */
package com.melrilio.scenes.android.activities;

import static com.melrilio.scenes.android.activities.GameTestSupport.app;
import static com.melrilio.scenes.android.activities.GameTestSupport.idle;
import static com.melrilio.scenes.android.activities.GameTestSupport.levelNumber;
import static com.melrilio.scenes.android.activities.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.TextView;

import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.gameplay.LevelPersistence;
import com.melrilio.scenes.android.models.Level;
import com.melrilio.scenes.android.visual.adapters.LevelsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Picking a level from the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelPickerTest {

    @Test
    public void pickedLevelComesBackToGamePlayWhichStoresAndShowsIt() throws Exception {
        GamePlayActivity game = startGame();
        Intent request = openPicker(game);

        assertEquals(LevelPickerActivity.class.getName(), request.getComponent().getClassName());
        // All 12 levels go to the picker, with id 0 current on a fresh start.
        assertEquals(12, request.getParcelableArrayListExtra("levels").size());
        assertEquals(0, ((Level) request.getParcelableExtra("current_level")).getId());
        // The picker receives the game's current background color, read back from its
        // ColorDrawable.
        int backgroundColor = ((ColorDrawable) game.findViewById(R.id.levelBackground_imageView).getBackground()).getColor();
        assertEquals(backgroundColor, request.getIntExtra("background_color", 0));

        LevelPickerActivity picker = Robolectric.buildActivity(LevelPickerActivity.class, request).setup().get();
        GridView grid = picker.findViewById(R.id.levels_gridView);
        for (int position = 0; position < 12; position++) {
            // Each cell's label is its position plus one, so position 0 reads "1".
            TextView cell = (TextView) grid.getAdapter().getView(position, null, grid);
            assertEquals(Integer.toString(position + 1), cell.getText().toString());
        }

        // Position 3 is level id 3, inside the first batch of ten, so it is open and picking it
        // finishes the picker with RESULT_OK.
        grid.performItemClick(null, 3, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(3, ((Level) result.getParcelableExtra("current_level")).getId());

        // Delivers the picker's result to the game as if the picker had returned.
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, result);
        idle();
        assertEquals("4", levelNumber(game));
        // The picked level must be stored as well as shown, as "4".
        assertEquals(3, new LevelPersistence(app()).getCurrentLevel().getId());
    }

    @Test
    public void lockedLevelKeepsPickerOpen() throws Exception {
        // Position 10 opens the second batch, locked while the first ten are not all completed.
        Intent request = openPicker(startGame());
        LevelPickerActivity picker = Robolectric.buildActivity(LevelPickerActivity.class, request).setup().get();

        ((GridView) picker.findViewById(R.id.levels_gridView)).performItemClick(null, 10, 0);

        // Tapping a locked level neither finishes the picker nor returns a result.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void adapterGivesEachLevelStateItsBackground() {
        ArrayList<Level> levels = new ArrayList<>();
        for (int id = 0; id < 12; id++) {
            // Ids 0 and 1 are built completed (id < 2); the rest are not.
            levels.add(new Level(id, "level" + id, "answer", id < 2, 0));
        }

        // With completed level 1 current, the cells cover completed, completed-and-current, open
        // (2) and locked (10).
        LevelsAdapter onCompleted = new LevelsAdapter(app(), levels, levels.get(1));
        assertEquals(R.drawable.level_bg_completed, background(onCompleted, 0));
        assertEquals(R.drawable.level_bg_completed_current, background(onCompleted, 1));
        assertEquals(R.drawable.level_bg_normal, background(onCompleted, 2));
        assertEquals(R.drawable.level_bg_unavailable, background(onCompleted, 10));

        LevelsAdapter onOpen = new LevelsAdapter(app(), levels, levels.get(2));
        // An open level that is current gets its own drawable.
        assertEquals(R.drawable.level_bg_current, background(onOpen, 2));
    }

    private static Intent openPicker(GamePlayActivity game) {
        game.findViewById(R.id.levelPicker_button).performClick();
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    private static int background(LevelsAdapter adapter, int position) {
        TextView cell = (TextView) adapter.getView(position, null, null);
        // getCreatedFromResId reports which drawable resource the cell's background was built
        // from.
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }
}
