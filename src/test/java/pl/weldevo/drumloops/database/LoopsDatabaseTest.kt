/*
 * Checks the Repository against the bundled JSON, using the plain Application class so the app's
 * own application setup does not run. openFilledRepository waits for the first fill to finish. The
 * tests then read LiveData through await and call the database methods inside runBlocking on the
 * IO dispatcher. After each test, closeDatabase drops the static instance, so the next test opens
 * it again through getDatabase.
 */
package pl.weldevo.drumloops.database

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoopsDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun closeDatabase() {
        LoopsDatabase.INSTANCE?.close()
        LoopsDatabase.INSTANCE = null
    }

    /**
     * Returns the first value that matches, or fails after 400 tries about 25 ms apart (roughly 10
     * s); observeForever keeps the LiveData active so it produces values at all.
     */
    private fun <T> LiveData<T>.await(until: (T) -> Boolean = { true }): T {
        observeForever {}
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { if (until(it)) return it }
            Thread.sleep(25)
        }
        throw AssertionError("LiveData gave no matching value")
    }

    /** Opens the database as the Koin module does and waits for the first fill to end. */
    private fun openFilledRepository(): Repository {
        val repository = Repository(LoopsDatabase.getDatabase(context), FirebaseAnalytics.getInstance(context))
        // Any value from the sort model is taken as the sign that the fill is done; the value
        // itself is unused.
        repository.getSortModel().await()
        return repository
    }

    @Test
    fun firstOpenFillsLoopsFiltersAndShopFromBundledJson() {
        val repository = openFilledRepository()

        // The loops list shows the free and premium loops, not the unbought shop loops.
        assertEquals(listOf(1, 2, 3, 4, 5, 6), repository.allLoops.await().map { it.loopId }.sorted())
        // The main filter and the shop filter hold separate genre lists, each compared in the
        // order shown.
        assertEquals(listOf("Blues", "Funk", "Jazz", "Rock"), repository.liveFiltersModel.await().genre.map { it.string })
        assertEquals(listOf("Latin", "Metal", "Punk"), repository.shopLiveFiltersModel.await()!!.genre.map { it.string })
        // runBlocking on Dispatchers.IO keeps these database calls off the test's main thread.
        runBlocking(Dispatchers.IO) {
            assertEquals(1, repository.allGigaPacks().size)
            assertEquals(2, repository.allMegaPacks().size)
            assertEquals(listOf(101, 102), repository.getBasicPack(111).loopIds)
            assertEquals("#757575", repository.getLoop(101).genreColor)
        }
    }

    @Test
    fun boughtPackShowsItsLoopsInTheLoopsList() {
        val repository = openFilledRepository()
        runBlocking(Dispatchers.IO) {
            val pack = repository.getBasicPack(111)
            repository.insertOrUpdateBasicPack(pack.copy(isBought = true))
            // Both the pack and each of its loops carry the bought flag, so loops 101 and 102 are
            // marked too.
            pack.loopIds.forEach { repository.updateCopy(repository.getLoop(it).copy(isBought = true)) }
        }

        // The update arrives asynchronously and the first value may still be the old list, so this
        // waits until loop 101 appears.
        val ids = repository.allLoops.await { list -> list.any { it.loopId == 101 } }.map { it.loopId }.sorted()
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 101, 102), ids)
        // The SKU list read after the purchase holds these two entries, in this order.
        runBlocking(Dispatchers.IO) { assertEquals(listOf("shop_basic_pack_2", "shop_basic_pack_3"), repository.getAllBasicPacksSku()) }
    }
}
