package com.huawei.hms.iap.entity;

/** Stand-in for HMS Core's owned purchases query (HMS Core is not here). */
public class OwnedPurchasesReq {
    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
