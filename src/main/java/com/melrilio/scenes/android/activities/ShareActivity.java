/*
 * Shows two share buttons for the current level over a background colour passed in by the caller.
 * In landscape, onCreate sets the layout, reads the level from the intent extras, wires the
 * buttons and applies the colour. One button passes this activity and the level to
 * ShareRouter.displayFacebookShareDialog, and the other passes them to the general share picker.
 */
package com.melrilio.scenes.android.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.models.Level;
import com.melrilio.scenes.android.sharing.ShareRouter;
import com.melrilio.scenes.android.visual.StatusBarColor;

public class ShareActivity extends AppCompatActivity {

    // region Properties
    private Level mCurrentLevel;
    private static final String CURRENT_LEVEL_KEY = "current_level";
    private static final String BACKGROUND_COLOR_KEY = "background_color";
    private ImageButton mFBShareButton;
    private ImageButton mOtherShareButton;
    private ImageView mBackgroundImageView;
    // endregion

    // region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int orientation = getResources().getConfiguration().orientation;

        // Outside landscape nothing is set up, so there is no layout, no loaded level and no
        // button listeners.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_share);
            loadData();
            configureVisuals();
            // This comes after configureVisuals because it paints mBackgroundImageView, which is
            // only looked up there.
            setBackgroundColor();
        }
    }
    // endregion

    // region Private
    private void loadData() {
        mCurrentLevel = getIntent().getExtras().getParcelable(CURRENT_LEVEL_KEY);
    }

    private void configureVisuals() {
        mBackgroundImageView = findViewById(R.id.background_imageView);
        mFBShareButton = findViewById(R.id.fbShare_button);
        mOtherShareButton = findViewById(R.id.otherShare_button);

        mFBShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbShareTapped(v);
            }
        });

        mOtherShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherShareTapped(v);
            }
        });
    }

    private void setBackgroundColor() {
        final Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            // The colour is read twice from the same key, and an absent key gives 0 for both the
            // view and the status bar.
            mBackgroundImageView.setBackgroundColor(bundle.getInt(BACKGROUND_COLOR_KEY));
            StatusBarColor.setStatusBarColor(this, bundle.getInt(BACKGROUND_COLOR_KEY));
        }
    }
    // endregion

    // region Actions
    private void otherShareTapped(View v) {
        ShareRouter.displaySharePicker(this, mCurrentLevel);
    }

    private void fbShareTapped(View v) {
        ShareRouter.displayFacebookShareDialog(this, mCurrentLevel);
    }
    // endregion
}
