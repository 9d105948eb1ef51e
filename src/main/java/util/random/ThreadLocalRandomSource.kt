/*
 * Supplies random values from the calling thread's ThreadLocalRandom instance.
 */
package util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** Random implementation backed by [ThreadLocalRandom]. */
class ThreadLocalRandomSource : ac.a_2() {

    /**
     * Returns a value from `from` inclusive to `until` exclusive, and throws
     * IllegalArgumentException unless from is less than until.
     */
    override fun d(from: Long, until: Long) = ThreadLocalRandom.current().nextLong(from, until)

    override fun e(): Random = ThreadLocalRandom.current()
}
