/*
 * Stages of one purchase flow, published through BillingService's purchase status producer.
 */
package com.gartevia.chat.data.vo.billing

enum class PurchaseStatus {
    IDLE,
    PURCHASING,
    PURCHASE_SUCCEED,
    PURCHASE_FAILED,
    CANCELED,
}
