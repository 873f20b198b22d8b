package com.elrero.client.android.nfcprovisioner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.elrero.client.android.common.activities.AbstractBaseActivity;

public class SplashScreenActivity extends AbstractBaseActivity {

    /**
     * Milliseconds passed to postDelayed, so the splash shows for one second.
     */
    private static final int SPLASH_DURATION = 1000;

    // This is here to determine if the user physically exited the app (eg. back button or press
    // home button) while the splash screen was visible.  When that happens, the splash screen
    // should go away.
    private boolean userNavigatedAwayFromApp;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume so that returning to the app starts a fresh delay that can open
        // MainActivity. A delay still pending from before is dropped, so only one opens it.
        userNavigatedAwayFromApp = false;
        final Intent intent = new Intent(this, MainActivity.class);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            // Set by onPause during the delay. The splash then just finishes instead of launching
            // MainActivity.
            if (userNavigatedAwayFromApp) {
                finish();
            } else {
                startActivity(intent);
                finish();
            }
        }, SPLASH_DURATION);
    }

    @Override
    protected void onPause() {
        super.onPause();
        userNavigatedAwayFromApp = true;
    }

}
