/*
 * Shows a picker dialog whose title, description, item list and maximum amount all depend on
 * pickerTag, taken from string resources and shared preferences. The caller sets pickerTag and
 * pickerPosition before the view is created. Both are saved in onSaveInstanceState and read back
 * in onCreate after recreation. onViewCreated fills the binding, then hands the picker and buttons
 * to separate listener classes, each given this fragment.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import app.databinding.DialogLimitPickerBinding
import app.create.DispatchingClickListener
import app.ratingprompt.ClickDispatcher
import com.google.gson.Gson
import com.zalraro.sub_for_sub.R
import javax.inject.Inject
import app.model.ActionType
import prefs.SharedPrefs

class PickerDialogFragment : HiltDialogFragmentBase() {
    @JvmField
    var binding: DialogLimitPickerBinding? = null
    /**
     * Every lookup below depends on this value, and because it is lateinit, reading it before it
     * is assigned or restored throws.
     */
    lateinit var pickerTag: String
    @JvmField
    var pickerPosition: Int = DEFAULT_PICKER_POSITION

    @Inject
    lateinit var sharedPref: SharedPrefs

    @Inject
    lateinit var gson: Gson

    companion object {
        const val DEFAULT_PICKER_POSITION = 0
    }

    /**
     * Removes the title bar and makes the window background transparent so only the layout's own
     * background shows. It also adds a fade animation and stops outside taps from closing the
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogFadeAnimation
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    // Falls back to 300 when no maximum is stored
    private fun getMaximumPickerAmount(): Int {
        // DURATION reads its own key, while every other tag shares the campaign key. The stored
        // text goes through toInt, so "500" gives 500, and non-numeric text throws, which the
        // catch in onViewCreated absorbs.
        var maximumAmount = 300
        if (pickerTag == ActionType.DURATION.value) {
            val storedAmount = sharedPref.preferences.getString("DURATION_MAXIMUM_PICKER_AMOUNT", null)
            if (storedAmount != null) {
                maximumAmount = storedAmount.toInt()
            }
        } else {
            val storedAmount = sharedPref.preferences.getString("CAMPAIGN_MAXIMUM_PICKER_AMOUNT", null)
            if (storedAmount != null) {
                maximumAmount = storedAmount.toInt()
            }
        }
        return maximumAmount
    }

    /**
     * Each of the four action tags has its own text, and any other tag, DURATION included, gets
     * the duration text.
     */
    private fun getPickerDescription(): String {
        return when (pickerTag) {
            ActionType.VIEW.value -> getString(R.string.desc_view_picker)
            ActionType.LIKE.value -> getString(R.string.desc_like_picker)
            ActionType.SUBSCRIBE.value -> getString(R.string.desc_subs_picker)
            ActionType.COMMENT.value -> getString(R.string.desc_comment_picker)
            else -> getString(R.string.desc_duration_picker) //Duration settings
        }
    }

    /**
     * Each tag reads a JSON array of strings from its own key, so a stored ["10","20","50"] yields
     * three items; unknown tags fall back to the duration list.
     */
    private fun getPickerItems(): Array<String> {
        return if (pickerTag == ActionType.VIEW.value) {
            gson.fromJson(
                sharedPref.preferences.getString("VIEWS_NUMBER_PICKER_ITEMS", null),
                Array<String>::class.java
            )
        } else if (pickerTag == ActionType.LIKE.value) {
            gson.fromJson(
                sharedPref.preferences.getString("LIKE_NUMBER_PICKER_ITEMS", null),
                Array<String>::class.java
            )
        } else if (pickerTag == ActionType.SUBSCRIBE.value) {
            gson.fromJson(
                sharedPref.preferences.getString("SUBS_NUMBER_PICKER_ITEMS", null),
                Array<String>::class.java
            )
        } else if (pickerTag == ActionType.COMMENT.value) {
            gson.fromJson(
                sharedPref.preferences.getString("COMMENT_NUMBER_PICKER_ITEMS", null),
                Array<String>::class.java
            )
        } else {
            gson.fromJson(
                sharedPref.preferences.getString("DURATION_NUMBER_PICKER_ITEMS", null),
                Array<String>::class.java
            )
        }
    }

    private fun getPickerTitle(): String {
        return when (pickerTag) {
            ActionType.VIEW.value -> getString(R.string.title_view_picker)
            ActionType.LIKE.value -> getString(R.string.title_like_picker)
            ActionType.SUBSCRIBE.value -> getString(R.string.title_subs_picker)
            ActionType.COMMENT.value -> getString(R.string.title_comment_picker)
            else -> getString(R.string.title_duration_picker) //Duration settings
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates through the fragment's own layoutInflater without attaching to the container,
        // and keeps the binding for the setup methods that follow.
        binding = DialogLimitPickerBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            binding!!.titleText.text = getPickerTitle()
            binding!!.imageView.text = getPickerDescription()
            setupPurchaseText()
            val pickerItemArray = getPickerItems()
            binding!!.secondaryButton.minValue = 0
            // The range is sized to the array so that every index has a displayed string: three
            // items give 0 to 2.
            binding!!.secondaryButton.maxValue = pickerItemArray.size - 1
            binding!!.secondaryButton.displayedValues = pickerItemArray
            binding!!.secondaryButton.value = pickerPosition
            val maxPickerAmount = getMaximumPickerAmount()
            binding!!.secondaryButton.setOnValueChangedListener(PickerValueListener(this))
            // The scroll and click listeners get the same item array, and only the scroll listener
            // also gets the maximum.
            binding!!.secondaryButton.setOnScrollListener(PickerScrollListener(pickerItemArray, maxPickerAmount, this))
            binding!!.primaryButton.setOnClickListener(DispatchingClickListener(this, pickerItemArray))
            binding!!.containerLayout.setOnClickListener(ClickDispatcher(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Makes the purchase phrase inside the error message tappable, red and 13 dp. If the phrase
     * starts at index 10 and is 7 characters long, each span covers 10 up to 17.
     */
    private fun setupPurchaseText() {
        val purchaseString = getString(R.string.msg_purchase_now)
        val spannableString = SpannableString(getString(R.string.msg_campaign_select_error))
        val clickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // With no listener set, the tap does nothing.
                pickerListener?.onPurchaseClicked()
            }
        }
        // The message must contain the phrase, because indexOf returns -1 otherwise and setSpan
        // rejects that start.
        val purchaseStringStartIndex = spannableString.indexOf(purchaseString)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_red))
        spannableString.setSpan(
            clickSpan,
            purchaseStringStartIndex,
            purchaseStringStartIndex + purchaseString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            colorSpan,
            purchaseStringStartIndex,
            purchaseStringStartIndex + purchaseString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(13, true),
            purchaseStringStartIndex,
            purchaseStringStartIndex + purchaseString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding!!.descriptionText.text = spannableString
        // Sets the base colour for the whole text, and the red span still overrides it for the
        // phrase.
        binding!!.descriptionText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
        // Without this movement method, the clickable span would not receive taps.
        binding!!.descriptionText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // A missing tag becomes the text "null" here, which matches no action tag, so every
            // lookup takes its duration branch.
            pickerTag = savedInstanceState.getString("_picker_tag_").toString()
            pickerPosition = savedInstanceState.getInt("_picker_position_")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both values are stored so onCreate can restore them when the fragment is recreated.
        outState.putString("_picker_tag_", pickerTag)
        outState.putInt("_picker_position_", pickerPosition)
        super.onSaveInstanceState(outState)
    }
}
