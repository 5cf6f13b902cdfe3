package com.gartevia.chat.data.vo.billing

/**
 * The skus the user owns. A plan is told by its sku's name, as BillingService does.
 */
data class BillingStatus(val skuList: List<String> = listOf()) {

    fun isPro(): Boolean = isProWeekly() || isProMonthly() || isProYearly()

    fun isProWeekly(): Boolean = skuList.any { it.contains(WEEKLY) }

    fun isProYearly(): Boolean = skuList.any { it.contains(YEARLY) }

    private fun isProMonthly(): Boolean = skuList.any { it.contains(MONTHLY) }

    companion object {
        const val WEEKLY = "weekly"
        const val MONTHLY = "monthly"
        const val YEARLY = "yearly"
    }
}
