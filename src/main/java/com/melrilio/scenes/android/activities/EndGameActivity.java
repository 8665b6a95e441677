/*
 * Shows the end-of-game screen, in landscape only, with two buttons that hand off to ShareRouter:
 * one opens a share picker and the other an email client for feedback. The background view and
 * status bar take the color passed in the background_color extra, which GamePlayActivity sets when
 * it starts this screen.
 */
package com.melrilio.scenes.android.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.melrilio.scenes.android.R;
import com.melrilio.scenes.android.sharing.ShareRouter;
import com.melrilio.scenes.android.visual.StatusBarColor;

public class EndGameActivity extends AppCompatActivity {

    private ImageView mBackgroundImageView;
    private ImageButton mShareButton;
    private ImageButton mFeedbackButton;

    private final static String BACKGROUND_COLOR_KEY = "background_color";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In portrait it returns before setContentView and configureControls, so no views or
        // listeners are set up and the screen stays empty.
        boolean isInLandscapeMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isInLandscapeMode) {
            return;
        }

        setContentView(R.layout.activity_end_game);

        configureControls();
        setBackgroundColor();
    }

    private void configureControls() {
        mBackgroundImageView = findViewById(R.id.endgame_background_imageView);
        mShareButton = findViewById(R.id.endgame_share_cta_button);
        mFeedbackButton = findViewById(R.id.endgame_feedback_cta_button);

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        mFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    private void setBackgroundColor() {
        Bundle extras = getIntent().getExtras();

        // With no extras the default background stays; with extras but no color key, Bundle.getInt
        // returns 0, which is then applied to both the view and the status bar.
        if (extras != null) {
            mBackgroundImageView.setBackgroundColor(extras.getInt(BACKGROUND_COLOR_KEY));
            StatusBarColor.setStatusBarColor(this, extras.getInt(BACKGROUND_COLOR_KEY));
        }
    }

    private void sendFeedback() {
        ShareRouter.displayEmailClient(this);
    }

    private void share() {
        ShareRouter.displaySharePicker(this);
    }
}
