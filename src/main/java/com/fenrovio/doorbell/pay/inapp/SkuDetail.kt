/*
 * Purchasable Sku row: optional Play SkuDetails plus display fields; a null skuDetails marks it as
 * not purchasable.
 */
package com.fenrovio.doorbell.pay.inapp

import com.android.billingclient.api.SkuDetails

class SkuDetail: Sku() {
    var skuDetails: SkuDetails? = null
    var selected: Boolean = false
    var name: String = ""
    var description: String = ""
    var skuNumber: Int = 0
    var days: Int = 0
    var subtitle: String = ""
    var fallbackPrice: String = ""
    var period  = 1
}
