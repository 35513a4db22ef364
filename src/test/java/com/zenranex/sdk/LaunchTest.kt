/*
 * Drives SplashActivity, the first screen, through both kinds of launch. On the first launch the
 * agreement dialog waits for the user, and on later launches the stored agree flag in
 * DataStoreHelper sends the splash straight on. Either way the splash starts MainActivity and
 * finishes itself. The last test shows MainActivity reaching the server named in the manifest.
 */
package com.zenranex.sdk

import android.app.AlertDialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.zenranex.connector.domestic.WEB_URL_BASE
import com.zenranex.core.DataStoreHelper
import com.zenranex.core.utils.getIdResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LaunchTest : GameHost() {
    private fun agreementDialog(): AlertDialog {
        // The agreement dialog is the latest one shown; the cast fails if another kind of dialog
        // came after it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        return dialog
    }

    @Test
    fun firstLaunchAgreeStoresItAndOpensTheGame() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val agree = agreementDialog().findViewById<TextView>(app.getIdResource("connector_agreement_agree"))
        assertEquals("同意", agree.text.toString())
        agree.performClick()

        assertTrue(DataStoreHelper(app).getBoolean("agree"))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstLaunchTitleInTheTextOpensItsPage() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val content = agreementDialog().findViewById<TextView>(app.getIdResource("connector_agreement_content"))
        val text = content.text as Spanned
        // One past the title's start, so the zero-length span query lands inside the title's
        // clickable span and not on its edge.
        val title = text.indexOf("隐私政策") + 1
        text.getSpans(title, title, ClickableSpan::class.java).single().onClick(content)

        val page = shadowOf(splash).nextStartedActivity
        assertEquals("隐私政策", page.getStringExtra("title"))
        assertEquals("$WEB_URL_BASE/privacy.html?c=huawei&g=1001", page.getStringExtra("url"))
        // Opening a page leaves the dialog up, so the user still has to agree.
        assertTrue(agreementDialog().isShowing)
    }

    @Test
    fun laterLaunchGoesStraightToTheGame() {
        // Stored before the splash is built, as an earlier agreement would have left it.
        DataStoreHelper(app).saveBoolean("agree", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun mainActivityCreatesTheConnectorFromTheManifestSettings() {
        launchMain()

        // The resume report reaches the server that zenranex_sdk_url names, which takes only the
        // manifest's game id and a signature made with its game key.
        assertTrue(waitFor { served("103").isNotEmpty() })
        // single: launching sends exactly one resume report, stamped with the app version.
        assertEquals("1.0.0", served("103").single()["version"].asString)
    }
}
