package app.core.payments

open class PurchaseEvent

/**
 * A purchase of sku was completed and acknowledged.
 */
data class PurchaseSuccessEvent(val sku: String) : PurchaseEvent()
