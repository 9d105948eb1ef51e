package app.dispatch;

import android.accounts.Account;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.navigation.NavOptions;

import app.boost2.LoginData;
import app.dialog.LanguageDialogFragment;
import app.dialog.PremiumFragment;
import app.listeners.PlaybackRate;
import app.listeners.PlayerError;
import app.listeners.PlayerState;
import app.listeners.PlayerStateDispatcher;
import app.listeners.VideoQuality;
import app.main.coroutines.LanguageChangeListener;
import app.main.coroutines.MainActivityCallback;
import app.util.NavigationHelper;
import app.util2.CommonUtils;
import auth.SignOutListener;
import billing.StoreProduct;
import components.LazyProvider;
import components.PendingProvider;
import crash.CrashReporter;
import errors.UnknownRateException;
import events.Event;
import events.EventHandler;
import fragment.error.FragmentException;
import fragment.error.FragmentStrictMode;
import inject.Deferred;
import inject.Provider;
import model.TransportEvent;
import notification.BitmapLoader;
import notification.IntentHandler;
import purchase.PurchaseType;
import report.TransportJob;
import runtime.EventInternal;
import runtime.TransportImpl;
import runtime.TransportRuntime;
import tasks.BitmapCallback;
import transport.Priority;
import transport.Transport;
import webplayer.WebPlayerView;
import youtube.YouTubePlayerListener;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.zalraro.sub_for_sub.R;
import com.zalraro.sub_for_sub.ui.create.CreateActivity;
import com.zalraro.sub_for_sub.ui.faq.FaqActivity;
import com.zalraro.sub_for_sub.ui.link.LinkActivity;
import com.zalraro.sub_for_sub.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * Runnable that performs one of several small tasks, chosen by {@link #kind}
 * and applied to {@link #target} and {@link #argument}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * The kind is fixed by the constructor that was used. Each constructor pairs its kind with the
     * target and argument types that the matching case casts to, so changing one requires changing
     * the other.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                FontResources.FontCallback.onTypefaceLoaded((FontResources.FontCallback) target, (Typeface) argument);
                return;
            case 1:
                FragmentStrictMode.Policy policy = (FragmentStrictMode.Policy) target;
                FragmentException violation = (FragmentException) argument;
                policy.listener.onViolation(violation);
                return;
            case 2:
                String fragmentName = (String) target;
                FragmentException deathViolation = (FragmentException) argument;
                StringBuilder sb = new StringBuilder();
                sb.append("Policy violation with PENALTY_DEATH in");
                sb.append(" ");
                sb.append(fragmentName);
                String tag = sb.toString();
                Log.e("FragmentStrictMode", tag, deathViolation);
                // The violation is rethrown after logging. This run() therefore ends in an
                // exception on whatever thread executes it. The log message reads "Policy
                // violation with PENALTY_DEATH in <fragmentName>".
                throw deathViolation;
            case 3:
                androidx.lifecycle.g_2 queue = (androidx.lifecycle.g_2) target;
                Runnable runnable = (Runnable) argument;
                queue.c(runnable);
                return;
            case 4:
                JobService jobService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) argument;
                // Passing false tells the JobScheduler that this job is finished and must not be
                // rescheduled.
                jobService.jobFinished(jobParameters, false);
                return;
            case 5:
                PendingProvider pendingProvider = (PendingProvider) target;
                Provider provider = (Provider) argument;
                // A second provide() is rejected before any state changes, so the callback fires
                // at most once for the stored provider.
                if (pendingProvider.provider != PendingProvider.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.ProviderCallback providerCallback;
                // The callback is read and cleared, and the provider stored, under one lock.
                // onProvided then runs after the lock is released, so the callback never runs
                // while holding the monitor.
                synchronized (pendingProvider) {
                    providerCallback = pendingProvider.callback;
                    pendingProvider.callback = null;
                    pendingProvider.provider = provider;
                }
                providerCallback.onProvided(provider);
                return;
            case 6:
                LazyProvider lazyProvider = (LazyProvider) target;
                Provider deferredProvider = (Provider) argument;
                synchronized (lazyProvider) {
                    // A null values list means the lazy provider has not been resolved yet, so the
                    // provider is queued for later. Otherwise its get() is called at once, while
                    // the lock is still held.
                    if (lazyProvider.values == null) {
                        lazyProvider.providers.add(deferredProvider);
                    } else {
                        lazyProvider.values.add(deferredProvider.get());
                    }
                }
                return;
            case 7:
                Map.Entry entry = (Map.Entry) target;
                Event event = (Event) argument;
                // Only the entry's key is used, as the handler. The entry's value is ignored.
                EventHandler handler = (EventHandler) entry.getKey();
                handler.handle(event);
                return;
            case 8:
                TransportJob transportJob = (TransportJob) target;
                CountDownLatch latch = (CountDownLatch) argument;
                Transport<TransportEvent> transport = transportJob.transport;
                Priority priority = Priority.HIGHEST;
                if (transport instanceof TransportImpl) {
                    EventInternal eventInternal = ((TransportImpl) transport).transportContext.withPriority(priority);
                    // The event goes up with HIGHEST priority as upload attempt 1. The latch is
                    // released only after the upload call returns.
                    TransportRuntime.getInstance().uploader.upload(eventInternal, 1);
                    latch.countDown();
                    return;
                }
                throw new IllegalArgumentException("Expected instance of TransportImpl.");
            case 9:
                IntentHandler intentHandler = (IntentHandler) target;
                intentHandler.handleIntent((Intent) argument);
                return;
            case 10:
                BitmapLoader bitmapLoader = (BitmapLoader) target;
                BitmapCallback bitmapCallback = (BitmapCallback) argument;
                // A null loader fails here, outside the try, so it propagates to the caller rather
                // than being handed to the task.
                Objects.requireNonNull(bitmapLoader);
                // Every exception from loadBitmap goes into the task as a failure. Each run
                // completes the task exactly once, with either a bitmap or an exception.
                try {
                    Bitmap bitmap = bitmapLoader.loadBitmap();
                    bitmapCallback.task.setResult(bitmap);
                    return;
                } catch (Exception e) {
                    bitmapCallback.task.setException(e);
                    return;
                }
            case 11:
                PlayerStateDispatcher stateDispatcher = (PlayerStateDispatcher) target;
                PlayerState playerState = (PlayerState) argument;
                // Every registered listener gets the same player instance, in the order
                // getListeners returns them. Cases 12 to 15 follow the same pattern for video id,
                // quality, error and rate.
                for (YouTubePlayerListener listener : stateDispatcher.player.getListeners()) {
                    listener.onStateChange(stateDispatcher.player.getInstance(), playerState);
                }
                return;
            case 12:
                PlayerStateDispatcher videoDispatcher = (PlayerStateDispatcher) target;
                String videoId = (String) argument;
                for (YouTubePlayerListener listener : videoDispatcher.player.getListeners()) {
                    listener.onVideoId(videoDispatcher.player.getInstance(), videoId);
                }
                return;
            case 13:
                PlayerStateDispatcher qualityDispatcher = (PlayerStateDispatcher) target;
                VideoQuality playbackQuality = (VideoQuality) argument;
                for (YouTubePlayerListener listener : qualityDispatcher.player.getListeners()) {
                    listener.onPlaybackQualityChange(qualityDispatcher.player.getInstance(), playbackQuality);
                }
                return;
            case 14:
                PlayerStateDispatcher errorDispatcher = (PlayerStateDispatcher) target;
                PlayerError playerError = (PlayerError) argument;
                for (YouTubePlayerListener listener : errorDispatcher.player.getListeners()) {
                    listener.onError(errorDispatcher.player.getInstance(), playerError);
                }
                return;
            case 15:
                PlayerStateDispatcher rateDispatcher = (PlayerStateDispatcher) target;
                PlaybackRate playbackRate = (PlaybackRate) argument;
                for (YouTubePlayerListener listener : rateDispatcher.player.getListeners()) {
                    listener.onPlaybackRateChange(rateDispatcher.player.getInstance(), playbackRate);
                }
                return;
            case 16:
                WebView playerView = (WebPlayerView) target;
                PlaybackRate requestedRate = (PlaybackRate) argument;
                StringBuilder script = new StringBuilder().append("javascript:setPlaybackRate(");
                // Maps the rate's ordinal to the speed factor passed to the player script
                int ordinal = requestedRate.ordinal();
                // Ordinals 0 and 3 both keep 1.0; 1 gives 0.25, 2 gives 0.5, 4 gives 1.5 and 5
                // gives 2.0. Any other ordinal throws before a script is loaded. Reordering the
                // PlaybackRate constants changes the speed sent to the player.
                float rateValue = 1.0F;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    if (ordinal != 5) {
                                        throw new UnknownRateException(3);
                                    }
                                    rateValue = 2.0F;
                                } else {
                                    rateValue = 1.5F;
                                }
                            }
                        } else {
                            rateValue = 0.5F;
                        }
                    } else {
                        rateValue = 0.25F;
                    }
                }
                // The factor is appended as a float, so ordinal 4 loads
                // "javascript:setPlaybackRate(1.5)" and ordinal 0 loads
                // "javascript:setPlaybackRate(1.0)".
                playerView.loadUrl(script.append(rateValue).append(')').toString());
                return;
            case 17:
                CreateActivity createActivity = (CreateActivity) target;
                String message = (String) argument;
                NavigationHelper.showToastOrDefault(createActivity, message, null, 2);
                return;
            case 18:
                LinkActivity linkActivity = (LinkActivity) target;
                String linkMessage = (String) argument;
                NavigationHelper.showToastOrDefault(linkActivity, linkMessage, null, 2);
                return;
            // Kind 19, set only by the MenuItem constructor, lands here. Any other kind without
            // its own case would also arrive here and fail the MenuItem cast.
            default:
                MenuItem item = (MenuItem) target;
                MainActivity mainActivity = (MainActivity) argument;
                switch (item.getItemId()) {
                    case R.id.buy_coin_id:
                        mainActivity.getAnalytics().logEvent("Nav_Buy_Coin", null);
                        CommonUtils.findNavController(mainActivity, R.id.nav_host_fragment)
                                .f(R.id.buy_coin_fragment, null, new NavOptions(false, -1, false, -1, -1, -1, -1));
                        return;
                    case R.id.faq_id:
                        mainActivity.getAnalytics().logEvent("Nav_FAQ", null);
                        NavigationHelper.openActivity(mainActivity, FaqActivity.class);
                        return;
                    case R.id.feedback_id:
                        mainActivity.getAnalytics().logEvent("Nav_Feedback", null);
                        try {
                            Intent intent = new Intent("android.intent.action.SENDTO");
                            // The recipient comes from the feedback_email_link string resource,
                            // prefixed with "mailto:" so that only email apps match SENDTO.
                            intent.setData(Uri.parse("mailto:" + mainActivity.getString(R.string.feedback_email_link)));
                            mainActivity.startActivity(Intent.createChooser(intent, "Send Email"));
                            return;
                        } catch (ActivityNotFoundException e) {
                            // A length value of 1 shows the toast for the long duration. The
                            // feedback request ends here without retrying.
                            Toast.makeText(mainActivity, "No application can handle this request.", 1).show();
                            e.printStackTrace();
                            CrashReporter.getInstance().recordException(e);
                            return;
                        }
                    case R.id.language_id:
                        mainActivity.getAnalytics().logEvent("Nav_Localization", null);
                        LanguageDialogFragment languageDialogFragment = new LanguageDialogFragment();
                        languageDialogFragment.listener = new LanguageChangeListener(mainActivity);
                        languageDialogFragment.F0(mainActivity.K(), "Localization Dialog");
                        return;
                    case R.id.logout_id:
                        mainActivity.getAnalytics().logEvent("Nav_Logout", null);
                        // The local user is cleared before the Google sign-out starts, so the app
                        // session is gone even if sign-out throws or fails.
                        mainActivity.getUserSession().setUser(null);
                        try {
                            GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.C;
                            new HashSet();
                            new HashMap();
                            Objects.requireNonNull(googleSignInOptions, "null reference");
                            ArrayList scopes = googleSignInOptions.t;
                            HashSet scopeSet = new HashSet(scopes);
                            boolean serverAuthCodeRequested = googleSignInOptions.w;
                            boolean forceCodeForRefreshToken = googleSignInOptions.x;
                            boolean idTokenRequested = googleSignInOptions.v;
                            String serverClientId = googleSignInOptions.y;
                            Account account = googleSignInOptions.u;
                            String hostedDomain = googleSignInOptions.z;
                            Map extensions = GoogleSignInOptions.K(googleSignInOptions.A);
                            String logSessionId = googleSignInOptions.B;
                            // The scope set is rebuilt from GoogleSignInOptions.C: G is dropped
                            // when H is also present, and F is added when an ID token is requested
                            // and either no account is set or other scopes remain.
                            if (scopeSet.contains(GoogleSignInOptions.H)) {
                                Scope scope = GoogleSignInOptions.G;
                                if (scopeSet.contains(scope)) {
                                    scopeSet.remove(scope);
                                }
                            }
                            if (idTokenRequested && (account == null || !scopeSet.isEmpty())) {
                                scopeSet.add(GoogleSignInOptions.F);
                            }
                            ArrayList scopeList = new ArrayList(scopeSet);
                            GoogleSignInOptions signOutOptions = new GoogleSignInOptions(3, scopeList, account,
                                    idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId,
                                    hostedDomain, extensions, logSessionId);
                            // The sign-out result is delivered asynchronously to SignOutListener.
                            // Only exceptions thrown while building the request reach the catch
                            // below.
                            new GoogleSignInClient(mainActivity, signOutOptions).f().b(new SignOutListener(mainActivity));
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReporter.getInstance().recordException(e);
                            return;
                        }
                    case R.id.privacy_policy_id:
                        mainActivity.getAnalytics().logEvent("Nav_Privacy_Policy", null);
                        NavigationHelper.openPrivacyPolicy(mainActivity);
                        return;
                    case R.id.rate_app_id:
                        mainActivity.getAnalytics().logEvent("Nav_Rate_App", null);
                        try {
                            // The store app is tried first. If nothing handles the market URI, the
                            // share_link format is filled with the package name and opened
                            // instead.
                            mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + mainActivity.getPackageName())));
                            return;
                        } catch (ActivityNotFoundException e) {
                            Intent storeIntent = new Intent("android.intent.action.VIEW");
                            String shareLinkFormat = mainActivity.getString(R.string.share_link);
                            String shareLink = String.format(shareLinkFormat, Arrays.copyOf(new Object[]{mainActivity.getPackageName()}, 1));
                            storeIntent.setData(Uri.parse(shareLink));
                            mainActivity.startActivity(storeIntent);
                            // The missing store app is still reported, even though the fallback
                            // link was opened.
                            CrashReporter.getInstance().recordException(e);
                            return;
                        }
                    case R.id.refer_earn_id:
                        // Signed-in users go straight to the referral screen. Others get a login
                        // dialog tagged with PurchaseType.INVITE. The analytics event is logged in
                        // both cases.
                        if (mainActivity.getUserSession().getUser() != null) {
                            mainActivity.openReferral();
                        } else {
                            mainActivity.getViewModel().showLoginDialog(new LoginData(null, null, null, null, PurchaseType.INVITE, 15));
                        }
                        mainActivity.getAnalytics().logEvent("Nav_Invite_Friends", null);
                        return;
                    case R.id.remove_ads_id:
                        mainActivity.getAnalytics().logEvent("Nav_Premium", null);
                        // The subscription matches come first, followed by the weekly, monthly and
                        // yearly packs in the order packProducts holds them. Repeated matching
                        // entries are kept, and an empty list still opens the dialog.
                        ArrayList<StoreProduct> premiumProducts = new ArrayList<>();
                        Iterator<StoreProduct> subscriptionIterator = mainActivity.subscriptionProducts.iterator();
                        while (subscriptionIterator.hasNext()) {
                            StoreProduct subscription = subscriptionIterator.next();
                            if (Objects.equals(subscription.productId, "com.zalraro.sub_for_sub.subscribe01")) {
                                premiumProducts.add(subscription);
                            }
                        }
                        Iterator<StoreProduct> packIterator = mainActivity.packProducts.iterator();
                        while (packIterator.hasNext()) {
                            StoreProduct pack = packIterator.next();
                            if (Objects.equals(pack.productId, "com.zalraro.sub_for_sub.weekly_pack")) {
                                premiumProducts.add(pack);
                            }
                            if (Objects.equals(pack.productId, "com.zalraro.sub_for_sub.monthly_pack")) {
                                premiumProducts.add(pack);
                            }
                            if (Objects.equals(pack.productId, "com.zalraro.sub_for_sub.yearly_pack")) {
                                premiumProducts.add(pack);
                            }
                        }
                        PremiumFragment premiumFragment = new PremiumFragment(premiumProducts);
                        // The dialog is stored on the activity before it is shown, so the activity
                        // holds it while it is visible.
                        mainActivity.premiumDialog = premiumFragment;
                        premiumFragment.dismissListener = new MainActivityCallback(mainActivity);
                        premiumFragment.F0(mainActivity.K(), "Premium Pack Purchase Dialog");
                        return;
                    case R.id.special_offer_id:
                        mainActivity.getAnalytics().logEvent("Nav_Special_Offer", null);
                        mainActivity.showSpecialOffer();
                        return;
                    // This is the only item that logs no analytics event.
                    case R.id.terms_and_conditions_id:
                        NavigationHelper.openTerms(mainActivity);
                        return;
                    // Unrecognized menu item ids are ignored.
                    default:
                        return;
                }
        }
    }

    /**
     * Kind 19 has no case of its own and is handled by the default branch of run().
     */
    public DispatchRunnable(MenuItem item, MainActivity activity) {
        kind = 19;
        target = item;
        argument = activity;
    }

    public DispatchRunnable(androidx.lifecycle.g_2 queue, Runnable runnable) {
        kind = 3;
        target = queue;
        argument = runnable;
    }

    public DispatchRunnable(FontResources.FontCallback callback, Typeface typeface) {
        kind = 0;
        target = callback;
        argument = typeface;
    }

    public DispatchRunnable(IntentHandler handler, Intent intent) {
        kind = 9;
        target = handler;
        argument = intent;
    }

    public DispatchRunnable(BitmapLoader loader, BitmapCallback callback) {
        kind = 10;
        target = loader;
        argument = callback;
    }

    public DispatchRunnable(JobInfoSchedulerService service, JobParameters parameters) {
        kind = 4;
        target = service;
        argument = parameters;
    }

    public DispatchRunnable(CreateActivity activity, String message) {
        kind = 17;
        target = activity;
        argument = message;
    }

    public DispatchRunnable(LinkActivity activity, String message) {
        kind = 18;
        target = activity;
        argument = message;
    }

    public DispatchRunnable(TransportJob job, CountDownLatch latch) {
        kind = 8;
        target = job;
        argument = latch;
    }

    public DispatchRunnable(String fragmentName, FragmentException violation) {
        kind = 2;
        target = fragmentName;
        argument = violation;
    }

    public DispatchRunnable(Map.Entry entry, Event event) {
        kind = 7;
        target = entry;
        argument = event;
    }

    public DispatchRunnable(PlayerStateDispatcher dispatcher, String videoId) {
        kind = 12;
        target = dispatcher;
        argument = videoId;
    }

    public DispatchRunnable(PlayerStateDispatcher dispatcher, VideoQuality playbackQuality) {
        kind = 13;
        target = dispatcher;
        argument = playbackQuality;
    }

    public DispatchRunnable(PlayerStateDispatcher dispatcher, PlaybackRate playbackRate) {
        kind = 15;
        target = dispatcher;
        argument = playbackRate;
    }

    public DispatchRunnable(PlayerStateDispatcher dispatcher, PlayerError playerError) {
        kind = 14;
        target = dispatcher;
        argument = playerError;
    }

    public DispatchRunnable(PlayerStateDispatcher dispatcher, PlayerState playerState) {
        kind = 11;
        target = dispatcher;
        argument = playerState;
    }

    public DispatchRunnable(WebPlayerView playerView, PlaybackRate playbackRate) {
        kind = 16;
        target = playerView;
        argument = playbackRate;
    }

    public DispatchRunnable(LazyProvider lazyProvider, Provider provider) {
        kind = 6;
        target = lazyProvider;
        argument = provider;
    }

    public DispatchRunnable(PendingProvider pendingProvider, Provider provider) {
        kind = 5;
        target = pendingProvider;
        argument = provider;
    }

    public DispatchRunnable(FragmentStrictMode.Policy policy, FragmentException violation) {
        kind = 1;
        target = policy;
        argument = violation;
    }
}
