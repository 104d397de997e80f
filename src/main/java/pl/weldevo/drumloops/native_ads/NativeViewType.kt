package pl.weldevo.drumloops.native_ads

/**
 * View types the adapter uses to decide whether a particular
 * ViewHolder is created for an ad or for a list item.
 */
enum class NativeViewType {
    /** Equals to native ad */
    NativeAd,

    /** Equals to particular item on list */
    ListItem
}
