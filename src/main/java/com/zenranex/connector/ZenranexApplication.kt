/*
 * Application class that registers itself with the HMS utility once the base class has finished
 * its own startup.
 */
package com.zenranex.connector

import com.huawei.hms.api.HuaweiMobileServicesUtil
import com.zenranex.connector.base.BaseApplication

open class ZenranexApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

        HuaweiMobileServicesUtil.setApplication(this)
    }
}
