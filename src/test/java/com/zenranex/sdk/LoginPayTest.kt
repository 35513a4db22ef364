/*
 * Covers HMS sign-in and in-app purchase as they pass between GameSDK, the HMS screens and the
 * server. A test logs in or pays, answers the screen the activity started, and then waits for the
 * loginCb or payCb line sent to Unity. It then reads the login (201), order (202) and consume
 * (205) requests the server served. IapClient.paid decides whether an answered purchase counts as
 * paid, and IapClient.owned lists the purchases found when they are fetched again.
 */
package com.zenranex.sdk

import android.app.Activity
import android.content.Intent
import com.huawei.hms.iap.IapClient
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LoginPayTest : GameHost() {
    /**
     * Fixed role and price values; the order test shows 6 and 1 reaching the server as amount and
     * count, and 12 as level.
     */
    private fun pay(productId: String) = GameSDK.pay(
        productId, "60 gold", "60 gold coins", 6, 1, 10,
        "role-7", "Hero", 12, 0, "s1", "Server 1", "cb-ext", "1700000000"
    )

    /** Pays for a product whose purchase screen never answers, as when the game is killed in it. */
    private fun payAndLoseTheResult(main: Activity, productId: String) {
        pay(productId)
        // Taking the screen without answering it means the next nextScreen call gets the following
        // screen.
        nextScreen(main)
    }

    /**
     * Leaves "status order", as in "1 order1", or "0 " when no order id comes back.
     */
    private fun payCb() = sent("payCb").map { it.removePrefix("SDKCallBack.payCb ") }

    @Test
    fun loginReachesTheGameWithTheServerAccount() {
        val main = launchMain().get()
        val loginCb = login(main, "player-1").split(" ")

        val request = served("201").single()
        assertEquals("player-1", request["uid"].asString)
        assertEquals("100000001", request["appid"].asString)
        assertEquals(request["session"], request["ssign"])
        // Status 1, channel 8 and the server's account id come first; the fifth field only has to
        // be non-empty.
        assertEquals(listOf("SDKCallBack.loginCb", "1", "8", "10001"), loginCb.take(4))
        assertTrue(loginCb[4].isNotEmpty())
        assertTrue(GameSDK.SDKisLogin())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun loginRefusedByTheServerShowsItsMessageAndTellsTheGame() {
        val main = launchMain().get()
        // The login flag is static: an earlier test in this JVM may have left it set.
        GameSDK.logout()
        GameSDK.login()
        // An empty player id makes the server refuse the login; its message is toasted and loginCb
        // carries four zeros.
        answerScreen(main, Intent().putExtra(HuaweiIdAuthManager.EXTRA_PLAYER_ID, ""))

        assertTrue(waitFor { ShadowToast.getLatestToast() != null })
        assertEquals("no player or signature", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("SDKCallBack.loginCb 0 0 0 0"), sent("loginCb"))
        assertFalse(GameSDK.SDKisLogin())
    }

    @Test
    fun signInFailureSignsInAgainAfterHmsCoreInstallsAsksForItOrTellsTheGame() {
        val main = launchMain().get()
        GameSDK.login()
        answerScreen(main, Intent().putExtra(HuaweiIdAuthManager.EXTRA_STATUS_CODE, 8))
        // Status 8 makes the SDK start the sign-in screen again; peeking leaves that screen for
        // the next answerScreen.
        assertEquals(1000, shadowOf(main).peekNextStartedActivityForResult().requestCode)

        answerScreen(main, Intent().putExtra(HuaweiIdAuthManager.EXTRA_STATUS_CODE, 13))
        // Status 13 shows the install dialog and tells the game nothing yet.
        assertEquals("安装完成华为移动服务（HMS Core）后才可进入游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertTrue(sent("loginCb").isEmpty())

        GameSDK.login()
        // Status 2012 ends the login and reports failure to the game.
        answerScreen(main, Intent().putExtra(HuaweiIdAuthManager.EXTRA_STATUS_CODE, 2012))
        assertEquals(listOf("SDKCallBack.loginCb 0 0 0 0"), sent("loginCb"))
    }

    @Test
    fun unpaidPurchaseTellsTheGamePayFailed() {
        val main = launchMain().get()
        val account = login(main, "player-2").split(" ")[3]
        pay("gold60")
        val screen = answerScreen(main)

        val order = served("202").single()
        val fields = listOf("uid", "product", "amount", "count", "roleid", "serverid", "level", "cpinfo")
        // The order carries the account from loginCb and the role and product values passed to
        // pay.
        assertEquals(listOf(account, "gold60", "6", "1", "role-7", "s1", "12", "Y2ItZXh0"), fields.map { order[it].asString })
        assertEquals("gold60", screen.getStringExtra(IapClient.EXTRA_PRODUCT_ID))
        // The server's order id travels to the purchase screen as the developer payload.
        assertEquals("order1", screen.getStringExtra(IapClient.EXTRA_DEVELOPER_PAYLOAD))
        assertTrue(waitFor { payCb() == listOf("0 ") })
        // An unpaid purchase is never sent to be consumed.
        assertTrue(served("205").isEmpty())
    }

    @Test
    fun paidPurchaseIsConsumedOnTheServerAndTellsTheGame() {
        val main = launchMain().get()
        login(main, "player-3")
        IapClient.paid = true
        pay("gold60")
        answerScreen(main)

        assertTrue(waitFor { payCb() == listOf("1 order1") })
        val consume = served("205").single()
        assertEquals(listOf("order1", "gold60"), listOf(consume["order"].asString, consume["product"].asString))
        assertTrue(consume["purchaseToken"].asString.isNotEmpty())
    }

    @Test
    fun orderRefusedByTheServerTellsTheGameAndStartsNoPurchase() {
        val main = launchMain().get()
        // No login here, so the server refuses the order; payCb reports "0 " and no purchase
        // screen is started.
        pay("gold60")

        assertTrue(waitFor { payCb() == listOf("0 ") })
        assertNull(shadowOf(main).nextStartedActivityForResult)
    }

    @Test
    fun refusedConsumeFetchesTheOwnedPurchasesAgain() {
        val main = launchMain().get()
        login(main, "player-4")
        // order1 is created but its result is lost, so it stays unconsumed until it turns up in
        // owned.
        payAndLoseTheResult(main, "gold60")
        IapClient.owned.add(IapClient.purchaseData("gold60", "order1"))
        IapClient.paid = true
        pay("gem6")
        val screen = answerScreen(main)
        waitFor { payCb().isNotEmpty() }
        // The same result once more: order2 is consumed already, so the server refuses it.
        shadowOf(main).receiveResult(screen, Activity.RESULT_OK, Intent(screen))

        // The refused consume of order2 makes the SDK fetch owned purchases and consume order1;
        // order2 is reported only once.
        assertTrue(waitFor { payCb() == listOf("1 order2", "1 order1") })
    }

    @Test
    fun loginConsumesEachOwnedPurchaseWithItsOwnOrderAndProduct() {
        val main = launchMain().get()
        login(main, "player-5")
        payAndLoseTheResult(main, "gold60")
        payAndLoseTheResult(main, "gem6")
        IapClient.owned.add(IapClient.purchaseData("gold60", "order1"))
        IapClient.owned.add(IapClient.purchaseData("gem6", "order2"))
        // Logging in again fetches owned purchases and consumes each one; sorting keeps the check
        // independent of the order they finish in.
        login(main, "player-5")

        assertTrue(waitFor { payCb().sorted() == listOf("1 order1", "1 order2") })
        assertEquals(setOf("order1 gold60", "order2 gem6"), served("205").map { it["order"].asString + " " + it["product"].asString }.toSet())
    }
}
