/*
 * Checks what the SDK reports to the server once a player is logged in, each report carrying the
 * account id from loginCb. It also checks that logout signs out of HMS and tells the game.
 */
package com.zenranex.sdk

import com.huawei.hms.jos.games.buoy.BuoyClient
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ReportsTest : GameHost() {
    @Test
    fun logoutSignsOutAndTellsTheGame() {
        val main = launchMain().get()
        login(main, "player-6")
        GameSDK.logout()
        // The flag drops at once, while logoutCb arrives through the looper.
        assertFalse(GameSDK.SDKisLogin())

        assertTrue(waitFor { sent("logoutCb") == listOf("SDKCallBack.logoutCb 1") })
        assertNull(HuaweiIdAuthManager.signedInPlayer)
    }

    @Test
    fun enterGameStatReportsTheRoleLogin() {
        val main = launchMain().get()
        val account = login(main, "player-7").split(" ")[3]
        GameSDK.enterGameStat("role-7", "Hero", "12", "s1", "Server 1", "", "", "")

        assertTrue(waitFor { served("102").isNotEmpty() })
        val report = served("102").single()
        assertEquals(listOf(account, "s1", "role-7"), listOf("accountId", "serverId", "charId").map { report[it].asString })
    }

    @Test
    fun pauseHidesTheBuoyAndResumeShowsItBothReported() {
        val game = launchMain()
        GameSDK.init()
        val account = login(game.get(), "player-8").split(" ")[3]
        game.pause()
        // The buoy's state is checked right after each lifecycle step, without waiting.
        assertFalse(BuoyClient.windowShowing)
        game.resume()
        assertTrue(BuoyClient.windowShowing)

        // Two resume reports: one from launching and one from this resume. The later one is sent
        // after login, so it carries the account.
        assertTrue(waitFor { served("104").size == 1 && served("103").size == 2 })
        assertEquals(account, served("104").single()["accountId"].asString)
        assertEquals(account, served("103").last()["accountId"].asString)
    }

    @Test
    fun loginReportsTheDevice() {
        val main = launchMain().get()
        val account = login(main, "player-9").split(" ")[3]

        assertTrue(waitFor { served("101").isNotEmpty() })
        val report = served("101").single()
        // Channel 8 matches the channel in loginCb.
        assertEquals(listOf(account, "8"), listOf(report["accountId"].asString, report["channelId"].asString))
    }
}
