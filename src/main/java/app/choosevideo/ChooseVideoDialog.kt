/*
 * Bottom sheet that shows a RecyclerView of videos from a VideoAdapter next to a WebView, which
 * loads the optional url. onCreateView builds the binding by hand. onViewCreated then sets up the
 * WebView and its JavaScript bridge, wires up the adapter and the close button, and starts
 * collection through ChooseVideoCollectBlock. A tap on a row reaches onVideoSelected through the
 * adapter's listener, which passes the VideoData to the optional VideoPickListener and dismisses
 * the sheet. chooseVideoAdapter must be assigned before the view is created.
 */
package app.choosevideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.domain.model.VideoData
import com.zalraro.sub_for_sub.ui.browser.BrowserAppInterface
import com.zalraro.sub_for_sub.ui.browser.BrowserWebViewClient
import app.binding.DialogChooseVideoBinding
import app.ratingprompt.ClickDispatcher
import app.ext.launchWithRepeatOnLifeCycle
import prefs.SharedPrefs

class ChooseVideoDialog(private val url: String? = null) :
    BaseBottomSheetFragment(), VideoAdapter.OnVideoSelectedListener {

    /**
     * The caller must set this before onViewCreated runs, because reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chooseVideoAdapter: VideoAdapter

    /**
     * Set in onCreateView and read with !! afterwards, so it must not be touched before the view
     * exists.
     */
    var binding: DialogChooseVideoBinding? = null

    /**
     * Optional; when it is null, a selection still dismisses the sheet but reports the video to
     * nobody.
     */
    var listener: VideoPickListener? = null
    private val ZERO: Int = 0

    private var sharedPref: SharedPrefs? = null
    private lateinit var browserViewClient: BrowserWebViewClient
    lateinit var browserAppInterface: BrowserAppInterface

    interface VideoPickListener {
        fun onVideoSelected(videoData: VideoData)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the fragment's own layoutInflater instead of the inflater parameter, and inflates
        // with no parent, so the root gets default layout params.
        val view = layoutInflater.inflate(R.layout.dialog_choose_video, null, false)
        // Each lookup throws NullPointerException naming the resource if the layout lacks that id,
        // so a layout change fails here at creation rather than later.
        val grpMainLayout: Group = findRequiredView(view, R.id.grp_main_layout)
        val imgClose: ImageView = findRequiredView(view, R.id.img_close)
        val imgYoutube: ImageView = findRequiredView(view, R.id.img_youtube)
        val layoutHeader: ConstraintLayout = findRequiredView(view, R.id.layout_header)
        val layoutInstruction: ConstraintLayout = findRequiredView(view, R.id.layout_instruction)
        val progressBar: ProgressBar = findRequiredView(view, R.id.progress_bar)
        val recyclerView: RecyclerView = findRequiredView(view, R.id.recycler_view)
        val textYtLink: AppCompatTextView = findRequiredView(view, R.id.text_yt_link)
        val txtTitle: TextView = findRequiredView(view, R.id.txt_title)
        val viewTop: MaterialCardView = findRequiredView(view, R.id.view_top)
        val webView: WebView = findRequiredView(view, R.id.web_view)
        // The cast requires the layout's root to be a ConstraintLayout; any other root throws
        // ClassCastException.
        binding = DialogChooseVideoBinding(
            view as ConstraintLayout, grpMainLayout, imgClose, imgYoutube, layoutHeader,
            layoutInstruction, progressBar, recyclerView, textYtLink, txtTitle, viewTop, webView
        )
        return binding?.root
    }

    // Finds a required child view or throws with the missing view's resource name
    private fun <T : View> findRequiredView(root: View, id: Int): T =
        ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))


    override fun onVideoSelected(videoData: VideoData) {
        if (listener != null) {
            listener!!.onVideoSelected(videoData)
        }
        // Dismissal happens whether or not a listener is set, so every selection closes the sheet.
        dismiss()
    }


    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        browserAppInterface = BrowserAppInterface()
        // The client takes the WebView at construction and receives the interface afterwards; both
        // are created again for each view, so a recreated view gets fresh ones.
        browserViewClient = BrowserWebViewClient(binding?.webView!!)
        browserViewClient.browserApp = browserAppInterface

        // Page scripts reach browserAppInterface under the global name Android; it is registered
        // before loadUrl below, so the first page already sees it.
        binding!!.webView.addJavascriptInterface(browserAppInterface, "Android")
        binding!!.webView.webViewClient = browserViewClient
        // Modify the settings of the WebView
        val webSettings = binding!!.webView.settings
        webSettings.setLoadsImagesAutomatically(true)

        webSettings.javaScriptEnabled = true

        webSettings.useWideViewPort = true

        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true

        webSettings.javaScriptCanOpenWindowsAutomatically = true

        binding!!.webView.setInitialScale(1)

        binding!!.webView.scrollBarStyle = ZERO

        val recyclerView = binding!!.recyclerView

        recyclerView.adapter = chooseVideoAdapter
        // Tells RecyclerView that its own bounds do not depend on the adapter's contents, so item
        // changes do not force it to lay itself out again.
        recyclerView.setHasFixedSize(true)

         // Set a listener to respond to video selection events
        chooseVideoAdapter.listener = this

        binding!!.root.setOnTouchListener(TOUCH_BLOCKER)

        binding!!.imgClose.setOnClickListener(ClickDispatcher(this))

        // The collect block receives this dialog and is started through
        // launchWithRepeatOnLifeCycle with STARTED as its state.
        launchWithRepeatOnLifeCycle(Lifecycle.State.STARTED, ChooseVideoCollectBlock(this))

        // With no url the WebView is still configured but stays empty.
        if (url != null) {
            binding!!.webView.loadUrl(url)
        }
    }
}
