/*
 * Starts MainActivity only after the user agreement has been accepted, which is tracked by an
 * "agree" flag in DataStoreHelper. If the flag is already true, it forwards at once. Otherwise
 * agreeing saves the flag before navigating, so later launches skip the dialog, and refusing ends
 * the process.
 */
package com.zenranex.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.zenranex.connector.domestic.showUserAgreementDialog
import com.zenranex.connector.domestic.view.AgreeListener
import com.zenranex.core.DataStoreHelper

import kotlin.system.exitProcess

class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val helper = DataStoreHelper(this)
        if (helper.getBoolean("agree")) {
            startActivity(Intent(this, MainActivity::class.java))
            // finish removes the splash screen, so Back from MainActivity does not return here.
            finish()
        } else {
            showUserAgreementDialog(this, object : AgreeListener {
                override fun onAgree() {
                    helper.saveBoolean("agree", true)
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                }

                override fun onRefuse() {
                    exitProcess(0)
                }

            })
        }
    }
}
