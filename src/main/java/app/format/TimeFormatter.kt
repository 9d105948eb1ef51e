/*
 * Formats seconds as minutes and zero-padded whole seconds, e.g. 125.7 gives "2:05".
 */
@file:JvmName("TimeFormatter")

package app.format

import android.annotation.SuppressLint

@SuppressLint("DefaultLocale")
fun formatDuration(seconds: Float): String {
    val mm = (seconds / 60).toInt()
    val ss = (seconds % 60).toInt()
    return "%d:%02d".format(mm, ss)
}
