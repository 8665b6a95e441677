/*
 * Supplies quote strings for close, wrong and share outcomes from the bundled quotes resource. The
 * static helpers re-read the resource on every call and return a random entry. An instance loads
 * the close and wrong arrays once and hands out their entries in order, wrapping back to the
 * start. An entry that cannot be read comes back as an empty string.
 */
package com.melrilio.scenes.android.gameplay;

import android.content.Context;

import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.utilities.AssetLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteGenerator {

    // region Properties
    private static final String CLOSE_KEY = "close";
    private static final String WRONG_KEY = "wrong";
    private static final String SHARE_KEY = "share";
    private Context mContext;
    /**
     * These arrays are loaded once in the constructor from the matching keys, and a missing key
     * leaves the field null.
     */
    private JSONArray mJSONQuotesClose;
    private JSONArray mJSONQuotesWrong;
    private JSONArray mJSONQuotesShare;
    /**
     * Holds the index of the next quote to return for each array; resetQuotes sets it to 0, and
     * close and wrong wrap it.
     */
    private int mCurrentCloseQuote;
    private int mCurrentWrongQuote;
    private int mCurrentShareQuote;
    // endregion

    // region Lifecycle
    public QuoteGenerator(Context context) {
        mContext = context;
        resetQuotes();
        mJSONQuotesClose = getQuotes(context, CLOSE_KEY);
        mJSONQuotesWrong = getQuotes(context, WRONG_KEY);
        mJSONQuotesShare = getQuotes(context, SHARE_KEY);
    }

    private static JSONArray getQuotes(Context context, String quoteKey) {
        // loading quotes from asset into jsonArray
        JSONObject jsonQuotes = AssetLoader.loadJSONFromDiskAsset(context, R.raw.quotes);

        JSONArray jsonQuotesArray = null;

        try { jsonQuotesArray = jsonQuotes.getJSONArray(quoteKey); }
        catch (JSONException | NullPointerException e) {}

        return jsonQuotesArray;
    }

    private static String getQuote(Context context, String quoteKey) {
        JSONArray jsonQuotesArray = getQuotes(context, quoteKey);

        String randomQuote = "";

        try {
            // Math.random is always below 1, so the cast gives an index from 0 to length minus 1;
            // with 5 quotes, 0.73 gives 3.
            randomQuote = jsonQuotesArray.getString((int) (Math.random() * jsonQuotesArray.length()));
        }
        catch (JSONException ignored) {}

        return randomQuote;
    }

    public static String randomClose(Context context) {
        return getQuote(context, CLOSE_KEY);
    }

    public static String randomWrong(Context context) {
        return getQuote(context, WRONG_KEY);
    }

    private static String randomShare(Context context) {
        return getQuote(context, SHARE_KEY);
    }
    // endregion

    // region Public
    public void resetQuotes(){
        // initializing quote index counters
        mCurrentCloseQuote = 0;
        mCurrentWrongQuote = 0;
        mCurrentShareQuote = 0;
    }

    public String close() {
        // The index wraps before the read, so it is always in range: with 3 quotes, the fourth
        // call reads index 0 again.
        if (mCurrentCloseQuote >= mJSONQuotesClose.length()) mCurrentCloseQuote = 0;

        String closeQuote = "";
        try { closeQuote = mJSONQuotesClose.getString(mCurrentCloseQuote); } catch (JSONException e){}

        mCurrentCloseQuote++;

        return closeQuote;
    }

    public String wrong() {
        if (mCurrentWrongQuote >= mJSONQuotesWrong.length()) mCurrentWrongQuote = 0;

        String wrongQuote = "";
        try { wrongQuote = mJSONQuotesWrong.getString(mCurrentWrongQuote); } catch (JSONException e){}

        mCurrentWrongQuote++;

        return wrongQuote;
    }
    // endregion
}
