package sync

/**
 * Lock that is held by one owner at a time.
 */
interface Mutex {

    /**
     * Suspends until the lock is acquired for [owner].
     */
    suspend fun lock(owner: Any?)

    /**
     * Releases the lock held by [owner].
     */
    fun unlock(owner: Any?)

}
