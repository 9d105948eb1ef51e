package app.ui.wallet

import androidx.fragment.app.FragmentManager
import app.boost2.TransactionData
import okhttp3.MultipartBody
import com.zalraro.sub_for_sub.data.model.User
import prefs.SharedPrefs

class TransactionSheet(val user: User, val prefs: SharedPrefs, val fragmentManager: FragmentManager,
    transactions: List<TransactionData>) {

    interface Listener { fun onResult(result: MultipartBody) }

    var dialogsQueued = false

    /**
     * Both dismiss listeners forward the chosen MultipartBody here before closing their
     * dialog.
     */
    var listener: Listener? = null

    var transactions: List<TransactionData> = transactions

}
