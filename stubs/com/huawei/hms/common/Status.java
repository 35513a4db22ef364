package com.huawei.hms.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for HMS Core's result status (HMS Core is not here): its resolution is an HMS screen,
 * started for result.
 */
public class Status {
    private final Intent resolution;

    public Status(Intent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(resolution, requestCode);
    }
}
