/*
 * Fold step that compares an emission's coroutine context with the elements held in collector.w,
 * one key at a time. For the Job key, the emitting job is walked up through its parents while it
 * is a u_2; it must end at the collector's own job, otherwise error raises IllegalStateException.
 * Every other element must be the identical object, and a match adds one to the count.
 */
package app.flow.internal

import app.flow.internal.q_2
import lc.u_2
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class FlowInvariantCheck(val collector: q_2<*>) : (Int, CoroutineContext.Element) -> Int {

    override fun invoke(count: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val collectorElement = collector.w[key]
        if (key === Job) {
            val collectorJob = collectorElement as Job?

            var emissionParentJob = element as Job?
            // Climb through scope coroutines until the collector's job or another kind of job is reached
            while (emissionParentJob != null) {
                if (emissionParentJob === collectorJob || emissionParentJob !is u_2<*>) {
                    break
                }
                emissionParentJob = emissionParentJob.H()?.parent
            }

            if (emissionParentJob !== collectorJob) {
                error(
                    "Flow invariant is violated:\n" +
                        "\t\tEmission from another coroutine is detected.\n" +
                        "\t\tChild of $emissionParentJob, expected child of $collectorJob.\n" +
                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                )
            }
            // A collector without a Job adds nothing; for example, starting from 0 with a null
            // collector job and one matching dispatcher, the fold gives 1.
            return if (collectorJob == null) count else count + 1
        }
        // Object identity comparison. This is correct.
        return if (element !== collectorElement) {
            // Later steps only add one to this, so the folded result stays far below zero and can
            // never equal a real element count.
            Integer.MIN_VALUE
        } else {
            count + 1
        }
    }
}
