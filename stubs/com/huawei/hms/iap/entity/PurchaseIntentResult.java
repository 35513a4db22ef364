package com.huawei.hms.iap.entity;

import com.huawei.hms.common.Status;

/** Stand-in for HMS Core's purchase intent (HMS Core is not here): a status to resolve. */
public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
