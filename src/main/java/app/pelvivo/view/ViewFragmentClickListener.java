/*
 * Handles clicks on the view fragment's controls. The action code fixed at construction selects
 * what happens. Each action works directly on the fragment's fields, view models, binding,
 * interstitial ad and shared preferences. Every action except 5 logs a named analytics event as
 * its last step, and any code outside 0 to 5 runs the auto play toggle.
 */
package app.pelvivo.view;

import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment;
import com.zalraro.sub_for_sub.ui.main.MainViewModel;

import app.common.CoroutineUtils;
import databinding.FragmentViewBinding;
import app.listeners.PlaybackListener;
import app.main.coroutines.ShowInviteDialogCoroutine;
import app.pair.Unit;
import app.util.NavigationHelper;

import java.util.Objects;

public final class ViewFragmentClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 5 each select a case in onClick. Every other value, including negatives, runs the
     * default auto play branch.
     */
    public final int action;
    public final ViewFragment fragment;

    public ViewFragmentClickListener(ViewFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Codes 0 and 1 do identical work and differ only in the logged event name. They clear
            // serviceBound, stop playback in the view model and show the progress card (0 is
            // View.VISIBLE).
            case 0: {
                ViewFragment viewFragment = fragment;
                int position = ViewFragment.DEFAULT_POSITION;
                viewFragment.serviceBound = false;
                viewFragment.getViewModel().setPlaying(false);

                FragmentViewBinding binding = viewFragment.binding;
                MaterialCardView progressBar = (MaterialCardView) binding.progressBar;
                progressBar.setVisibility(0);
                viewFragment.getAnalytics().logEvent("View_Frag_Next", null);
                return;
            }
            case 1: {
                ViewFragment viewFragment = fragment;
                int position = ViewFragment.DEFAULT_POSITION;
                viewFragment.serviceBound = false;
                viewFragment.getViewModel().setPlaying(false);

                FragmentViewBinding binding = viewFragment.binding;
                MaterialCardView progressBar = (MaterialCardView) binding.progressBar;
                progressBar.setVisibility(0);
                viewFragment.getAnalytics().logEvent("View_Frag_Refresh", null);
                return;
            }
            // Code 2 disables the ad button, shows the loading dialog and starts an interstitial
            // load. Code 3 does the same but leaves the button unchanged.
            case 2: {
                ViewFragment viewFragment = fragment;
                int position = ViewFragment.DEFAULT_POSITION;
                viewFragment.updateAdButtonState(false);
                viewFragment.showLoadingDialog();
                viewFragment.getInterstitialAd().load();
                viewFragment.getAnalytics().logEvent("View_Frag_Admob", null);
                return;
            }
            case 3: {
                ViewFragment viewFragment = fragment;
                int position = ViewFragment.DEFAULT_POSITION;
                viewFragment.showLoadingDialog();
                viewFragment.getInterstitialAd().load();
                viewFragment.getAnalytics().logEvent("View_Frag_Action_Multiplayer", null);
                return;
            }
            case 4: {
                ViewFragment viewFragment = fragment;
                int position = ViewFragment.DEFAULT_POSITION;
                MainViewModel mainViewModel = viewFragment.getMainViewModel();
                // Throws NullPointerException before anything is launched if the main view model
                // is null.
                Objects.requireNonNull(mainViewModel);
                // Starts ShowInviteDialogCoroutine through CoroutineUtils.launchCoroutine. The
                // event on the next line is logged once the launch call returns, not once the
                // dialog appears.
                CoroutineUtils.launchCoroutine(androidx.activity.l_2.k(mainViewModel), null, 0, new ShowInviteDialogCoroutine(mainViewModel, null), 3, null);
                viewFragment.getAnalytics().logEvent("View_Frag_Invite", null);
                return;
            }
            case 5: {
                ViewFragment viewFragment = fragment;
                int position = ViewFragment.DEFAULT_POSITION;
                // With no recorded player error, ending the current video is handed to the player
                // if one exists. With an error, checkYoutubeAndStart runs instead. This case logs
                // no event.
                if (viewFragment.currentPlayerError == null) {
                    PlaybackListener youTubePlayer = viewFragment.mYouTubePlayer;
                    if (youTubePlayer != null) {
                        youTubePlayer.onEnded();
                    }
                } else {
                    viewFragment.checkYoutubeAndStart();
                }
                return;
            }
            default: {
                ViewFragment viewFragment = fragment;
                int position = ViewFragment.DEFAULT_POSITION;
                boolean autoPlayOn = viewFragment.getSharedPref().getAutoPlayState();
                // A remaining limit of zero or less counts as reached. Example: with limit 0 and
                // auto play on, it is turned off. With limit 3 and auto play off, it is turned on.
                boolean limitReached = viewFragment.getSharedPref().getAutoPlayLimit() <= 0;
                if (limitReached) {
                    viewFragment.getSharedPref().setAutoPlayState(false);
                    viewFragment.updateAutoPlayToggle(false);

                    // When getCheckSubscription is false, the limit event is posted as Unit and
                    // then set straight back to null. When it is true, a toast with the limit
                    // message is shown instead.
                    if (!viewFragment.getSharedPref().getCheckSubscription()) {
                        MainViewModel mainViewModel = viewFragment.getMainViewModel();
                        mainViewModel.autoPlayLimitEvent.setValue(Unit.INSTANCE);
                        mainViewModel.autoPlayLimitEvent.setValue(null);
                    } else {
                        NavigationHelper.showToastOrDefault(viewFragment.q0(), "You have reached your auto play daily limit.", null, 2);
                    }
                } else if (limitReached == false) {
                    // Under the limit, the stored state and the toggle view are both set to the
                    // opposite of the value read above.
                    viewFragment.getSharedPref().setAutoPlayState(!autoPlayOn);
                    viewFragment.updateAutoPlayToggle(!autoPlayOn);
                }

                viewFragment.getAnalytics().logEvent("View_Frag_Autoplay", null);
                return;
            }
        }
    }
}
