/* Stand-in for Google Play Billing's Purchase (see BillingClient): read from its JSON, as Play sends it. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final JSONObject json;
    String type;

    Purchase(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() { return originalJson; }

    public String getOrderId() { return json.optString("orderId", null); }

    public String getPackageName() { return json.optString("packageName"); }

    public String getPurchaseToken() { return json.optString("purchaseToken"); }

    /**
     * Only the single productId field is read in this stub, unlike Play Billing, which also reads
     * a productIds array that can hold several products.
     */
    public List<String> getProducts() { return List.of(json.optString("productId")); }

    public List<String> getSkus() { return getProducts(); }

    /** The JSON's state 4 is a pending purchase, any other a purchased one. */
    public int getPurchaseState() { return json.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED; }

    public boolean isAcknowledged() { return json.optBoolean("acknowledged", true); }

    @Override
    public String toString() { return "Purchase. Json: " + originalJson; }
}
