package pl.weldevo.drumloops.native_ads

/**
 * Provides the [NativeViewType] of an item shown
 * with native ads and list items
 */
interface ViewTypeRecycler {

    /** Current native view type */
    val nativeViewType: NativeViewType
}
