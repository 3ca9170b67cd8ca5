/*
 * Mutable holder for one billing product's display and pricing data. It can also keep the
 * SkuDetails or ProductDetails object it was built from.
 */
package com.fenrovio.doorbell.pay

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails

class EKENSkuDetail {
    var title = ""
    var price = ""
    var quantity = 0
    var billingPeriod = 0
    var productId = ""
    var currencyCode = ""
    var count: Int = 1
    var rank:Int = 0
    var trialDays:Int = 0
    var multiplier:Int = 1
    var discountAmount:Int = 0
    var sortOrder:Int = 0
    var isSelected: Boolean = false
    var offerToken: String = ""
    var intervalMonths:Int = 0

    var skuDetails: SkuDetails? = null
    var productDetails: ProductDetails? = null
    var introductoryCycles:Int = 0
    /**
     * Equality checks productId only. Two entries with different prices or selection state but the
     * same productId are equal and collapse into one in sets or map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EKENSkuDetail

        if (productId != other.productId) return false

        return true
    }

    /**
     * Hashes productId alone, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return productId.hashCode()
    }
}
