/*
 * Robolectric tests of purchases through the activity's coreMainVM, driving the test BillingClient
 * through its skuDetails list, its launchedSkus record and addPurchase. One test checks that a
 * user with no purchases owns nothing and gets no reward, and that the premium offer launches the
 * premium SKU without turning ads off. Others check that an owned premium is stored in
 * LocalBillingDb, turns ads off and emits one success event. They also check that a pending
 * purchase changes nothing, and that a removed observer gets no events. settle and await wait for
 * conditions before each assert.
 */
package app.main

import android.app.Application
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.core.payments.PurchaseEvent
import app.core.payments.PurchaseSuccessEvent
import app.extensions.purchaseNoAds
import app.main.TestActivity.Companion.await
import app.main.TestActivity.Companion.settle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.weldevo.gms.payments.LocalBillingDb

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentsTest {

    /**
     * Used both as the SKU the no-ads offer launches and as the product of the test purchases.
     */
    private val premium = "pl.weldevo.drumloops.premium"

    @After
    fun reset() = TestActivity.reset()

    /** A purchase of premium in the store's JSON: state 0 is purchased, 4 pending. */
    private fun premiumPurchase(state: Int) =
        Purchase("""{"productId":"$premium","purchaseToken":"t","purchaseState":$state,"acknowledged":false}""", "signature")

    @Test
    fun unpaidOwnsNothingAndGetsNoReward() {
        // Registered before TestActivity.start, so premium's details are already in
        // BillingClient.skuDetails when the view model starts.
        BillingClient.skuDetails += SkuDetails("""{"productId":"$premium","type":"inapp","price":"9,99 zł","price_amount_micros":9990000}""")
        val activity = TestActivity.start()
        val vm = activity.coreMainVM

        assertEquals(emptyList<String>(), vm.ownedPurchases().await())
        assertFalse(vm.isPremium())
        var rewarded: Boolean? = null
        // The assert runs straight after this call, so the callback must already have answered
        // false.
        vm.rewardedAdManager().showRewardedVideo { rewarded = it }
        assertEquals(false, rewarded)

        // The premium offer buys pkg + ".premium"; the store's flow ends cancelled, nothing is owned
        vm.currentSale().await { it.isNotEmpty() }
        vm.purchaseNoAds(activity)
        // Waits until the billing flow has recorded the launched SKU.
        settle { BillingClient.launchedSkus.isNotEmpty() }
        assertEquals(listOf(premium), BillingClient.launchedSkus)
        assertFalse(vm.isNoAdsActive())
    }

    @Test
    fun ownedPremiumIsStoredAndTurnsAdsOff() {
        val vm = TestActivity.start().coreMainVM
        val events = mutableListOf<PurchaseEvent>()
        vm.newLoopsBoughtEvent().observeForever { events += it }
        val noAds = vm.noAdsActive().asLiveData()
        assertFalse(noAds.await())
        // Waits for processing to start before the purchase is added.
        settle { vm.getProcessing() }
        assertTrue(vm.getProcessing())

        // Added only after the view model is processing and the no-ads state has been read as
        // false.
        BillingClient.addPurchase(premiumPurchase(0))

        assertEquals(listOf(premium), vm.ownedPurchases().await { it.isNotEmpty() })
        assertTrue(noAds.await { it })
        assertTrue(vm.isPremium())
        // Processing goes back to false once the purchase has been handled.
        settle { !vm.getProcessing() }
        assertFalse(vm.getProcessing())
        // Exactly one success event, carrying the premium SKU.
        assertEquals(listOf<PurchaseEvent>(PurchaseSuccessEvent(premium)), events)
        // Reads the raw stored JSON, so the check covers what was written to purchase_table. use
        // closes the cursor.
        LocalBillingDb.instance!!.openHelper.readableDatabase.query("SELECT data FROM purchase_table").use {
            assertTrue(it.moveToFirst())
            assertEquals(premium, JSONObject(it.getString(0)).getString("productId"))
        }
    }

    @Test
    fun pendingPurchaseDoesNotCount() {
        val vm = TestActivity.start().coreMainVM
        val events = mutableListOf<PurchaseEvent>()
        vm.newLoopsBoughtEvent().observeForever { events += it }
        // The owned list is read once before the purchase arrives.
        vm.ownedPurchases().await()

        BillingClient.addPurchase(premiumPurchase(4))
        // With no condition, settle only lets pending work run before the checks.
        settle()

        assertEquals(emptyList<String>(), vm.ownedPurchases().await())
        assertFalse(vm.isPremium())
        assertEquals(emptyList<PurchaseEvent>(), events)
    }

    @Test
    fun removedObserverGetsNoMoreEvents() {
        val activity = TestActivity.start()
        val events = activity.coreMainVM.getEvent()
        var received = 0
        val observer = Observer<Unit> { received++ }
        events.observe(activity, observer)
        activity.coreMainVM.onEvent()
        assertEquals(1, received)

        // After removal, onEvent no longer reaches this observer, and the LiveData has no
        // observers left.
        events.removeObserver(observer)
        activity.coreMainVM.onEvent()

        assertEquals(1, received)
        assertFalse(events.hasObservers())
    }
}
