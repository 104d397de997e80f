/*
 * Hosts the app's navigation graph and owns the shared chrome around every screen: the toolbar and
 * its buttons, the promoted-apps pager, the bottom navigator, the banner area and a blurred
 * background image. Each destination change reaches navigationListener, which calls one
 * on...Fragment handler; that handler restyles the chrome and rewires its click listeners for the
 * new screen. onCreate starts and binds the player service and subscribes to view-model streams
 * for no-ads status, volume, the playing loop, keep-screen-on, purchases and sale time. Several
 * handlers remove and re-add observers on shared LiveData so that only the current screen's
 * observer drives the toolbar buttons.
 */
package pl.weldevo.drumloops.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.findNavController

import app.main.BaseActivity
import core.lib.base.rateus.RateUsDialog
import app.config.AppServices
import app.extensions.manageAsFavouriteImage
import app.extensions.purchaseNoAds
import app.extensions.safeNavigate
import app.extensions.setTint
import app.extensions.showToast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessaging

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.activity_main.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.activity.viewmodel.IMainViewModel
import pl.weldevo.drumloops.activity.viewmodel.MainViewModel
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.LoopsFragment
import pl.weldevo.drumloops.loops.SharedNativeAdsViewModel
import pl.weldevo.drumloops.loops.loopInfo.ChangeItemName
import pl.weldevo.drumloops.loops.loopInfo.CurrentLoopSharedViewModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.payment.PickerLoopFragmentPayment
import pl.weldevo.drumloops.payment.UnlockForeverAdFragmentPayment
import pl.weldevo.drumloops.player.PlayerService
import pl.weldevo.drumloops.promotedads.PromoteAdDialog
import pl.weldevo.drumloops.promotedads.PromoteAdsPagerAdapter
import pl.weldevo.drumloops.shop.shop.ShopFragment
import pl.weldevo.drumloops.utils.JsonProvider
import pl.weldevo.drumloops.utils.moreapps.MoreAppsLoader
import pl.weldevo.drumloops.utils.moreapps.MoreAppsModel
import pl.weldevo.drumloops.volume.SettingsContentObserver
import pl.weldevo.drumloops.volume.VolumeSharedViewModel

/**
 * The chrome views come from the activity_main layout through synthetic properties, so every
 * handler below must run only after setContentView in onCreate.
 */
class MainActivity : BaseActivity() {

    companion object {
        const val TRUE = "true"
        const val KEY_GO_TO_SHOP = "showShopFragment"
        /**
         * Builds an intent that opens the shop. Because of CLEAR_TOP and SINGLE_TOP, a
         * MainActivity already on top of the task receives it in onNewIntent instead of being
         * recreated, and manegeGoToShop reads the extra there. Only the exact string TRUE turns on
         * the shop's sale section; any other value opens the shop without it.
         */
        fun getIntent(context: Context, goToShop: String): Intent {
            return Intent(context, MainActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString(KEY_GO_TO_SHOP, goToShop)
                putExtras(bundle)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                action = KEY_GO_TO_SHOP
            }
        }
    }

    /**
     * The getter builds a new ViewModelFactory on every read; manageNativeAds casts the value back
     * to ViewModelFactory to reach adsRequest.
     */
    override val viewModelFactory: AppServices
        get() = ViewModelFactory(this)
    /**
     * Declared as the interface but created by Koin as MainViewModel; internal so code in the same
     * module can reach it.
     */
    internal val mainViewModel: IMainViewModel by viewModel<MainViewModel>()
    private val volumeSharedVM: VolumeSharedViewModel by viewModel()
    private val currentLoopSharedViewModel: CurrentLoopSharedViewModel by viewModel()
    private val arrSharedViewModel: ArrSharedViewModel by viewModel()
    private val sharedNativeAdsViewModel: SharedNativeAdsViewModel by viewModel()

    /**
     * Mirrors currentLoopSharedViewModel.loop. The favourite and rename actions act on it and do
     * nothing while it is null.
     */
    var currentPlayingLoop: LoopModel? = null
    /**
     * Written only by observeNoAdsStatus; the banner show methods read it and keep the ad views
     * hidden while it is true.
     */
    var isNoAdsBought = false
    /**
     * Written by observeSaleTime. getShopBundle passes it to the shop, and setSaleIconAnimation
     * does nothing while it is false.
     */
    private var isSaleTime = false
    /**
     * Set to true between onServiceConnected and onServiceDisconnected. startServiceIfNeeded skips
     * starting and binding while it is true.
     */
    private var serviceBound: Boolean = false
    /**
     * Allows one rate-us attempt per activity instance; showRewardUsIfNecessary is not involved,
     * only showRateUsIfNecessary clears it.
     */
    private var shouldShowRateUs = true
    /**
     * Lazy, so getSystemService runs on first use, after the activity has a context.
     */
    private val activityAudioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    private lateinit var navController: NavController
    private lateinit var settingsContentObserver: SettingsContentObserver
    /**
     * Throws if called before onCreate has assigned navController.
     */
    fun getNavController() = navController

    /**
     * The binder passed to onServiceConnected is ignored; only whether the binding is live is
     * tracked. onDestroy passes this same object to unbindService.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            serviceBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceBound = false
        }
    }

    /**
     * Destination ids missing from this when, such as the splash screen, leave the chrome as it
     * was.
     */
    val navigationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        when (destination.id) {
            R.id.loopsFragment -> onLoopsFragment()
            R.id.arrListFragment -> onListArrFragment()
            R.id.menuFragment -> onMenuFragment()
            R.id.shopFragment -> onShopFragment()
            R.id.shopPremiumFragment -> onShopPremiumFragment()
            R.id.shopLoopsListFragment -> onShopLoopsListFragment()
            R.id.arrLoopPickerFragment -> onArrangementCreatorFragment()
            R.id.loopInfoFragment -> onLoopInfoFragment()
            R.id.filtersFragment -> onFiltersFragment()
            R.id.shopPremiumBoughtFragment -> onShopPremiumBoughtFragment()
            R.id.arrComponentsFragment -> onArrComponentsFragment()
            R.id.shopFiltersFragment -> onShopFiltersFragment()
            R.id.aboutUsFragment -> onAboutUsFragment()
            R.id.creditsFragment -> onCreditsFragment()
        }
    }

    /**
     * navController is assigned before observeAllComponents and the other setup calls, so the
     * handlers and observers that read it never meet an uninitialised lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainViewModel.sendOnAppOpenEventToAnalytics()
        setContentView(R.layout.activity_main)
        // A rename dialog the system recreated gets its callback again.
        (supportFragmentManager.findFragmentByTag("changeName") as? ChangeItemName)?.onEditClickListener = ::changeLoopName
        // Lets content draw under the status bar while keeping insets stable when hideStatusBar
        // and showStatusBar toggle FLAG_FULLSCREEN.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        navController = findNavController(R.id.navigationComponentActivity)
        startServiceIfNeeded()
        observeAllComponents()
        setupTopViewPager()
        checkOwnedPurchases()
        manageNewLoopsBoughtSnackbar()
        // Hands the bundled shop version, shop data and colors to the view model, which compares
        // them with the stored shop database.
        val jsonProvider = JsonProvider()
        mainViewModel.checkForShopDBUpdates(
            jsonProvider.getShopJsonVersion(this),
            jsonProvider.getShop(this),
            jsonProvider.getColors(this)
        )
        subscribeToShopSaleFCM()
        observeSaleTime()
    }

    override fun onResume() {
        super.onResume()
        // Added here and removed in onPause, so the listener is registered once and chrome is
        // updated only while the activity is in front.
        navController.addOnDestinationChangedListener(navigationListener)
        // Opens the current destination (or the start destination) again and then goes back to it
        val destinationId = navController.currentDestination?.id ?: navController.graph.startDestination
        // This navigate call fires navigationListener, so the current screen's toolbar, banner and
        // navigator setup is applied again after each resume.
        navController.navigate(destinationId, null, null)
        onBackPressed()
    }

    override fun onPause() {
        // Removed before super.onPause so no destination change reaches the chrome handlers while
        // paused.
        navController.removeOnDestinationChangedListener(navigationListener)
        super.onPause()
    }

    /**
     * Sets up the splash screen: splash background, status bar and toolbar hidden, and the current
     * no-ads state passed to the view model.
     */
    fun onSplashFragment() {
        setActivityBackground(R.drawable.bg_splash)
        hideStatusBar()
        hideToolbar()
        mainViewModel.onSplashFragment(coreMainVM.isNoAdsActive())
    }

    /**
     * Brings the bars back, moves to the loops screen, and only then handles a shop extra on the
     * launch intent, so the shop opens on top of the loops screen.
     */
    fun onCloseSplash() {
        showStatusBar()
        showToolbar()
        navController.safeNavigate(R.id.action_splashFragment_to_loopsFragment)
        manegeGoToShop(intent)
    }

    /**
     * The service is both started and bound. A started service keeps running after unbindService
     * in onDestroy, until it is stopped.
     */
    private fun startServiceIfNeeded() {
        if (!serviceBound) {
            val serviceIntent = Intent(this, PlayerService::class.java)
            startService(serviceIntent)
            bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
        }
    }

    private fun observeAllComponents() {
        observeNoAdsStatus()
        mainViewModel.premiumClickLiveEvent.observe(this, Observer {
            // The string is the source label that logFirebaseEvent records for this purchase
            // attempt.
            initiateNoAdsPayment("Payment was called from payment/ads popup")
        })
        // Each event carries the LoopModel that the reward ad should unlock.
        mainViewModel.buyLoopForAdClickLiveEvent.observe(this, Observer(::showRewardAd))
        mainViewModel.showUnlockLoopForeverForAdEvent.observe(this, Observer {
            showForeverLoopAd()
        })
        observeVolume()
        observeCurrentPlayingLoop()
        manageKeepOnScreen()
    }

    /**
     * On each emission this updates isNoAdsBought, tells the view model whether loops are bought,
     * and sets up native ads again. When no-ads becomes active on the loops screen, the title
     * replaces the promoted-apps pager.
     */
    private fun observeNoAdsStatus() {
        coreMainVM.noAdsActive().asLiveData().observe(this, Observer {
            isNoAdsBought = it
            mainViewModel.setLoopsBought(isNoAdsBought)
            manageNativeAds(it)
            if (isNoAdsBought && navController.currentDestination?.id == R.id.loopsFragment) {
                showTitleBar(R.string.loops)
            }
        })
    }

    /**
     * Passes the ads request and no-ads state to the view model and forwards each native ads list
     * into the shared view model, where fragments read it.
     */
    private fun manageNativeAds(isNoAdsBought: Boolean) {
        mainViewModel.setAdsRequestForNativeAdsManager((viewModelFactory as ViewModelFactory).adsRequest, isNoAdsBought)
        mainViewModel.nativeAdsList.observe(this, Observer {
            sharedNativeAdsViewModel.nativeAdsLD.value = it
        })
    }

    /**
     * Reads the volume once first so the seek bar has a value before any change. The observer
     * covers all of Settings.System, descendants included, so each change there reads STREAM_MUSIC
     * again. The max and the AudioManager go to the shared view model; the observer is
     * unregistered in onDestroy.
     */
    private fun observeVolume() {
        updateVolumeSeekBarProgress()
        settingsContentObserver = SettingsContentObserver(this, Handler()) {
            updateVolumeSeekBarProgress()
        }
        applicationContext.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, settingsContentObserver)
        volumeSharedVM.max = activityAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        volumeSharedVM.audioManager = activityAudioManager
    }

    private fun updateVolumeSeekBarProgress() {
        volumeSharedVM.currentVolume.value = activityAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    private fun observeCurrentPlayingLoop() {
        currentLoopSharedViewModel.loop.observe(this, Observer {
            currentPlayingLoop = it
            // A null loop counts as not favourite.
            middleRightToolbarButton.manageAsFavouriteImage(currentPlayingLoop?.isFavourite ?: false, false)
        })
    }

    /**
     * The flag is added on every emission and cleared only for a non-null value whose keepOnScreen
     * is false. So null keeps the screen on, keepOnScreen true keeps it on, and false lets it
     * sleep.
     */
    private fun manageKeepOnScreen() {
        mainViewModel.shouldKeepOnScreen().observe(this, Observer {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            if (it != null && !it.keepOnScreen) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        })
    }

    private fun checkOwnedPurchases() {
        coreMainVM.ownedPurchases().observe(this, Observer {
            // Each owned-purchases emission is written to the database, so purchases made
            // elsewhere reach local state.
            mainViewModel.updatePurchasesInDB(it)
        })
    }

    private fun manageNewLoopsBoughtSnackbar() {
        coreMainVM.newLoopsBoughtEvent().observe(this, NewLoopsBoughtObserver(this))
    }

    /**
     * Loads the more-apps list from bundled JSON; the adapter calls openPromoteDialog with a
     * package name and app name when an item is tapped.
     */
    private fun setupTopViewPager() {
        promotedAdsViewPagerToolbar.visibility = View.VISIBLE
        val moreAppsFromJson: ArrayList<MoreAppsModel> = MoreAppsLoader().getMoreAppsFromJson(this)
        promotedAdsViewPagerToolbar.adapter = PromoteAdsPagerAdapter(this, moreAppsFromJson, ::openPromoteDialog)
    }

    private fun openPromoteDialog(appPackageName: String, appName: String) {
        // Stops the current loop before the dialog opens. The dialog gets a callback that plays
        // that app's promotion loop and a callback that stops it again.
        stopPlayer()
        val promoteAdDialog = PromoteAdDialog(appPackageName, appName, { playPromoteLoop(appPackageName) }, { stopPlayer() })
        promoteAdDialog.show(supportFragmentManager, "promoteAds")
    }

    private fun playPromoteLoop(appPackageName: String) {
        mainViewModel.playPromotionLoop(appPackageName)
    }

    private fun stopPlayer() {
        mainViewModel.stopPlaying()
    }

    private fun popBackStack() {
        navController.popBackStack()
    }

    private fun onAboutUsFragment() {
        hideBannerAndNavigator()
        showTitleBar(R.string.about_us)
        // Hides the pager again after showTitleBar, on a screen that has no navigator or banner.
        promotedAdsViewPagerToolbar.visibility = View.GONE
    }

    private fun onCreditsFragment() {
        showTitleBar(R.string.credits)
    }

    private fun showStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun hideStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun showToolbar() {
        toolbarActivity.visibility = View.VISIBLE
    }

    private fun hideToolbar() {
        toolbarActivity.visibility = View.GONE
    }

    private fun onShopFiltersFragment() {
        setViewForShopFiltersFragment()
        setButtonsForShopFiltersFragment()
        changeCurrentScreenForAnalytics("Shop Filters Fragment")
    }

    /**
     * Back resets the arrangement id in the shared view model before popping, so the next screen
     * does not keep it.
     */
    private fun onArrComponentsFragment() {
        hideBannerAndNavigator()
        leftToolbarButton.setImageResource(R.drawable.icn_back)
        leftToolbarButton.setOnClickListener {
            arrSharedViewModel.resetArrId()
            popBackStack()
        }
        rightToolbarButton.setImageResource(R.drawable.icn_info)
        rightToolbarButton.setOnClickListener {
            showAnnotationDialog()
        }
        titleTxtViewToolbar.text = createArrComponentToolbarTitle(arrSharedViewModel.getArrNameForToolbar())
        // Selecting the title starts marquee scrolling if the layout gives it marquee ellipsizing.
        titleTxtViewToolbar.isSelected = true
        changeCurrentScreenForAnalytics("ArrComponentFragment")
    }

    private fun onFiltersFragment() {
        setViewForFilterFragment()
        setButtonForFilterFragment()
        changeCurrentScreenForAnalytics("Filters Fragment")
    }

    private fun onLoopInfoFragment() {
        setViewsForLoopInfoFragment()
        setButtonsForLoopInfoFragment()
    }

    private fun onMenuFragment() {
        setViewForMenuFragment()
        setButtonsForMenuFragment()
        setVisibilityToolbarButtons(newLoopsInfo = false, leftBtn = true, rightBtn = false, filterBtn = false)
    }

    private fun onLoopsFragment() {
        // On the first app open the shop dialog check can move straight on to the shop, so the
        // rest of this setup may be replaced at once by the shop handler.
        showShopDialog()
        // Hides the new-loops indicator; checkIsLatestLoopsBought reads exactly this visibility.
        setupNewLoopsInfoVisibility(false)
        setViewForLoopsFragment()
        setButtonsForLoopsFragment()
        showViewPagerForLoopFragment()
        showRateUsIfNecessary()
        changeCurrentScreenForAnalytics("LoopsFragment")
    }

    /**
     * The promoted-apps pager is visible only while no-ads is inactive.
     */
    private fun showViewPagerForLoopFragment() {
        coreMainVM.noAdsActive().asLiveData().observe(this, Observer {
            promotedAdsViewPagerToolbar.visibility = if (!it) View.VISIBLE else View.GONE
        })
    }

    private fun showRateUsIfNecessary() {
        if (shouldShowRateUs) {
            RateUsDialog(this).showIfNeeded()
        }
        // Cleared whether or not the dialog actually showed, so the loops screen tries only once
        // per activity instance.
        shouldShowRateUs = false
    }

    private fun onListArrFragment() {
        setViewForListArrFragment()
        setButtonsForListArrFragment()
        changeCurrentScreenForAnalytics("ArrListFragment")
    }

    /**
     * The done button starts disabled, with no listener and half alpha, until observeArrToSave
     * sees at least one selected loop. Back drops the arrangement being built.
     */
    private fun onArrangementCreatorFragment() {
        hideBannerAndNavigator()
        showTitleBar(R.string.select_loops)
        rightToolbarButton.setImageResource(R.drawable.icn_done)
        rightToolbarButton.setOnClickListener(null)
        rightToolbarButton.alpha = 0.5f
        leftToolbarButton.setImageResource(R.drawable.icn_back)
        leftToolbarButton.setOnClickListener {
            arrSharedViewModel.clearArrToSave()
            popBackStack()
        }
        observeArrToSave()
        changeCurrentScreenForAnalytics("LoopPicker")
    }

    /**
     * When every shop pack is bought, the plain shop is skipped for the premium or premium-bought
     * screen; otherwise the shop chrome is set up.
     */
    private fun onShopFragment() {
        mainViewModel.isAllShopPackBought().observe(this, Observer {
            if (it) {
                navigateToShopPremium()
            } else {
                setViewForShopFragment()
                setButtonsForShopFragment()
            }
        })
        changeCurrentScreenForAnalytics("ShopFragment")
    }

    private fun onShopPremiumFragment() {
        setViewForShopPremiumFragment()
        setButtonsForShopPremiumFragment()
    }

    private fun onShopPremiumBoughtFragment() {
        setViewForShopPremiumBoughtFragment()
        setButtonsForShopPremiumBoughtFragment()
    }

    /**
     * No-ads active leads to the premium-bought screen, inactive to the premium screen.
     */
    private fun navigateToShopPremium() {
        val toShopPremiumBought = coreMainVM.noAdsActive().asLiveData()
        toShopPremiumBought.observe(this, Observer {
            navController.safeNavigate(if (it) R.id.action_shopFragment_to_shopPremiumBoughtFragment else R.id.action_shopFragment_to_shopPremiumFragment)
        })
    }

    private fun onShopLoopsListFragment() {
        setViewForShopListFragment()
        setButtonsForShopListFragment()
    }

    /**
     * Hides the navigator, both ad borders and the ad layout. Each screen's setup then calls the
     * show methods it needs.
     */
    private fun hideBannerAndNavigator() {
        navigatorLayoutActivity.visibility = View.GONE
        adsBorder.visibility = View.GONE
        adsLayout.visibility = View.GONE
        bottomAdsBorder.visibility = View.GONE
    }

    /**
     * Shows the top border and ad layout only while no-ads is inactive; showBanner adds the bottom
     * border on top of this.
     */
    private fun showBannerWithTopBorder() {
        if (!isNoAdsBought) {
            adsBorder.visibility = View.VISIBLE
            adsLayout.visibility = View.VISIBLE
        }
    }

    private fun showBanner() {
        if (!isNoAdsBought) {
            bottomAdsBorder.visibility = View.VISIBLE
            showBannerWithTopBorder()
        }
    }

    /**
     * The sale icon animates only on the loops and arrangement-list screens; on other screens with
     * a navigator its animation is cleared.
     */
    private fun showNavigator() {
        navigatorLayoutActivity.visibility = View.VISIBLE
        val currentNavElement = navController.currentDestination?.id
        val isSaleAnimTime = (currentNavElement == R.id.loopsFragment || currentNavElement == R.id.arrListFragment)
        setSaleIconAnimation(isSaleAnimTime)
    }

    private fun showNavigatorWithBanner() {
        showBanner()
        showNavigator()
    }

    /**
     * With no-ads active this returns early, so the title set by the caller stays in place.
     */
    private fun showMoreAppsViewPager() {
        if (coreMainVM.isNoAdsActive()) {
            return
        }
        titleTxtViewToolbar.visibility = View.GONE
        promotedAdsViewPagerToolbar.visibility = View.VISIBLE
    }

    private fun setViewsForLoopInfoFragment() {
        hideBannerAndNavigator()
        showTitleBar(R.string.empty)
        // Tints the background with the filters color, the same filter setBackgroundAlpha applies.
        backgroundActivityImageView.setColorFilter(ContextCompat.getColor(this, R.color.filtersBackgroundColor))
    }

    /**
     * Shows the title with no-ads, otherwise the promoted-apps pager. It then clears all navigator
     * tints and tints only the loops item with the accent color.
     */
    private fun setViewForLoopsFragment() {
        hideBannerAndNavigator()
        showNavigator()
        if (isNoAdsBought) {
            showTitleBar(R.string.loops)
        } else {
            showMoreAppsViewPager()
        }
        setActivityBackground(R.drawable.bg_main)
        resetBackgroundAlpha()
        clearNavigatorButtonsTint()
        loopIconNavigator.setTint(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        loopTxtViewNavigator.setTextColor(ContextCompat.getColor(this, R.color.dialog_accent))
    }

    /**
     * Glide loads the drawable blurred with a radius of 25 and a downsampling of 3 into the
     * full-screen background view.
     */
    private fun setActivityBackground(res: Int) {
        Glide.with(this)
            .load(res)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
            .into(backgroundActivityImageView)
    }

    private fun setViewForListArrFragment() {
        setActivityBackground(R.drawable.bg_main)
        // Drops the loop picker's observer, so it stops rewriting the title and done button once
        // the list is showing.
        arrSharedViewModel.arrToSave.removeObservers(this)
        hideBannerAndNavigator()
        showTitleBar(R.string.arrangements)
        resetBackgroundAlpha()
        showNavigator()
        clearNavigatorButtonsTint()
        arrangementIconNavigator.setTint(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        arrangementTxtViewNavigator.setTextColor(ContextCompat.getColor(this, R.color.dialog_accent))
    }

    /**
     * Clears the color filter applied by setBackgroundAlpha or setViewsForLoopInfoFragment.
     */
    private fun resetBackgroundAlpha() {
        backgroundActivityImageView.clearColorFilter()
    }

    /**
     * Puts all three navigator items back to an untinted icon and white text; callers then tint
     * the one for their screen.
     */
    private fun clearNavigatorButtonsTint() {
        loopIconNavigator.clearColorFilter()
        loopTxtViewNavigator.setTextColor(Color.WHITE)
        arrangementIconNavigator.clearColorFilter()
        arrangementTxtViewNavigator.setTextColor(Color.WHITE)
        shopIconNavigator.clearColorFilter()
        shopTxtViewNavigator.setTextColor(Color.WHITE)
    }

    /**
     * Shows the banner but no navigator, over a dimmed background.
     */
    private fun setViewForFilterFragment() {
        hideBannerAndNavigator()
        showBanner()
        showTitleBar(R.string.filters)
        setBackgroundAlpha()
        clearNavigatorButtonsTint()
    }

    private fun setBackgroundAlpha() {
        backgroundActivityImageView.setColorFilter(ContextCompat.getColor(this, R.color.filtersBackgroundColor))
    }

    /**
     * Shows only the top border and ad layout, without the bottom border.
     */
    private fun setViewForMenuFragment() {
        hideBannerAndNavigator()
        showTitleBar(R.string.menu)
        setBackgroundAlpha()
        showBannerWithTopBorder()
    }

    /**
     * Same layout as the filters screen but on the shop background and without dimming.
     */
    private fun setViewForShopFiltersFragment() {
        setActivityBackground(R.drawable.bg_shop)
        hideBannerAndNavigator()
        showBanner()
        showTitleBar(R.string.filters)
        resetBackgroundAlpha()
        clearNavigatorButtonsTint()
    }

    private fun setViewForShopFragment() {
        setActivityBackground(R.drawable.bg_shop)
        hideBannerAndNavigator()
        showNavigator()
        showTitleBar(R.string.shop)
        resetBackgroundAlpha()
        clearNavigatorButtonsTint()
        shopIconNavigator.setTint(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        shopTxtViewNavigator.setTextColor(ContextCompat.getColor(this, R.color.dialog_accent))
    }

    private fun setViewForShopPremiumFragment() {
        setActivityBackground(R.drawable.bg_shop)
        hideBannerAndNavigator()
        showNavigator()
        showTitleBar(R.string.shop)
        resetBackgroundAlpha()
        clearNavigatorButtonsTint()
        shopIconNavigator.setTint(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        shopTxtViewNavigator.setTextColor(ContextCompat.getColor(this, R.color.dialog_accent))
    }

    private fun setViewForShopPremiumBoughtFragment() {
        setActivityBackground(R.drawable.bg_shop)
        hideBannerAndNavigator()
        showNavigator()
        showTitleBar(R.string.shop)
        resetBackgroundAlpha()
        clearNavigatorButtonsTint()
        shopIconNavigator.setTint(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        shopTxtViewNavigator.setTextColor(ContextCompat.getColor(this, R.color.dialog_accent))
    }

    private fun setViewForShopListFragment() {
        setActivityBackground(R.drawable.bg_shop)
        hideBannerAndNavigator()
        showNavigator()
        showTitleBar(R.string.shop)
        resetBackgroundAlpha()
        changeCurrentScreenForAnalytics("ShopLoopsListFragment")
        shopIconNavigator.setTint(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        shopTxtViewNavigator.setTextColor(ContextCompat.getColor(this, R.color.dialog_accent))
    }

    /**
     * The title and the promoted-apps pager are never shown together; this shows the title and
     * hides the pager.
     */
    private fun showTitleBar(titleResId: Int) {
        titleTxtViewToolbar.visibility = View.VISIBLE
        titleTxtViewToolbar.setText(titleResId)
        promotedAdsViewPagerToolbar.visibility = View.GONE
    }

    private fun setButtonsForLoopsFragment() {
        // Drops the filters screen's reset observer, which would take over the filters button here.
        mainViewModel.filtersAndSortModels.removeObservers(this)
        mainViewModel.filtersAndSortModels.observe(this,
            Observer {
                // The filter-on indicator appears when either model is not default; for example,
                // default filters with a custom sort still show it.
                setVisibilityToolbarButtons(newLoopsInfo = false, leftBtn = true, rightBtn = true, filterBtn = !it.first.isDefault() || !it.second.isDefault())
            })
        leftToolbarButton.setOnClickListener {
            navController.safeNavigate(R.id.action_loopsFragment_to_menuFragment)
        }
        rightToolbarButton.setImageResource(R.drawable.icn_filters)
        rightToolbarButton.alpha = 1f
        rightToolbarButton.setOnClickListener {
            navController.safeNavigate(R.id.action_loopsFragment_to_filtersFragment)
        }
        leftToolbarButton.setImageResource(R.drawable.icn_menu)
        // Both navigator shortcuts stop playback before leaving the loops screen; the shop route
        // also carries the sale flag.
        arrangementClickThiefNavigator.setOnClickListener {
            mainViewModel.stopPlaying()
            navController.safeNavigate(R.id.action_loopsFragment_to_arrListFragment)
        }
        shopClickThiefNavigator.setOnClickListener {
            mainViewModel.stopPlaying()
            navController.safeNavigate(R.id.action_loopsFragment_to_shopFragment, getShopBundle())
        }
    }

    private fun setButtonsForMenuFragment() {
        leftToolbarButton.setImageResource(R.drawable.icn_back)
        leftToolbarButton.setOnClickListener {
            popBackStack()
        }
        // Clears the right button's image and gives it an empty listener, so it shows nothing and
        // does nothing.
        rightToolbarButton.setImageBitmap(null)
        rightToolbarButton.setOnClickListener { }
    }

    private fun setButtonForFilterFragment() {
        setVisibilityToolbarButtons(newLoopsInfo = false, leftBtn = true, rightBtn = true, filterBtn = false)
        loopClickThiefNavigator.setOnClickListener {
            // The loops screen receives whether the new-loops indicator is visible at this moment.
            val bundle = LoopsFragment.getBundle(checkIsLatestLoopsBought())
            navController.safeNavigate(R.id.action_filtersFragment_to_loopsFragment, bundle)
        }
        arrangementClickThiefNavigator.setOnClickListener {
            navController.safeNavigate(R.id.action_filtersFragment_to_arrListFragment)
        }
        leftToolbarButton.setImageResource(R.drawable.icn_back)
        leftToolbarButton.setOnClickListener {
            popBackStack()
        }
        // Only the icon is set here; FilterFragmentObserver decides the reset button's state from
        // the models.
        rightToolbarButton.setImageResource(R.drawable.icn_reset)
        mainViewModel.filtersAndSortModels.removeObservers(this)
        // The reset button is dimmed, and does nothing, only while both filter and sort are at
        // their defaults.
        mainViewModel.filtersAndSortModels.observe(this, FilterFragmentObserver(this))
    }

    private fun setButtonsForShopFiltersFragment() {
        setVisibilityToolbarButtons(newLoopsInfo = false, leftBtn = true, rightBtn = true, filterBtn = false)
        leftToolbarButton.setImageResource(R.drawable.icn_back)
        leftToolbarButton.setOnClickListener {
            popBackStack()
            // The usage event is logged after the pop, on every back press from shop filters.
            mainViewModel.sendOnShopFiltersUsedEventToAnalytics()
        }
        rightToolbarButton.setImageResource(R.drawable.icn_reset)
        mainViewModel.shopFiltersModel.removeObservers(this)
        mainViewModel.shopFiltersModel.observe(this, ShopFiltersObserver(this))
    }

    /**
     * The right button is left without an image or listener on this screen.
     */
    private fun setButtonsForListArrFragment() {
        setVisibilityToolbarButtons(newLoopsInfo = false, leftBtn = true, rightBtn = true, filterBtn = false)
        loopClickThiefNavigator.setOnClickListener {
            val bundle = LoopsFragment.getBundle(checkIsLatestLoopsBought())
            navController.safeNavigate(R.id.action_arrListFragment_to_loopsFragment, bundle)
        }
        shopClickThiefNavigator.setOnClickListener {
            navController.safeNavigate(R.id.action_arrListFragment_to_shopFragment, getShopBundle())
        }
        leftToolbarButton.setOnClickListener {
            navController.safeNavigate(R.id.action_arrListFragment_to_menuFragment)
        }
        leftToolbarButton.setImageResource(R.drawable.icn_menu)
        rightToolbarButton.alpha = 1f
        rightToolbarButton.setImageDrawable(null)
        rightToolbarButton.setOnClickListener(null)
    }

    private fun setButtonsForShopFragment() {
        // Removing both filter observers stops the loops and shop-list observers from switching
        // toolbar buttons while the shop is showing; this screen hides every toolbar button.
        mainViewModel.filtersAndSortModels.removeObservers(this)
        mainViewModel.shopFiltersModel.removeObservers(this)
        setVisibilityToolbarButtons(newLoopsInfo = false, leftBtn = false, rightBtn = false, filterBtn = false)
        arrangementClickThiefNavigator.setOnClickListener {
            navController.safeNavigate(R.id.action_shopFragment_to_arrListFragment)
        }
        loopClickThiefNavigator.setOnClickListener {
            val bundle = LoopsFragment.getBundle(checkIsLatestLoopsBought())
            navController.safeNavigate(R.id.action_shopFragment_to_loopsFragment, bundle)
        }
    }

    private fun setButtonsForShopListFragment() {
        mainViewModel.shopFiltersModel.removeObservers(this)
        mainViewModel.shopFiltersModel.observe(this, Observer {
            // The indicator shows only for a non-null model whose isDefault is false; null hides
            // it.
            setVisibilityToolbarButtons(newLoopsInfo = false, leftBtn = true, rightBtn = true, filterBtn = it?.isDefault == false)
        })
        leftToolbarButton.setImageResource(R.drawable.icn_back)
        leftToolbarButton.setOnClickListener {
            popBackStack()
        }
        rightToolbarButton.setImageResource(R.drawable.icn_filters)
        rightToolbarButton.alpha = 1f
        rightToolbarButton.setOnClickListener {
            navController.safeNavigate(R.id.action_shopLoopsListFragment_to_shopFiltersFragment)
        }
        arrangementClickThiefNavigator.setOnClickListener {
            navController.safeNavigate(R.id.action_shopLoopsListFragment_to_arrListFragment)
        }
        loopClickThiefNavigator.setOnClickListener {
            val bundle = LoopsFragment.getBundle(checkIsLatestLoopsBought())
            navController.safeNavigate(R.id.action_shopLoopsListFragment_to_loopsFragment, bundle)
        }
    }

    private fun setButtonsForLoopInfoFragment() {
        // newLoopsInfo drives middleRightToolbarButton, used here as the favourite toggle.
        setVisibilityToolbarButtons(newLoopsInfo = true, leftBtn = true, rightBtn = true, filterBtn = false)
        leftToolbarButton.setImageResource(R.drawable.icn_back)
        leftToolbarButton.setOnClickListener {
            popBackStack()
        }
        rightToolbarButton.setImageResource(R.drawable.icn_edit)
        middleRightToolbarButton.setOnClickListener {
            changeLoopFavouriteStatus()
        }
        rightToolbarButton.setOnClickListener {
            showChangeLoopNameDialogFragment()
        }
        middleRightToolbarButton.visibility = View.VISIBLE
    }

    private fun setButtonsForShopPremiumFragment() {
        mainViewModel.shopFiltersModel.removeObservers(this)
        setVisibilityToolbarButtons(newLoopsInfo = false, leftBtn = false, rightBtn = false, filterBtn = false)
        arrangementClickThiefNavigator.setOnClickListener {
            navController.safeNavigate(R.id.action_shopPremiumFragment_to_arrListFragment)
        }
        loopClickThiefNavigator.setOnClickListener {
            val bundle = LoopsFragment.getBundle(checkIsLatestLoopsBought())
            navController.safeNavigate(R.id.action_shopPremiumFragment_to_loopsFragment, bundle)
        }
    }

    private fun setButtonsForShopPremiumBoughtFragment() {
        mainViewModel.shopFiltersModel.removeObservers(this)
        setVisibilityToolbarButtons(newLoopsInfo = false, leftBtn = false, rightBtn = false, filterBtn = false)
        arrangementClickThiefNavigator.setOnClickListener {
            navController.safeNavigate(R.id.action_shopPremiumBoughtFragment_to_arrListFragment)
        }
        loopClickThiefNavigator.setOnClickListener {
            val bundle = LoopsFragment.getBundle(checkIsLatestLoopsBought())
            navController.safeNavigate(R.id.action_shopPremiumBoughtFragment_to_loopsFragment, bundle)
        }
    }

    /**
     * Uses the visibility of the new-loops toolbar button as the state, so
     * setupNewLoopsInfoVisibility sets what this returns.
     */
    private fun checkIsLatestLoopsBought(): Boolean {
        return newLoopsToolbarButton.isVisible
    }

    /**
     * All flags default to false, so any button not named in a call is hidden.
     */
    private fun setVisibilityToolbarButtons(
        newLoopsInfo: Boolean = false,
        leftBtn: Boolean = false,
        rightBtn: Boolean = false,
        filterBtn: Boolean = false
    ) {
        middleRightToolbarButton.isVisible = newLoopsInfo
        leftToolbarButton.isVisible = leftBtn
        rightToolbarButton.isVisible = rightBtn
        filterOnToolbarButton.isVisible = filterBtn
    }

    /**
     * Each emission from observeArrToSave replaces the listener, so the done button always saves
     * the latest arrangement. A tap saves it, opens the components screen, sets that screen's
     * title and puts the info icon on the right button.
     */
    private fun onRightToolbarClickForArrangementCreator(arr: ArrangementModel) {
        rightToolbarButton.setImageResource(R.drawable.icn_done)
        rightToolbarButton.alpha = 1f
        rightToolbarButton.setOnClickListener {
            mainViewModel.saveArr(arr, arrSharedViewModel)
            navController.safeNavigate(R.id.action_arrLoopPickerFragment_to_arrComponentsFragment)
            titleTxtViewToolbar.text = createArrComponentToolbarTitle(arr.name)
            titleTxtViewToolbar.visibility = View.VISIBLE
            promotedAdsViewPagerToolbar.visibility = View.GONE
            addAnnotationIcon()
        }
    }

    /**
     * Prefixes the arrangement name with the arrangement string and a bullet, then sets only the
     * prefix in rubik_regular. For example, with a prefix of Arrangement and a name of Beat, the
     * text is Arrangement • Beat and the span covers characters 0 to 11.
     */
    private fun createArrComponentToolbarTitle(arrName: String): SpannableString {
        val component = getString(R.string.arrangement)
        val text = "$component • $arrName"
        val typeface = ResourcesCompat.getFont(this, R.font.rubik_regular)
        val spannableString = SpannableString(text)
        spannableString.setSpan(CustomTypefaceSpan(typeface), 0, component.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Public so fragments can show or hide the new-loops indicator.
     */
    fun setupNewLoopsInfoVisibility(showNewLoopsInfo: Boolean) {
        newLoopsToolbarButton.isVisible = showNewLoopsInfo
    }

    /**
     * Public so the arrangement screens can swap the right button between the info icon and
     * nothing.
     */
    fun addAnnotationIcon() {
        rightToolbarButton.setImageResource(R.drawable.icn_info)
        rightToolbarButton.setOnClickListener {
            showAnnotationDialog()
        }
    }

    fun clearAnnotationIcon() {
        rightToolbarButton.setImageDrawable(null)
        rightToolbarButton.setOnClickListener { }
    }

    private fun showAnnotationDialog() {
        val dialog = AnnotationDialog()
        dialog.show(this.supportFragmentManager, "anootation")
    }

    private fun showShopDialog() {
        // Only true opens the shop; false and null are ignored.
        mainViewModel.isFirstOpen().observe(this, Observer { isFirstOpen ->
            if (isFirstOpen == true) {
                navController.safeNavigate(R.id.action_loopsFragment_to_shopFragment, getShopBundle())
            }
        })
    }

    private fun changeLoopFavouriteStatus() {
        currentPlayingLoop?.let { mainViewModel.changeFavorite(it) }
    }

    /**
     * This is the callback that ChangeItemName calls. It renames the current loop and logs a
     * view_item event; with no current loop it does nothing.
     */
    private fun changeLoopName(newName: String) {
        currentPlayingLoop?.let {
            mainViewModel.run {
                changeLoopName(it, newName)
                val bundle = Bundle()
                bundle.putString("item_name", "Loop name was changed")
                firebaseAnalytics.logEvent("view_item", bundle)
            }
        }
    }

    private fun showChangeLoopNameDialogFragment() {
        currentPlayingLoop?.run {
            // The tag matches the lookup in onCreate, so a recreated dialog gets this callback
            // back.
            ChangeItemName.newInstance(this@MainActivity::changeLoopName, nameGivenByUser, name)
                .show(supportFragmentManager, "changeName")
        }
    }

    private fun showForeverLoopAd() {
        // The dialog is dropped, not queued, while canCommitFragments is false.
        if (canCommitFragments)
            UnlockForeverAdFragmentPayment().show(supportFragmentManager, null)
    }

    /**
     * Pauses the loop when a rewarded video is loaded and shows a toast when it is not.
     * showRewardedVideo is called in both cases, and the loop unlocks only when the callback
     * reports a reward.
     */
    private fun showRewardAd(loopModel: LoopModel) {
        ifRewardedVideoIsLoadedStopMusic(loopModel)
        coreMainVM.rewardedAdManager().showRewardedVideo { isRewarded ->
            if (isRewarded) {
                mainViewModel.unlockForAd(loopModel)
            }
        }
    }

    private fun ifRewardedVideoIsLoadedStopMusic(loopModel: LoopModel) {
        if (coreMainVM.rewardedAdManager().isLoaded()) {
            mainViewModel.pauseLoop(loopModel)
        } else {
            showToast(getString(R.string.check_internet_connection))
        }
    }

    private fun changeCurrentScreenForAnalytics(screen: String) {
        mainViewModel.firebaseAnalytics.setCurrentScreen(this, screen, null)
    }

    /**
     * Removes earlier observers first, so only one picker observer updates the toolbar. A null
     * arrangement is ignored.
     */
    private fun observeArrToSave() {
        arrSharedViewModel.arrToSave.removeObservers(this)
        arrSharedViewModel.arrToSave.observe(this, { arr ->
            if (arr != null) {
                titleTxtViewToolbar.text = when {
                    // For example, no loops shows the select-loops string, one loop shows 1 loop
                    // selected, and three show 3 loops selected.
                    arr.loops.isNullOrEmpty() -> {
                        getString(R.string.select_loops)
                    }
                    arr.loops.size == 1 -> {
                        "1 loop selected"
                    }
                    else -> {
                        "${arr.loops.size} loops selected"
                    }
                }

                // With no loops the done button is disabled again at half alpha, so it follows
                // each change in the selection.
                if (arr.loops.isNullOrEmpty()) {
                    rightToolbarButton.setOnClickListener(null)
                    rightToolbarButton.alpha = 0.5f
                } else {
                    onRightToolbarClickForArrangementCreator(arr)
                }
            }

        })
    }

    private fun subscribeToShopSaleFCM() {
        // Runs on every onCreate; subscribing again to the same topic has no further effect.
        FirebaseMessaging.getInstance().subscribeToTopic("discount-offers")
    }

    /**
     * Starts the no-ads purchase flow, then logs where it was started from under payment_type in
     * add_payment_info.
     */
    fun initiateNoAdsPayment(whereWasCalled: String) {
        coreMainVM.purchaseNoAds(this)
        logFirebaseEvent(whereWasCalled)
    }

    fun logFirebaseEvent(whereWasCalled: String) {
        val bundle = Bundle()
        bundle.putString("payment_type", whereWasCalled)
        mainViewModel.firebaseAnalytics.logEvent("add_payment_info", bundle)
    }

    fun onPaidLoopClicked() {
        if (canCommitFragments) {
            PickerLoopFragmentPayment().show(supportFragmentManager, null)
        }
    }

    /**
     * Passes the current sale state so the shop can open on its sale section.
     */
    private fun getShopBundle() = Bundle().apply {
        putBoolean(ShopFragment.KEY_GO_TO_SALE, isSaleTime)
    }

    /**
     * Intents built by getIntent reach here when MainActivity is already on top of the task.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        manegeGoToShop(intent)
    }

    /**
     * Acts only when the extras hold KEY_GO_TO_SHOP. The value is compared as text, so true turns
     * on the sale section and any other value, including null, opens the shop without it. It
     * navigates by destination id rather than by action, so it works from any screen.
     */
    private fun manegeGoToShop(intent: Intent?) {
        intent?.extras?.let {
            if (it.containsKey(KEY_GO_TO_SHOP)) {
                val bundle = Bundle()
                bundle.putBoolean(ShopFragment.KEY_GO_TO_SALE, (it.get(KEY_GO_TO_SHOP).toString() == TRUE))
                navController.navigate(R.id.shopFragment, bundle, null)
            }
        }
    }

    private fun observeSaleTime() {
        // The view model combines the current sale with the no-ads status. The promo button is
        // visible while it is sale time, and a tap feeds true to ShopDialogObserver as if a
        // shop-open event had arrived.
        mainViewModel.isSaleTime(coreMainVM.currentSale(), coreMainVM.noAdsActive().asLiveData()).observe(this, Observer {
            isSaleTime = it
            promoToolbarButton.isVisible = it
            promoToolbarButton.setOnClickListener { ShopDialogObserver(this).onChanged(true) }
        })
    }

    /**
     * return@run leaves only the run block. Outside sale time the icon keeps whatever animation
     * state it already had.
     */
    private fun setSaleIconAnimation(isAnimationOn: Boolean) {
        promoToolbarButton.run {
            if (!isSaleTime) return@run
            if (isAnimationOn)
                startAnimation(AnimationUtils.loadAnimation(this@MainActivity, R.anim.sale_icon_anim))
            else clearAnimation()
        }
    }

    /**
     * Unbinds with the same connection used in startServiceIfNeeded and unregisters the observer
     * from observeVolume, so neither outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unbindService(connection)
        applicationContext.contentResolver.unregisterContentObserver(settingsContentObserver)
    }

    override fun hideAds() {
    }

    override fun showAds() {
    }

    // Span that draws and measures its text with the given typeface
    class CustomTypefaceSpan(val typeface: Typeface?) : MetricAffectingSpan() {

        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        /**
         * Setting the typeface for measuring as well keeps the laid-out width in step with the
         * drawn glyphs; a null typeface falls back to the paint's default.
         */
        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }
}
