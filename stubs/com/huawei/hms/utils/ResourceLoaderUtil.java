package com.huawei.hms.utils;

import android.content.Context;

/** Stand-in for HMS Core's resource loader (HMS Core is not here): it keeps the context. */
public class ResourceLoaderUtil {
    public static Context context;

    public static void setmContext(Context value) {
        context = value;
    }
}
