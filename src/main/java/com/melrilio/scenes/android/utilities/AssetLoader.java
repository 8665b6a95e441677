package com.melrilio.scenes.android.utilities;

import android.content.Context;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bundled raw resources.
 */
public class AssetLoader {

    // region Public
    /**
     * Returns the raw resource with the given id, read as UTF-8 text, as a JSONObject, or null
     * when it cannot be read or parsed.
     */
    @Nullable
    public static JSONObject loadJSONFromDiskAsset(Context context, int resourceId) {
        try (InputStream inputStream = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return new JSONObject(outputStream.toString("UTF-8"));
        } catch (IOException | JSONException exception) {
            return null;
        }
    }
    // endregion
}
