package pl.weldevo.drumloops.native_ads

/**
 * Model of native ad to communicate with recycler view
 */
class NativeAdModel(var nativeAd: Any) : ViewTypeRecycler {
    /**
     * Tells the recycler adapter to bind this item as a native ad.
     */
    override var nativeViewType = NativeViewType.NativeAd
}
