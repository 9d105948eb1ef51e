/*
 * Shows a single-choice list of languages with the stored language preselected. The checked index
 * lives in one mutable IntRef, and both the row-click listener and the OK-button listener receive
 * that same holder. So a tap on a row changes the value the OK listener later sees.
 */
package app.dialog

import android.app.Dialog
import android.content.Context.MODE_PRIVATE
import android.os.Bundle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalraro.sub_for_sub.R
import kotlin.jvm.internal.Ref

class LanguageDialogFragment : BaseDialogFragment() {

    /**
     * The order here must match the indices chosen in onCreateDialog. For example, the stored code
     * "de" maps to index 8, which is "German".
     */
    val languageNames = arrayOf(
        "বাংলা",
        "English",
        "Pilipino",
        "हिंदी",
        "bahasa Indonesia",
        "Português",
        "සිංහල",
        "Tiếng Việt",
        "German",
        "French",
        "Russian"
    )

    var confirmListener: LanguageConfirmListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let { activity ->
            val checkedItem = Ref.IntRef()
            checkedItem.element = requireContext()
                .getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE)
                .getString("_language_key", "en")
                ?.let {
                    // Codes are matched exactly and with case. Any unlisted code, or a null
                    // preference, falls back to 1, the English entry.
                    when (it) {
                        "BN"  -> 0
                        "en"  -> 1
                        "fil" -> 2
                        "hi"  -> 3
                        "in"  -> 4
                        "pt"  -> 5
                        "si"  -> 6
                        "vi"  -> 7
                        "de"  -> 8
                        "fr"  -> 9
                        "ru"  -> 10
                        else  -> 1
                    }
                } ?: 1

            MaterialAlertDialogBuilder(activity, R.style.AlertDialogTheme).apply {
                setTitle(getString(R.string.label_choose_language))
                // The Cancel label goes on the positive button and OK on the negative one.
                setPositiveButton(resources.getString(R.string.label_cancel), NoopClickListener.INSTANCE)
                setNegativeButton(
                    resources.getString(R.string.label_ok),
                    LanguageChoiceListener(this@LanguageDialogFragment, checkedItem)
                )
                // The starting row is read from checkedItem only once, here. Later taps change
                // only the shared holder.
                setSingleChoiceItems(languageNames, checkedItem.element, ChoiceClickListener(checkedItem))
            }.create().also { it.show() }
        } ?: throw IllegalStateException(getString(R.string.msg_activity_not_found))
    }

    interface LanguageConfirmListener {
        fun onConfirm()
    }

}
