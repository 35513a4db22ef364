/*
 * Most tests launch MainActivity first so that GameSDK.onCreate has run, then call GameSDK
 * statically and idle the main looper until it shows something: a dialog, a started activity or an
 * SDKCallBack line in UnityPlayer.sent. GameHost resets the HMS classes' static switches before
 * each test. A test sets them, such as an upgrade to report or an init failure, before the GameSDK
 * call they steer. The crash handler and platform-string checks need no activity: the handler
 * comes from the application's onCreate and the strings are static.
 */
package com.zenranex.sdk

import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.webkit.WebView
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.hms.jos.JosAppsClient
import com.huawei.hms.jos.games.buoy.BuoyClient
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.unity3d.player.UnityPlayer
import com.zenranex.connector.ZenranexConnector
import com.zenranex.connector.base.AppExceptionHandler
import com.zenranex.connector.domestic.WEB_URL_BASE
import com.zenranex.connector.domestic.view.WebViewActivity
import com.zenranex.core.utils.getIdResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

class GameSdkTest : GameHost() {
    /**
     * Exactly one initCb with status 1; comparing whole lists with == makes a duplicate initCb
     * fail too.
     */
    private val initCb = listOf("SDKCallBack.initCb 1")

    @Test
    fun showUserAgreementListsTheTitlesAndOpensThePickedPage() {
        val main = launchMain().get()
        GameSDK.showUserAgreement()
        // The list appears through posted work, so the looper has to run before the dialog exists.
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val list = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("用户协议", "隐私政策", "第三方共享信息清单"), list.items.map { it.toString() })

        // Item 1 is the second title; its page carries the channel and game id as the c and g
        // query parameters.
        list.clickOnItem(1)
        val page = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("隐私政策", page.getStringExtra("title"))
        assertEquals("$WEB_URL_BASE/privacy.html?c=huawei&g=1001", page.getStringExtra("url"))
    }

    @Test
    fun pageScreenShowsItsTitleLoadsItsUrlAndGoesBackInThePage() {
        val url = "$WEB_URL_BASE/agreement.html"
        val intent = Intent(app, WebViewActivity::class.java).putExtra("title", "用户协议").putExtra("url", url)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = page.findViewById<WebView>(page.getIdResource("connector_web_view"))
        assertEquals("用户协议", page.actionBar!!.title)
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        // The user follows a link in the page, then goes back with back and then with home.
        shadowOf(web).pushEntryToHistory(url)
        shadowOf(web).pushEntryToHistory("$WEB_URL_BASE/next.html")
        // Back returns true because the page had history to go back to, so the screen stays open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(url, web.originalUrl)
        shadowOf(web).pushEntryToHistory("$WEB_URL_BASE/next.html")
        // Home acts like back while there is history to go back to.
        page.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertEquals(url, web.originalUrl)
        assertFalse(page.isFinishing)
        // No history is left now, so home finishes the screen.
        page.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(page.isFinishing)
    }

    @Test
    fun initTellsTheGameShowsTheBuoyAndOpensAReportedUpdate() {
        launchMain()
        val upgrade = ApkUpgradeInfo()
        // Set before init so the update check reports this very object; assertSame then proves the
        // dialog was shown for it.
        AppUpdateClient.upgradeInfo = upgrade
        GameSDK.init()

        assertTrue(waitFor { sent("initCb") == initCb })
        assertTrue(GameSDK.IsInited())
        assertTrue(BuoyClient.windowShowing)
        assertSame(upgrade, AppUpdateClient.dialogShown)
    }

    @Test
    fun initDeclinedHmsCoreInstallShowsADialogThatRetries() {
        launchMain()
        AppUpdateClient.upgradeInfo = ApkUpgradeInfo()
        // With this init failure code, GameSDK shows the install dialog and neither calls initCb
        // nor checks for updates.
        JosAppsClient.initFailure = 907135003
        GameSDK.init()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("安装完成华为移动服务（HMS Core）后才可进入游戏", shadowOf(dialog).title)
        assertTrue(sent("initCb").isEmpty())
        assertNull(AppUpdateClient.dialogShown)

        // Cleared before the click so that the retry the positive button starts succeeds and goes
        // on to initCb and the update dialog.
        JosAppsClient.initFailure = 0
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { sent("initCb") == initCb })
        assertTrue(AppUpdateClient.dialogShown != null)
    }

    @Test
    fun exitShowsTheExitDialogWhoseCancelKeepsPlaying() {
        val main = launchMain().get()
        GameSDK.exit()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("退出提示", shadowOf(dialog).title)
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)

        // Cancel only dismisses the dialog; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { !dialog.isShowing }
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)
    }

    @Test
    fun uncaughtExceptionIsWrittenToACrashLogAndHandedOn() {
        val handedOn = mutableListOf<Throwable>()
        // Installed before app.onCreate so that AppExceptionHandler, set up there, has a previous
        // handler to pass exceptions to; a list holding exactly the crash shows it was handed on
        // once and unchanged.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn += e }
        app.onCreate()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is AppExceptionHandler)
        val crash = IllegalStateException("outer", RuntimeException("the cause"))
        handler!!.uncaughtException(Thread.currentThread(), crash)
        assertEquals(listOf(crash), handedOn)

        // The crash log lands in the app's external zenranexSdkLog directory; single fails if no
        // crash-*.log file or more than one was written.
        val logs = app.getExternalFilesDir("zenranexSdkLog")!!.listFiles()!!
        val log = logs.single { it.name.startsWith("crash-") && it.name.endsWith(".log") }.readText()
        // The log must hold the app version, the device model, the exception's message and its
        // cause's message.
        for (part in listOf("versionName=1.0.0", "versionCode=1", "MODEL=", "IllegalStateException: outer", "the cause")) {
            assertTrue(part, log.contains(part))
        }
    }

    @Test
    fun supportedFunctionsAreThoseZenranexConnectorDeclares() {
        // Built directly on the launched activity, so the answers come from this connector; a null
        // name gives false rather than throwing.
        val connector = ZenranexConnector(launchMain().get(), GameSDK.SdkCallback())
        assertTrue(connector.isFunctionSupported("pay"))
        assertFalse(connector.isFunctionSupported("createRole"))
        assertFalse(connector.isFunctionSupported(null))
    }

    @Test
    fun platformValuesAreTheFixedOnes() {
        assertEquals("{\"VersionDefines\":5,\"openid\":\"OPENID\",\"isPure\":false,\"isMini\":true}", UnitySDK.GetPlatformParam())
        assertEquals("https://test-update.game.example/mt2_small/dataAndroid1.2.0/StreamingAssets/", UnitySDK.GetAssetbundleUrl())
        assertEquals("https://test-update.game.example/mt2_small/StableRes/", UnitySDK.GetStableResUrl())
    }

    @Test
    fun stateQueriesAnswerAndLogOnlyCallsOnlyLog() {
        launchMain()
        // Read before the calls because the login flag is static and may carry over from an
        // earlier test; it must come out unchanged.
        val login = GameSDK.SDKisLogin()
        GameSDK.onUserAgreed()
        GameSDK.requestPermission()
        GameSDK.showToolBar(1)
        GameSDK.hideToolBar()
        GameSDK.replacementOrder()
        GameSDK.switchAccount()
        GameSDK.enterPlatform()
        GameSDK.wxLogin()
        GameSDK.createRoleStat("role-7", "Hero", "12", "s1", "Server 1", "", "", "")
        GameSDK.recordRoleInf("role-7", "Hero", "12", "s1", "Server 1", "", "", "")
        // Runs anything the calls posted, so an empty UnityPlayer.sent below means none of them
        // reached the game.
        idle()

        assertEquals(1, GameSDK.isEnterPlatform())
        assertEquals(login, GameSDK.SDKisLogin())
        assertTrue(UnityPlayer.sent.isEmpty())
        val logged = ShadowLog.getLogsForTag("ZenranexSDK").map { it.msg }
        // Each of these six calls logs "GameSDK" and its own name under the ZenranexSDK tag.
        for (call in listOf("onUserAgreed", "requestPermission", "showToolBar", "hideToolBar", "replacementOrder", "switchAccount")) {
            assertTrue(call, "GameSDK $call" in logged)
        }
    }
}
