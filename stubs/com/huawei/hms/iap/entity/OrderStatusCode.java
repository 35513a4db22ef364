package com.huawei.hms.iap.entity;

/** Stand-in for HMS Core's purchase return codes (HMS Core is not here). */
public class OrderStatusCode {
    public static final int ORDER_STATE_SUCCESS = 0;
}
