/*
 * Robolectric tests of the shop screens, run on a 2000dp-tall screen and driven by clicks. Each
 * test seeds store prices into the billing stub through openShop, starts MainActivity and asserts
 * the texts the shop, pack, filter and promo screens show. State lives in the billing stub's
 * static lists (skuDetails, purchases, launchedSkus), in the app's databases and in controller, so
 * prices must be seeded before App.start and App.reset runs after every test. The helpers chain in
 * order: openShop, then openBasicPack, then onlyTwoFour, each returning the fragment the next step
 * works on.
 */
package pl.weldevo.drumloops.shop

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.billing.LocalBillingDao
import app.extensions.insertSkuDetails
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import kotlin.concurrent.thread
import pl.weldevo.drumloops.App
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.MainActivity
import pl.weldevo.drumloops.database.LoopsDatabase
import pl.weldevo.drumloops.loops.LoopsFragment
import pl.weldevo.drumloops.shop.dialog.ShopPromoDialog
import pl.weldevo.drumloops.shop.filters.ShopFiltersFragment
import pl.weldevo.drumloops.shop.loops.ShopLoopsListFragment
import pl.weldevo.drumloops.shop.loops.viewmodel.ShopLoopsListViewModel
import pl.weldevo.drumloops.shop.shop.ShopFragment
import pl.weldevo.drumloops.utils.model.shop.first.ShopFirstOpenModel
import pl.weldevo.gms.payments.LocalBillingDb

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ShopTest {

    /**
     * Runs after every test; the billing stub's SKU details, purchases and launched SKUs are
     * static lists that persist between tests unless something clears them.
     */
    @After
    fun reset() = App.reset()

    /**
     * Adds one SKU to the stub store. The micros amount is the price times 1,000,000, so 4,99 zł
     * goes with 4_990_000. The title is the SKU itself, which is why the giga row's heading reads
     * "shop_giga_pack_first_open  -50%".
     */
    private fun sell(sku: String, price: String, micros: Long) {
        BillingClient.skuDetails += SkuDetails("""{"productId":"$sku","type":"inapp","price":"$price","price_amount_micros":$micros,"title":"$sku"}""")
    }

    /**
     * Set only by openShop; the recreate test reads it again after recreate(), because get() then
     * returns the new activity.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** The shop the very first open shows, with the store's prices of its packs. */
    private fun openShop(): MainActivity {
        listOf("shop_basic_pack_1", "shop_basic_pack_2", "shop_basic_pack_3").forEach { sell(it, "4,99 zł", 4_990_000) }
        listOf("shop_mega_pack_1", "shop_mega_pack_2").forEach { sell(it, "9,99 zł", 9_990_000) }
        sell("shop_giga_pack", "19,99 zł", 19_990_000)
        // The first-open sale price; the giga row shows it beside 29,99 zł, the price of
        // shop_giga_pack_info.
        sell("shop_giga_pack_first_open", "14,99 zł", 14_990_000)
        sell("shop_giga_pack_info", "29,99 zł", 29_990_000)
        controller = App.start()
        val activity = controller.get()
        // The first screen after start must be the shop, or every test built on openShop stops
        // here.
        assertTrue(App.currentFragment(activity) is ShopFragment)
        return activity
    }

    private fun packs(activity: MainActivity): RecyclerView {
        // FragmentStateAdapter tags each page fragment "f" plus its item id, so "f" plus
        // currentItem finds the page only while item ids equal positions, as the adapter's default
        // getItemId gives; !! fails if that page has not been made yet.
        val pager = App.currentFragment(activity)!!.requireView().findViewById<ViewPager2>(R.id.viewPager)
        val page = (App.currentFragment(activity) as ShopFragment).childFragmentManager.findFragmentByTag("f${pager.currentItem}")!!
        return page.requireView().findViewById(R.id.packsRecycler)
    }

    @Test
    fun packsShowWithTheStorePrices() {
        val activity = openShop()
        // The first open starts the two-day sale and shows the giga pack, sold under its
        // first-open SKU, with the regular price struck through.
        App.settle { App.shownTexts(packs(activity)).isNotEmpty() }
        assertEquals(
            listOf("All Packs", "shop_giga_pack_first_open  -50%", "Includes:", "2 Metal loops", "2 Punk loops", "2 Latin loops", "14,99 zł", "29,99 zł", "Buy"),
            App.shownTexts(packs(activity))
        )
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        pager.currentItem = ShopFragment.BASIC_TAB_POSITION
        // At least 9 texts means all three basic rows are bound: a name, a price and "Buy" each.
        App.settle { App.shownTexts(packs(activity)).size >= 9 }
        // Basic packs by name, each priced from its SKU details.
        assertEquals(listOf("Latin", "4,99 zł", "Buy", "Metal", "4,99 zł", "Buy", "Punk", "4,99 zł", "Buy"), App.shownTexts(packs(activity)))
        pager.currentItem = ShopFragment.MEGA_TAB_POSITION
        App.settle { "9,99 zł" in App.shownTexts(packs(activity)) }
        assertEquals(listOf("Heavy", "Metal", "Punk", "9,99 zł", "Buy", "Latin", "Latin", "9,99 zł", "Buy"), App.shownTexts(packs(activity)))
        // Each tab shows its pack price and the price per loop (5 and 25 loops a pack).
        assertEquals(
            listOf("Basic", "4,99 zł", "1 zł", "per loop", "Mega", "9,99 zł", "0.4 zł", "per loop", "Giga"),
            App.shownTexts(activity.findViewById(R.id.tabLayout)).take(9)
        )
    }

    /** From the shop: the basic pack at [row] opens its loops list. */
    private fun openBasicPack(activity: MainActivity, row: Int): ShopLoopsListFragment {
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = ShopFragment.BASIC_TAB_POSITION
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the click
        // must wait until the row exists.
        App.settle { packs(activity).findViewHolderForAdapterPosition(row) != null }
        packs(activity).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        App.settle { App.currentFragment(activity) is ShopLoopsListFragment }
        return App.currentFragment(activity) as ShopLoopsListFragment
    }

    private fun ShopLoopsListFragment.loops() = requireView().findViewById<RecyclerView>(R.id.list)

    @Test
    fun aPackOpensItsLoopsAndAShopFilterNarrowsThem() {
        val activity = openShop()
        // Row 0 of the basic tab is the Latin pack, the first name in the basic list asserted
        // above.
        val pack = openBasicPack(activity, 0)
        App.settle { "Samba" in App.shownTexts(pack.loops()) }
        val texts = App.shownTexts(pack.requireView())
        listOf("Latin", "Bossa Nova", "Samba", "Buy for 4,99 zł").forEach { assertTrue("$it in $texts", it in texts) }

        val filtered = onlyTwoFour(activity)
        assertTrue("Samba" in App.shownTexts(filtered.loops()))
        assertTrue("Bossa Nova" !in App.shownTexts(filtered.loops()))
        // The Latin pack has two loops, and only Samba is in 2/4.
        assertTrue("Filters on: 1 of 2 loops" in App.shownTexts(filtered.requireView()))
    }

    /** From a basic pack's loops: the shop filters keep the 2/4 loops only, and back. */
    private fun onlyTwoFour(activity: MainActivity): ShopLoopsListFragment {
        activity.findViewById<View>(R.id.rightToolbarButton).performClick()
        App.settle { App.currentFragment(activity) is ShopFiltersFragment }
        val measures = App.currentFragment(activity)!!.requireView().findViewById<RecyclerView>(R.id.measureRecyclerFilters)
        App.settle { "2/4" in App.shownTexts(measures) }
        (0 until measures.childCount).map { measures.getChildAt(it) }.first { "2/4" in App.shownTexts(it) }.performClick()
        App.settle()
        activity.onBackPressed()
        // Back returns to the pack's loops; the wait ends only once Bossa Nova is gone, that is,
        // once the filter has been applied.
        App.settle { (App.currentFragment(activity) as? ShopLoopsListFragment)?.let { "Bossa Nova" !in App.shownTexts(it.loops()) } == true }
        return App.currentFragment(activity) as ShopLoopsListFragment
    }

    /** How many observers the pack screen's view model has on its LiveData [field]. */
    private fun ShopLoopsListFragment.observersOf(field: String): Int {
        // Reads the view model's private LiveData by reflection, so renaming _loops or
        // _liveGenreColors breaks this helper rather than the app.
        val liveData = ShopLoopsListViewModel::class.java.getDeclaredField(field).also { it.isAccessible = true }.get(shopLoopsListViewModel)
        // mObservers is LiveData's private map of observers; its size() counts every observer,
        // whatever its owner.
        val observers = LiveData::class.java.getDeclaredField("mObservers").also { it.isAccessible = true }.get(liveData)
        return observers.javaClass.getMethod("size").invoke(observers) as Int
    }

    @Test
    fun closingTheFiltersShowsThePackLoopsAgainOnceEach() {
        val activity = openShop()
        openBasicPack(activity, 0)
        val filtered = onlyTwoFour(activity)
        filtered.requireView().findViewById<View>(R.id.filtersClose).performClick()
        App.settle { "Bossa Nova" in App.shownTexts(filtered.loops()) }
        assertTrue("Samba" in App.shownTexts(filtered.loops()))
        // The pack's loops and the genre colours each have the screen's one observer, however
        // often the filters change.
        assertEquals(1, filtered.observersOf("_loops"))
        assertEquals(1, filtered.observersOf("_liveGenreColors"))
    }

    /** The store reports a new price of [sku], stored as its SKU details listener stores it. */
    private fun storePrice(sku: String, price: String, micros: Long) = thread {
        val details = SkuDetails("""{"productId":"$sku","type":"inapp","price":"$price","price_amount_micros":$micros,"title":"$sku"}""")
        (LocalBillingDb.instance!!.purchaseDao() as LocalBillingDao).insertSkuDetails(details, false)
    }.join()

    /**
     * Keeps only a giga row's genre lines, such as "2 Metal loops".
     */
    private fun genreLines(activity: MainActivity) = App.shownTexts(packs(activity)).filter { it.endsWith(" loops") }

    @Test
    fun aGigaPackShowsEachGenreOnceAfterAPriceChange() {
        val activity = openShop()
        App.settle { App.shownTexts(packs(activity)).isNotEmpty() }
        val genres = listOf("2 Metal loops", "2 Punk loops", "2 Latin loops")
        // A new sale price while the shop shows binds the sale row again.
        storePrice("shop_giga_pack_first_open", "12,99 zł", 12_990_000)
        App.settle { "12,99 zł" in App.shownTexts(packs(activity)) }
        assertEquals(genres, genreLines(activity))

        // Two days on, with the struck-through price no longer above the giga price, the shop
        // shows the plain giga row; a higher price (still no sale) binds it again.
        thread { LoopsDatabase.INSTANCE!!.shopFirstOpenDao().insertShopFirstOpen(ShopFirstOpenModel(date = 0L)) }.join()
        // The info price now equals the giga price (19,99 zł against 19,99 zł), so the
        // struck-through price is no longer above it.
        storePrice("shop_giga_pack_info", "19,99 zł", 19_990_000)
        // Leaving for the loops screen and coming back opens the shop afresh, after the changed
        // first-open date and info price.
        activity.findViewById<View>(R.id.loopClickThiefNavigator).performClick()
        App.settle { App.currentFragment(activity) is LoopsFragment }
        activity.findViewById<View>(R.id.shopClickThiefNavigator).performClick()
        App.settle { App.currentFragment(activity) is ShopFragment }
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = ShopFragment.GIGA_TAB_POSITION
        App.settle { "19,99 zł" in App.shownTexts(packs(activity)) }
        // The old 29,99 zł info price must not show once the plain giga row is shown.
        assertTrue("29,99 zł" !in App.shownTexts(packs(activity)))
        storePrice("shop_giga_pack", "21,99 zł", 21_990_000)
        App.settle { "21,99 zł" in App.shownTexts(packs(activity)) }
        assertEquals(genres, genreLines(activity))
    }

    private fun loopsListed(activity: MainActivity): List<String> {
        val list = (App.currentFragment(activity) as LoopsFragment).requireView().findViewById<RecyclerView>(R.id.loopsRecyclerLoopsFragment)
        return App.shownTexts(list)
    }

    @Test
    fun unpaidBuyChangesNothingAndAnOwnedPackIsBought() {
        val activity = openShop()
        val pack = openBasicPack(activity, 0)
        App.settle { "Buy for 4,99 zł" in App.shownTexts(pack.requireView()) }
        // The stub records the SKU and reports that the user cancelled, so nothing is bought.
        pack.requireView().findViewById<View>(R.id.buyButton).performClick()
        App.settle { App.currentFragment(activity) is ShopFragment }
        // The store's flow opened for the Latin pack and its user backed out: nothing is owned.
        assertEquals(listOf("shop_basic_pack_3"), BillingClient.launchedSkus)
        activity.findViewById<View>(R.id.loopClickThiefNavigator).performClick()
        // Rock Basic is listed without any purchase, while Samba waits on the Latin pack.
        App.settle { App.currentFragment(activity) is LoopsFragment && "Rock Basic" in loopsListed(activity) }
        assertTrue("Samba" !in loopsListed(activity))

        // Owning the SKU marks the pack and its loops bought: the shop no longer offers the pack.
        BillingClient.addPurchase(Purchase("""{"productId":"shop_basic_pack_3","purchaseToken":"t","purchaseState":0}""", "signature"))
        App.settle { "Samba" in loopsListed(activity) }
        assertTrue("Bossa Nova" in loopsListed(activity))
        activity.findViewById<View>(R.id.shopClickThiefNavigator).performClick()
        App.settle { App.currentFragment(activity) is ShopFragment }
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = ShopFragment.BASIC_TAB_POSITION
        App.settle { App.shownTexts(packs(activity)).size >= 6 }
        // Latin is gone, so two of the three basic rows remain.
        assertEquals(listOf("Metal", "4,99 zł", "Buy", "Punk", "4,99 zł", "Buy"), App.shownTexts(packs(activity)))
    }

    /** From the first-open shop to the loops screen, whose toolbar's sale button opens the promo. */
    private fun openPromo(activity: MainActivity) {
        activity.findViewById<View>(R.id.loopClickThiefNavigator).performClick()
        // The sale button must be shown before the click; the wait holds until it is.
        App.settle { App.currentFragment(activity) is LoopsFragment && activity.findViewById<View>(R.id.promoToolbarButton).isShown }
        activity.findViewById<View>(R.id.promoToolbarButton).performClick()
        App.settle()
    }

    @Test
    fun saleButtonOpensThePromoWhoseShopButtonShowsTheSalePage() {
        val activity = openShop()
        openPromo(activity)
        // single() fails on zero or on several promo dialogs, so this also checks that only one
        // opened.
        val promo = activity.supportFragmentManager.fragments.filterIsInstance<ShopPromoDialog>().single()
        assertTrue(promo.requireDialog().isShowing)

        promo.requireView().findViewById<View>(R.id.goToShopButton).performClick()
        App.settle { App.currentFragment(activity) is ShopFragment }
        assertFalse(promo.isAdded)
        assertEquals(ShopFragment.GIGA_TAB_POSITION, activity.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
    }

    @Test
    fun aPromoRecreatedWithItsActivityStillOpensTheSalePage() {
        openPromo(openShop())

        // A configuration change makes the activity and its dialogs anew.
        controller.recreate()
        // The recreated activity has a new fragment manager; the wait ends when a recreated promo
        // dialog is resumed in it.
        App.settle { controller.get().supportFragmentManager.fragments.any { it is ShopPromoDialog && it.isResumed } }
        val recreated = controller.get()
        val promo = recreated.supportFragmentManager.fragments.filterIsInstance<ShopPromoDialog>().single()
        promo.requireView().findViewById<View>(R.id.goToShopButton).performClick()
        App.settle { App.currentFragment(recreated) is ShopFragment }
        assertFalse(promo.isAdded)
        assertEquals(ShopFragment.GIGA_TAB_POSITION, recreated.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
    }
}
