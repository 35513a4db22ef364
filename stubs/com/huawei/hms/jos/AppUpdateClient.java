package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for HMS Core's update check (HMS Core is not here): it answers through onUpdateInfo,
 * with the upgrade a test has put in upgradeInfo, else with none. Its update dialog is an HMS
 * screen that is not here, so showing it only records the upgrade in dialogShown.
 */
public class AppUpdateClient {
    public static ApkUpgradeInfo upgradeInfo;
    public static ApkUpgradeInfo dialogShown;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent intent = new Intent();
        if (upgradeInfo != null) {
            intent.putExtra("updatesdk_update_info", upgradeInfo);
        }
        callback.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        dialogShown = info;
    }
}
