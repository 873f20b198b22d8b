package com.elrero.client.android.common.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public abstract class AbstractBaseActivity extends AppCompatActivity {
    protected AbstractBaseActivity() {
    }

    protected void setDisplayHomeAsUpEnabled(boolean value) {
        ActionBar ab = getSupportActionBar();
        if (ab == null) {
            return;
        }
        ab.setDisplayHomeAsUpEnabled(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Smaller screens are locked to portrait; large and xlarge screens may rotate.
        if (!isLargeScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private boolean isLargeScreen() {
        Configuration config = getResources().getConfiguration();
        // The size mask picks the screen size class out of screenLayout.
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
