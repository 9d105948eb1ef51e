/*
 * Shows a full-screen dialog with one image loaded from imageUrl and a close button. The URL must
 * be set before the view is created. It is saved to the instance state and read back in onCreate,
 * so a recreated dialog loads the same image.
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
import app.binding.ScreenshotBinding
import app.util.ImageLoader
import com.zalraro.sub_for_sub.R

class ScreenshotDialog : BaseDialogFragment() {

    private lateinit var binding: ScreenshotBinding
    lateinit var imageUrl: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogFadeAnimation
        // With no title bar and a transparent window, the layout is the only visible dialog.
        // Touches outside do not close it.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // If the key is missing, the URL becomes empty instead of staying uninitialised.
            imageUrl = savedInstanceState.getString("_image_url_", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScreenshotBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("_image_url_", imageUrl)

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            ImageLoader.loadImage(
                binding.imageScreenshot,
                requireContext(),
                imageUrl
            )

            binding.btnClose.setOnClickListener {
                dismiss()
            }
        } catch (ex: Exception) {
            // Any exception here, such as an unset imageUrl, is printed instead of thrown. The
            // close button is wired only if the image call returns first.
            ex.printStackTrace();
        }
    }

    /**
     * Supplies the full-screen style that super.onCreateDialog uses when it builds the dialog.
     */
    override fun getTheme() = R.style.MyFullScreenDialog

    private companion object {
        const val DEFAULT_VALUE = 0
    }

}
