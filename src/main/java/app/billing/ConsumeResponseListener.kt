package app.billing

import i.a.a.a.g_2
import i.a.a.a.i_2
import q.a.a.c

class ConsumeResponseListener(private val repo: GMSPaymentsRepo) : i_2 {
    override fun a(billingResult: g_2, purchaseToken: String) {
        if (billingResult.a != 0) {
            c.w(billingResult.b)
            repo.handleBillingError(billingResult)
        }
    }
}
