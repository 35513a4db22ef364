package com.zenranex.sdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import com.google.gson.JsonObject
import com.huawei.hms.iap.IapClient
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.hms.jos.JosAppsClient
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.unity3d.player.UnityPlayer
import com.zenranex.server.GameServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Plays the host's part for the tests and the start example: the game server stand-in, to which
 * zenranex_sdk_url points the app, the main looper that GameSDK and the HTTP client post to, and
 * the HMS screens that are not here.
 */
@RunWith(RobolectricTestRunner::class)
abstract class GameHost {
    protected val app = RuntimeEnvironment.getApplication()
    protected lateinit var server: GameServer

    @Before
    fun startHost() {
        // These HMS and Unity classes keep static state that outlives a test in the same JVM, so
        // every test resets it before the app starts.
        UnityPlayer.sent.clear()
        JosAppsClient.initFailure = 0
        AppUpdateClient.upgradeInfo = null
        AppUpdateClient.dialogShown = null
        IapClient.paid = false
        IapClient.owned.clear()
        HuaweiIdAuthManager.signedInPlayer = null
        // Robolectric's device has no SIM operator name, where a phone has one.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperatorName("中国移动")
        // Numeric meta-data values are stored as integers, so the game id is read with
        // get().toString(); getString would return null for it.
        val metaData = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
        // This must run before launchMain, because onCreate reads the manifest settings, including
        // the repointed URL.
        server = GameServer(metaData.get("zenranex_game_id").toString(), metaData.getString("zenranex_game_key"))
        metaData.putString("zenranex_sdk_url", server.url())
    }

    @After
    fun stopHost() = server.stop()

    protected fun launchMain(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup()

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs what is posted to the main looper until the condition holds, for 5 s at most. */
    protected fun waitFor(condition: () -> Boolean): Boolean {
        // Idling before each check runs the callbacks posted so far. The sleep gives the HTTP
        // threads time to finish. On timeout it returns false and does not throw, so callers that
        // ignore the result carry on.
        val end = System.currentTimeMillis() + 5000
        while (true) {
            idle()
            if (condition()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(10)
        }
    }

    /**
     * The trailing space stops a method name from matching a longer name that starts with it.
     */
    protected fun sent(method: String) = UnityPlayer.sent.filter { it.startsWith("SDKCallBack.$method ") }

    protected fun served(method: String): List<JsonObject> = server.served.filter { it["method"].asString == method }

    /** Takes the first HMS screen the activity started and nobody took yet, waiting for it. */
    protected fun nextScreen(activity: Activity): Intent {
        var screen: Intent? = null
        // Activities started without a result are passed over (Robolectric lists them with -1).
        waitFor { shadowOf(activity).nextStartedActivityForResult?.takeIf { it.requestCode >= 0 }?.intent.also { screen = it } != null }
        return screen!!
    }

    /**
     * Answers the next HMS screen in its place: with data, or, for a purchase screen, with the
     * purchase it was given.
     */
    protected fun answerScreen(activity: Activity, data: Intent? = null): Intent {
        val screen = nextScreen(activity)
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, data ?: Intent(screen))
        return screen
    }

    /** GameSDK.login, answered in the sign-in screen with this player; gives loginCb's text. */
    protected fun login(activity: Activity, playerId: String): String {
        // Counting first means an earlier loginCb in the same test is not taken as this login's
        // answer.
        val before = sent("loginCb").size
        GameSDK.login()
        answerScreen(activity, Intent().putExtra(HuaweiIdAuthManager.EXTRA_PLAYER_ID, playerId))
        waitFor { sent("loginCb").size > before }
        return sent("loginCb").last()
    }
}
