/*
 * Stand-in for Google Play Billing's client (com.android.billingclient, which only answers
 * "billing unavailable" where Google Play can't be had): only the members the app calls. It
 * connects at once; it answers product details for the products that a call of listProduct (by a
 * test or the start) has put in the store; every purchase is answered unpaid, as a user who cancels
 * Google Play's sheet, unless a test's own call of payNextPurchase makes the next one paid. Paid
 * purchases stay owned (one-time products until consumed), and isPaid answers the vendor's
 * server as Google Play would when it checks a purchase token. Answers come on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** The features this client has: "subscriptions" and product details ("fff"). */
    private static final List<String> FEATURES = List.of("subscriptions", "fff");

    // ---- the store: what a test or the start puts in it ----

    private static final Map<String, JSONObject> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<Purchase> paid = new ArrayList<>();
    private static boolean payNext;

    /** Puts a product in the store: its type (SkuType) and its price; a subscription's first-sale price comes before its regular one. */
    public static synchronized void listProduct(String productId, String type, String... formattedPrices) {
        try {
            JSONObject p = new JSONObject().put("productId", productId).put("type", type)
                    .put("price", formattedPrices[formattedPrices.length - 1]);
            for (String price : formattedPrices) p.append("phases", price);
            products.put(productId, p);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user pays the next purchase instead of cancelling it. For tests only. */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** Whether Google Play holds this purchase token as a paid purchase of the product. */
    public static synchronized boolean isPaid(String purchaseToken, String productId) {
        for (Purchase p : paid) {
            if (p.getPurchaseToken().equals(purchaseToken) && p.getProducts().contains(productId)) return true;
        }
        return false;
    }

    // ---- the client ----

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) { this.context = context; }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        /**
         * Both overloads are ignored here and no purchase ever comes out pending, whereas Google
         * Play can report pending purchases once they are enabled.
         */
        public Builder enablePendingPurchases() { return this; }

        public Builder enablePendingPurchases(PendingPurchasesParams params) { return this; }

        /**
         * build accepts a missing listener here, whereas Google Play Billing's build throws when
         * no purchases-updated listener was set.
         */
        public BillingClient build() { return new BillingClient(context, listener); }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }

    /**
     * The connection always succeeds here, with no Play service to bind, and setup is reported OK
     * on a later turn of the main loop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        connected = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!connected) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        return result(FEATURES.contains(feature) ? BillingResponseCode.OK : -2);
    }

    /**
     * Unlike Google Play Billing, which answers SERVICE_DISCONNECTED to a client that isn't
     * connected, these queries and consumeAsync answer OK whether or not startConnection was
     * called.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product q : params.products) {
                JSONObject p = products.get(q.productId);
                if (p != null && p.optString("type").equals(q.productType)) found.add(new ProductDetails(p));
            }
        }
        answer(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String id : params.skus) {
                JSONObject p = products.get(id);
                if (p != null && p.optString("type").equals(params.type)) found.add(new SkuDetails(p));
            }
        }
        answer(() -> l.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
        List<Purchase> mine = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase p : owned) if (type.equals(p.type)) mine.add(p);
        }
        answer(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), mine));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        queryPurchasesAsync(params.productType, l);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean done;
        synchronized (BillingClient.class) {
            done = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken) && SkuType.INAPP.equals(p.type));
        }
        int code = done ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        answer(() -> l.onConsumeResponse(result(code), params.purchaseToken));
    }

    /** Opens the purchase; the user's answer comes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        Purchase bought = null;
        synchronized (BillingClient.class) {
            JSONObject p = products.get(params.productId());
            if (p == null) return result(BillingResponseCode.ITEM_UNAVAILABLE);
            if (payNext) {
                payNext = false;
                try {
                    bought = new Purchase(new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                            .put("packageName", context.getPackageName()).put("productId", p.getString("productId"))
                            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                            .put("purchaseToken", UUID.randomUUID().toString()).put("acknowledged", false).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                bought.type = p.optString("type");
                owned.add(bought);
                paid.add(bought);
            }
        }
        List<Purchase> purchases = bought == null ? null : List.of(bought);
        answer(() -> listener.onPurchasesUpdated(result(purchases == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK), purchases));
        return result(BillingResponseCode.OK);
    }

    private void answer(Runnable r) {
        main.post(r);
    }
}
