/*
 * Implements every callback of YouTubePlayerListener with an empty body, so a subclass overrides
 * only the events it handles and ignores the rest.
 */
package youtube

import app.listeners.a_2
import app.listeners.b_2
import app.listeners.c_2
import app.listeners.d_2
import app.listeners.e_2

/**
 * Each default does nothing and returns, so an event the subclass does not handle has no effect.
 */
abstract class AbstractYouTubePlayerListener : YouTubePlayerListener
{
    override fun a(youTubePlayer: e_2)
    {
    }

    override fun b(youTubePlayer: e_2, value: a_2)
    {
    }

    override fun c(youTubePlayer: e_2, value: Float)
    {
    }

    override fun d(youTubePlayer: e_2, value: Float)
    {
    }

    override fun e(youTubePlayer: e_2, value: b_2)
    {
    }

    override fun f(youTubePlayer: e_2, value: String)
    {
    }

    override fun g(youTubePlayer: e_2)
    {
    }

    override fun h(youTubePlayer: e_2, value: c_2)
    {
    }

    override fun i(youTubePlayer: e_2, value: Float)
    {
    }

    override fun j(youTubePlayer: e_2, value: d_2)
    {
    }
}
