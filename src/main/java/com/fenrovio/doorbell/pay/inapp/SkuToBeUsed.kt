/*
 * Plain Sku subtype holding a number, remaining days and display strings.
 */
package com.fenrovio.doorbell.pay.inapp

class SkuToBeUsed : Sku() {
    var skuNumber: Int = 0
    var remainingDays: Int = 0
    var skuName: String = ""
    var detail: String = ""
    var title: String = ""
    var subtitle: String = ""
}
