/*
 * Merges ResultChannel<R> and pb.a_2<R> into one interface over the same R.
 */
package app.callable

interface DeferredValue<R> : ResultChannel<R>, pb.a_2<R>
