/*
 * A plain Dialog that shows the given layout resource in a transparent, title-less window with a
 * fade animation, and stays open when the user taps outside it.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import com.zalraro.sub_for_sub.R

class FadeDialog(context: Context, layout: Int) : Dialog(context) {

    init {
        // This must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes?.windowAnimations = R.style.DialogFadeAnimation
        setCanceledOnTouchOutside(false)
        setContentView(layout)
    }

}
