/* Stand-in for Google Play Billing's SkuDetails (see BillingClient): read from its JSON. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this(new JSONObject(originalJson));
    }

    SkuDetails(JSONObject json) {
        this.originalJson = json.toString();
        this.json = json;
    }

    public String getOriginalJson() { return originalJson; }

    public String getSku() { return json.optString("productId"); }

    public String getType() { return json.optString("type"); }

    public String getTitle() { return json.optString("title"); }

    public String getPrice() { return json.optString("price"); }
}
