/*
 * Gathers top-level helpers: display strings for loops and arrangements, price handling for cached
 * SKU details, view and LiveData utilities, Koin view-model lookup, coroutine and channel
 * plumbing, and JSON requests to the imported ads SDK. Most helpers stand alone, but a few form
 * chains. setPrice and getPriceAmountValue both work on CachedSkuDetails. findAppSku feeds
 * getAppSkuLiveData. Every getViewModel overload ends in Koin.getViewModel on the root scope.
 * startCoroutineCancellable runs through createCoroutineUnintercepted and intercepted, and
 * registerNotify and unregisterAllNotify fall back to getMessageCenter. The only file-level
 * mutable state is rootJob.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")
@file:OptIn(InternalCoroutinesApi::class, ExperimentalTime::class)

package app.extensions

import android.app.Activity
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.RecyclerView
import app.billing.CachedPurchase
import app.billing.LocalBillingDao
import app.billing.PurchaseStore
import app.config.AppConfig
import app.config.MainContract
import app.payments.CachedSkuDetails
import app.payments.Payments
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.bumptech.glide.Glide
import com.google.firebase.components.Component
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.huawei.hms.ads.es
import com.huawei.hms.ads.eu
import com.huawei.hms.ads.ex
import com.huawei.hms.ads.ey
import com.huawei.hms.ads.fh
import com.huawei.hms.ads.jz
import com.huawei.hms.ads.kd
import com.huawei.hms.ads.kl
import com.huawei.openalliance.ad.download.app.AppDownloadTask
import com.huawei.openalliance.ad.msgnotify.NotifyCallback
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DispatchedContinuation
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.DispatcherExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExecutorCoroutineDispatcherImpl
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl
import kotlinx.coroutines.channels.ArrayChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedChannel
import kotlinx.coroutines.channels.LinkedListChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.RendezvousChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.handleCoroutineExceptionImpl
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.systemProp
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.resumeCancellableWith
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted as createStdlibCoroutine
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.internal.IMPLEMENTATIONS
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.random.Random
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.scope.getViewModel as resolveViewModel
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.context.KoinContextHandler
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.utils.customviews.SpaceItemDecoration
import timber.log.Timber
import java.io.Closeable
import java.lang.Boolean as JavaBoolean
import java.lang.Byte as JavaByte
import java.lang.Double as JavaDouble
import java.lang.Float as JavaFloat
import java.lang.Long as JavaLong
import java.lang.Short as JavaShort
import java.io.Reader
import java.io.StringWriter
import java.text.NumberFormat
import java.util.Collections
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

var rootJob: Job? = null

/**
 * Wraps the throwable in the stdlib's internal Result.Failure box, so the value can travel as a
 * raw result object and be detected later by throwIfFailure or resultToState.
 */
fun createFailure(exception: Throwable): Any = Result.Failure(exception)

/**
 * Shows the tempo the arrangement plays at, with the base tempo in brackets only when the two
 * differ: currentBpm 120 and baseBpm 100 give "120 (100)", while 100 and 100 give "100".
 */
fun ArrangementModel.provideBpmString(): String {
    return if (this.baseBpm != this.currentBpm) {
        "${this.currentBpm} (${this.baseBpm})"
    } else {
        this.currentBpm.toString()
    }
}

suspend fun delay(timeMillis: Long) {
    // A zero or negative delay returns at once, without suspending and without a cancellation
    // check.
    if (timeMillis <= 0L) return
    return suspendCancellableCoroutine { continuation ->
        val delay = continuation.context[ContinuationInterceptor] as? Delay ?: DefaultDelay
        delay.scheduleResumeAfterDelay(timeMillis, continuation)
    }
}

/**
 * Uses the same rule as the arrangement version: it gives "current (base)" only when the tempo was
 * changed from the loop's base.
 */
fun LoopModel.provideBpmString(): String {
    return if (this.baseBpm != this.currentBpm) {
        "${this.currentBpm} (${this.baseBpm})"
    } else {
        this.currentBpm.toString()
    }
}

/**
 * Forwards every element of the channel to this collector until the channel closes. A close with a
 * cause rethrows that cause, while a plain close just ends the loop.
 */
suspend fun <T> FlowCollector<T>.emitAllFromChannel(channel: ReceiveChannel<T>, consume: Boolean) {
    var cause: Throwable? = null
    try {
        while (true) {
            val result = channel.receiveOrClosed()
            if (result.isClosed) {
                result.closeCause?.let { throw it }
                break
            }
            emit(result.value)
        }
    } catch (e: Throwable) {
        // Recording the failure here lets the finally block cancel the channel with the real
        // reason rather than with a plain cancellation.
        cause = e
        throw e
    } finally {
        // With consume false, the channel is left open, so another collector can keep receiving
        // from it.
        if (consume) channel.cancelConsumed(cause)
    }
}

/**
 * Joins genre, measure and the tempo string with bullet separators, for example "<genre> •
 * <measure> • 120 (100)".
 */
fun LoopModel.provideLoopData() = "${genre} \u2022 ${measure} \u2022 ${provideBpmString()}"

fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
    if (first == second) return true
    if (!ignoreCase) return false
    // Both case mappings are compared, because mapping to upper case alone does not unify every
    // pair of characters that differ only in case.
    if (Character.toUpperCase(first) == Character.toUpperCase(second)) return true
    return Character.toLowerCase(first) == Character.toLowerCase(second)
}

/**
 * Drains the reader into memory and leaves it open, so closing it is up to the caller.
 */
fun Reader.readText(): String {
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}

fun Executor.asCoroutineDispatcher(): CoroutineDispatcher =
    (this as? DispatcherExecutor)?.dispatcher ?: ExecutorCoroutineDispatcherImpl(this)

fun <T> recoverResult(state: Any?, continuation: Continuation<T>): Any? =
    if (state is CompletedExceptionally) createFailure(state.cause) else state

/**
 * Returns the first entry of events that ends with skuKey, ignoring case, or null when none does.
 * For example, the key "premium" matches "app.id.PREMIUM".
 */
fun MainContract.findAppSku(skuKey: String): String? {
    return this.events.find { appSku ->
        appSku.endsWith(skuKey, true)
    }
}

fun CachedSkuDetails?.setPrice(newPrice: Double?): CachedSkuDetails? {
    // A null receiver stays null, so callers can chain this on an optional lookup.
    if (this == null) return null

    var parsedPrice: String? = null
    val oldPrice = this.price
    // The new amount is formatted for the device locale, while the currency text is copied from
    // the old price string. The result is null when the old price is null or starts and ends with
    // a non-digit.
    val formattedPrice = NumberFormat.getNumberInstance(Locale.getDefault()).format(newPrice)
    if (oldPrice != null) {
        if (oldPrice.first().isDigit()) {
            // amount first: keep the non-digit characters that do not follow a digit
            parsedPrice = "$formattedPrice "
            // Worked example: "12,99 zł" with the new amount 10.5 in an English locale gives "10.5
            // zł". The comma and the space each follow a digit, so they are dropped.
            oldPrice.forEachIndexed { index, char ->
                if (!char.isDigit() && !oldPrice[if (index < 0) 0 else index - 1].isDigit()) {
                    parsedPrice += char
                }
            }
        } else if (oldPrice.last().isDigit()) {
            // amount last: keep the non-digit characters that are not followed by a digit
            var currency = ""
            // Worked example: "US$ 4.99" keeps "U", "S" and "$" and drops the space before the 4,
            // then appends " 10.5", which gives "US$ 10.5".
            oldPrice.forEachIndexed { index, char ->
                if (!char.isDigit() && !oldPrice[if (index > oldPrice.length) oldPrice.length else index + 1].isDigit()) {
                    currency += char
                }
            }
            parsedPrice = "$currency $formattedPrice"
        }
    }
    // A new object is built instead of changing the receiver, so the cached instance and anything
    // that observes it keep the old price.
    return CachedSkuDetails(
        sku,
        type,
        autoRenewing,
        parsedPrice,
        priceAmount,
        priceCurrency,
        title,
        description,
        originalJson
    )
}

fun MainContract.getAppSkuLiveData(skuKey: String): LiveData<CachedSkuDetails?> {
    // The result is recomputed whenever skuDetails changes, and it is null when no cached detail
    // has the sku that findAppSku resolves for the key.
    return skuDetails.map { detailsList ->
        detailsList.find { details -> details.sku == findAppSku(skuKey) }
    }
}

fun <T> resumeTask(task: DispatchedTask<T>, delegate: Continuation<T>, mode: Int) {
    // takeState reads the task's final state. An exceptional state becomes a failure, and anything
    // else is unwrapped into the success value.
    val state = task.takeState()
    val exception = (state as? CompletedExceptionally)?.cause
    val result: Result<T> = if (exception != null) {
        Result.failure(exception)
    } else {
        Result.success(task.getSuccessfulResult<T>(state))
    }
    // 0: direct resume, 1: cancellable resume, 2: resume inside the continuation's thread context
    when (mode) {
        0 -> delegate.resumeWith(result)
        1 -> delegate.resumeCancellableWith(result)
        2 -> {
            // Mode 2 expects a DispatchedContinuation; any other delegate fails this cast.
            val dispatched = delegate as DispatchedContinuation<T>
            val context = dispatched.context
            // Installs the continuation's thread-context elements for the duration of the resume,
            // and the finally block puts back the thread's previous values even if resuming
            // throws.
            val oldValue = updateThreadContext(context, dispatched.countOrElement)
            try {
                dispatched.continuation.resumeWith(result)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }
        else -> throw IllegalStateException("Invalid mode $mode")
    }
}

fun Any.getSimpleClassName(): String = this.javaClass.simpleName

/**
 * Blocks the calling thread until block finishes and returns its result. offerBlocking relies on
 * this.
 */
fun <T> runBlockingCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = kotlinx.coroutines.runBlocking(context, block)

fun CachedSkuDetails?.getPriceAmountValue(): Double? {
    var price: Double? = null
    val amount = this?.priceAmount
    if (amount != null) {
        // the amount is stored in micros
        price = StringBuilder(amount.toString()).insert(amount.toString().length - 6, ".").toString().toDouble()
    }
    return price
}

fun NavController.safeNavigate(id: Int, bundle: Bundle? = null, navOptions: NavOptions? = null) {
    // Any exception from navigate is swallowed and logged at debug level. This covers a second
    // navigation fired before the first one changed the destination.
    try {
        navigate(id, bundle, navOptions)
    } catch (e: Exception) {
        Timber.d("safeNavigate: Double navigation on id:$id")
    }
}

/**
 * Each loop opens its own asset under sounds/ through loopDuration, so the cost grows with the
 * list size.
 */
fun ArrayList<LoopModel>.getDuration(assets: AssetManager): Long {
    var duration = 0L
    for (i in 0 until size) {
        duration += assets.loopDuration(this[i].path)
    }
    return duration
}

fun AssetManager.loopDuration(path: String): Long {
    // openFd works only on assets stored uncompressed in the package. It is called before the try
    // block, so when it fails there is nothing to release.
    val fileDescriptor = openFd("sounds/$path")
    val mediaMetadataRetriever = MediaMetadataRetriever()
    return try {
        mediaMetadataRetriever.setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
        // METADATA_KEY_DURATION is in milliseconds, so a sum is the total length of the loops in
        // ms. An empty list gives 0.
        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
            .toLong()
    } finally {
        // The retriever and the descriptor are released even when extracting the duration throws,
        // for example when the file carries no duration and the !! fails.
        mediaMetadataRetriever.release()
        fileDescriptor.close()
    }
}

fun <E> SendChannel<E>.offerBlocking(element: E) {
    // Tries the non-suspending offer first. Only when the channel is full does it block the
    // calling thread until send can complete.
    if (!offer(element)) {
        runBlockingCoroutine { send(element) }
    }
}

/**
 * Gives the identity hash code in hex, so it does not depend on any equals or hashCode override.
 * toDebugString uses it.
 */
fun Any.getHexAddress(): String = Integer.toHexString(System.identityHashCode(this))

fun BeanDefinition<*>.setIsViewModel() {
    properties.set("isViewModel", true)
}

val <T : Any> KClass<T>.java: Class<T>
    get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

fun RecyclerView.setSpaceItemDecorator(spanCount: Int = 1) {
    // Removing every existing decoration first keeps repeated calls from stacking extra spacing
    // between items.
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }

    addItemDecoration(
        SpaceItemDecoration(
            resources.getDimensionPixelOffset(R.dimen.spaceBetweenLoops),
            spanCount
        )
    )
}

val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val jClass = (this as ClassBasedDeclarationContainer).jClass
        // Non-primitive classes come back unchanged, while primitives are swapped for their boxed
        // types. For example, Int::class maps from the primitive int to Integer.
        if (!jClass.isPrimitive) return jClass as Class<T>
        return when (jClass.name) {
            "double" -> JavaDouble::class.java
            "int" -> Integer::class.java
            "byte" -> JavaByte::class.java
            "char" -> Character::class.java
            "long" -> JavaLong::class.java
            "void" -> Void::class.java
            "boolean" -> JavaBoolean::class.java
            "float" -> JavaFloat::class.java
            "short" -> JavaShort::class.java
            else -> jClass
        } as Class<T>
    }

/**
 * Throws when no global Koin context has been started, rather than returning null.
 */
fun getGlobalKoin(): Koin =
    KoinContextHandler.getOrNull()
        ?: throw IllegalStateException("No Koin Context configured. Please use startKoin or koinApplication DSL. ")

fun Drawable.setTint(context: Context, @ColorRes colorRes: Int, mode: PorterDuff.Mode) {
    setColorFilter(ContextCompat.getColor(context, colorRes), mode)
}

/**
 * A KoinComponent uses its own Koin instance, because the member function takes precedence over
 * this extension; every other receiver gets the global one.
 */
fun ComponentCallbacks.getKoin(): Koin = if (this is KoinComponent) {
    this.getKoin()
} else getGlobalKoin()

/**
 * Resolves the colour resource against the view's context and applies it as a colour filter in the
 * given blend mode.
 */
fun ImageView.setTint(@ColorRes colorRes: Int, mode: PorterDuff.Mode) {
    setColorFilter(ContextCompat.getColor(context, colorRes), mode)
}

fun <T> obtainCancellableContinuation(delegate: Continuation<T>): CancellableContinuationImpl<T> {
    // Only a DispatchedContinuation can hold a reusable cancellable continuation, so any other
    // delegate gets a fresh one.
    if (delegate !is DispatchedContinuation<T>) {
        return CancellableContinuationImpl(delegate, 0)
    }
    val reusable = delegate.claimReusableCancellableContinuation()
    // A reused instance is handed out only if resetState succeeds; otherwise a new one is created
    // around the same delegate.
    if (reusable !== null && reusable.resetState()) {
        return reusable
    }
    return CancellableContinuationImpl(delegate, 0)
}

fun Context.showToast(message: CharSequence) {
    val toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
    // The safe calls skip the white background and the dark text styling whenever the toast has no
    // view to style.
    toast.view?.background?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
    val textView = toast.view?.findViewById<TextView>(android.R.id.message)
    textView?.setTextColor(Color.parseColor("#333333"))
    toast.show()
}

fun <T : ViewModel> Fragment.getSharedViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): T {
    val koin = getKoin()
    // The view model is looked up in the activity's ViewModelStore, so fragments of the same
    // activity share one instance. requireActivity throws if the fragment is not attached.
    return koin.getViewModel(requireActivity(), clazz, qualifier, parameters)
}

public fun CharArray.single(): Char {
    // Has exactly three outcomes: an empty array throws NoSuchElementException, one element
    // returns that element, and more than one throws IllegalArgumentException.
    return when (size) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}

fun <T : ViewModel> ViewModelStoreOwner.getViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): T = (this as ComponentCallbacks).getKoin().getViewModel(this, clazz, qualifier, parameters)

fun <R, T> (suspend R.() -> T).startCoroutineCancellable(receiver: R, completion: Continuation<T>) {
    try {
        // Creates the coroutine without an interceptor, wraps it with the context's dispatcher,
        // and then starts it with a Unit resume that honours cancellation.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // A failure while creating or starting is delivered to completion instead of being thrown
        // to the caller.
        completion.resumeWith(Result.failure(e))
    }
}

fun <T : ViewModel> Koin.getViewModel(
    owner: ViewModelStoreOwner,
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): T {
    // Resolves from the root scope only. Caching and reuse happen in the ViewModelStore passed in
    // the parameters.
    val scope = _scopeRegistry.rootScope
    val viewModelParameters = ViewModelParameter(clazz, qualifier, parameters, null, owner.viewModelStore, null)
    return scope.resolveViewModel(viewModelParameters)
}

fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    // Links this scope coroutine to its parent job before the block runs, so cancellation of the
    // parent reaches it.
    initParentJob()
    val result = try {
        // Runs the block on the current thread with no dispatch, so code before its first
        // suspension executes right away.
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // makeCompletingOnce returns a marker while children are still running, and in that case the
    // caller must treat the call as suspended.
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // A failed final state is rethrown directly, and a successful one is unboxed into the plain
    // value.
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    var error = exception
    try {
        val handler = context[CoroutineExceptionHandler]
        if (handler != null) {
            // An installed handler takes over completely, and the platform fallback below is not
            // used.
            handler.handleException(context, error)
            return
        }
    } catch (t: Throwable) {
        // When the handler throws something other than the original error, that new failure
        // becomes the reported one and the original is attached as suppressed.
        if (error !== t) {
            val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
            wrapped.addSuppressedSafe(error)
            error = wrapped
        }
        handleCoroutineExceptionImpl(context, error)
        return
    }
    handleCoroutineExceptionImpl(context, error)
}

fun TextView.strikeThru(strike: Boolean) {
    // Only the strike-through bit is set or cleared, so the other paint flags are kept.
    paintFlags = if (strike) {
        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    } else {
        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}

fun getViewModelKey(clazz: KClass<*>, qualifier: Qualifier?): String {
    // A qualifier with a value gives a key like "com.example.MainViewModel::main"; with no
    // qualifier the key is just the full class name.
    return if (qualifier?.value != null) {
        "${clazz.getFullName()}::${qualifier.value}"
    } else clazz.getFullName()
}

fun systemPropLong(
    propertyName: String,
    defaultValue: Long,
    minValue: Long = 1,
    maxValue: Long = Long.MAX_VALUE
): Long {
    // An unset property yields the default without a range check, so a default outside
    // minValue..maxValue is still returned.
    val value = systemProp(propertyName) ?: return defaultValue
    val parsed = value.toLongOrNull()
        ?: throw IllegalStateException("System property '$propertyName' has unrecognized value '$value'")
    // With the default minValue of 1, a property set to "0" throws here instead of being used.
    if (minValue > parsed || maxValue < parsed) {
        throw IllegalStateException("System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsed'")
    }
    return parsed
}

suspend fun PurchaseStore.insertPurchases(vararg purchases: Purchase) {
    // Each purchase is inserted one after another in the caller's coroutine, so a failing insert
    // stops the rest.
    for (purchase in purchases) {
        insert(CachedPurchase(purchase))
    }
}

fun systemPropInt(
    propertyName: String,
    defaultValue: Int,
    minValue: Int = 1,
    maxValue: Int = Int.MAX_VALUE
): Int = systemPropLong(propertyName, defaultValue.toLong(), minValue.toLong(), maxValue.toLong()).toInt()

fun LocalBillingDao.insertSkuDetails(skuDetails: SkuDetails, autoRenewing: Boolean): SkuDetails {
    // drops the 12-character prefix of toString(), leaving the original JSON
    val originalJson = skuDetails.toString().substring(12)
    // The autoRenewing flag comes from the caller, because the SkuDetails does not supply it here.
    val cachedSkuDetails = CachedSkuDetails(
        skuDetails.sku,
        skuDetails.type,
        autoRenewing,
        skuDetails.price,
        skuDetails.priceAmountMicros,
        skuDetails.priceCurrencyCode,
        skuDetails.title,
        skuDetails.description,
        originalJson
    )
    insert(cachedSkuDetails)
    // The same SkuDetails passed in is returned, so the call can sit inside a chain.
    return skuDetails
}

fun <T> Continuation<T>.intercepted(): Continuation<T> =
    ((this as? ContinuationImpl)?.intercepted() ?: this) as Continuation<T>

fun throwIfFailure(value: Any?) {
    // Rethrows the exception held in a boxed failure produced by createFailure. Any other value
    // passes without effect.
    if (value is Result.Failure) throw value.exception
}

/**
 * By default the handler runs on final completion rather than on cancelling, and it runs at once
 * if the job has already finished.
 */
fun Job.attachCompletionHandler(
    onCancelling: Boolean = false,
    invokeImmediately: Boolean = true,
    handler: CompletionHandler
): DisposableHandle = invokeOnCompletion(onCancelling, invokeImmediately, handler)

fun Continuation<*>.toDebugString(): String {
    if (this is DispatchedContinuation<*>) return toString()
    // Falls back to the class name if the continuation's own toString throws.
    return runCatching { "$this@${getHexAddress()}" }
        .getOrElse { "${this.javaClass.name}@${getHexAddress()}" }
}

/**
 * A scope that has no Job counts as active.
 */
val CoroutineScope.isJobActive: Boolean get() = coroutineContext[Job]?.isActive ?: true

fun <T> Sequence<T>.toList(): List<T> {
    val list = ArrayList<T>()
    for (item in this) {
        list.add(item)
    }
    // Materialises the sequence eagerly. An infinite sequence never returns.
    return list.optimizeReadOnlyList()
}

/**
 * Maps the channel capacity constants to implementations. Int.MAX_VALUE gives an unlimited
 * linked-list channel, and any other positive number gives a fixed array buffer of that size.
 */
fun <E> createChannel(capacity: Int): Channel<E> = when (capacity) {
    Channel.BUFFERED -> ArrayChannel(Channel.CHANNEL_DEFAULT_CAPACITY)
    Channel.CONFLATED -> ConflatedChannel()
    Channel.RENDEZVOUS -> RendezvousChannel()
    Int.MAX_VALUE -> LinkedListChannel()
    else -> ArrayChannel(capacity)
}

fun resultToState(result: Any?): Any? =
    if (result is Result.Failure) CompletedExceptionally(result.exception) else result

/**
 * Character.isWhitespace leaves out non-breaking spaces and Character.isSpaceChar includes them,
 * so together they accept both kinds.
 */
fun isWhitespaceChar(char: Char): Boolean = Character.isWhitespace(char) || Character.isSpaceChar(char)

suspend fun <T> runWithContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    withContext(context, block)

/**
 * Runs in viewModelScope, so the job is cancelled when the ViewModel is cleared.
 */
fun ViewModel.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = viewModelScope.launchCoroutine(context) { block() }

fun <F, S> LiveData<F>.zipLiveData(liveData: LiveData<S>): LiveData<Pair<F, S>> {
    val result = MediatorLiveData<Pair<F, S>>()
    var first: F? = null
    var second: S? = null
    // Emits only once both sources have delivered a non-null value, and it then pairs each new
    // value with the latest one from the other source.
    val update = {
        val firstValue = first
        val secondValue = second
        if (firstValue != null && secondValue != null) {
            result.value = Pair(firstValue, secondValue)
        }
    }
    result.addSource(this) {
        // If a source later delivers null, no new pair is emitted until it is non-null again, and
        // observers keep the last pair.
        first = it
        update()
    }
    result.addSource(liveData) {
        second = it
        update()
    }
    return result
}

@JvmName("zipBoth")
fun <F, S> zipLiveData(first: LiveData<F>, second: LiveData<S>): LiveData<Pair<F, S>> = first.zipLiveData(second)

fun CoroutineScope.launchCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(context, start, block)

fun registerNotify(context: Context?, msgName: String?, callback: NotifyCallback?) {
    // The branch depends on jz.B(context). The first path passes a JSON object carrying msg_name
    // and the action msg_register, together with the callback, to ex.Code(context) under
    // message_notify_handler.
    if (jz.B(context)) {
        fh.V("MessageNotifyManager", "registerNotifyViaAidl")
        val json = JSONObject()
        try {
            // putOpt skips a null value, so a null msgName leaves the key out of the JSON.
            json.putOpt("msg_name", msgName)
            json.putOpt("msg_action", "msg_register")
            ex.Code(context)
                .Code("message_notify_handler", json.toString(), i.e.a.a.e.a(callback), String::class.java)
        } catch (e: JSONException) {
            fh.Code(5, "MessageNotifyManager", "registerNotify ", e)
        }
    } else if (context != null && !TextUtils.isEmpty(msgName)) {
        fh.V("MessageNotifyManager", "registerNotifyViaHardLink")
        val messageCenter = getMessageCenter()
        if (messageCenter != null) {
            kl.Code(
                messageCenter, messageCenter.javaClass, "registerNotifyCallbackFromSdk",
                arrayOf<Class<*>>(String::class.java, String::class.java, Any::class.java),
                arrayOf<Any?>(context.packageName, msgName, callback)
            )
        }
    } else {
        fh.V("MessageNotifyManager", "registerNotifyViaHardLink some param is empty")
    }
}

/**
 * Same as launch, but runs on the IO dispatcher inside viewModelScope.
 */
fun ViewModel.launchIO(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launchCoroutine(Dispatchers.IO) { block() }

/**
 * Runs on the Default dispatcher inside viewModelScope.
 */
fun ViewModel.launchDefault(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launchCoroutine(Dispatchers.Default) { block() }

fun EditText.showKeyboard() {
    // The input method manager shows the keyboard for the focused view, so focus is requested
    // first.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = when (mode) {
    // Each thread-safety mode picks its own stdlib implementation, and the when covers all three.
    LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
    LazyThreadSafetyMode.PUBLICATION -> SafePublicationLazyImpl(initializer)
    LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
}

fun createScope(context: CoroutineContext): CoroutineScope =
    ContextScope(if (context[Job] == null) context + createJob() else context)

/**
 * Uses the synchronized mode, matching the default of the stdlib's lazy.
 */
fun <T> createLazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)

fun createJob(parent: Job? = null): CompletableJob = JobImpl(parent)

/**
 * The returned list is immutable and holds exactly the one element.
 */
fun <T> singletonListOf(element: T): List<T> = Collections.singletonList(element)

fun Throwable.addSuppressedSafe(exception: Throwable) {
    // Throwable.addSuppressed rejects an exception suppressing itself, so that case is skipped.
    if (this !== exception) {
        IMPLEMENTATIONS.addSuppressed(this, exception)
    }
}

/**
 * With no sku given, it buys the package name followed by ".premium".
 */
fun Payments.purchaseNoAds(activity: Activity, sku: String = appPackageName + ".premium") {
    buy(activity, sku)
}

fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    // An explicit transform takes priority. Then null and CharSequence are appended directly, Char
    // uses the Char overload, and everything else goes through toString.
    when {
        transform != null -> append(transform(element))
        element == null || element is CharSequence -> append(element as CharSequence?)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

fun ImageView.manageAsFavouriteImage(isFavourite: Boolean, changeColor: Boolean) {
    if (isFavourite) {
        // The filled icon plus an optional accent tint marks a favourite. When changeColor is
        // false, any existing tint is left untouched in either state.
        Glide.with(this).load(R.drawable.icn_favourite_filled_1).into(this)
        if (changeColor) {
            setTint(R.color.dialog_accent, PorterDuff.Mode.MULTIPLY)
        }
    } else {
        Glide.with(this).load(R.drawable.icn_favourite).into(this)
        if (changeColor) {
            clearColorFilter()
        }
    }
}

/**
 * The list is a view backed by the array, so writing through it changes the array.
 */
fun <T> Array<out T>.asListView(): List<T> = asList()

fun ImageView.manageClicks(onClick: () -> Unit, @ColorRes colorRes: Int) {
    // Tints the view while it is pressed and clears the tint on release or cancel. Returning true
    // consumes every event, so a regular click listener on the view never fires.
    setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> setTint(colorRes, PorterDuff.Mode.MULTIPLY)
            MotionEvent.ACTION_UP -> {
                clearColorFilter()
                // The action fires on any lift of the finger, even when it is lifted outside the
                // view's bounds.
                onClick()
            }
            MotionEvent.ACTION_CANCEL -> clearColorFilter()
        }
        true
    }
}

fun <T> asSequenceOf(iterator: Iterator<T>): Sequence<T> {
    // The iterator can only be walked once, and constrainOnce makes a second iteration throw
    // instead of silently yielding nothing.
    return Sequence { iterator }.constrainOnce()
}

fun cancelJobWithCause(job: Job, cause: CancellationException? = null) {
    // A null cause cancels the job with a default cancellation exception.
    job.cancel(cause)
}

public inline fun measureMillis(code: () -> Unit): Double {
    // Uses the monotonic clock, so changes to the wall clock do not distort the measurement.
    val markNow = TimeSource.Monotonic.markNow()
    code()
    return markNow.elapsedNow().toDouble(DurationUnit.MILLISECONDS)
}

public fun ReceiveChannel<*>.cancelConsumed(cause: Throwable?) {
    val cancellation = cause?.let {
        // A failure that is not a cancellation is wrapped as the cause of a new cancellation,
        // because channels are cancelled with a cancellation exception. A null cause cancels the
        // channel without one.
        it as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed").apply {
            initCause(it)
        }
    }
    cancel(cancellation)
}

public inline fun <T> measureMillisWithResult(code: () -> T): Pair<T, Double> {
    val markNow = TimeSource.Monotonic.markNow()
    // Same as measureMillis, but it also returns the block's value paired with the elapsed
    // milliseconds.
    val value = code()
    return Pair(value, markNow.elapsedNow().toDouble(DurationUnit.MILLISECONDS))
}

fun CoroutineContext.ensureActive() {
    val job = this[Job]
    // A context with no Job never throws. A finished or cancelled job throws its cancellation
    // exception.
    if (job != null && !job.isActive) {
        throw job.getCancellationException()
    }
}

fun floorMod(x: Int, y: Int): Int {
    val mod = x % y
    // The result takes the sign of y. For example, x -7 and y 3 give -7 % 3 = -1, whose sign
    // differs from 3, so the result is -1 + 3 = 2.
    return if (mod != 0 && (mod xor y) < 0) mod + y else mod
}

fun <T> requireNonNull(value: T?, message: String?): T {
    // Fails with a NullPointerException carrying the given message instead of the default one.
    return value ?: throw NullPointerException(message)
}

fun createModule(
    createdAtStart: Boolean = false,
    override: Boolean = false,
    moduleDeclaration: Module.() -> Unit
): Module {
    // The declaration lambda runs at once against the new module, so every definition exists
    // before the module is returned.
    val module = Module(createdAtStart, override)
    moduleDeclaration(module)
    return module
}

fun checkRadix(radix: Int): Int {
    // Accepts the radixes that Character digit conversion supports, 2 through 36 inclusive.
    if (radix !in 2..36) {
        throw IllegalArgumentException("radix $radix was not in valid range 2..36")
    }
    return radix
}

fun Random.nextInt(range: IntRange): Int {
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
    }
    return when {
        // The upper bound of nextInt is exclusive, so last + 1 is used while it cannot overflow.
        // When last is Int.MAX_VALUE, the range is shifted down by one and 1 is added back, so
        // 5..Int.MAX_VALUE calls nextInt(4, Int.MAX_VALUE) + 1.
        range.last < Int.MAX_VALUE -> nextInt(range.first, range.last + 1)
        range.first > Int.MIN_VALUE -> nextInt(range.first - 1, range.last) + 1
        else -> nextInt()
    }
}

/**
 * Returns false if the channel was already closed.
 */
fun closeChannel(channel: SendChannel<*>, cause: Throwable? = null): Boolean = channel.close(cause)

fun <T> LiveData<T>.nonNull(): LiveData<T> {
    val mediatorLiveData = MediatorLiveData<T>()

    mediatorLiveData.addSource(this) {
        // Null values are dropped, so observers see only non-null values and keep the last one.
        if (it != null) {
            mediatorLiveData.value = it
        }
    }

    return mediatorLiveData
}

fun Closeable.closeFinally(cause: Throwable?) {
    // With no earlier failure, an exception from close propagates. Otherwise it is attached to
    // that failure as suppressed, so the original failure stays the one reported.
    if (cause == null) {
        close()
    } else {
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressedSafe(closeException)
        }
    }
}

fun <T> LiveData<T>.observe(lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) {
    // Adapts a Kotlin lambda to the lifecycle-aware Observer, so delivery stops while the owner is
    // inactive.
    observe(lifecycleOwner, Observer {
        observer(it)
    })
}

public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // For example, 15 coerced to 0..10 gives 10 and -3 gives 0. A minimum above the maximum throws
    // before the value is examined.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

fun <T> LiveData<T>.observeDistinct(lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) {
    // Consecutive equal values reach the observer only once.
    val distinctUntilChanged = this.distinctUntilChanged()
    distinctUntilChanged.observe(lifecycleOwner, observer)
}

/**
 * Gives the exact size for collections and the supplied default for other iterables, as a sizing
 * hint.
 */
inline fun Iterable<*>.collectionSizeOrDefault(default: Int): Int = if (this is Collection<*>) this.size else default

fun View.onLayoutMeasured(
    onGlobalLayout: () -> Unit,
    removeAfterInvoke: Boolean = true
): ViewTreeObserver.OnGlobalLayoutListener {
    // A view that leaves its window hands out another observer than the one the listener is added
    // to; one not yet in a window has its observer merged into the window's, which is then current.
    val observer = viewTreeObserver
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val current = if (observer.isAlive) observer else viewTreeObserver
            if (current.isAlive && removeAfterInvoke) {
                current.removeOnGlobalLayoutListener(this)
            }
            // A layout of a window the view has left is not one of the view.
            if (isAttachedToWindow) onGlobalLayout.invoke()
        }
    }
    // Returns the listener, so a caller that passes removeAfterInvoke false can remove it later.
    observer.addOnGlobalLayoutListener(listener)
    return listener
}

fun <T : Comparable<T>> T?.compareTo(other: T?): Int {
    // Two nulls compare as equal, and null sorts before any non-null value.
    if (this === other) return 0
    if (this == null) return -1
    if (other == null) return 1
    // Both values are non-null here, so this resolves to the Comparable member rather than
    // recursing into this extension.
    return compareTo(other)
}

fun Activity.openUrlInBrowser(url: String) {
    // When no activity can open the link, the exception is caught and a short error toast is shown
    // instead.
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(
            this,
            resources.getString(R.string.msg_browser_not_found_weldevo),
            Toast.LENGTH_SHORT
        ).show()
    }
}

fun <T> Array<out T>.copyInto(
    destination: Array<T>,
    destinationOffset: Int = 0,
    startIndex: Int = 0,
    endIndex: Int = size
): Array<T> {
    // Copies endIndex - startIndex elements. Any bounds that fall outside either array make
    // System.arraycopy throw.
    System.arraycopy(this, startIndex, destination, destinationOffset, endIndex - startIndex)
    return destination
}

fun Activity.openMarketLink(id: String) {
    // Builds the store link by appending the id to the configured prefix, then opens it the same
    // way as any other URL.
    openUrlInBrowser(AppConfig.marketLinkPrefix + id)
}

fun createLibraryVersionComponent(sdkName: String, version: String): Component<*> =
    LibraryVersionComponent.create(sdkName, version)

/**
 * Accumulates values without allocating for the first one: null.add(a) gives a, a.add(b) gives a
 * new list [a, b], and [a, b].add(c) appends to that same list and returns it.
 */
fun Any?.add(other: Any?): Any? = when (this) {
    null -> other
    is ArrayList<*> -> {
        (this as ArrayList<Any?>).add(other)
        this
    }
    else -> {
        val list = ArrayList<Any?>(4)
        list.add(this)
        list.add(other)
        list
    }
}

fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(receiver: R, completion: Continuation<T>): Continuation<Unit> {
    // A suspend lambda compiled to a continuation class creates its coroutine directly. Any other
    // implementation goes through the stdlib's generic path.
    return if (this is BaseContinuationImpl) {
        create(receiver, completion)
    } else {
        createStdlibCoroutine(receiver, completion)
    }
}

/**
 * Gives the tempo string followed by the measure, for example "120 (100) • 4/4".
 */
fun ArrangementModel.provideArrData() = "${provideBpmString()} \u2022 $measure"

/**
 * Mode 1 is the cancellable resume mode used in resumeTask.
 */
fun isCancellableMode(mode: Int): Boolean = mode == 1

fun getMessageCenter(): Any? {
    return try {
        // Looks up the class by name and passes it to kl.Code with the method name getInstance.
        // Any throwable is handed to fh.Code, and the result is null.
        kl.Code(
            null, Class.forName("com.huawei.openalliance.ad.ppskit.msgnotify.PersistentMessageCenter"),
            "getInstance", null, null
        )
    } catch (t: Throwable) {
        fh.Code(5, "MessageNotifyManager", "getMessageCenterInstance ", t)
        null
    }
}

fun <T> syncAgProtocolStatus(context: Context?, status: Int, packageName: String?, resultType: Class<T>?) {
    val json = JSONObject()
    try {
        // The request is a JSON object holding the status and the package name, sent to
        // es.Code(context) under syncAgProtocolStatus with no callback.
        json.put("ag_protocol_status", status)
        json.put("download_app_package", packageName)
        es.Code(context).Code("syncAgProtocolStatus", json.toString(), null)
    } catch (e: JSONException) {
        fh.I("ApDnApi", "syncAgProcolAgreeStatus JSONException")
    }
}

fun <T> startDownload(context: Context?, task: AppDownloadTask?, callback: ey<T>, resultType: Class<T>?) {
    val json = JSONObject()
    try {
        // The task is turned into content by kd.V, and that content is placed in the JSON request
        // sent as startDownloadApp.
        val content = kd.V(task)
        fh.Code("ApDnApi", "appdownload=$content")
        json.put("content", content)
        ex.Code(context).Code("startDownloadApp", json.toString(), callback, resultType)
    } catch (e: JSONException) {
        fh.I("ApDnApi", "startDownload JSONException")
        // On a JSON failure the callback still gets a result: code -1 with the message, under the
        // same startDownloadApp name.
        val result = eu<T>()
        result.Code(-1)
        result.Code("startDownload JSONException")
        callback.Code("startDownloadApp", result)
    }
}

fun unregisterAllNotify(context: Context, msgName: String?) {
    // Mirrors registerNotify with the action msg_unregister and no callback. The other branch runs
    // whatever the context or name, and it passes the unregisterAll method name with the package
    // name and msgName to kl.Code.
    if (jz.B(context)) {
        fh.V("MessageNotifyManager", "unregisterAllNotify via aidl")
        val json = JSONObject()
        try {
            json.putOpt("msg_name", msgName)
            json.putOpt("msg_action", "msg_unregister")
            ex.Code(context).Code<String>("message_notify_handler", json.toString(), null, null)
        } catch (e: JSONException) {
            fh.I("MessageNotifyManager", "unregisterAllNotify " + e.javaClass.simpleName)
        }
    } else {
        fh.V("MessageNotifyManager", "unregisterAllNotify via hard link")
        val messageCenter = getMessageCenter()
        if (messageCenter != null) {
            kl.Code(
                messageCenter, messageCenter.javaClass, "unregisterAll",
                arrayOf<Class<*>>(String::class.java, String::class.java),
                arrayOf<Any?>(context.packageName, msgName)
            )
        }
    }
}

fun <T> reportTrafficReminderException(
    context: Context?,
    exceptionId: String?,
    contentId: String?,
    callback: ey<T>?,
    resultType: Class<T>?
) {
    val json = JSONObject()
    // The content and exception ids are sent as trafficReminderExceptionEvent. On a JSON failure,
    // a -1 result reaches the callback only when one was supplied.
    try {
        json.put("content_id", contentId)
        json.put("exception_id", exceptionId)
        ex.Code(context).Code("trafficReminderExceptionEvent", json.toString(), callback, resultType)
    } catch (e: JSONException) {
        fh.I("ApDnApi", "reportAnalysisEvent JSONException")
        if (callback != null) {
            val result = eu<T>()
            result.Code(-1)
            result.Code("reportAnalysisEvent JSONException")
            callback.Code("trafficReminderExceptionEvent", result)
        }
    }
}

fun hashMapCapacity(expectedSize: Int): Int = when {
    expectedSize < 0 -> expectedSize
    expectedSize < 3 -> expectedSize + 1
    // The size is divided by the 0.75 load factor, so it can be stored without a resize. For
    // example, 12 gives 12 / 0.75 + 1 = 17. Negative sizes come back unchanged, and sizes below 3
    // get one added.
    expectedSize < 1073741824 -> (expectedSize / 0.75F + 1.0F).toInt()
    else -> Int.MAX_VALUE
}
