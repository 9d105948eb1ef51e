/*
 * Covers the Buy coin tab's three pager pages, Play purchases of coin packs and VIP plans, and the
 * drawer's offers, all against the backend replacement. `reset` clears the billing fake and the
 * app's config lists before each test. `coinTab` opens MainActivity on the Buy coin tab and waits
 * for four coin packs; `controller` stays so a test can pause and resume the activity. A purchase
 * goes through only after `setNextPurchase` names its product; without it a tap leaves coins and
 * VIP status unchanged. Results are checked in the store, in prefs and in the visible coin count.
 */
package com.zalraro.sub_for_sub

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.boost.BoostFragment
import app.dialog.CheckingDialog
import app.dialog.PremiumPackDialog
import app.dialog.SpecialOfferDialog
import app.promo.FreeCoinFragment
import app.ui.flow.ApiResult
import app.ui.flow.ViewState
import com.android.billingclient.api.BillingClient
import com.zalraro.sub_for_sub.ui.coin.FragmentCoin
import com.zalraro.sub_for_sub.ui.main.MainActivity
import evrara.BuyCoinFragment
import kotlinx.coroutines.runBlocking
import login.dialog.LoginDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import ui.review.ReviewVideoDialog

/** Buy-coins hub, Play purchase of coin packs, VIP subscription, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class CoinsTest {

    /**
     * Play product ids carry this prefix; tests strip it to compare or add it to name a product.
     */
    private val pkg = "com.zalraro.sub_for_sub."

    @Before
    fun reset() {
        // The billing fake and the configs held on MyApplication outlive a single test, so each
        // test starts from empty.
        BillingClient.Testing.reset()
        MyApplication.configs = emptyList()
        MyApplication.sharedConfigs = emptyList()
    }

    /**
     * Set by coinTab and later used to pause and resume the activity.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** Main on its Buy coin tab once Play's details of the coin packs have arrived. */
    private fun coinTab(): Pair<MainActivity, FragmentCoin> {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.binding.bottomNavigation.findViewById<View>(R.id.buy_coin_fragment).performClick()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.childFragmentManager.executePendingTransactions()
        val coin = host.childFragmentManager.primaryNavigationFragment as FragmentCoin
        // The pack page is created by the pager; four items mean Play's details of every coin pack
        // have arrived.
        Backend.waitUntil { page<BuyCoinFragment>(coin)?.buyCoinPackageAdapter?.itemCount == 4 }
        return main to coin
    }

    /**
     * The first child fragment of type T, or null while the pager has not created it.
     */
    private inline fun <reified T : Fragment> page(coin: FragmentCoin): T? =
        coin.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    private fun RecyclerView.row(i: Int): View {
        measure(0, 0)
        // A 480 by 4000 px layout is tall enough for every row to get a view holder; `!!` throws
        // if position `i` is not laid out.
        layout(0, 0, 480, 4000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun tapPack(coin: FragmentCoin, i: Int) =
        page<BuyCoinFragment>(coin)!!.binding!!.recyclerViewView.row(i).findViewById<View>(R.id.btn_purchase).performClick()

    /**
     * Asks the backend for the user again instead of reading what the app has cached.
     */
    private fun user() = runBlocking {
        (Backend.component().profileRepositoryProvider.get().fetchUserInfo() as ApiResult.Success).data
    }

    @Test
    fun theThreeTabsShowPacksBoostsAndHotApps() {
        Backend.signIn("hub@example.com")
        val (_, coin) = coinTab()
        val packs = page<BuyCoinFragment>(coin)!!.buyCoinPackageAdapter.skuDetailsList
        assertEquals(listOf("coins_1000", "coins_5000", "coins_12000", "coins_offer_30000"),
            packs.map { it.product.productId.removePrefix(pkg) })
        val row = page<BuyCoinFragment>(coin)!!.binding!!.recyclerViewView.row(0)
        assertEquals("$0.29", row.findViewById<TextView>(R.id.txt_price).text.toString())
        assertEquals("21", row.findViewById<TextView>(R.id.txt_discount_amount).text.toString())

        val pager = coin.requireView().findViewById<ViewPager2>(R.id.view_pager)
        // Selecting page 1 makes the pager create the boost page.
        pager.currentItem = 1
        val boost = page<BoostFragment>(coin)!!
        Backend.waitUntil { boost.commentBoostAdapter.itemCount == 2 }
        // Each boost list has two entries; the view boosts are 100 and 500.
        assertEquals(listOf(2, 2, 2, 2), listOf(boost.viewBoostAdapter, boost.subsBoostAdapter,
            boost.likeBoostAdapter, boost.commentBoostAdapter).map { it.itemCount })
        assertEquals(listOf(100, 500), boost.viewBoostAdapter.items.map { it.product.quantity })
        assertEquals("100 Views", boost.requireView().findViewById<RecyclerView>(R.id.recycler_view_pack).row(0)
            .findViewById<TextView>(R.id.amount_reward).text.toString())

        pager.currentItem = 2
        Backend.waitUntil { page<FreeCoinFragment>(coin)?.crossPromotionAdapter?.itemCount == 3 }
        assertEquals("Puzzle Garden", page<FreeCoinFragment>(coin)!!.crossPromotionAdapter.items[0].title)

        // The hub reopens on the page it was left on.
        val main = coin.requireActivity() as MainActivity
        // Leaves for the Orders tab and comes back, which rebuilds the hub's view.
        main.binding.bottomNavigation.findViewById<View>(R.id.campaign_fragment).performClick()
        main.binding.bottomNavigation.findViewById<View>(R.id.buy_coin_fragment).performClick()
        Backend.waitUntil { coin.view != null }
        // The rebuilt pager returns to page 2, where it was left.
        assertEquals(2, coin.requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem)
    }

    @Test
    fun anUnpaidPackAddsNothingAndAPaidOneIsRecordedAndCredited() {
        val id = Backend.signIn("buyer@example.com", coins = 200)
        val (main, coin) = coinTab()

        tapPack(coin, 0)
        // A condition that is true at once still idles the main looper one round, letting the
        // unpaid flow's callbacks finish.
        Backend.waitUntil { true }
        assertTrue(Backend.store.purchases().none { it.userId() == id })
        assertEquals(200, Backend.store.coins(id))

        // The fake's next purchase flow returns a completed purchase of this product.
        BillingClient.Testing.setNextPurchase(pkg + "coins_1000")
        tapPack(coin, 0)
        // 200 + 1000 = 1200 in the store, and the header shows it with grouping as "1,200".
        Backend.waitUntil { Backend.store.coins(id) == 1200 && main.binding.coinsText.text.toString() == "1,200" }
        val purchase = Backend.store.purchases().single { it.userId() == id }
        assertEquals(pkg + "coins_1000", purchase.productId())
        // Consumed, so the pack can be bought again.
        Backend.waitUntil { BillingClient.Testing.getPurchases().isEmpty() }
    }

    @Test
    fun aVipPlanBoughtWithPlayMakesTheUserVipAndUnpaidLeavesItAsItWas() {
        val id = Backend.signIn("vip@example.com")
        val (main, _) = coinTab()
        // The plan products must have loaded before the VIP screen opens.
        Backend.waitUntil { main.packProducts.size == 3 }
        // Triggers the drawer's item as a tap on it would.
        main.binding.navView.menu.performIdentifierAction(R.id.remove_ads_id, 0)
        Backend.waitUntil { main.premiumDialog?.premiumAdapter?.itemCount == 4 }
        val premium = main.premiumDialog!!
        val plans = premium.binding.recyclerView
        // subscribe01 first, then the packs by their Play price.
        assertEquals(pkg + "subscribe01", premium.premiumAdapter.items[0].productDetails.productId)

        // Each row shows its own plan's title and price, at a discount.
        val weekly = premium.premiumAdapter.items[1]
        assertEquals(listOf(pkg + "weekly_pack", "VIP Weekly", "3.46", "40%"), listOf(weekly.productDetails.productId,
            weekly.title.substringBefore(" +"), weekly.discountPrice, weekly.discount))
        // No plan shows a negative discount.
        assertTrue(premium.premiumAdapter.items.all { !it.discount.startsWith("-") })

        plans.row(1).findViewById<View>(R.id.radio_button).performClick()
        val plan = premium.selectedProductDetails!!.productId
        assertEquals(pkg + "weekly_pack", plan)
        premium.binding.btnPurchase.performClick()
        // Idles once; without a set purchase the user stays non-VIP and the prefs flag stays
        // false.
        Backend.waitUntil { true }
        assertFalse(user().billingProfile.isVip)
        assertFalse(main.prefsHelper.getCheckSubscription())

        BillingClient.Testing.setNextPurchase(plan)
        premium.binding.btnPurchase.performClick()
        // The prefs flag turns true once the paid plan has been handled.
        Backend.waitUntil { main.prefsHelper.getCheckSubscription() }
        assertTrue(user().billingProfile.isVip)
        assertEquals(plan, Backend.store.purchases().single { it.userId() == id }.productId())
        // A subscription is acknowledged, not consumed.
        Backend.waitUntil { BillingClient.Testing.getPurchases().single().isAcknowledged }
    }

    @Test
    fun signedOutATapOpensTheLoginDialog() {
        Backend.signIn("guest-buyer@example.com")
        val (main, coin) = coinTab()
        // Clearing the token makes the app treat the user as signed out, though the account is
        // still known.
        main.prefsHelper.setAuthToken(null)
        tapPack(coin, 1)
        Backend.waitUntil { main.supportFragmentManager.findFragmentByTag("Dialog Login") is LoginDialog }
        // Row 1 is coins_5000, and the pending login keeps it for after sign-in.
        assertEquals(pkg + "coins_5000", main.pendingLoginData!!.product!!.productId)
    }

    @Test
    fun freeCoinsShareTheInviteLinkAndClaimTheInstallAndVideoBonuses() {
        val id = Backend.signIn("free@example.com", coins = 0)
        val (main, coin) = coinTab()
        // The invite share reads the link stored under this prefs key.
        main.prefsHelper.prefs.edit().putString("_key_refer_link", "https://join.invite.example/x").apply()
        coin.requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = 2
        Backend.waitUntil { page<FreeCoinFragment>(coin)?.crossPromotionAdapter?.itemCount == 3 }
        val free = page<FreeCoinFragment>(coin)!!

        free.binding!!.layoutInviteFriend.performClick()
        assertEquals("https://join.invite.example/x",
            shadowOf(main).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))

        // Installing opens a view intent; the pause and resume that follow make the app pay the
        // install bonus, taking 0 coins to 100.
        free.binding!!.recyclerViewCrossPromotion.row(1).findViewById<View>(R.id.btn_install).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
        controller.pause().resume()
        Backend.waitUntil { Backend.store.coins(id) == 100 }
        // The installed app leaves the hot apps once its bonus is paid, and a message says so.
        Backend.waitUntil { free.crossPromotionAdapter.items.map { it.title } == listOf("Puzzle Garden", "Photo Frames") }
        assertEquals("Congratulations! You get + 100 coins", ShadowDialog.getLatestDialog()
            .findViewById<TextView>(android.R.id.message).text.toString())

        free.binding!!.layoutWatchVideo.performClick()
        // The video bonus adds 25: 100 + 25 = 125.
        Backend.waitUntil { Backend.store.coins(id) == 125 && main.binding.coinsText.text.toString() == "125" }

        free.binding!!.frameBanner.rootLayout.performClick()
        // The banner opens the review video dialog inside the free coin page.
        Backend.waitUntil { free.childFragmentManager.findFragmentByTag("Review Video Dialog") is ReviewVideoDialog }
    }

    @Test
    fun hotAppsThatFailToLoadLeaveNoLoadingDialog() {
        Backend.signIn("no-hot-apps@example.com")
        val (main, coin) = coinTab()
        // Without a token the hot apps request fails, which must still remove the CheckingDialog.
        main.prefsHelper.setAuthToken(null)
        coin.requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = 2
        Backend.waitUntil { page<FreeCoinFragment>(coin)?.freeCoinViewModel?.hotApps?.value is ViewState.ErrorState }
        Backend.waitUntil { coin.childFragmentManager.findFragmentByTag(CheckingDialog.TAG) == null }
    }

    @Test
    fun theDrawersSpecialOfferBuysItsPack() {
        val id = Backend.signIn("offer@example.com", coins = 0)
        val (main, _) = coinTab()
        main.binding.navView.menu.performIdentifierAction(R.id.special_offer_id, 0)
        Backend.waitUntil { main.supportFragmentManager.findFragmentByTag("Special Offer Dialog") != null }
        val offer = main.supportFragmentManager.findFragmentByTag("Special Offer Dialog") as SpecialOfferDialog
        BillingClient.Testing.setNextPurchase(pkg + "coins_5000")
        offer.requireView().findViewById<View>(R.id.card_get_now).performClick()
        // 0 + 5000 once the offer's pack is paid.
        Backend.waitUntil { Backend.store.coins(id) == 5000 }
    }

    @Test
    fun closingTheVipScreenOffersThePremiumPackWhichMakesTheUserVip() {
        Backend.signIn("pack@example.com")
        val (main, _) = coinTab()
        Backend.waitUntil { main.packProducts.size == 3 }
        main.binding.navView.menu.performIdentifierAction(R.id.remove_ads_id, 0)
        Backend.waitUntil { main.premiumDialog?.view != null }
        // Closing the VIP screen with its cross button brings up the premium pack dialog for
        // subscribe01.
        main.premiumDialog!!.binding.btnCross.performClick()
        Backend.waitUntil { main.supportFragmentManager.findFragmentByTag("Premium Pack Dialog") != null }
        val pack = main.supportFragmentManager.findFragmentByTag("Premium Pack Dialog") as PremiumPackDialog
        assertEquals(pkg + "subscribe01", pack.product!!.productId)
        BillingClient.Testing.setNextPurchase(pkg + "subscribe01")
        pack.requireView().findViewById<View>(R.id.card_get_now).performClick()
        Backend.waitUntil { main.prefsHelper.getCheckSubscription() }
        assertTrue(user().billingProfile.isVip)
    }
}
