/*
 * Builds the content for sharing a level or the whole app. publicImageUri gets the level's share
 * drawable through shareBitmap, writes it as a PNG to a fixed file in the app's files directory,
 * and returns a FileProvider content URI for it. The remaining methods put together subject and
 * body text from string resources.
 */
package com.melrilio.scenes.android.sharing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.models.Level;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareContentGenerator {

    /**
     * Each call overwrites the same file name, so an earlier returned URI then points at the
     * newest image. Returns null if the file cannot be opened or written.
     */
    public static Uri publicImageUri(Context context, Level level ) {
        Bitmap shareImage = shareBitmap(context, level);
        File file = new File(context.getFilesDir(), "WhatsThisMovie.png");
        try{
            FileOutputStream outPutStream = new FileOutputStream(file);
            // PNG is lossless, so the platform ignores the quality argument of 100.
            shareImage.compress(Bitmap.CompressFormat.PNG, 100, outPutStream);
            outPutStream.close();
        } catch(FileNotFoundException exception) {
            return null;
        } catch (IOException exception) {
            return null;
        }
        // The authority must match a FileProvider declared in the manifest, and the files
        // directory must be among its shared paths. Otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context,"com.melrilio.fileprovider", file);
    }

    public static Bitmap shareBitmap(Context context, Level level) {
        String drawableName = level.getShareableAssetName();
        // Looks up the drawable by name at runtime, so the name from getShareableAssetName must
        // match a drawable file name. getIdentifier returns 0 when no drawable has that name.
        int resID = context.getResources().getIdentifier(drawableName , "drawable", context.getPackageName());
        Bitmap shareImage = BitmapFactory.decodeResource(context.getResources(), resID);
        return shareImage;
    }

    public static String levelShareEmailSubject(Context context) {
        return context.getResources().getString(R.string.share_email_subject);
    }

    public static String levelShareBody(Context context) {
        // Joins the message and the store link with a single space.
        return context.getString(R.string.share_email_content) + " " + context.getString(R.string.google_play_link);
    }

    public static String appShareSubject(Context context) {
        return context.getString(R.string.end_game_share_subject);
    }

    public static String appShareBody(Context context) {
        // Joins the body and the link directly, with no separator between them.
        return context.getString(R.string.end_game_share_body) + context.getString(R.string.google_play_link);
    }
}
