/*
 * Sends a single Unit to the view model's logoutChannel; send may suspend.
 */
package app.main.coroutines

import com.zalraro.sub_for_sub.ui.main.MainViewModel

class UpdateCrossPromotionsJob(private val model: MainViewModel) {

    suspend fun run() {
        model.logoutChannel.send(Unit)
    }
}
