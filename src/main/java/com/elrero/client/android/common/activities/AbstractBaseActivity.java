package com.elrero.client.android.common.activities;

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
        // Smaller screens are locked to portrait (1); large and xlarge screens may rotate.
        if (!isLargeScreen()) {
            setRequestedOrientation(1);
        }
    }

    private boolean isLargeScreen() {
        Configuration config = getResources().getConfiguration();
        // The low four bits (mask 15) hold the screen size class; 3 and above means large or
        // bigger.
        return (config.screenLayout & 15) >= 3;
    }
}
