/* Stand-in for Google Play Billing's SkuDetails (see BillingClient): its product's JSON as listed in the store. */
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    SkuDetails(JSONObject json) {
        this.json = json;
    }

    public String getSku() { return json.optString("productId"); }

    public String getPrice() { return json.optString("price"); }
}
