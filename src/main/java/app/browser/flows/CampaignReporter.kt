/*
 * Requests another campaign after a report. Direct mode fetches one of the reported item's type;
 * otherwise it sends Unit on refreshRequests and leaves the item unused.
 */
package app.browser.flows

import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.ui.browser.BrowserViewModel

class CampaignReporter(
    private val directReport: Boolean,
    private val model: BrowserViewModel,
    private val item: CampaignItem
) {
    suspend fun report() {
        if (directReport) {
            model.fetchCampaign(this.item.type)
        } else {
            model.refreshRequests.send(Unit)
        }
    }
}
