/*
 * Runs at process start: stores the application context in ContextHolder before anything can call
 * ContextHolder.get(), then routes Log output through a LogWrapper.
 */
package com.elrero.client.android.nfcprovisioner;

import android.app.Application;

import com.elrero.client.android.common.logger.Log;
import com.elrero.client.android.common.logger.LogWrapper;

public class ProvisionerApplication extends Application {
  public static final String TAG = "Prov-Application";

  @Override
  public void onCreate() {
    super.onCreate();
    // A second call throws IllegalStateException.
    ContextHolder.setApplicationContext(this);
    initializeLogging();
  }

  private void initializeLogging(){
    Log.setLogNode(new LogWrapper());
    Log.i(TAG, "Ready");
  }

}
