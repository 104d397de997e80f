/*
 * Starts the app by enabling debug logging and then registering every dependency in one Koin
 * module. Singletons cover the database, analytics, one Repository exposed under many interfaces,
 * two separate audio players, the native ads manager and three pack transformers. ViewModels are
 * registered as factories whose constructor arguments Koin fills by type from those singletons.
 * Koin builds a singleton only when it is first requested, so nothing here is constructed until a
 * screen or another definition asks for it.
 */
package pl.weldevo.drumloops

import android.app.Application
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import pl.weldevo.drumloops.activity.viewmodel.MainViewModel
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.composition.viewmodel.ArrComponentsViewModel
import pl.weldevo.drumloops.arrangement.creator.viewmodel.ArrLoopPickerViewModel
import pl.weldevo.drumloops.arrangement.list.viewmodel.ArrListViewModel
import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.database.LoopsDatabase
import pl.weldevo.drumloops.database.Repository
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.filters.viewmodel.FiltersViewModel
import pl.weldevo.drumloops.flavour.FlavoursConst
import pl.weldevo.drumloops.loops.SharedNativeAdsViewModel
import pl.weldevo.drumloops.loops.loopInfo.CurrentLoopSharedViewModel
import pl.weldevo.drumloops.loops.loopInfo.viewmodel.LoopInfoViewModel
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.loops.viewmodel.LoopsViewModel
import pl.weldevo.drumloops.menu.settings.ISettingsRepo
import pl.weldevo.drumloops.menu.viewmodel.MenuViewModel
import pl.weldevo.drumloops.native_ads.NativeAdsManager
import pl.weldevo.drumloops.player.ExoAudioPlayer
import pl.weldevo.drumloops.player.arr.ArrPlayer
import pl.weldevo.drumloops.player.arr.IArrPlayer
import pl.weldevo.drumloops.player.fragment.arrplayerfragment.PlayerArrViewModel
import pl.weldevo.drumloops.player.fragment.loopplayerfragment.PlayerLoopViewModel
import pl.weldevo.drumloops.player.loop.ILoopsPlayer
import pl.weldevo.drumloops.player.loop.LoopsPlayer
import pl.weldevo.drumloops.seekbars.bpm.BpmSeekBarViewModel
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.filters.viewmodel.ShopFiltersViewModel
import pl.weldevo.drumloops.shop.loops.viewmodel.ShopLoopsListViewModel
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.shop.model.transformer.ui.BasicPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.GigaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.model.transformer.ui.MegaPackRoomToUiModelTransformer
import pl.weldevo.drumloops.shop.shop.pack.viewmodel.ShopPackViewModel
import pl.weldevo.drumloops.shop.shop.viewmodel.ShopViewModel
import pl.weldevo.drumloops.utils.ILoopsJsonVersion
import pl.weldevo.drumloops.volume.VolumeSharedViewModel
import timber.log.Timber

class WeldevoApplication : Application() {

    /**
     * Every later get() call anywhere in the app relies on this module having been registered, so
     * it must run before any component resolves a dependency.
     */
    private fun createKoin() {
        startKoin {
            // Passing the application makes it available as the Android Context for definitions
            // that request one.
            androidContext(this@WeldevoApplication)
            modules(module {

                single { LoopsDatabase.getDatabase(get()) }
                single { Firebase.analytics }
                // Both constructor arguments are resolved by their parameter types, which fits
                // with the database and analytics singletons defined just above.
                single { Repository(get(), get()) }
                // The single Repository instance backs all repository interfaces
                single<ILoopsRepository> { get<Repository>() }
                single<IFiltersRepo> { get<Repository>() }
                single<IShopFiltersRepository> { get<Repository>() }
                single<ISettingsRepo> { get<Repository>() }
                // Each player builds its own ExoAudioPlayer, so the loop player and the
                // arrangement player never share an audio player instance.
                single<ILoopsPlayer> { LoopsPlayer(ExoAudioPlayer(get())) }
                single<IArrPlayer> { ArrPlayer(ExoAudioPlayer(get())) }
                // The concrete ads manager comes from FlavoursConst, so which implementation is
                // injected is decided there rather than in this module.
                single<NativeAdsManager> { FlavoursConst.getNativeAds(get()) }
                single<IShopRepository> { get<Repository>() }
                single<ISortRepository> { get<Repository>() }
                single<IArrRepository> { get<Repository>() }
                single<ILoopsJsonVersion> { get<Repository>() }
                // The three transformers are plain singletons with no dependencies, built once
                // when first requested.
                single { BasicPackRoomToUiModelTransformer() }
                single { MegaPackRoomToUiModelTransformer() }
                single { GigaPackRoomToUiModelTransformer() }

                // The explicit type argument pins the first parameter to the concrete Repository.
                // The other get() calls are matched to the constructor's parameter types, so each
                // of those types needs exactly one definition here, or creation fails the first
                // time the ViewModel is requested.
                viewModel {
                    MainViewModel(
                        get<Repository>(), get(),
                        get(), get(),
                        get()
                    )
                }
                viewModel { LoopsViewModel(get(), get(), get(), get(), get(), get(), get()) }
                viewModel { ShopViewModel(get(), get()) }
                viewModel { ShopPackViewModel(get(), get(), get(), get(), get()) }
                viewModel { ShopLoopsListViewModel(get(), get(), get(), get(), get(), get()) }
                viewModel { ShopFiltersViewModel(get(), get()) }
                viewModel { FiltersViewModel(get(), get(), get()) }
                viewModel { MenuViewModel(get()) }
                viewModel { LoopInfoViewModel(get(), get(), get()) }
                viewModel { ArrLoopPickerViewModel(get(), get(), get(), get()) }
                viewModel { ArrListViewModel(get(), get(), get(), get()) }
                viewModel { ArrComponentsViewModel(get(), get(), get()) }
                viewModel { PlayerLoopViewModel(get(), get(), get(), get()) }
                viewModel { PlayerArrViewModel(get(), get()) }
                // These three ViewModels take no dependencies, and whether two screens get the
                // same instance depends on the owner they are requested from.
                viewModel { ArrSharedViewModel() }
                viewModel { CurrentLoopSharedViewModel() }
                viewModel { VolumeSharedViewModel() }
                viewModel { BpmSeekBarViewModel(get(), get(), get(), get()) }
                viewModel { SharedNativeAdsViewModel() }
            })
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Planting the tree before Koin starts means logging is already in place before any
        // dependency is created.
        setupTimber()
        createKoin()
    }

    private fun setupTimber() {
        // Only debug builds plant a tree, so in release builds Timber calls produce no output.
        if (BuildConfig.DEBUG) {
            Timber.plant(StackTraceTree())
        }
    }
}
