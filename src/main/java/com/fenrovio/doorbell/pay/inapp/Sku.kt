/*
 * Empty open base type, so SkuDetail and SkuToBeUsed can share one list.
 */
package com.fenrovio.doorbell.pay.inapp

open class Sku
