/*
 * Tells the user that an invited person joined, showing their picture and name, and wires a
 * collect button and a close card to CollectClickListener. The transaction is held in a field and
 * also, as JSON, in the fragment arguments. This lets the lazy transaction property work both for
 * an instance built by the secondary constructor and for one the framework recreates with the
 * no-argument constructor.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.gson.Gson
import com.zalraro.sub_for_sub.R
import app.boost2.TransactionData
import de.hdodenhof.circleimageview.CircleImageView

class InviteSuccessDialog() : BaseDialogFragment() {
    /** Also kept in the arguments as JSON, so a dialog the framework recreates shows it again. */
    val transaction: TransactionData by lazy {
        given ?: Gson().fromJson(requireArguments().getString("_transaction_"), TransactionData::class.java)
    }
    /**
     * Non-null only on the instance built by the secondary constructor. A recreated instance has
     * it null and parses the arguments instead.
     */
    private var given: TransactionData? = null

    constructor(transaction: TransactionData) : this() {
        given = transaction
        // The key written here must match the one read in the lazy transaction. Gson writes and
        // reads the same TransactionData fields.
        arguments = Bundle().apply { putString("_transaction_", Gson().toJson(transaction)) }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = FadeDialog(requireContext(), R.layout.dialog_invite_success)

        val btnCollect = dialog.findViewById<MaterialButton>(R.id.btn_collect)
        val textDetails= dialog.findViewById<TextView>(R.id.text_details)
        val btnClose = dialog.findViewById<MaterialCardView>(R.id.btn_close)
        val imageUserPicture = dialog.findViewById<CircleImageView>(R.id.image_user_picture)

        val userName = transaction.joinedUserName
        Glide.with(requireContext()).load(transaction.joinedUserPicture).into(imageUserPicture)
        // The name is inserted as it is, so a null joinedUserName would show as the text "null".
        textDetails.text = "$userName joined Sub4Sub"
        btnCollect.text = getString(R.string.label_collect)

        // Both controls share one listener type and differ only by index: 0 for the collect
        // button, 1 for the close card.
        btnCollect.setOnClickListener(CollectClickListener(this, 0))

        btnClose.setOnClickListener(CollectClickListener(this, 1))
        return dialog
    }
}
