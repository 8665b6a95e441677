package com.melrilio.scenes.android.gameplay;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts whole seconds on a background Timer thread.
 */
public class LevelTimer {

    // region Properties
    private Timer mTimer;
    private volatile int mTimeSpent;
    // endregion

    // region Lifecycle
    public LevelTimer() {
        mTimer = new Timer();
    }
    // endregion

    // region Public
    public void start() {
        // A cancelled Timer cannot be scheduled again, so each start cancels the old one, creates a
        // new one and resets the count.
        mTimer.cancel();
        mTimer = new Timer();
        mTimeSpent = 0;

        // The first tick comes after one second, so a level finished in under a second records 0.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mTimeSpent++;
            }
        }, 1000, 1000);
    }

    public void stop() {
        // The count stays readable after stopping.
        mTimer.cancel();
    }

    public int getTimeSpent() {
        return mTimeSpent;
    }
    // endregion
}
