/*
 * Stand-in for Google Play Billing's ProductDetails (see BillingClient): a subscription has one
 * offer whose pricing phases are its listed prices, a first-sale price first.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    private final JSONObject json;

    ProductDetails(JSONObject json) { this.json = json; }

    public String getProductId() { return json.optString("productId"); }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!BillingClient.SkuType.SUBS.equals(json.optString("type"))) return null;
        List<PricingPhase> phases = new ArrayList<>();
        JSONArray prices = json.optJSONArray("phases");
        for (int i = 0; i < prices.length(); i++) phases.add(new PricingPhase(prices.optString(i)));
        // Each subscription always gets exactly one offer here, with a token made from the product
        // ID plus ":offer", unlike Play Billing, which can list several offers, each with its own
        // token from Play.
        return List.of(new SubscriptionOfferDetails(getProductId() + ":offer", new PricingPhases(phases)));
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() { return offerToken; }

        public PricingPhases getPricingPhases() { return pricingPhases; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) { this.list = list; }

        public List<PricingPhase> getPricingPhaseList() { return list; }
    }

    public static final class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) { this.formattedPrice = formattedPrice; }

        public String getFormattedPrice() { return formattedPrice; }
    }
}
