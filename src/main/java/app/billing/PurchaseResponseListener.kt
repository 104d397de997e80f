package app.billing

import app.core.payments.PurchaseSuccessEvent
import i.a.a.a.b
import i.a.a.a.g_2
import i.a.a.a.j_2
import q.a.a.c

class PurchaseResponseListener(
    private val repo: GMSPaymentsRepo,
    private val purchase: j_2
) : b {
    override fun a(billingResult: g_2) {
        if (billingResult.a != 0) {
            c.d("response is ${billingResult.b}")
            repo.handleBillingError(billingResult)
        } else {
            c.d("purchase = [$purchase]")
            val sku = purchase.c()
            val paymentSuccess = PurchaseSuccessEvent(
                sku
            )
            repo.events.i(paymentSuccess)
            repo.showMessage("PAYMENT_SUCCESS: $paymentSuccess")
        }
        repo.queryInProgress = false
    }
}
