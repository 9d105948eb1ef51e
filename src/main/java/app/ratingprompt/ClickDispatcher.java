/*
 * Routes clicks from eleven screens, dialogs and a service through one View.OnClickListener class.
 * Each constructor stores its owner with a fixed type tag. onClick switches on that tag, casts
 * owner back to the matching class and runs that owner's action. Most types just close or go back.
 * Type 0 animates the rating dialog away, type 1 toggles the overlay's auto-play setting and logs
 * it, and type 9 starts the sign-in flow. The pairing of tag and class exists only in the
 * constructors, so a new owner needs both its own constructor and its own case.
 */
package app.ratingprompt;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.ViewModelKt;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.zalraro.sub_for_sub.service.ScreenOverlayService;
import com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsActivity;
import com.zalraro.sub_for_sub.ui.dialogs.login.LogInViewModel;
import com.zalraro.sub_for_sub.ui.faq.FaqActivity;

import analytics.AnalyticsUtil;

import app.dialog.InviteDialog;
import app.dialog.PickerDialogFragment;
import app.dialog.PremiumPackDialog;
import app.dialog.ScreenshotDialog;
import app.dialog.SpecialOfferDialog;

import app.choosevideo.ChooseVideoDialog;

import login.dialog.GoogleSignInOptionsCoroutineKt;
import login.dialog.LoginDialog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import java.util.Objects;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Held as Object so one field can serve every owner class; the constructor fixes its real
     * class and the cast in onClick recovers it.
     */
    public final Object owner;
    /**
     * Tag from 0 to 10, set only by the constructors; each value names one owner class and one
     * branch of onClick.
     */
    public final int type;

    public ClickDispatcher(RatingDialog owner) {
        super();
        this.owner = owner;
        this.type = 0;
    }

    public ClickDispatcher(PickerDialogFragment owner) {
        super();
        this.owner = owner;
        this.type = 4;
    }

    public ClickDispatcher(PremiumPackDialog owner) {
        super();
        this.owner = owner;
        this.type = 5;
    }

    public ClickDispatcher(ScreenshotDialog owner) {
        super();
        this.owner = owner;
        this.type = 6;
    }

    public ClickDispatcher(SpecialOfferDialog owner) {
        super();
        this.owner = owner;
        this.type = 7;
    }

    public ClickDispatcher(InviteDialog owner) {
        super();
        this.owner = owner;
        this.type = 3;
    }

    public ClickDispatcher(ChooseVideoDialog owner) {
        super();
        this.owner = owner;
        this.type = 8;
    }

    public ClickDispatcher(LoginDialog owner) {
        super();
        this.owner = owner;
        this.type = 9;
    }

    public ClickDispatcher(ScreenOverlayService owner) {
        super();
        this.owner = owner;
        this.type = 1;
    }

    public ClickDispatcher(CampaignDetailsActivity owner) {
        super();
        this.owner = owner;
        this.type = 2;
    }

    public ClickDispatcher(FaqActivity owner) {
        super();
        this.owner = owner;
        this.type = 10;
    }

    @Override
    public void onClick(View clickView) {
        // Arrow cases do not fall through, so exactly one branch runs per click.
        switch (type) {

            case 8 -> {
                ChooseVideoDialog chooseVideoDialog = (ChooseVideoDialog) owner;

                chooseVideoDialog.dismiss();
            }
            case 0 -> {
                RatingDialog ratingDialog = (RatingDialog) owner;

                // A selectedRating of 0 skips the whole close, so the click does nothing until a
                // rating is set.
                if (ratingDialog.selectedRating != 0) {
                    // decorView stays null if the fragment has no Dialog or the Dialog has no
                    // Window.
                    View decorView = null;
                    Dialog dialog = ratingDialog.getDialog();
                    if (dialog != null) {
                        Window window = dialog.getWindow();
                        if (window != null) {
                            decorView = window.getDecorView();
                        }
                    }
                    // Scale and alpha all run from 1 to 0 together, so the window shrinks to
                    // nothing while it fades out.
                    ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                            decorView,
                            PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f),
                            PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f),
                            PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)
                    );
                    // The listener is attached before start so it sees every callback of this 150
                    // ms run, including its end.
                    scaleAnimator.addListener(new RatingDialog.RatingEndListener(ratingDialog));
                    scaleAnimator.setDuration(150L);
                    scaleAnimator.start();
                }
            }
            case 1 -> {
                ScreenOverlayService screenOverlayService = (ScreenOverlayService) owner;

                // Both values come from the service's shared preferences; the limit picks the
                // branch and the stored flag gives the state to flip.
                boolean autoPlayEnabled = screenOverlayService.getSharedPref().isAutoPlayEnabled();
                // A limit of 0 or below counts as reached; for example, a limit of 0 gives 1 here
                // and a limit of 3 gives 0.
                int autoPlayLimitReached = screenOverlayService.getSharedPref().getAutoPlayLimit() <= 0 ? 1 : 0;

                // When the limit is reached, auto-play is forced off in both the preference and
                // the service field, whatever its previous state.
                if (autoPlayLimitReached == 1) {
                    screenOverlayService.getSharedPref().setAutoPlayEnabled(false);
                    screenOverlayService.autoPlayState = false;
                    screenOverlayService.updateToggleIcon();
                } else if (autoPlayLimitReached == 0) {
                    // Otherwise the stored flag is inverted; with enabled true and a limit of 3,
                    // both autoPlayState and the preference become false, and the icon is redrawn
                    // to match.
                    screenOverlayService.autoPlayState = !autoPlayEnabled;
                    screenOverlayService.getSharedPref().setAutoPlayEnabled(screenOverlayService.autoPlayState);
                    screenOverlayService.updateToggleIcon();
                }
                // The event is logged on every click in either branch; an unset analytics field
                // throws Kotlin's uninitialized-property exception, but only after the preference
                // has already changed.
                AnalyticsUtil analyticsUtil = screenOverlayService.analytics;
                if (analyticsUtil != null) {
                    analyticsUtil.logEvent("SCREEN_OVERLAY_AUTOPLAY", null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("analytics");
                    throw null;
                }
            }
            case 2 -> {
                CampaignDetailsActivity campaignDetailsActivity = (CampaignDetailsActivity) owner;

                campaignDetailsActivity.onBackPressed();
            }
            case 10 -> {
                FaqActivity faqActivity = (FaqActivity) owner;

                // Going through the OnBackPressedDispatcher lets any registered back callbacks
                // handle the press before the activity's default behavior.
                faqActivity.getOnBackPressedDispatcher().onBackPressed();
            }

            case 3 -> {
                InviteDialog inviteDialog = (InviteDialog) owner;

                inviteDialog.dismiss();
            }

            case 4 -> {
                PickerDialogFragment pickerDialogFragment = (PickerDialogFragment) owner;

                pickerDialogFragment.dismiss();
            }

            case 5 -> {
                PremiumPackDialog premiumPackDialog = (PremiumPackDialog) owner;

                premiumPackDialog.dismiss();
            }

            case 6 -> {
                ScreenshotDialog screenshotDialog = (ScreenshotDialog) owner;

                screenshotDialog.dismiss();
            }

            case 7 -> {
                SpecialOfferDialog specialOfferDialog = (SpecialOfferDialog) owner;

                Dialog dialog = specialOfferDialog.getDialog();
                if (dialog != null) {
                    // SpecialOfferDialog closes its Dialog directly, and does nothing when it has
                    // none.
                    dialog.dismiss();
                }
            }

            case 9 -> {
                LoginDialog loginDialog = (LoginDialog) owner;
                // Loading is shown first because launchIn only starts a coroutine and returns at
                // once; the results are handled later.
                loginDialog.showLoading(true);
                LogInViewModel viewModel = loginDialog.getViewModel();
                // A null sign-in helper throws here, before any sign-in flow is launched.
                Objects.requireNonNull(viewModel.getSignInHelper());
                // run the sign-in flow and collect its result in the view model's scope
                Flow<GoogleSignInOptions> signInFlow = FlowKt.flowOn(viewModel.getSignInHelper().signInOptions(), Dispatchers.getIO());
                // flowOn moves only the upstream signInOptions work to the IO dispatcher; this
                // action, added by onEach, runs in the collecting scope.
                Function2<GoogleSignInOptions, Continuation<? super Unit>, Object> resultAction =
                        (options, continuation) -> GoogleSignInOptionsCoroutineKt.signInOptionsCoroutine(viewModel, options, continuation);
                // Collection is tied to the view model's scope, so it is cancelled when that view
                // model is cleared, not when this click handler returns.
                FlowKt.launchIn(FlowKt.onEach(signInFlow, resultAction), ViewModelKt.getViewModelScope(viewModel));
            }
        }

    }
}
