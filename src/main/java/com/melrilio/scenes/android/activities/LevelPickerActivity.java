/*
 * Lets the player pick a level from a grid and sends the pick back to the calling activity as a
 * result. onCreate builds the screen only in landscape, reading the level list, the current level
 * and the background colour from the launching intent's extras. A tap looks up the level at that
 * grid position and asks LevelTraversal whether it is unlocked. If it is, the level goes back with
 * RESULT_OK and the activity finishes; otherwise the picker stays open.
 */
package com.melrilio.scenes.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.gameplay.LevelTraversal;
import com.melrilio.scenes.android.models.Level;
import com.melrilio.scenes.android.visual.StatusBarColor;
import com.melrilio.scenes.android.visual.adapters.LevelsAdapter;

import java.util.ArrayList;

public class LevelPickerActivity extends AppCompatActivity {

    // region Properties
    private static final int LEVEL_PICKER_REQUEST = 1;
    /**
     * These are the extra keys the launching intent must use, and CURRENT_LEVEL_KEY is also the
     * key the chosen level is returned under.
     */
    private static final String LEVELS_KEY = "levels";
    private static final String CURRENT_LEVEL_KEY = "current_level";
    private static final String BACKGROUND_COLOR_KEY = "background_color";

    private ArrayList<Level> mLevels;
    private Level mCurrentLevel;
    private ImageView mBackgroundImageView;
    private GridView mLevelGridView;
    // endregion

    // region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int orientation = getResources().getConfiguration().orientation;

        // In any other orientation no layout is set and no fields are loaded, so the screen stays
        // empty.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_level_picker);
            loadData();
            configureControls();
            // This must run after configureControls, because it paints the image view that
            // configureControls looks up.
            setBackgroundColor();
        }
    }
    // endregion

    // region Private
    private void loadData() {
        Bundle b = getIntent().getExtras();

        mLevels = b.getParcelableArrayList(LEVELS_KEY);
        mCurrentLevel = b.getParcelable(CURRENT_LEVEL_KEY);
    }

    private void configureControls() {
        mBackgroundImageView = findViewById(R.id.background_imageView);
        mLevelGridView = findViewById(R.id.levels_gridView);

        final LevelsAdapter levelsAdapter = new LevelsAdapter(getApplicationContext(), mLevels, mCurrentLevel);
        mLevelGridView.setAdapter(levelsAdapter);

        mLevelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The grid position indexes mLevels directly, since the adapter is built from that
                // same list.
                levelSelected(mLevels.get(position));
                // This runs whether or not the level was accepted, so a tap on a locked level only
                // redraws the grid.
                levelsAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setBackgroundColor() {
        final Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            // A missing colour extra reads as 0, which is a fully transparent colour.
            mBackgroundImageView.setBackgroundColor(bundle.getInt(BACKGROUND_COLOR_KEY));
            StatusBarColor.setStatusBarColor(this, bundle.getInt(BACKGROUND_COLOR_KEY));
        }
    }
    // endregion

    // region Actions
    private void levelSelected(Level level) {
        // Availability depends on the whole list: a level in batch N is open only when every level
        // in the batches below it is completed.
        LevelTraversal levelTraversal = new LevelTraversal(mLevels, mCurrentLevel);

        if(levelTraversal.levelAvailable(level)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("requestCode", LEVEL_PICKER_REQUEST);
            resultIntent.putExtra(CURRENT_LEVEL_KEY, level);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }
    // endregion
}
