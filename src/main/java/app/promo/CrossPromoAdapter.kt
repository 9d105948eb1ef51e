/*
 * Shows cross-promotion apps in a RecyclerView: each row loads the app image, title, description
 * and reward, and shows either a collect button for downloaded apps or an install button
 * otherwise. Taps on either button go to the optional listener with that row's item. Data arrives
 * through submitList, which redraws all rows, or by assigning items directly.
 */
package app.promo

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCrossPromotionBinding
import app.boost2.CrossPromotionData
import app.ext.loadUrlImage
import app.util3.makeGone
import app.util3.makeVisible
import com.zalraro.sub_for_sub.R

class CrossPromoAdapter(private val context: Context) : RecyclerView.Adapter<CrossPromoAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return if (items.isEmpty()) 0 else items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            imageApp.loadUrlImage(context, item.image)
            txtTitle.text = item.title
            txtDescription.text = item.description
            // A reward of 5 displays as "+ 5".
            textReward.text = "+ ${item.reward}"
            if(item.isDownloaded){
                btnCollect.makeVisible()
                btnInstall.makeGone()
            }else{
                btnCollect.makeGone()
                btnInstall.makeVisible()
            }
            // Both listeners are reassigned on every bind, so a recycled holder never reports a
            // previous row's item.
            btnInstall.setOnClickListener {
                listener?.onInstallClick(item)
            }
            btnCollect.setOnClickListener {
                listener?.onCollectClick(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemCrossPromotionBinding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cross_promotion, parent, false)
            )
        )
    }

    inner class ViewHolder(val binding: ItemCrossPromotionBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Setting this directly does not notify the adapter; the caller must call
     * notifyDataSetChanged.
     */
    var items = listOf<CrossPromotionData>()

    fun submitList(list: List<CrossPromotionData>) {
        items = list
        notifyDataSetChanged()
    }
    var listener: Listener? = null
    interface Listener {
        fun onInstallClick(crossPromotionData: CrossPromotionData)
        fun onCollectClick(crossPromotionData: CrossPromotionData)
    }

}
