/*
 * When the language choice is confirmed, sets a changed-language flag in the activity's
 * preferences and then recreates the activity, so the restarted activity sees the flag.
 */
package app.main.coroutines

import com.zalraro.sub_for_sub.ui.main.MainActivity
import app.dialog.LanguageDialogFragment
import prefs.PrefsUtils

class LanguageChangeListener(private val activity: MainActivity) : LanguageDialogFragment.LanguageConfirmListener {
    override fun onConfirm() {
        val prefs = activity.prefsHelper.prefs
        PrefsUtils.putBoolean(prefs, "_language_changed_", true)
        activity.recreate()
    }
}
