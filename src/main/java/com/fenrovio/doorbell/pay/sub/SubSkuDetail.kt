/*
 * Holds one subscription entry for the purchase screens: display text, an optional billing
 * SkuDetails for live pricing, and the flags the adapters read when binding rows. Instances are
 * mutable holders that are filled through setters and read by SubSkuAdapter and
 * SubSkuToBeUsedAdapter.
 */
package com.fenrovio.doorbell.pay.sub

import com.android.billingclient.api.SkuDetails

class SubSkuDetail {
    // 商品标题
    private var title = ""

    // 商品详情
    private var detail = ""

    // 商品本地价格
    private var priceText = ""

    // 商品数量。
    private var quantity = 1

    // 商品SkuDetails,用于显示价格等信息
    private var skuDetails: SkuDetails? = null

    // 时间数值
    private var timeValue: Int = 0

    // 是否选中
    private var selected = false

    private var sortOrder = 0

    /**
     * 辅助字段：正在使用/待使用
     */
    private var inUse = false

    /**
     * 总天数
     */
    private var totalDays = 0

    /**
     * 剩余天数
     */
    private var days = 0

    /**
     * 额外信息
     */
    private var extraInfo = ""

    fun isSelected(): Boolean {
        return selected
    }

    fun getDetail(): String {
        return detail
    }

    fun getDays(): Int {
        return days
    }

    fun getExtraInfo(): String {
        return extraInfo
    }

    /**
     * Shown as the price only when getSkuDetails() returns null; otherwise SubSkuAdapter shows the
     * SkuDetails price.
     */
    fun getPriceText(): String {
        return priceText
    }

    fun getTimeValue(): Int {
        return timeValue
    }

    fun getSkuDetails(): SkuDetails? {
        return skuDetails
    }

    fun getTitle(): String {
        return title
    }

    /**
     * Read by SubSkuToBeUsedAdapter to choose between the 正在使用 and 待使用 labels and to decide
     * whether remaining days are appended.
     */
    fun isInUse(): Boolean {
        return inUse
    }

    fun setInUse(inUse: Boolean) {
        this.inUse = inUse
    }

    fun setSortOrder(sortOrder: Int) {
        this.sortOrder = sortOrder
    }

    fun setTotalDays(totalDays: Int) {
        this.totalDays = totalDays
    }

    /**
     * Adapters read this flag only while binding, so after changing it the owning adapter must be
     * notified before the background updates.
     */
    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun setDetail(detail: String) {
        this.detail = detail
    }

    fun setDays(days: Int) {
        this.days = days
    }

    fun setQuantity(quantity: Int) {
        this.quantity = quantity
    }

    fun setExtraInfo(extraInfo: String) {
        this.extraInfo = extraInfo
    }

    fun setPriceText(priceText: String) {
        this.priceText = priceText
    }

    fun setTimeValue(timeValue: Int) {
        this.timeValue = timeValue
    }

    fun setSkuDetails(skuDetails: SkuDetails?) {
        this.skuDetails = skuDetails
    }

    fun setTitle(title: String) {
        this.title = title
    }


}
