/*
 * Keeps the level list and the current level, and saves both in the package-named
 * SharedPreferences. The constructor loads the list from a stored Gson JSON string or, if none is
 * stored, builds it from the bundled levels resource, then picks the current level by a stored id.
 * Completing a level rewrites the whole list to storage, and setting the current level stores its
 * id. Both of these lookups rely on each level's id being equal to its list index.
 */
package com.melrilio.scenes.android.gameplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.models.Level;
import com.melrilio.scenes.android.utilities.AssetLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelPersistence {

    // region Properties
    private static final String LEVELS_KEY = "levels";
    private static final String CURRENT_LEVEL_KEY = "current_level";
    private Context mContext;

    private ArrayList<Level> mAllLevels;
    private Level mCurrentLevel;
    // endregion

    // region Lifecycle
    public LevelPersistence(Context context) {
        mContext = context;
        mAllLevels = loadLevels();
        // This must follow loading the list, because loadCurrentLevel reads mAllLevels.
        mCurrentLevel = loadCurrentLevel();
    }
    // endregion

    // region Public
    public Level getCurrentLevel() {
        return mCurrentLevel;
    }

    public void setCurrentLevel(Level currentLevel) {
        mCurrentLevel = currentLevel;
        persistCurrentLevel();
    }

    public ArrayList<Level> getAllLevels() {
        // Returns the live list, so changes a caller makes show up here without being saved.
        return mAllLevels;
    }

    public void completeCurrentLevel(int timeSpent){
        // A level is completed and saved only once, and later calls keep the time recorded the
        // first time.
        if (!mCurrentLevel.getCompleted()) {
            mCurrentLevel.setTimeSpent(timeSpent);
            mCurrentLevel.complete();
            // Puts the level back at the index equal to its id, then saves the whole list.
            mAllLevels.set(mCurrentLevel.getId(), mCurrentLevel);
            persistLevels();
        }
    }
    // endregion

    // region Private
    @Nullable
    private Level loadCurrentLevel() {
        Level loadedLevel;

        if (mAllLevels == null) {
            loadedLevel = null;
        }
        else {
            final SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            // With no stored id this reads 0. An id past the end falls back to the first level:
            // with 30 levels, a stored 42 loads index 0.
            int currentLevelId = prefs.getInt(CURRENT_LEVEL_KEY, 0);

            try {
                loadedLevel = mAllLevels.get(currentLevelId);
            }
            catch (IndexOutOfBoundsException exception) {
                loadedLevel = mAllLevels.get(0);
            }
        }

        return loadedLevel;
    }

    private ArrayList<Level> loadLevels() {
        // Once the list has been saved, the stored copy wins and the resource is no longer read.
        ArrayList<Level> levels = loadLevelsFromStorage();

        if (levels == null) {
            levels = loadLevelsFromDisk();
        }

        return levels;
    }

    @Nullable
    private ArrayList<Level> loadLevelsFromStorage() {
        ArrayList<Level> loadedLevels = null;

        final SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        String levelsString = prefs.getString(LEVELS_KEY, null);

        if (levelsString != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic ArrayList<Level> type, which Gson
            // needs in order to build Level elements.
            loadedLevels = gson.fromJson(levelsString, new TypeToken<ArrayList<Level>>(){}.getType());
        }

        return loadedLevels;
    }

    private ArrayList<Level> loadLevelsFromDisk() {
        // loading levels from asset into jsonArray
        JSONObject jsonLevels = AssetLoader.loadJSONFromDiskAsset(mContext, R.raw.levels);

        ArrayList<Level> loadedLevels = new ArrayList<Level>();

        JSONArray jsonLevelsArray = null;

        try { jsonLevelsArray = jsonLevels.getJSONArray("levels"); }
        catch (JSONException | NullPointerException e) {}

        for (int i = 0; i < jsonLevelsArray.length(); i++) {

            Level newLevel = null;

            try {
                String answer = jsonLevelsArray.getString(i);

                // Each answer string becomes a level whose id is its array position, so the
                // element at index 2 gets id 2 and the name level2.
                newLevel = new Level(i, "level" + i, answer, false, 0);

            } catch (JSONException e) {
            }

            // If reading an element fails, null is still added, so the levels after it keep an
            // index equal to their id.
            loadedLevels.add(newLevel);
        }

        return loadedLevels;
    }

    private void persistLevels() {
        Gson gson = new Gson();
        String stringLevels =  gson.toJson(mAllLevels);
        final SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.putString(LEVELS_KEY, stringLevels);
        preferencesEditor.apply();
    }

    private void persistCurrentLevel() {
        final SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = prefs.edit();
        // Only the id is stored, and loadCurrentLevel maps it back to a level through the list
        // index.
        preferencesEditor.putInt(CURRENT_LEVEL_KEY, mCurrentLevel.getId());
        preferencesEditor.apply();
    }
    // endregion

}
