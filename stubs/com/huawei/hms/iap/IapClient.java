package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.Status;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for HMS Core's billing (HMS Core is not here). A purchase intent resolves to the HMS
 * purchase screen, which is not here either: it carries the product id and developer payload, and
 * whoever answers in its place returns them as the result data. Billing answers unpaid unless a
 * test has set paid; owned purchases are only those a test has added.
 */
public class IapClient {
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    private static final int UNPAID = -1;

    public static boolean paid;
    public static final List<String> owned = new ArrayList<>();

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent screen = new Intent("com.huawei.hms.iap.PURCHASE")
                .putExtra(EXTRA_PRODUCT_ID, req.getProductId())
                .putExtra(EXTRA_DEVELOPER_PAYLOAD, req.getDeveloperPayload());
        return Task.success(new PurchaseIntentResult(new Status(screen)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (!paid) {
            return new PurchaseResultInfo(UNPAID, "unpaid", null);
        }
        String productId = data.getStringExtra(EXTRA_PRODUCT_ID);
        String payload = data.getStringExtra(EXTRA_DEVELOPER_PAYLOAD);
        return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_SUCCESS, "paid", purchaseData(productId, payload));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        // Ignores req's price type, which HMS Core filters by.
        return Task.success(new OwnedPurchasesResult(new ArrayList<>(owned)));
    }

    /** The purchase data JSON of a paid product, with a purchase token made for it. */
    public static String purchaseData(String productId, String developerPayload) {
        // Same product and payload give the same token; HMS Core issues a new one per purchase.
        String token = UUID.nameUUIDFromBytes((productId + developerPayload).getBytes(StandardCharsets.UTF_8)).toString();
        Map<String, String> data = new HashMap<>();
        data.put("productId", productId);
        data.put("developerPayload", developerPayload);
        data.put("purchaseToken", token);
        return new JSONObject(data).toString();
    }
}
