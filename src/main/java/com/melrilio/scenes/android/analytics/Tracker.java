/*
 * Wraps one shared Mixpanel client that sends analytics events and turns on push handling.
 * getInstance creates the single Tracker on its first call, using the API key from string
 * resources, and later calls return that same Tracker.
 */
package com.melrilio.scenes.android.analytics;

import android.content.Context;

import com.melrilio.scenes.android.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class Tracker {

    // region Properties
    private Context mContext;
    private MixpanelAPI mMixpanel;
    private static Tracker mInstance = null;
    // endregion

    // region Lifecycle
    private Tracker(Context context) {
        mContext = context;
        mMixpanel = MixpanelAPI.getInstance(mContext, mContext.getString(R.string.mixpanel_api_key));
    }
    // endregion

    // region Public
    public static Tracker getInstance(Context context) {
        if (mInstance == null) {
            // Only the first caller's context is kept, and contexts passed on later calls are
            // ignored.
            mInstance = new Tracker(context);
        }
        return mInstance;
    }

    public void track(String event, JSONObject properties) {
        mMixpanel.track(event, properties);
    }

    public void registerPush(String fireBaseKey) {
        MixpanelAPI.People people = mMixpanel.getPeople();
        // The people profile is tied to the client's distinct id before push handling starts with
        // the Firebase key.
        people.identify(mMixpanel.getDistinctId());
        people.initPushHandling(fireBaseKey);
    }
    // endregion
}
