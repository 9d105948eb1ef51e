/*
 * Packs one deferred UI action into a Runnable so it can be handed to whatever runs Runnables
 * later. Each constructor fixes a kind code and stores two untyped values. run() switches on that
 * code and casts the values back to the types that constructor accepted. The kinds cover
 * delivering a loaded font to its callback, failing hard on a fragment strict-mode violation,
 * showing a toast in one of two activities, and handling a tap on a main navigation menu item. The
 * menu path logs an analytics event for most items, then navigates, opens an activity or dialog,
 * or signs out.
 */
package app.dispatch;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.Violation;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import app.boost2.LoginData;
import app.dialog.LanguageDialogFragment;
import app.dialog.PremiumFragment;
import app.main.coroutines.LanguageChangeListener;
import app.main.coroutines.MainActivityCallback;
import app.util.NavigationHelper;
import auth.SignOutListener;
import purchase.PurchaseType;

import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalraro.sub_for_sub.R;
import com.zalraro.sub_for_sub.ui.create.CreateActivity;
import com.zalraro.sub_for_sub.ui.faq.FaqActivity;
import com.zalraro.sub_for_sub.ui.link.LinkActivity;
import com.zalraro.sub_for_sub.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

/**
 * Runnable that performs one of several small tasks, chosen by {@link #kind}
 * and applied to {@link #target} and {@link #argument}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Kind code chosen by the constructor: 0 font, 2 strict-mode violation, 17 and 18 toasts, 19
     * menu item. run() treats any code other than 0, 2, 17 and 18 as a menu item. The three fields
     * must therefore be set together by one constructor, or the casts in run() throw
     * ClassCastException.
     */
    public final int kind;
    /**
     * First operand, whose runtime type depends on kind: font callback, fragment name, activity or
     * menu item.
     */
    public final Object target;
    /**
     * Second operand: typeface, violation, message text or the main activity, again fixed by kind.
     */
    public final Object argument;

    @Override // java.lang.Runnable
    public final void run() {
        // Every cast below relies on the pairing made by the constructors; nothing checks the type
        // before casting.
        switch (kind) {
            case 0:
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) argument);
                return;
            case 2:
                String fragmentName = (String) target;
                Violation deathViolation = (Violation) argument;
                StringBuilder sb = new StringBuilder();
                sb.append("Policy violation with PENALTY_DEATH in");
                sb.append(" ");
                sb.append(fragmentName);
                // Builds the log message with one space before the name, so fragment name X gives
                // "Policy violation with PENALTY_DEATH in X".
                String tag = sb.toString();
                Log.e("FragmentStrictMode", tag, deathViolation);
                // Rethrows the violation so the thread running this Runnable fails; this path
                // never returns normally.
                throw deathViolation;
            case 17:
                CreateActivity createActivity = (CreateActivity) target;
                String message = (String) argument;
                // Both toast kinds use the activity as context and pass null as the helper's third
                // argument.
                NavigationHelper.showToast(createActivity, message, null);
                return;
            case 18:
                LinkActivity linkActivity = (LinkActivity) target;
                String linkMessage = (String) argument;
                NavigationHelper.showToast(linkActivity, linkMessage, null);
                return;
            // Kind 19 and any unknown kind land here, so target must be a MenuItem and argument
            // the MainActivity.
            default:
                MenuItem item = (MenuItem) target;
                MainActivity mainActivity = (MainActivity) argument;
                switch (item.getItemId()) {
                    case R.id.buy_coin_id:
                        mainActivity.getAnalytics().logEvent("Nav_Buy_Coin", null);
                        // Navigates inside the nav host fragment using options from an empty
                        // builder, i.e. defaults.
                        Navigation.findNavController(mainActivity, R.id.nav_host_fragment)
                                .navigate(R.id.buy_coin_fragment, null, new NavOptions.Builder().build());
                        return;
                    case R.id.faq_id:
                        mainActivity.getAnalytics().logEvent("Nav_FAQ", null);
                        NavigationHelper.openActivity(mainActivity, FaqActivity.class);
                        return;
                    case R.id.feedback_id:
                        mainActivity.getAnalytics().logEvent("Nav_Feedback", null);
                        try {
                            Intent intent = new Intent("android.intent.action.SENDTO");
                            // The mailto URI built from the feedback address resource limits
                            // SENDTO to email handlers, and the chooser lets the user pick one.
                            intent.setData(Uri.parse("mailto:" + mainActivity.getString(R.string.feedback_email_link)));
                            mainActivity.startActivity(Intent.createChooser(intent, "Send Email"));
                            return;
                        } catch (ActivityNotFoundException e) {
                            // The toast shows for the long duration. The
                            // feedback request ends here without retrying.
                            Toast.makeText(mainActivity, "No application can handle this request.", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            return;
                        }
                    case R.id.language_id:
                        mainActivity.getAnalytics().logEvent("Nav_Localization", null);
                        LanguageDialogFragment languageDialogFragment = new LanguageDialogFragment();
                        languageDialogFragment.setConfirmListener(new LanguageChangeListener(mainActivity));
                        languageDialogFragment.show(mainActivity.getSupportFragmentManager(), "Localization Dialog");
                        return;
                    case R.id.logout_id:
                        mainActivity.getAnalytics().logEvent("Nav_Logout", null);
                        // Clears the stored auth token before signing out, so the app counts as
                        // logged out even if the sign-out call below throws and is only reported.
                        mainActivity.getPrefsHelper().setAuthToken(null);
                        try {
                            GoogleSignInOptions signOutOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                            // Sign-out completes asynchronously; SignOutListener is notified with
                            // the activity when it finishes.
                            GoogleSignIn.getClient(mainActivity, signOutOptions).signOut().addOnCompleteListener(new SignOutListener(mainActivity));
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                            return;
                        }
                    case R.id.privacy_policy_id:
                        mainActivity.getAnalytics().logEvent("Nav_Privacy_Policy", null);
                        NavigationHelper.openPrivacyPolicy(mainActivity);
                        return;
                    case R.id.rate_app_id:
                        mainActivity.getAnalytics().logEvent("Nav_Rate_App", null);
                        try {
                            // Tries the store app's market URI first; if no activity handles it,
                            // the catch block opens a web link instead.
                            mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + mainActivity.getPackageName())));
                            return;
                        } catch (ActivityNotFoundException e) {
                            Intent storeIntent = new Intent("android.intent.action.VIEW");
                            String shareLinkFormat = mainActivity.getString(R.string.share_link);
                            // Fills the share_link format with the package name; Arrays.copyOf
                            // only yields a one-element varargs array, so a format with one %s
                            // gets the package name in that slot.
                            String shareLink = String.format(shareLinkFormat, Arrays.copyOf(new Object[]{mainActivity.getPackageName()}, 1));
                            storeIntent.setData(Uri.parse(shareLink));
                            mainActivity.startActivity(storeIntent);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            return;
                        }
                    case R.id.refer_earn_id:
                        // A stored auth token means the user is signed in and goes straight to the
                        // referral screen; otherwise a login dialog opens tagged with the INVITE
                        // purchase type. Unlike the other items, the analytics event is logged
                        // after the action.
                        if (mainActivity.getPrefsHelper().getAuthToken() != null) {
                            mainActivity.openReferral();
                        } else {
                            mainActivity.getViewModel().showLoginDialog(new LoginData(null, null, null, null, PurchaseType.INVITE));
                        }
                        mainActivity.getAnalytics().logEvent("Nav_Invite_Friends", null);
                        return;
                    case R.id.remove_ads_id:
                        mainActivity.getAnalytics().logEvent("Nav_Premium", null);
                        // Collects the products offered in the premium dialog. Subscriptions
                        // matching one fixed ID come first, then packs matching any of three fixed
                        // IDs, each in the order of its source list. If nothing matches, the list
                        // stays empty and the dialog is still shown.
                        ArrayList<ProductDetails> premiumProducts = new ArrayList<>();
                        Iterator<ProductDetails> subscriptionIterator = mainActivity.getSubscriptionProducts().iterator();
                        while (subscriptionIterator.hasNext()) {
                            ProductDetails subscription = subscriptionIterator.next();
                            if (Objects.equals(subscription.getProductId(), "com.zalraro.sub_for_sub.subscribe01")) {
                                premiumProducts.add(subscription);
                            }
                        }
                        Iterator<ProductDetails> packIterator = mainActivity.getPackProducts().iterator();
                        while (packIterator.hasNext()) {
                            ProductDetails pack = packIterator.next();
                            // The three checks are separate ifs, but a pack has only one ID, so
                            // each pack entry is added at most once.
                            if (Objects.equals(pack.getProductId(), "com.zalraro.sub_for_sub.weekly_pack")) {
                                premiumProducts.add(pack);
                            }
                            if (Objects.equals(pack.getProductId(), "com.zalraro.sub_for_sub.monthly_pack")) {
                                premiumProducts.add(pack);
                            }
                            if (Objects.equals(pack.getProductId(), "com.zalraro.sub_for_sub.yearly_pack")) {
                                premiumProducts.add(pack);
                            }
                        }
                        PremiumFragment premiumFragment = new PremiumFragment(premiumProducts);
                        // The activity keeps a reference to the dialog before it is shown, and the
                        // dismiss listener also receives the activity.
                        mainActivity.setPremiumDialog(premiumFragment);
                        premiumFragment.setDismissListener(new MainActivityCallback(mainActivity));
                        premiumFragment.show(mainActivity.getSupportFragmentManager(), "Premium Pack Purchase Dialog");
                        return;
                    case R.id.special_offer_id:
                        mainActivity.getAnalytics().logEvent("Nav_Special_Offer", null);
                        mainActivity.showSpecialOffer();
                        return;
                    case R.id.terms_and_conditions_id:
                        // Unlike every other handled item, this one logs no analytics event.
                        NavigationHelper.openTerms(mainActivity);
                        return;
                    default:
                        // Menu item IDs not listed above are ignored.
                        return;
                }
        }
    }

    /**
     * Menu-item kind; code 19 is handled by the default branch of run().
     */
    public DispatchRunnable(MenuItem item, MainActivity activity) {
        kind = 19;
        target = item;
        argument = activity;
    }

    /**
     * Font kind, handled by case 0.
     */
    public DispatchRunnable(ResourcesCompat.FontCallback callback, Typeface typeface) {
        kind = 0;
        target = callback;
        argument = typeface;
    }

    /**
     * Toast kind for the create screen, handled by case 17.
     */
    public DispatchRunnable(CreateActivity activity, String message) {
        kind = 17;
        target = activity;
        argument = message;
    }

    /**
     * Toast kind for the link screen, handled by case 18.
     */
    public DispatchRunnable(LinkActivity activity, String message) {
        kind = 18;
        target = activity;
        argument = message;
    }

    /**
     * Strict-mode kind; running it always logs and then throws the violation.
     */
    public DispatchRunnable(String fragmentName, Violation violation) {
        kind = 2;
        target = fragmentName;
        argument = violation;
    }
}
