package app.pelvivo.view

import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment

// Handles user updates: on the first resume marks a pending bonus as claimed,
// then refreshes the AutoPlay toggle and label from the stored setting.

class UserChangeHandler(private val fragment : ViewFragment) :(User)->Unit{
    
 override   fun invoke(user : User) {
        // Runs only once; isFirstResume is reset afterwards.
        if (fragment.isFirstResume) {
            // A count of zero or less leaves the claimed flag as it was.
            if (fragment.sharedPref.pendingBonusCount() > 0) {
                fragment.sharedPref.setBonusClaimed(true)
            }
            fragment.isFirstResume = false
        }
        // Runs on every user update, so the toggle follows the stored setting.
        val isAutoPlay = fragment.sharedPref.isAutoPlayEnabled()
        fragment.updateAutoPlayToggle(isAutoPlay)
        fragment.updateAutoPlayLabel()
    }
}
