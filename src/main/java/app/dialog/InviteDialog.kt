/*
 * Shows the referral invite dialog: three share cards each get the referral link, a close button
 * is wired up, and the bonus amount is shown. Both the bonus and the link come from SharedPrefs.
 * That is either the instance given to the secondary constructor or, when the framework recreates
 * the fragment through the no-argument constructor, a new one built on the context.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.zalraro.sub_for_sub.R
import app.ratingprompt.ClickDispatcher
import prefs.SharedPrefs

class InviteDialog() : BaseDialogFragment() {
    /** Given by its callers; a dialog the framework recreates reads the same file anew. */
    private val sharedPref: SharedPrefs by lazy { prefs ?: SharedPrefs(requireContext()) }
    /**
     * Set only by the secondary constructor. The lazy sharedPref reads it once on first access, so
     * assigning it after that point has no effect.
     */
    private var prefs: SharedPrefs? = null

    constructor(sharedPref: SharedPrefs) : this() {
        prefs = sharedPref
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = FadeDialog(requireContext(), R.layout.dialog_invite)

        val cardShare = dialog.findViewById<MaterialCardView>(R.id.card_share)
        val cardWhatsapp = dialog.findViewById<MaterialCardView>(R.id.card_whatsapp)
        val cardMessenger = dialog.findViewById<MaterialCardView>(R.id.card_messenger)
        val txtCoin = dialog.findViewById<TextView>(R.id.txt_coin)
        val btnClose = dialog.findViewById<ImageView>(R.id.btn_close)

        // The bonus is stored as a string under REFER_BONUS_COINS, so a stored "50" is shown as
        // "+50 Coins".
        txtCoin.text = "+"+sharedPref.preferences.getString("REFER_BONUS_COINS", null)+" Coins"

        val link = sharedPref.getKeyReferLink()
        // All three cards share one link and differ only by index: 0 for card_whatsapp, 1 for
        // card_messenger, 2 for card_share.
        cardWhatsapp.setOnClickListener(ShareClickListener(link, this, 0))
        cardMessenger.setOnClickListener(ShareClickListener(link, this, 1))
        cardShare.setOnClickListener(ShareClickListener(link, this, 2))
        btnClose.setOnClickListener(ClickDispatcher(this))

        return dialog
    }

    companion object {
        private const val INITIAL_STATE = 0
    }


}
