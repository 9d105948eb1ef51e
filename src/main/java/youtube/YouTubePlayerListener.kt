/*
 * Ten player callbacks, each receiving the player object and most with one event-specific value;
 * implementers supply all ten unless they extend the empty-bodied abstract base.
 */
package youtube

import app.listeners.a_2
import app.listeners.b_2
import app.listeners.c_2
import app.listeners.d_2
import app.listeners.e_2

interface YouTubePlayerListener
{
    fun a(youTubePlayer: e_2)

    fun b(youTubePlayer: e_2, value: a_2)

    fun c(youTubePlayer: e_2, value: Float)

    fun d(youTubePlayer: e_2, value: Float)

    fun e(youTubePlayer: e_2, value: b_2)

    fun f(youTubePlayer: e_2, value: String)

    fun g(youTubePlayer: e_2)

    fun h(youTubePlayer: e_2, value: c_2)

    fun i(youTubePlayer: e_2, value: Float)

    fun j(youTubePlayer: e_2, value: d_2)
}
