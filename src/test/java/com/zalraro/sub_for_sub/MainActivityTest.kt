/*
 * Launches MainActivity under Robolectric against the in-process Backend: the coin display and tab
 * switching, a language change that recreates the activity, a 401 that signs out, the FAQ, and the
 * login dialog that signs in through GoogleSignIn and then replays the request that needed the
 * login. Drawer items are fired through the menu directly, and started activities are read from
 * Robolectric's shadow, since nothing is launched for real. Tests that sign in through the dialog
 * wait for the Google sign-in request, answer it with RESULT_OK and then wait for the dialog to
 * close. @After resets the Google account and the default locale, because both are process-wide
 * and the French test changes the locale.
 */
package com.zalraro.sub_for_sub

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.boost2.LoginData
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zalraro.sub_for_sub.ui.faq.FaqActivity
import com.zalraro.sub_for_sub.ui.link.LinkActivity
import com.zalraro.sub_for_sub.ui.main.MainActivity
import java.util.Locale
import login.dialog.LoginDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseType
import ui.review.ReviewVideoDialog

/** Main shell (with a login's replay, the way into campaign creation and the link screen), language, FAQ: MainActivity against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() {
        GoogleSignIn.signInAs(null)
        Locale.setDefault(Locale.US)
    }

    private fun launchMain(): MainActivity {
        // Read only for its side effect: the server is up before the activity's first request.
        Backend.server
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Runs the drawer item's action as a tap would and returns whether it was handled.
     */
    private fun MainActivity.drawerItem(id: Int) = binding.navView.menu.performIdentifierAction(id, 0)

    private fun MainActivity.shownTab() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.also { it.executePendingTransactions() }.primaryNavigationFragment!!

    @Test
    fun showsTheUsersCoinsAndKeepsEachTabWhenSwitching() {
        Backend.signIn("main@example.com", coins = 1234)
        val main = launchMain()
        // The balance is shown with a grouping separator.
        Backend.waitUntil { main.binding.coinsText.text.toString() == "1,234" }

        val earnTab = main.shownTab()
        assertEquals(R.id.earn_coin_fragment.toString(), earnTab.tag)
        main.binding.bottomNavigation.findViewById<android.view.View>(R.id.campaign_fragment).performClick()
        assertEquals(R.id.campaign_fragment.toString(), main.shownTab().tag)
        // The earlier tab is detached, not destroyed, which is why switching back returns the very
        // same instance.
        assertTrue(earnTab.isDetached)
        main.binding.bottomNavigation.findViewById<android.view.View>(R.id.earn_coin_fragment).performClick()
        assertSame(earnTab, main.shownTab())
        main.drawerItem(R.id.buy_coin_id)
        assertEquals(R.id.buy_coin_fragment.toString(), main.shownTab().tag)
    }

    @Test
    fun drawerLanguageFrenchRecreatesMainAndTheOtherScreensInFrench() {
        Backend.server
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        assertTrue(main.drawerItem(R.id.language_id))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = (main.supportFragmentManager.findFragmentByTag("Localization Dialog") as DialogFragment)
            .dialog as AlertDialog
        // Picks the entry at position 9 and confirms with the negative button; the assertions
        // below expect it to set French.
        dialog.listView.performItemClick(null, 9, 9L)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals("fr", main.prefsHelper.getLanguageKey())
        // After the language change the controller holds the recreated activity, a different
        // instance.
        val recreated = controller.get()
        assertNotSame(main, recreated)
        assertEquals("Langue", recreated.binding.navView.menu.findItem(R.id.language_id).title.toString())
        assertEquals("Comment gagner des pièces ?", openFaq(recreated).shownTexts().first())
    }

    @Test
    fun a401FromTheBackendSignsOutToTheSignInScreen() {
        Backend.signIn("expired@example.com")
        Backend.component().sharedPrefProvider.get().setAuthToken("no-such-token")
        val main = launchMain()
        // The unknown token makes the backend answer 401, which finishes Main and starts the
        // sign-in screen.
        Backend.waitUntil { main.isFinishing }
        assertEquals("com.zalraro.sub_for_sub.ui.auth.AuthActivity",
            shadowOf(main).nextStartedActivity.component!!.className)
    }

    private fun openFaq(main: MainActivity): FaqActivity {
        main.drawerItem(R.id.faq_id)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(FaqActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(FaqActivity::class.java, intent).setup().get()
    }

    /** The FAQ's questions and answers, in the order shown below the toolbar. */
    private fun FaqActivity.shownTexts(): List<String> {
        // Relies on the layout: the root's second child holds a group whose children are the
        // TextViews, each question followed by its answer.
        val list = (binding.root.getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun faqFromTheDrawerShowsItsQuestionsAndAnswersAndItsBackButtonClosesIt() {
        val faq = openFaq(launchMain())
        val texts = faq.shownTexts()
        // Twenty texts are ten question and answer pairs, so an answer is found one place after
        // its question.
        assertEquals(20, texts.size)
        assertEquals("How do I earn coins?", texts.first())
        assertEquals(faq.getString(R.string.faq_a_refund), texts[texts.indexOf("How do refunds work?") + 1])

        val toolbar = faq.binding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(faq.isFinishing)
    }

    /** Signs in through the login dialog that Main shows, as the user would. */
    private fun signInThroughTheDialog(main: MainActivity) {
        Backend.waitUntil { main.supportFragmentManager.findFragmentByTag("Dialog Login") != null }
        val login = main.supportFragmentManager.findFragmentByTag("Dialog Login") as LoginDialog
        login.requireView().findViewById<android.view.View>(R.id.card_google_login).performClick()
        // Other starts (the sign-in screen of a signed-out launch) stand in the same list, so wait for
        // the Google sign-in itself, which the click launches only after a trip to an IO thread.
        Backend.waitUntil { shadowOf(main).peekNextStartedActivityForResult()?.intent?.action == GoogleSignIn.ACTION_SIGN_IN }
        val request = shadowOf(main).nextStartedActivityForResult
        // The request's own intent is returned as the result data, which completes the sign-in and
        // lets the dialog close.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, request.intent)
        Backend.waitUntil { main.supportFragmentManager.findFragmentByTag("Dialog Login") == null }
    }

    @Test
    fun signedOutTheLoginDialogSignsInThroughGoogleAndReplaysTheRequest() {
        // Signed in once (the app's config stored), then signed out.
        Backend.signIn("guest@example.com")
        // A null token signs out while the stored app config stays, so Main shows its signed-out
        // state.
        Backend.component().sharedPrefProvider.get().setAuthToken(null)
        val main = launchMain()
        // Login data of the review type is held as pending, to be replayed after the sign-in.
        main.viewModel.showLoginDialog(LoginData(type = PurchaseType.REVIEW))
        signInThroughTheDialog(main)

        val userId = Backend.store.userIdByEmail("guest@example.com")!!
        assertNotNull(main.prefsHelper.getAuthToken())
        // The shown coins must match the store's balance for that user, formatted with grouping.
        Backend.waitUntil { main.binding.coinsText.text.toString() == "%,d".format(Backend.store.coins(userId)) }
        assertNotNull(main.prefsHelper.getKeyReferLink())
        // The review request opens its dialog once, and the coin packs load for the Buy coin tab.
        Backend.waitUntil { main.supportFragmentManager.findFragmentByTag("Review Video Dialog") is ReviewVideoDialog }
        // Once the review dialog has opened from the replay, the pending login data is cleared, so
        // it cannot open a second time.
        assertNull(main.pendingLoginData)
        Backend.waitUntil { main.productDetailsList.isNotEmpty() }
    }

    @Test
    fun theOrdersTabsCreateButtonOpensTheLinkScreenAfterALogin() {
        // Only a Google account is set, with no backend sign-in, so creating a campaign first
        // needs a login.
        Backend.googleAccount("creator@example.com")
        val main = launchMain()
        // The create button is hidden on the earn tab and shown only on the orders tab.
        assertFalse(main.binding.buttonCreateCampaign.isShown)
        main.binding.bottomNavigation.findViewById<android.view.View>(R.id.campaign_fragment).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(main.binding.buttonCreateCampaign.isShown)

        main.binding.buttonCreateCampaign.performClick()
        Backend.waitUntil { main.pendingLoginData?.type == PurchaseType.CREATE_CAMPAIGN }
        signInThroughTheDialog(main)
        // The started activities also hold the dialog's sign-in request, before the link screen.
        Backend.waitUntil {
            // Drains the started activities one by one until the link screen appears; when the
            // list runs dry the sequence ends and the wait tries again.
            generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == LinkActivity::class.java.name }
        }
    }
}
