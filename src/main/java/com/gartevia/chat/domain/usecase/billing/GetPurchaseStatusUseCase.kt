/*
 * Returns BillingService's purchase status producer itself; callers watch it for PURCHASE_SUCCEED
 * or PURCHASE_FAILED after a verification, as BillingRulesTest does.
 */
package com.gartevia.chat.domain.usecase.billing

import com.gartevia.chat.core.billing.BillingService
import com.gartevia.chat.core.producer.MutableProducer
import com.gartevia.chat.data.vo.billing.PurchaseStatus
import javax.inject.Inject

class GetPurchaseStatusUseCase @Inject constructor(private val billingService: BillingService) {

    operator fun invoke(): MutableProducer<PurchaseStatus> = billingService.purchaseStatusProducer

}
