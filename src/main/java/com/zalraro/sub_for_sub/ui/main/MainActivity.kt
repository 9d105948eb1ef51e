package com.zalraro.sub_for_sub.ui.main

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import app.base.HiltActivity
import app.binding.ActivityMainBinding
import app.boost2.LoginData
import app.boost2.SnackBarData
import app.dialog.InviteDialog
import app.dispatch.DispatchRunnable
import app.main.coroutines.ActivityRefreshCollector
import app.main.coroutines.BillingRefreshLambda
import app.main.coroutines.ErrorMessageShower
import app.main.coroutines.InfoMessageShower
import app.main.coroutines.LoginFlowCollector
import app.main.coroutines.MainStateListener
import app.main.coroutines.PromoDialogFlowCollector
import app.main.coroutines.fetchTransactionsCoroutine
import app.main.coroutines.SuccessMessageShower
import app.main.coroutines.registerFlowsCoroutine
import app.main.coroutines.signOutFlowCoroutine
import app.ui.flow.EventObserver
import app.ui.flow.KeepStateFragmentNavigator
import app.usecase.billing.claimTransaction
import app.util.showSnackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.User
import java.util.Locale
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import prefs.SharedPrefs
import types.MessageType

/**
 * The main screen: the user's coins in the bar, the bottom tabs (Campaigns, Orders, Buy coin) in
 * a nav host whose fragments keep their state, the drawer, and the messages, sign-out and login
 * requests of MainViewModel.
 */
class MainActivity : HiltActivity() {

    val viewModel: MainViewModel by viewModels()

    lateinit var binding: ActivityMainBinding

    lateinit var prefsHelper: SharedPrefs

    lateinit var analytics: FirebaseAnalytics

    /**
     * The request that needed a login; set when the login dialog opens for it.
     */
    var pendingLoginData: LoginData? = null

    var currentUser: User? = null

    /**
     * Set once the start-up reward dialogs (PromoDialogFlowCollector) had their one try.
     */
    var dialogsShown = false

    override fun inject(component: Any) = (component as MainStateListener).inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        navController.navigatorProvider.addNavigator(
            KeepStateFragmentNavigator(this, navHostFragment.childFragmentManager, R.id.nav_host_fragment)
        )
        navController.setGraph(R.xml.nav_graph_main)
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            navController.navigate(item.itemId)
            true
        }

        binding.toolbar.setNavigationOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        binding.navView.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            DispatchRunnable(item, this).run()
            true
        }

        viewModel.userInfo.observe(this) { user ->
            currentUser = user
            updateUserUi(user)
            // As UserLoginHandler does: each loaded user fetches the unclaimed transactions.
            flow { viewModel.transactionRepository.claimTransaction(this) }
                .onEach { fetchTransactionsCoroutine(viewModel, it) }
                .launchIn(viewModel.viewModelScope)
        }
        viewModel.errorMessageLive.observe(this, EventObserver<String> { ErrorMessageShower(this)(it) })
        viewModel.toastMessageLive.observe(this, EventObserver<String> { InfoMessageShower(this)(it) })
        viewModel.pendingMessage.observe(this, EventObserver<String> { SuccessMessageShower(this)(it) })
        viewModel.unauthorizedEventLive.observe(this, EventObserver<Unit> { BillingRefreshLambda(this)(it) })

        lifecycleScope.launch { ActivityRefreshCollector(this@MainActivity).run() }
        lifecycleScope.launch { LoginFlowCollector(this@MainActivity).run() }
        lifecycleScope.launch { registerFlowsCoroutine() }
        lifecycleScope.launch { signOutFlowCoroutine() }
        lifecycleScope.launch { PromoDialogFlowCollector(this@MainActivity).run() }

        // Screens that return here may ask for the Orders tab ("CAMPAIGN") or the coin store
        // ("BUY_COIN").
        if (savedInstanceState == null && intent.getStringExtra("StartFragment") == "CAMPAIGN") {
            binding.bottomNavigation.selectedItemId = R.id.campaign_fragment
        } else if (savedInstanceState == null && intent.getStringExtra("StartFragment") == "BUY_COIN") {
            binding.bottomNavigation.selectedItemId = R.id.buy_coin_fragment
        }
        // Signed out, the screen stays usable; the login dialog signs in on demand.
        if (prefsHelper.getAuthToken() != null) {
            viewModel.fetchUserInfo()
        }
    }

    fun updateUserUi(user: User) {
        binding.coinsText.text = String.format(Locale.getDefault(), "%,d", user.billingProfile.coins)
    }

    /**
     * The invite dialog: share the stored referral link.
     */
    fun openReferral() {
        InviteDialog(prefsHelper).show(supportFragmentManager, "Invite Dialog")
    }

    fun showMessage(message: String, type: String) {
        showSnackbar(this, binding.root, message, type).show()
    }

    fun showSnackBar(data: SnackBarData) {
        val type = when (data.category) {
            MessageType.SUCCESS -> "Success"
            MessageType.ERROR -> "Error"
            else -> "Info"
        }
        showMessage(data.message, type)
    }
}
