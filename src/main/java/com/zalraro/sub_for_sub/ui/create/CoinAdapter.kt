/*
 * Lists coin offers in a RecyclerView, with each row a CreateCoinView. The adapter registers
 * itself as every row's CoinClickListener and forwards selections to its own listener, so a
 * selection travels from the row to the adapter to CoinSelectionListener. The reward text shown in
 * each row depends on rewardType, which updateAction changes before rebinding all rows.
 */
package com.zalraro.sub_for_sub.ui.create

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.boost2.CoinOfferData
import app.create.DispatchingClickListener
import com.zalraro.sub_for_sub.R

class CoinAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CreateCoinView.CoinClickListener {

    interface CoinSelectionListener{
        fun onCoinSelected(coinOffer: CoinOfferData)
    }

    class CoinViewHolder(val coinView: CreateCoinView) : RecyclerView.ViewHolder(coinView.rootView)

    var listener: CoinSelectionListener? = null

    override fun onCoinSelected(coinOffer: CoinOfferData) {
        listener?.onCoinSelected(coinOffer)
    }

    var coins: List<CoinOfferData> = listOf()

    override fun getItemCount(): Int {
        return if (coins.isEmpty()) 0 else coins.size
    }

    /**
     * Chooses the reward text: 2 shows rewardViews, 3 rewardSubs, 4 rewardLikes, and any other
     * value rewardComments. It starts at 2.
     */
    private var rewardType : Int = 2
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CoinViewHolder
        val coin = coins[position]

        val itemView = viewHolder.coinView
        itemView.setListener(this)
        try {
            itemView.reward.text =  when(rewardType){
                2 -> coin.rewardViews
                3 -> coin.rewardSubs
                4 -> coin.rewardLikes
                else -> coin.rewardComments
            }
            itemView.discount.text = coin.discount
            itemView.discountTag.text = coin.discountTag
            itemView.btnPurchase.setOnClickListener(DispatchingClickListener(itemView, coin))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.view_create_coin, parent, false)
        // The inflated layout must contain a CreateCoinView with id view_create_coin; otherwise
        // the non-null assertion throws NullPointerException.
        val coinView = view.findViewById<CreateCoinView>(R.id.view_create_coin)
        return CoinViewHolder(coinView!!)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAction(type : Int){
        this.rewardType = type
        notifyDataSetChanged()
    }

}
