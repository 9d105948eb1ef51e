/*
 * Maps each thread-safety mode to its own Lazy implementation.
 */
package app.pair

fun <T> lazyWithMode(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = when (mode) {
    LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
    LazyThreadSafetyMode.PUBLICATION -> SafeLazyImpl(initializer)
    LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
}

/**
 * Defaults to SYNCHRONIZED, so the initializer runs under a lock.
 */
fun <T> lazy(initializer: () -> T): Lazy<T> = lazyWithMode(
    LazyThreadSafetyMode.SYNCHRONIZED, initializer
)
