/*
 * Keeps a ReviewVideoDialog in step with its link field. Each edit stores the trimmed text in the
 * dialog and enables submission only when that text is non-empty. It then recolours the submit
 * card and its label and sets whether the card is clickable. Only onTextChanged does any work.
 */
package ui.review

import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.zalraro.sub_for_sub.R

class LinkTextWatcher(val dialog: ReviewVideoDialog): TextWatcher {

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        dialog.videoLink = sequence.toString().trim()
        dialog.isSubmitEnabled = dialog.videoLink.isNotEmpty()

        val context = dialog.requireContext()
        val bgColor = if(dialog.isSubmitEnabled){
            ContextCompat.getColor(context, R.color.colorPrimary)
        } else {
            ContextCompat.getColor(context, R.color.grey_300)
        }
        val textColor = if(dialog.isSubmitEnabled){
            ContextCompat.getColor(context, R.color.white)
        } else {
            ContextCompat.getColor(context, R.color.grey_500)
        }
        // The watcher is attached in onViewCreated after binding is assigned, so the !! holds
        // while the view exists.
        val binding = dialog.binding!!
        binding.cardSubmit.setCardBackgroundColor(bgColor)
        binding.txtSubmit.setTextColor(textColor)
        // Input made only of spaces trims to an empty string, so the card turns grey and
        // unclickable.
        binding.cardSubmit.isClickable = dialog.isSubmitEnabled
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {

    }
}
