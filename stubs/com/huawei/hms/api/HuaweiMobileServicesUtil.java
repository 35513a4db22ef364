package com.huawei.hms.api;

import android.app.Application;

/** Stand-in for HMS Core's set-up (HMS Core is not here): it keeps the application. */
public class HuaweiMobileServicesUtil {
    public static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
