package app.billing

import app.core.payments.BillingErrorType
import app.extensions2.createCoroutineScope
import app.extensions2.createJob
import app.extensions2.insertSkuDetails
import app.extensions2.launchCoroutine
import f.a.m0
import i.a.a.a.g_2
import i.a.a.a.l_2
import i.a.a.a.m_2
import q.a.a.c

class SkuDetailsResponseListener(private val repo: GMSPaymentsRepo) : m_2 {

    override fun a(billingResult: g_2, skuDetailsList: MutableList<l_2>?) {
        if (billingResult.a != 0) {
            c.e(billingResult.b)
            repo.handleBillingError(billingResult)
        } else {
            c.d("skuDetailsList ${skuDetailsList?.joinToString(separator = "\n")}")
            if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {

                skuDetailsList.forEach { item ->

                    launchCoroutine(createCoroutineScope(createJob() + m0.b_3)) {
                        try {
                            c.d("inserting $item")
                            val isNoAds = repo.noAdsSkus.contains(item.a())
                            val dao = repo.getLocalBillingDb().purchaseDao() as SkuDetailsDaoImpl
                            dao.database.beginTransaction()
                            try {
                                dao.insertSkuDetails(item, isNoAds)
                                dao.database.setTransactionSuccessful()
                            } finally {
                                dao.database.endTransaction()
                            }
                        } catch (e: Exception) {
                            c.e(e)
                            repo.reportError(
                                BillingErrorType.DEVELOPER_ERROR,
                                "querySkuDetailsAsync = ${e.message}"
                            )
                        }
                    }
                }
            }
        }
    }
}
