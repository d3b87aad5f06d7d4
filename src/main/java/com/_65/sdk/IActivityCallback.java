/*
 * Declares the eleven lifecycle hooks, each passing the Activity concerned. _65SDK holds one
 * implementation set by setActivityCallback and forwards onDestroy to it with the Activity stored
 * by init. It does nothing when none is set.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** The game Activity's lifecycle, handed on to the channel adapter. */
public interface IActivityCallback {

    void onCreate(Bundle savedInstanceState, Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Intent intent, Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Configuration newConfig, Activity activity);
}
