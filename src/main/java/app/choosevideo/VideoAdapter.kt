/*
 * RecyclerView adapter that shows one card per VideoData in items, each with a thumbnail loaded
 * from its URL and a title. onCreateViewHolder builds the views by hand into an
 * ItemChooseVideoBinding, and onBindViewHolder fills them and gives each card a
 * DispatchingClickListener that carries that row's VideoData. listener receives the selection; it
 * stays null until a host such as the dialog assigns itself.
 */
package app.choosevideo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.domain.model.VideoData
import app.create.DispatchingClickListener
import app.binding.ItemChooseVideoBinding
import app.ext.loadUrlImage

class VideoAdapter : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {

    interface OnVideoSelectedListener {
        fun onVideoSelected(videoData: VideoData)
    }

    var listener: OnVideoSelectedListener? = null

    /**
     * Replacing the list does not rebind anything on its own; rows refresh only when the adapter
     * is notified.
     */
    var items: List<VideoData> = emptyList()

    private val ZERO = 0


    override fun getItemCount(): Int {
       // items is non-null, so this is just its size, which is 0 when the list is empty.
       return if (items.isNullOrEmpty()) ZERO else items.size
    }

    public override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        if (!items.isNullOrEmpty()) {
            // This lookup sits outside the try, so a position beyond the end of items still
            // throws.
            val videoData = items.get(position)

            try {
                holder.binding.imgThumbnail.loadUrlImage(holder.binding.root.context, videoData.thumbnailUrl)
                holder.binding.txtTitle.text = videoData.title

                // A new listener is set on every bind, replacing the one that a recycled view held
                // for an earlier row.
                holder.binding.root.setOnClickListener(DispatchingClickListener(this, videoData))
            }catch (e: Exception){
                // Failures while loading the image or setting the title or listener are only
                // printed, which leaves the row partly filled instead of crashing.
                e.printStackTrace()
            }

        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        // parent supplies the layout params while attach is false, because RecyclerView attaches
        // the view itself.
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_video, parent, false)
        val imgThumbnail: ShapeableImageView = findRequiredView(view, R.id.img_thumbnail)
        val txtTitle: TextView = findRequiredView(view, R.id.txt_title)
        val binding = ItemChooseVideoBinding(view as MaterialCardView, imgThumbnail, txtTitle)

        return VideoViewHolder(binding)
    }

    // Finds a required child view or throws with the missing view's resource name
    private fun <T : View> findRequiredView(root: View, id: Int): T =
        ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    inner class VideoViewHolder(
          val binding: ItemChooseVideoBinding,
    ) : RecyclerView.ViewHolder(binding.root)
}
