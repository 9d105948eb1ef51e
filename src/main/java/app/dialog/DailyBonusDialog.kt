package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.zalraro.sub_for_sub.R
import prefs.SharedPrefs

class DailyBonusDialog() : BaseDialogFragment() {
    /** Given by the start-up chain; a dialog the framework recreates reads the same file anew. */
    val sharedPref: SharedPrefs by lazy { prefs ?: SharedPrefs(requireContext()) }
    private var prefs: SharedPrefs? = null

    constructor(sharedPref: SharedPrefs) : this() {
        prefs = sharedPref
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = FadeDialog(requireContext(), R.layout.dialog_daily_bonus_new_ui)
        val collectNowCard: FrameLayout = dialog.findViewById<MaterialCardView>(R.id.card_collect_now)
        val bonusCoinText = dialog.findViewById<TextView>(R.id.txt_bonus_coin)
        val closeImage = dialog.findViewById<ImageView>(R.id.img_close)


        // Stored values override the default bonus for VIP and regular users
        val bonusCoins = if (sharedPref.checkSubscription) {
            // Stored values are strings, and toInt throws NumberFormatException on non-numeric
            // text. A stored "750" shows "+750 Coins". With nothing stored, VIP users get 500 and
            // others 200.
            sharedPref.preferences.getString("VIP_DAILY_BONUS_COINS", null)?.toInt() ?: 500
        } else {
            sharedPref.preferences.getString("REGULAR_DAILY_BONUS_COINS", null)?.toInt() ?: 200
        }
        bonusCoinText.text = "+$bonusCoins Coins"

        // Collect sends the daily claim to the selection listener; close only dismisses.
        collectNowCard.setOnClickListener(CategoryClickListener(this, 0))

        closeImage.setOnClickListener(CategoryClickListener(this, 1))

        return dialog
    }

}
