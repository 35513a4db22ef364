package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for HMS Core's purchase data (HMS Core is not here), read from its JSON. */
public class InAppPurchaseData {
    private final String productId;
    private final String developerPayload;
    private final String purchaseToken;

    /**
     * Reads only three fields, unlike HMS Core's class, which parses many more.
     */
    public InAppPurchaseData(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        productId = data.optString("productId");
        developerPayload = data.optString("developerPayload");
        purchaseToken = data.optString("purchaseToken");
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
