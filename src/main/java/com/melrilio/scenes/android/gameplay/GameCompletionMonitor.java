/*
 * Detects the single moment the whole game becomes completed. gameCompletionEventOccurred checks
 * that every level is done and that no game_completed flag is stored yet in the package-named
 * SharedPreferences. If both hold, it stores the flag and reports true, so later calls return
 * false even though all levels are still complete.
 */
package com.melrilio.scenes.android.gameplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrilio.scenes.android.models.Level;

import java.util.ArrayList;

public class GameCompletionMonitor {

    // region Properties
    private static final String GAME_COMPLETED_KEY = "game_completed";
    // endregion

    // region Public
    public static boolean gameCompletionEventOccurred(Context context, ArrayList<Level> allLevels) {
        boolean gameCompletedEventOccurred;

        // The flag is set only after both checks pass, and an empty level list counts as all
        // completed.
        if (allLevelsCompleted(allLevels) && !gameCompleted(context)) {
            completeGame(context);
            gameCompletedEventOccurred = true;
        }
        else {
            gameCompletedEventOccurred = false;
        }

        return gameCompletedEventOccurred;
    }
    // endregion

    // region Private
    private static boolean allLevelsCompleted(ArrayList<Level> allLevels) {
        // The loop stops at the first unfinished level: if the level at index 2 is incomplete, it
        // returns false before reading index 3.
        for (int i = 0; i < allLevels.size(); i++) {
            Level level = allLevels.get(i);
            if (!level.getCompleted()) {
                return false;
            }
        }

        return true;
    }

    private static boolean gameCompleted(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean(GAME_COMPLETED_KEY, false);
    }

    private static void completeGame(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.putBoolean(GAME_COMPLETED_KEY, true);
        // apply() updates the in-memory preferences at once, so an immediate gameCompleted read
        // already sees true.
        preferencesEditor.apply();
    }
    // endregion
}
