/*
 * Collects standalone helpers: thin wrappers over kotlinx.coroutines flows, channels and
 * continuations, Android view and button setters, a context-to-Application lookup, primitive
 * boxing by reflection and a hash map sizing rule. Most of them delegate to a single library call.
 * The wrappers at the end call the earlier helpers, so changing runOn, collectLatestValues,
 * makeGone or makeVisible changes them too. No state is shared between functions.
 */
package app.util3

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

// Adds a Job to the context when it has none, so the scope can be cancelled.
fun createScope(context: CoroutineContext): CoroutineScope =
    CoroutineScope(if (context[Job] == null) context + Job() else context)

/**
 * Returns a read-only view of the same state, so callers can read and collect the value but not
 * set it.
 */
fun <T> MutableStateFlow<T>.readOnly(): StateFlow<T> = asStateFlow()

fun ReceiveChannel<*>.cancelAfterConsuming(cause: Throwable?)
{
    // A null cause cancels with no cause, and a CancellationException is passed as it is. Any
    // other throwable becomes the cause of a new CancellationException.
    cancel(cause?.let {
        it as? CancellationException
            ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(it) }
    })
}

/**
 * Throws only when the condition is false, so the message is formatted only on failure.
 */
fun requireState(condition: Boolean, format: String, vararg args: Any?)
{
    if (!condition)
    {
        throw IllegalStateException(String.format(format, *args))
    }
}

fun Button.clearDrawables()
{
    // Passing 0 for every resource id removes all four compound drawables.
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}

// Runs the action for each value, cancelling the previous run when a new value arrives.
@OptIn(ExperimentalCoroutinesApi::class)
suspend fun <T> Flow<T>.collectLatestValues(action: suspend (T) -> Unit)
{
    // buffer(0) keeps mapLatest from running ahead of the collector, and collect() with no action
    // just drives the pipeline until the flow completes.
    mapLatest(action).buffer(0).collect()
}

/**
 * Suspends until the block and every child it launched finish; a failing child cancels the rest
 * and the failure is rethrown.
 */
suspend fun <R> runScoped(block: suspend CoroutineScope.() -> R): R = coroutineScope(block)

/**
 * The continuation starts the block on the receiver when resumed. It is not intercepted, so it
 * runs on the resuming thread unless passed through interceptedContinuation.
 */
fun <R, T> (suspend R.() -> T).newUninterceptedContinuation(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> = createCoroutineUnintercepted(receiver, completion)

fun <T> Flow<T>.runOn(context: CoroutineContext): Flow<T>
{
    // A Job in the context throws IllegalArgumentException. An empty context skips flowOn and
    // returns the same flow.
    require(context[Job] == null) { "Flow context cannot contain job in it. Had $context" }
    return if (context == EmptyCoroutineContext) this else flowOn(context)
}

fun findApplication(context: Context): Application
{
    if (context is Application)
    {
        return context
    }
    // Walks the baseContext chain of wrappers, such as an Activity around its base context. A
    // chain that ends without an Application reaches the exception.
    var current: Context? = context
    while (current is ContextWrapper)
    {
        current = current.baseContext
        if (current is Application)
        {
            return current
        }
    }
    throw IllegalStateException("Could not find an Application in the given context: $context")
}

// Returns the wrapper class for primitive types, the class itself otherwise.
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T : Any> KClass<T>.boxedJavaClass(): Class<T>
{
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    // For example, Int::class has the primitive int as its Java class and maps to
    // java.lang.Integer, while String::class is returned unchanged.
    if (!jClass.isPrimitive)
    {
        return jClass as Class<T>
    }
    return when (jClass.name)
    {
        "double" -> Double::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "void" -> Void::class.java
        "boolean" -> Boolean::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "short" -> Short::class.javaObjectType
        else -> jClass
    } as Class<T>
}

/**
 * Wraps the continuation with the context's interceptor, so resuming it dispatches instead of
 * running inline.
 */
fun <T> Continuation<T>.interceptedContinuation(): Continuation<T> = intercepted()

/**
 * INVISIBLE keeps the view's layout space, unlike GONE in makeGone.
 */
fun View.makeInvisible()
{
    visibility = View.INVISIBLE
}

/**
 * Collects in a new coroutine in the scope and discards the values; cancelling the returned Job
 * stops the collection.
 */
fun <T> Flow<T>.launchCollect(scope: CoroutineScope): Job = scope.launch {
    this@launchCollect.collect()
}

/**
 * If several collectors use this flow, each element goes to only one of them.
 */
fun <T> ReceiveChannel<T>.toReceivingFlow(): Flow<T> = receiveAsFlow()

/**
 * GONE takes the view out of layout, so its siblings can use the space.
 */
fun View.makeGone()
{
    visibility = View.GONE
}

fun Button.setEndDrawable(drawable: Drawable?)
{
    // Sets only the right-hand drawable and clears the other three; null clears all four.
    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
}

fun <K, V> Map<out K, V>.toSingleEntryMap(): Map<K, V>
{
    // Keeps only the first entry in iteration order. An empty map makes next() throw
    // NoSuchElementException.
    val entry = entries.iterator().next()
    return Collections.singletonMap(entry.key, entry.value)
}

fun View.makeVisible()
{
    visibility = View.VISIBLE
}

// Initial hash map capacity that holds the expected number of entries at a 0.75 load factor.
fun hashMapCapacity(expectedSize: Int): Int
{
    if (expectedSize < 0)
    {
        // Negative sizes come back unchanged.
        return expectedSize
    }
    return when
    {
        // Below 3, one extra slot is enough: 2 gives 3.
        expectedSize < 3 -> expectedSize + 1
        // Divides by the load factor and adds one: 12 gives 12 / 0.75 + 1 = 17. From 2^30 upward
        // the result is clamped to Int.MAX_VALUE.
        expectedSize < 1073741824 -> (expectedSize / 0.75f + 1.0f).toInt()
        else -> Int.MAX_VALUE
    }
}

/** The flow's upstream runs in [context] (names the callers use for [runOn]). */
fun <T> Flow<T>.flowOnContext(context: CoroutineContext): Flow<T> = runOn(context)

/** Collects the flow, cancelling the previous action when a new value arrives. */
suspend infix fun <T> Flow<T>.collectFlow(action: suspend (T) -> Unit) = collectLatestValues(action)

/** Hides the view (GONE) and returns it. */
fun View.gone(): View = apply { makeGone() }

/** Shows the view and returns it. */
fun View.visible(): View = apply { makeVisible() }

/** The same collection with the flow as the first argument: collectFlow(flow) { ... }. */
@JvmName("collectFlowOf")
suspend fun <T> collectFlow(flow: Flow<T>, action: suspend (T) -> Unit) = flow.collectFlow(action)
