package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity (the Unity engine is not rebuilt here): a plain Activity
 * that the game's activity extends.
 */
public class UnityPlayerActivity extends Activity {
}
