package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for HMS Core's upgrade description (HMS Core is not here). */
public class ApkUpgradeInfo implements Serializable {
}
