/*
 * Walks the whole integration path a game follows, starting from whichever activity the manifest
 * marks as the launcher, not from a named class. Once the agreement is accepted, it builds
 * MainActivity from the intent the splash started. It then goes through init, the agreement list,
 * login, a role report, an unpaid purchase, pause and resume, logout and the exit dialog. Each
 * step waits on the same conditions the tests use but ignores whether the wait timed out, so a
 * stalled step shows in the printout rather than as a failure.
 */
package com.zenranex.sdk

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import com.huawei.hms.jos.games.buoy.BuoyClient
import com.zenranex.core.utils.getIdResource
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * The start, not a test: it asserts nothing and `mvn test` leaves it out. Run it alone with
 * `mvn -B -q test -Dtest=StartExample`. It launches the app as Android does and then plays the
 * game's part, calling GameSDK and printing what comes back and what each step shows.
 */
class StartExample : GameHost() {
    @Test
    fun start() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single throws if the manifest has no launcher activity or more than one.
        val splashName = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.name
        println("launcher activity: $splashName")
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(splashName) as Class<Activity>).setup().get()
        val agreement = ShadowDialog.getLatestDialog()
        println("shows: " + agreement.findViewById<TextView>(app.getIdResource("connector_agreement_content")).text)
        agreement.findViewById<TextView>(app.getIdResource("connector_agreement_agree")).performClick()
        val next = shadowOf(splash).nextStartedActivity
        println("agreed; opens ${next.component!!.className}")
        // Built from the intent the splash started, so MainActivity receives what the splash put
        // into it.
        val game = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val main = game.get()

        GameSDK.init()
        waitFor { sent("initCb").isNotEmpty() }
        println("buoy shown: ${BuoyClient.windowShowing}")

        GameSDK.showUserAgreement()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val titles = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        println("shows: agreement list ${titles.items.toList()}; picks ${titles.items[1]}")
        titles.clickOnItem(1)
        val page = shadowOf(main).nextStartedActivity
        println("opens ${page.component!!.className}: ${page.getStringExtra("title")} ${page.getStringExtra("url")}")

        println("IsInited ${GameSDK.IsInited()}, SDKisLogin ${GameSDK.SDKisLogin()}, isEnterPlatform ${GameSDK.isEnterPlatform()}")
        // The time-based id changes between runs; the remainder keeps it between 0 and 99999.
        login(main, "player-" + System.currentTimeMillis() % 100000)
        println("SDKisLogin ${GameSDK.SDKisLogin()}")

        GameSDK.enterGameStat("role-7", "Hero", "12", "s1", "Server 1", "", "", "")
        waitFor { served("102").isNotEmpty() }

        GameSDK.pay("gold60", "60 gold", "60 gold coins", 6, 1, 10, "role-7", "Hero", 12, 0, "s1", "Server 1", "cb-ext", "")
        // Unpaid, since GameHost clears IapClient.paid before the run; the screen is answered with
        // its own extras.
        val purchase = answerScreen(main)
        println("purchase screen answered (unpaid): ${purchase.extras}")
        waitFor { sent("payCb").isNotEmpty() }

        game.pause()
        println("paused; buoy shown: ${BuoyClient.windowShowing}")
        game.resume()
        println("resumed; buoy shown: ${BuoyClient.windowShowing}")
        // More than one resume report is needed, since launching already sent one.
        waitFor { served("104").isNotEmpty() && served("103").size > 1 }

        GameSDK.logout()
        waitFor { sent("logoutCb").isNotEmpty() }
        println("SDKisLogin ${GameSDK.SDKisLogin()}")

        GameSDK.exit()
        // Matched by title because the earlier agreement list may still be the latest alert
        // dialog.
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title == "退出提示" }
        val exit = ShadowAlertDialog.getLatestAlertDialog()
        println("shows: ${shadowOf(exit).title} ${shadowOf(exit).message} [${exit.getButton(DialogInterface.BUTTON_NEGATIVE).text}] [${exit.getButton(DialogInterface.BUTTON_POSITIVE).text}]")
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { !exit.isShowing }
        println("取消: exit dialog showing ${exit.isShowing}; still playing")
    }
}
