/*
 * Declares playback callbacks keyed by video id, plus two yes/no checks that take a c_2.
 */
package app.listeners

import youtube.c_2

interface PlaybackListener {
    fun onReady()
    fun onFloatChanged(videoId:String, time:Float)
    fun onFloatRequested(videoId:String, time:Float)
    fun onEnded()

    fun isAllowed(listener:c_2):Boolean
    fun isSupported(listener: c_2):Boolean
}
