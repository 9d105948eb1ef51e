/*
 * Collects the view model's campaign stream and rebuilds the create screen from each emitted
 * campaign. It records every emission in lastCampaign, including null ones. For a non-null
 * campaign, the tag decides which picker row is shown, which single picker button is clickable and
 * which one carries the expand icon. It then stores the tag in campaignTag, fills the picker and
 * price texts, and switches between the premium group and the upgrade layout.
 */
package app.create

import androidx.core.content.ContextCompat
import app.util3.clearDrawables
import app.util3.collectFlow
import app.util3.gone
import app.util3.setEndDrawable
import app.util3.visible
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.ui.create.CreateActivity

class CampaignFlowCollector(private val activity: CreateActivity) {
    /**
     * Runs with the activity as receiver, so viewModel, binding, session, lastCampaign and
     * campaignTag are the activity's members. Being suspend, it has to be started from a
     * coroutine.
     */
    suspend fun collect() = with(activity) {
        viewModel.campaignFlow collectFlow { campaign ->
            lastCampaign = campaign
            // A null campaign skips every view update below and leaves the screen as it was.
            campaign?.run {
                // Tags are matched exactly. Any other tag matches no branch, so visibility,
                // clickability and icons keep their previous state, while the texts below still
                // update.
                when (tag) {
                    "view" -> {
                        // The other three rows are hidden, but btnViewPicker's visibility is not
                        // set in this branch.
                        binding.run {
                            btnSubsPicker.gone()
                            textSubsPicker.gone()
                            btnLikePicker.gone()
                            textLikePicker.gone()
                            btnCommentPicker.gone()
                            textCommentPicker.gone()

                            // Each branch leaves exactly one picker clickable, the one that
                            // matches the tag.
                            btnViewPicker.isClickable = true
                            btnLikePicker.isClickable = false
                            btnSubsPicker.isClickable = false
                            btnCommentPicker.isClickable = false

                            btnLikePicker.clearDrawables()
                            btnSubsPicker.clearDrawables()
                            // The expand icon goes only on the active picker, and the other three
                            // have their drawables cleared.
                            btnViewPicker.setEndDrawable(
                                ContextCompat.getDrawable(activity, R.drawable.ic_expand)
                            )
                            btnCommentPicker.clearDrawables()
                        }
                    }

                    "like" -> {
                        // Only the like row is made visible. View picker visibility is left
                        // untouched, as in every branch.
                        binding.run {
                            btnSubsPicker.gone()
                            textSubsPicker.gone()
                            btnLikePicker.visible()
                            textLikePicker.visible()
                            btnCommentPicker.gone()
                            textCommentPicker.gone()

                            btnViewPicker.isClickable = false
                            btnLikePicker.isClickable = true
                            btnSubsPicker.isClickable = false
                            btnCommentPicker.isClickable = false

                            btnLikePicker.setEndDrawable(
                                ContextCompat.getDrawable(activity, R.drawable.ic_expand)
                            )
                            btnSubsPicker.clearDrawables()
                            btnViewPicker.clearDrawables()
                            btnCommentPicker.clearDrawables()
                        }
                    }

                    "subscribe" -> {
                        // Same pattern for subscribe: only the subs row and text are shown, and
                        // only its button is clickable.
                        binding.run {
                            btnSubsPicker.visible()
                            textSubsPicker.visible()
                            btnLikePicker.gone()
                            textLikePicker.gone()
                            btnCommentPicker.gone()
                            textCommentPicker.gone()

                            btnSubsPicker.isClickable = true
                            btnLikePicker.isClickable = false
                            btnViewPicker.isClickable = false
                            btnCommentPicker.isClickable = false

                            btnLikePicker.clearDrawables()
                            btnSubsPicker.setEndDrawable(
                                ContextCompat.getDrawable(activity, R.drawable.ic_expand)
                            )
                            btnViewPicker.clearDrawables()
                            btnCommentPicker.clearDrawables()
                        }
                    }

                    "comment" -> {
                        // Same pattern for comment: only the comment row is shown, clickable and
                        // given the expand icon.
                        binding.run {
                            btnSubsPicker.gone()
                            textSubsPicker.gone()
                            btnLikePicker.gone()
                            textLikePicker.gone()
                            btnCommentPicker.visible()
                            textCommentPicker.visible()

                            btnSubsPicker.isClickable = false
                            btnLikePicker.isClickable = false
                            btnViewPicker.isClickable = false
                            btnCommentPicker.isClickable = true

                            btnLikePicker.clearDrawables()
                            btnSubsPicker.clearDrawables()
                            btnViewPicker.clearDrawables()
                            btnCommentPicker.setEndDrawable(
                                ContextCompat.getDrawable(activity, R.drawable.ic_expand)
                            )
                        }
                    }
                }

                // Set for every non-null campaign, including tags that matched no branch above.
                campaignTag = tag
                binding.run {
                    // All four picker labels are refreshed whatever the tag, including those on
                    // hidden buttons.
                    btnViewPicker.text = view
                    btnLikePicker.text = like
                    btnSubsPicker.text = subs
                    btnCommentPicker.text = comment

                    textTime.text = time
                    textTotal.text = total
                    // A minus sign is prefixed to the discount value, so a discount of "10" is
                    // shown as "-10".
                    textDiscount.text = "-$discount"
                    textNetTotal.text = netTotal

                    // The premium state is read again on every emission, so a change in premium
                    // status shows up with the next campaign.
                    if (session().isPremium())
                        // The also block runs after visible() returns, so the group is shown and
                        // the upgrade layout is hidden in one expression.
                        binding.groupPremium.visible().also { binding.layoutUpgrade.gone() }
                    else
                        binding.groupPremium.gone().also { binding.layoutUpgrade.visible() }
                }
            }
        }
    }
}
