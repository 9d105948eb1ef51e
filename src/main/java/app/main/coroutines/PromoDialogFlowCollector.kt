/*
 * Turns a transaction-state emission into a chain of dialogs. The chain can hold a daily-bonus
 * dialog, then one InviteSuccessDialog per transaction, and it always ends with an InviteDialog.
 * The dialogs go into a DialogQueue. Every dialog except the last gets a DialogChainListener, and
 * only the first is shown directly. The activity's dialogsShown flag keeps later content emissions
 * from building the chain again.
 */
package app.main.coroutines

import app.boost2.TransactionData
import app.dialog.DailyBonusDialog
import app.dialog.DialogChainListener
import app.dialog.DialogQueue
import app.dialog.InviteDialog
import app.dialog.InviteSuccessDialog
import app.ui.flow.ViewState
import app.ui.wallet.CancelDismissListener
import app.ui.wallet.ConfirmDismissListener
import app.ui.wallet.TransactionSheet
import app.util3.collectFlow
import com.zalraro.sub_for_sub.ui.main.MainActivity

class PromoDialogFlowCollector(private val activity: MainActivity) {

    suspend fun run() {
        activity.viewModel.transactionStateObservable.collectFlow { state ->
            when(state) {
                is ViewState.EmptyState -> { }
                is ViewState.ErrorState -> { }
                is ViewState.ContentState -> {
                    // A null value skips everything below, including setting dialogsShown, so a
                    // later emission can still build the chain.
                    val skuDetails = state.value as List<TransactionData>?
                    if (skuDetails != null) {
                        if(!activity.dialogsShown) {
                            // With no current user nothing is queued, but dialogsShown is still
                            // set below.
                            activity.currentUser?.let { user ->
                                val fragmentManager = activity.supportFragmentManager
                                val sheet = TransactionSheet(user, activity.prefsHelper, fragmentManager, skuDetails).apply {
                                    listener = BonusClaimListener(activity)
                                }
                                val queue = DialogQueue(sheet.fragmentManager)
                                // The bonus dialog is queued only while the user's billing profile
                                // has no claimed daily bonus.
                                if (!sheet.user.billingProfile.claimedDailyBonus) {
                                    sheet.dialogsQueued = true
                                    val bonusDialog = DailyBonusDialog(sheet.prefs)
                                    bonusDialog.selectionListener = ConfirmDismissListener(sheet, bonusDialog)
                                    queue.add(bonusDialog)
                                }
                                // Each transaction adds one dialog. For example, an unclaimed
                                // bonus plus 2 transactions gives 3 dialogs, and InviteDialog
                                // makes 4.
                                for (transaction in sheet.transactions) {
                                    sheet.dialogsQueued = true
                                    val transactionDialog = InviteSuccessDialog(transaction)
                                    transactionDialog.resultListener = CancelDismissListener(sheet, transactionDialog)
                                    queue.add(transactionDialog)
                                }
                                // InviteDialog is added only when at least one earlier dialog
                                // was queued. A lone bonus gives a chain of 2.
                                if (sheet.dialogsQueued) {
                                    queue.add(InviteDialog(sheet.prefs))
                                    // every dialog but the last gets a listener that continues the chain
                                    queue.dialogs.forEachIndexed { index, dialog ->
                                        if (index + 1 < queue.dialogs.size) {
                                            // With 4 dialogs, indices 0 to 2 get
                                            // DialogChainListener(queue, index), and index 3, the
                                            // InviteDialog, gets none, so the chain stops there.
                                            dialog.dismissCallback = DialogChainListener(queue, index)
                                        }
                                    }
                                    if (queue.dialogs.isNotEmpty()) {
                                        try {
                                            // Only the first dialog is shown here; each later one
                                            // depends on the listener of the dialog before it.
                                            queue.dialogs[0].show(queue.fragmentManager, "chained dialog")
                                        } catch (e: IllegalStateException) {
                                            // If showing throws IllegalStateException, the queue
                                            // is emptied so no chained dialog follows.
                                            queue.dialogs.clear()
                                        }
                                    }
                                }
                            }
                            // This is set whenever a non-null list arrived, even if no user
                            // existed or nothing was shown.
                            activity.dialogsShown = true
                        }
                    }
                }
            }
        }
    }

}
