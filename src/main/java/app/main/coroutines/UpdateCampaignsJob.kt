/*
 * Sends a single Unit to the view model's syncChannel; send may suspend.
 */
package app.main.coroutines

import com.zalraro.sub_for_sub.ui.main.MainViewModel

class UpdateCampaignsJob(private val model: MainViewModel) {

    suspend fun run() {
        model.syncChannel.send(Unit)
    }
}
