/*
 * Opens GamePlayActivity straight away and finishes itself, so going back from gameplay does not
 * land on this screen.
 */
package com.melrilio.scenes.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    // Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent gamePlayIntent = new Intent(SplashScreen.this, GamePlayActivity.class);
        startActivity(gamePlayIntent);
        finish();
    }
}
