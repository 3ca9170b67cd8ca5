/*
 * Mutable order record. Reading any string field before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.fenrovio.doorbell.bean

class UnconfirmedOrder{
    lateinit var orderID:String
    var orderStatus:Int=0
    lateinit var purchaseToken:String
    lateinit var deviceSN:String
    lateinit var charPrice:String
    lateinit var packageName:String
    lateinit var sku:String
    lateinit var price:String
}
