package app.ui.wallet

import androidx.fragment.app.FragmentManager
import app.boost2.TransactionData
import okhttp3.MultipartBody as CampaignPurchaseInfo
import com.zalraro.sub_for_sub.data.model.User
import prefs.SharedPrefs

class TransactionSheet(val user: User, val prefs: SharedPrefs, val fragmentManager: FragmentManager,
    transactions: List<TransactionData>) {

    interface Listener { fun onResult(result: CampaignPurchaseInfo) }

    var dialogsQueued = false

    /**
     * Both dismiss listeners forward the chosen CampaignPurchaseInfo here before closing their
     * dialog.
     */
    var listener: Listener? = null

    var transactions: List<TransactionData> = transactions

}
