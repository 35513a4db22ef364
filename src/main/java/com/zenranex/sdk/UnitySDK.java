/*
 * Unity activity class with three static getters that Unity scripts can call. Each getter returns
 * a fixed string and logs a success line under TAG.
 */
package com.zenranex.sdk;

import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class UnitySDK extends UnityPlayerActivity {
    private static final String TAG = "UnitySDK";

    public static String GetPlatformParam() {
        // A fixed JSON object with four fields; it does not depend on any state or input.
        String platformLoginState = "{\"VersionDefines\":5,\"openid\":\"OPENID\",\"isPure\":false,\"isMini\":true}";
        Log.i(TAG, "GetPlatformParam success");
        return platformLoginState;
    }


    public static String GetAssetbundleUrl() {
        // A fixed base address for asset bundles, returned unchanged on every call.
        String msg = "https://test-update.game.example/mt2_small/dataAndroid1.2.0/StreamingAssets/";
        Log.i(TAG, "GetAssetbundleUrl success");
        return msg;
    }

    public static String GetStableResUrl() {
        String msg = "https://test-update.game.example/mt2_small/StableRes/";
        Log.i(TAG, "GetStableResUrl success");
        return msg;
    }
}
