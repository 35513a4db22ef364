/*
 * Passes every callback it overrides, from creation through results, permissions, saved state, new
 * intents and each lifecycle step, on to the static GameSDK method of the same name with the same
 * arguments. Each override calls the UnitySDK superclass first, so GameSDK always runs after the
 * superclass has handled that callback.
 */
package com.zenranex.sdk;

import android.content.Intent;
import android.os.Bundle;

/**
 * The game's activity: Unity runs the game in it, and it hands each activity callback to GameSDK,
 * beginning with onCreate, which creates the connector.
 */
public class MainActivity extends UnitySDK {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The only forward that passes the activity itself; the saved state bundle goes with it
        // unchanged and is null on a first launch.
        GameSDK.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GameSDK.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSDK.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameSDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        // Here too the superclass is torn down before GameSDK is told.
        super.onDestroy();
        GameSDK.onDestroy();
    }
}
