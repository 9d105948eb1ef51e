/*
 * Shows a titled number picker over a list of labels and tracks which label is chosen. The tag
 * chooses the title and description, and the picker writes each change back to the position. The
 * tag, position and labels are saved to the instance state, with the labels stored as Gson JSON.
 * onCreate reads them back, so a recreated dialog rebuilds the same picker. The select and cancel
 * buttons both hand off to one button listener, using codes 0 and 1.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.binding.DialogNumberPickerBinding
import com.google.gson.Gson
import com.zalraro.sub_for_sub.R
import javax.inject.Inject

class NumberPickerDialog : HiltFragmentBase() {

    private lateinit var binding: DialogNumberPickerBinding


    /**
     * Read by both text lookups. Any value other than view, like, subscribe or comment falls back
     * to the duration title and description.
     */
    lateinit var pickerTag: String
    /**
     * Serves as both the starting selection and the current choice, because the value listener
     * overwrites it on each change.
     */
    @JvmField var pickerPosition = 0
    @Inject
    lateinit var gson: Gson
    @JvmField var pickerItems: Array<String?> = arrayOfNulls(0)


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With no title and a transparent window, the layout's own shape is the only visible
        // dialog. Touches outside do not cancel it.
        dialog.window?.attributes?.windowAnimations = R.style.DialogFadeAnimation
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    private fun getPickerDescription(): String = when (pickerTag) {
        "view" -> getString(R.string.desc_view_picker)
        "like" -> getString(R.string.desc_like_picker)
        "subscribe" -> getString(R.string.desc_subs_picker)
        "comment" -> getString(R.string.desc_comment_picker)
        else -> getString(R.string.desc_duration_picker)
    }

    private fun getPickerTitle(): String = when (pickerTag) {
        "view" -> getString(R.string.title_view_picker)
        "like" -> getString(R.string.title_like_picker)
        "subscribe" -> getString(R.string.title_subs_picker)
        "comment" -> getString(R.string.title_comment_picker)
        else -> getString(R.string.title_duration_picker)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            pickerTag = savedInstanceState.getString("_picker_tag_").toString()
            pickerPosition = savedInstanceState.getInt("_picker_position_")
            // The JSON is read as an Array<String> and then widened to the nullable element type
            // that the field holds.
            pickerItems = gson.fromJson(
                savedInstanceState.getString("_picker_items_"),
                Array<String>::class.java
            ) as Array<String?>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogNumberPickerBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys match the ones onCreate reads. The labels go through Gson because the whole
        // array is stored as one JSON string.
        outState.putString("_picker_tag_", pickerTag)
        outState.putInt("_picker_position_", pickerPosition)
        outState.putString("_picker_items_", gson.toJson(pickerItems))

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            binding.textTitle.text = getPickerTitle()
            binding.textDesc.text = getPickerDescription()
            binding.picker.apply {
                minValue = 0
                // With three labels the range is 0 to 2, so each label's index is also its picker
                // value.
                maxValue = pickerItems.size - 1
                displayedValues = pickerItems
                value = pickerPosition
                setOnValueChangedListener { _, _, newVal ->
                    pickerPosition = newVal
                }
            }

            // Code 0 marks select and code 1 marks cancel for the shared listener.
            binding.btnSelect.setOnClickListener(PickerButtonListener(this, 0))


            binding.btnCancel.setOnClickListener(PickerButtonListener(this, 1))

        } catch (ex: Exception) {
            // Any failure while building the view, such as an unset tag, is printed, and the
            // dialog stays open as inflated.
            ex.printStackTrace();
        }
    }
    private companion object {
        const val DEFAULT_FLAGS = 0
    }

}
