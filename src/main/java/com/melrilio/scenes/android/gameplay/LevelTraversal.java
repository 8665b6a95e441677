/*
 * Answers navigation questions about a level list relative to a current level: whether a next or
 * previous level exists, and whether a given level is unlocked. Ids are used directly as list
 * indexes. Levels come in batches of ten. Batch 0 is always open, and each later batch opens only
 * when every level before it is completed.
 */
package com.melrilio.scenes.android.gameplay;

import android.support.annotation.Nullable;

import com.melrilio.scenes.android.models.Level;

import java.util.ArrayList;

public class LevelTraversal {

    // region Properties
    private static int LEVEL_BATCH_SIZE = 10;

    private ArrayList<Level> mLevels;
    private Level mCurrentLevel;
    // endregion

    // region Lifecycle
    public LevelTraversal(ArrayList<Level> levels, Level currentLevel) {
        mLevels = levels;
        mCurrentLevel = currentLevel;
    }
    // endregion

    // region Public
    @Nullable
    public Level getNextLevel() {
        if (nextLevelExists()) {
            Level level = mLevels.get(mCurrentLevel.getId() + 1);
            // A next level that exists but is still locked also gives null.
            if (levelAvailable(level)) {
                return level;
            }
        }

        return null;
    }

    public boolean nextLevelExists() {
        // This is true at the last index: with 30 levels, id 29 means there is no next level.
        boolean nextIndexOutOfBounds = mCurrentLevel.getId() >= mLevels.size() - 1;
        return !nextIndexOutOfBounds;
    }

    public boolean levelAvailable(Level level) {
        boolean levelAvailable = true;

        if (level.getId() >= LEVEL_BATCH_SIZE) {
            // For example, id 23 gives batch 2, so every level with an id below 20 must be
            // completed.
            int currentBatchNumber = level.getId() / LEVEL_BATCH_SIZE;

            for (int i = 0; i < mLevels.size(); i++) {
                Level aLevel = mLevels.get(i);

                if (aLevel.getId() < LEVEL_BATCH_SIZE * currentBatchNumber) {

                    if (!aLevel.getCompleted()) {
                        levelAvailable = false;
                        break;
                    }
                }
            }
        }

        return levelAvailable;
    }

    @Nullable
    public Level getPreviousLevel() {
        return previousLevelExists() ? mLevels.get(mCurrentLevel.getId() - 1) : null;
    }

    public boolean previousLevelExists() {
        return mCurrentLevel.getId() > 0;
    }
    // endregion
}
