/*
 * Builds a SpannableString with colour and size spans over one match.
 */
package util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

/** Text with one word set off in a colour and a size. */
object TextHighlighter {

    /**
     * [text] with the first [word] in it drawn in [color] at [sizeSp] (scaled pixels); text without
     * the word is returned as it is.
     */
    fun highlight(text: String, word: String, color: Int, sizeSp: Int): CharSequence {
        // For text "Get 50 coins" and word "50", start is 4, and both spans cover indices 4 up to
        // 6, exclusive at 6.
        val start = text.indexOf(word)
        if (start < 0) return text
        return SpannableString(text).apply {
            setSpan(ForegroundColorSpan(color), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // true makes AbsoluteSizeSpan read sizeSp as scaled pixels, not raw pixels.
            setSpan(AbsoluteSizeSpan(sizeSp, true), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
