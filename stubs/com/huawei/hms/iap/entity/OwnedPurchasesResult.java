package com.huawei.hms.iap.entity;

import java.util.List;

/** Stand-in for HMS Core's owned purchases (HMS Core is not here): each one's purchase data JSON. */
public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }
}
