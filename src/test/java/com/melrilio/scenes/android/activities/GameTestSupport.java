package com.melrilio.scenes.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.analytics.Tracker;
import com.melrilio.scenes.android.gameplay.LevelPersistence;
import com.mixpanel.android.mpmetrics.MPConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

/**
 * Starts GamePlayActivity as SplashScreen does.
 */
final class GameTestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Holds Mixpanel offline by its own setting. Frames come only as the clock is advanced, since
     * the game screen lays itself out again on every layout pass once a level shows.
     */
    static void prepare() throws Exception {
        MPConfig.getInstance(app()).setOfflineMode(() -> true);
        ShadowChoreographer.setPaused(true);
        // Every test has a new application and data folder, which static caches would miss.
        resetStatic(Tracker.class, "mInstance", null);
        resetStatic(FileProvider.class, "sCache", new HashMap<>());
    }

    private static void resetStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static GamePlayActivity startGame() throws Exception {
        prepare();
        GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * About five seconds, long enough for the intro, or for a success flash and the next intro.
     * The clock moves a frame at a time, since a paused Choreographer fires one vsync a step.
     */
    static void idle() {
        for (int frame = 0; frame < 300; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static void answer(GamePlayActivity activity, String text) {
        EditText field = activity.findViewById(R.id.answer_textView);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    static String levelNumber(GamePlayActivity activity) {
        return ((TextView) activity.findViewById(R.id.levelNumber_textView)).getText().toString();
    }

    static void completeLevels(int... ids) {
        LevelPersistence persistence = new LevelPersistence(app());
        for (int id : ids) {
            persistence.setCurrentLevel(persistence.getAllLevels().get(id));
            persistence.completeCurrentLevel(0);
        }
    }

    static void storeCurrentLevel(int id) {
        LevelPersistence persistence = new LevelPersistence(app());
        persistence.setCurrentLevel(persistence.getAllLevels().get(id));
    }
}
