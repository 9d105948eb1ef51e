/*
 * Supplies the TextViews a TextSwitcher swaps between. Each one is centered, bold and white, and
 * is built with the context of the switcher that index selects.
 */
package app.ui.flow

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import com.zalraro.sub_for_sub.R

/**
 * Makes the text views of one of the owner's switchers (index 0: the first, 1: the second).
 */
class SwitcherViewFactory(val owner: AnimatedTextSwitcher, val index: Int) : ViewSwitcher.ViewFactory {

    override fun makeView(): TextView {
        // Any index other than 0 picks secondSwitcher.
        val switcher = if (index == 0) owner.firstSwitcher else owner.secondSwitcher
        return TextView(switcher.context).apply {
            gravity = Gravity.CENTER
            // typeface is the new TextView's own current typeface, kept and set to bold.
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }
}
