/*
 * Builds view models for one view-model scope. The constructor stores the application and
 * activity-retained components, then initialize creates one SwitchingProvider per view model, each
 * tagged with an index from 0 to 16. getHiltViewModelMap publishes those providers keyed by class
 * name, and a provider's get() switches on its index to construct the matching view model.
 * Dependencies are read from the AppComponent's providers or built new on each call by the create*
 * helpers, which read the same AppComponent, so every get() yields a fresh view model with fresh
 * helper objects.
 */
package app.di2;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.MapBuilder;
import javax.inject.Provider;

import app.campaign.wallet.CampaignPricing;
import app.campaign.wallet.CampaignRules;
import app.domain.crosspromotion.CrossPromotionUseCase;
import app.domain.submitvideo.SubmitVideoLinkUseCase;
import app.ui.flow.ErrorMessageMapper;
import app.usecase.billing.ClaimableTransactionUseCase;
import app.usecase.billing.CoinOfferUseCase;
import app.usecase.billing.PremiumProductUseCase;
import campaign.usecase.ViewActionUseCase;
import campaign2.CampaignActionUseCase;
import signin.SignInHelper;

import com.zalraro.sub_for_sub.ui.auth.AuthViewModel;
import com.zalraro.sub_for_sub.ui.browser.BrowserViewModel;
import com.zalraro.sub_for_sub.ui.campaign.CampaignViewModel;
import com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsViewModel;
import com.zalraro.sub_for_sub.ui.create.CreateViewModel;
import com.zalraro.sub_for_sub.ui.dialogs.login.LogInViewModel;
import com.zalraro.sub_for_sub.ui.dialogs.review_video.ReviewVideoViewModel;
import com.zalraro.sub_for_sub.ui.earn_coin.PelviVoViewModel;
import com.zalraro.sub_for_sub.ui.earn_coin.comment.CommentViewModel;
import com.zalraro.sub_for_sub.ui.earn_coin.like.LikeViewModel;
import com.zalraro.sub_for_sub.ui.earn_coin.subscribe.SubscribeViewModel;
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewViewModel;
import com.zalraro.sub_for_sub.ui.free_coin.FreeCoinViewModel;
import com.zalraro.sub_for_sub.ui.link.LinkViewModel;
import com.zalraro.sub_for_sub.ui.main.MainViewModel;
import com.zalraro.sub_for_sub.ui.premium.PremiumViewModel;
import com.zalraro.sub_for_sub.ui.wallet.WalletViewModel;

import java.util.Collections;
import java.util.Map;

public final class ViewModelComponent extends ViewModelFactoryBase {
	/**
	 * Application-level component; every dependency below is read from its providers, either
	 * directly or through the create* helpers.
	 */
	public final AppComponent singletonComponent;

	/**
	 * Assigned by the field initializer, which runs before the constructor body, so it is already
	 * non-null when initialize passes it to each SwitchingProvider.
	 */
	public final ViewModelComponent self = this;

	public final ActivityRetainedComponentImpl activityRetainedComponent;

	/**
	 * Each provider field is filled by initialize during construction and then read by
	 * getHiltViewModelMap.
	 */
	public Provider<AuthViewModel> authViewModelProvider;

	public Provider<BrowserViewModel> browserViewModelProvider;

	public Provider<CampaignDetailsViewModel> campaignDetailsViewModelProvider;

	public Provider<CampaignViewModel> campaignViewModelProvider;

	public Provider<CommentViewModel> commentViewModelProvider;

	public Provider<CreateViewModel> createViewModelProvider;

	public Provider<PelviVoViewModel> pelviVoViewModelProvider;

	public Provider<FreeCoinViewModel> freeCoinViewModelProvider;

	public Provider<LikeViewModel> likeViewModelProvider;

	public Provider<LinkViewModel> linkViewModelProvider;

	public Provider<LogInViewModel> logInViewModelProvider;

	public Provider<MainViewModel> mainViewModelProvider;

	public Provider<PremiumViewModel> premiumViewModelProvider;

	public Provider<ReviewVideoViewModel> reviewVideoViewModelProvider;

	public Provider<SubscribeViewModel> subscribeViewModelProvider;

	public Provider<ViewViewModel> viewViewModelProvider;

	public Provider<WalletViewModel> walletViewModelProvider;

	public ViewModelComponent(AppComponent singletonComponent,
	    ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandleParam,
	    ViewModelLifecycle viewModelLifecycle, ViewModelModule viewModelModuleParam) {
		this.singletonComponent = singletonComponent;
		this.activityRetainedComponent = activityRetainedComponentImpl;

		// Must run after both fields above are assigned, because each SwitchingProvider copies
		// singletonComponent when it is created; calling initialize first would leave every
		// provider holding null.
		initialize(savedStateHandleParam, viewModelLifecycle, viewModelModuleParam);

	}

	private void initialize(final SavedStateHandle savedStateHandleParam,
	    final ViewModelLifecycle viewModelLifecycleParam, final ViewModelModule viewModelModuleParam) {
		// Index n here must match case n in SwitchingProvider.get; for example,
		// linkViewModelProvider gets 9 and case 9 builds LinkViewModel. A mismatch would return
		// the wrong view model under that name, and the unchecked (T) cast would not catch it.
		this.authViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 0);
		this.browserViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 1);
		this.campaignDetailsViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 2);
		this.campaignViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 3);
		this.commentViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 4);
		this.createViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 5);
		this.pelviVoViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 6);
		this.freeCoinViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 7);
		this.likeViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 8);
		this.linkViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 9);
		this.logInViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 10);
		this.mainViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 11);
		this.premiumViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 12);
		this.reviewVideoViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 13);
		this.subscribeViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 14);
		this.viewViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 15);
		// Index 16 is the highest; get() throws AssertionError for any index without a case.
		this.walletViewModelProvider = new SwitchingProvider<>(singletonComponent, activityRetainedComponent, self, 16);
	}

	/** No view model here takes assisted arguments. */
	@Override
	public Map<String, Object> getHiltViewModelAssistedMap() {
		return Collections.emptyMap();
	}

	// Maps each view model's class name to its provider.
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
		// Sized for the 17 providers. Keys are the view models' fully qualified class names, so
		// moving or renaming a view model class means changing its key here too.
		MapBuilder mapBuilder = MapBuilder.newMapBuilder(17);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.auth.AuthViewModel", authViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.browser.BrowserViewModel", browserViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsViewModel", campaignDetailsViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.campaign.CampaignViewModel", campaignViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.earn_coin.comment.CommentViewModel", commentViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.create.CreateViewModel", createViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.earn_coin.PelviVoViewModel", pelviVoViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.free_coin.FreeCoinViewModel", freeCoinViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.earn_coin.like.LikeViewModel", likeViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.link.LinkViewModel", linkViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.dialogs.login.LogInViewModel", logInViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.main.MainViewModel", mainViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.premium.PremiumViewModel", premiumViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.dialogs.review_video.ReviewVideoViewModel", reviewVideoViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.earn_coin.subscribe.SubscribeViewModel", subscribeViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.earn_coin.view.ViewViewModel", viewViewModelProvider);
		mapBuilder.put("com.zalraro.sub_for_sub.ui.wallet.WalletViewModel", walletViewModelProvider);
		// The map is rebuilt on every call, but the provider objects inside are the same ones each
		// time.
		return mapBuilder.build();
	}

	/** Creates a new instance of the view model selected by {@code index} on every {@link #get()}. */
	public static final class SwitchingProvider<T> implements Provider<T> {
		/**
		 * This is the same AppComponent as viewModelComponent.singletonComponent, because
		 * initialize passes the outer field for both, so the cases below use the two paths
		 * interchangeably.
		 */
		public final AppComponent singletonComponent;

		public final ViewModelComponent viewModelComponent;

		/**
		 * Fixed at construction; selects the case that get() runs.
		 */
		public final int index;

		public SwitchingProvider(AppComponent singletonComponent,
		    ActivityRetainedComponentImpl activityRetainedComponentImpl, ViewModelComponent viewModelComponentImpl,
		    int index) {
			this.singletonComponent = singletonComponent;
			this.viewModelComponent = viewModelComponentImpl;
			this.index = index;
		}

		@Override
		@SuppressWarnings("unchecked")
		public T get() {
			// Each case fetches its dependencies when get() runs, not when the provider was made,
			// so a view model receives whatever the AppComponent providers return at that moment.
			switch (index) {
				case 0: // AuthViewModel
				return (T) new AuthViewModel(singletonComponent.configRepositoryProvider.get(), singletonComponent.profileRepositoryProvider.get());

				// Each of BrowserViewModel's three arguments holds its own
				// CampaignAnalyticsTracker from a separate createAnalyticsTracker call: the one
				// inline CampaignActionUseCase, the CampaignFetchUseCase and the
				// CampaignReportUseCase.
				case 1: // BrowserViewModel
				// Gets three separate campaign2.CampaignActionUseCase instances: one built inline,
				// and one each from createCampaignFetchUseCase and createCampaignReportUseCase through
				// createAnalyticsTracker.
				return (T) new BrowserViewModel(new CampaignActionUseCase(viewModelComponent.singletonComponent.campaignRepositoryProvider.get(), viewModelComponent.singletonComponent.sharedPrefProvider.get(), viewModelComponent.createAnalyticsTracker()), ViewModelComponent.createCampaignFetchUseCase(viewModelComponent), ViewModelComponent.createCampaignReportUseCase(viewModelComponent));

				case 2: // CampaignDetailsViewModel
				return (T) new CampaignDetailsViewModel(singletonComponent.campaignRepositoryProvider.get());

				// createErrorDialogMapper builds a new ErrorDialogMapper for each view model, here
				// and in cases 4, 8, 14 and 15.
				case 3: // CampaignViewModel
				return (T) new CampaignViewModel(singletonComponent.campaignRepositoryProvider.get(), singletonComponent.sharedPrefProvider.get(), singletonComponent.errorMapperProvider.get(), ViewModelComponent.createErrorDialogMapper(viewModelComponent));

				case 4: // CommentViewModel
				return (T) new CommentViewModel(singletonComponent.campaignRepositoryProvider.get(), singletonComponent.profileRepositoryProvider.get(), ViewModelComponent.createClaimBonusUseCase(viewModelComponent), singletonComponent.errorMapperProvider.get(), ViewModelComponent.createErrorDialogMapper(viewModelComponent));

				// CampaignRules and CoinOfferUseCase are built inline and each reads
				// sharedPrefProvider separately; CoinOfferUseCase also gets its own new
				// ErrorMessageMapper.
				case 5: // CreateViewModel
				// The PriceCalculator from createPriceCalculator is a new instance, separate from
				// whatever productServiceProvider returns.
				return (T) new CreateViewModel(singletonComponent.profileRepositoryProvider.get(), singletonComponent.campaignRepositoryProvider.get(), singletonComponent.billingRepositoryProvider.get(), ViewModelComponent.createClaimBonusUseCase(viewModelComponent), new CampaignRules(viewModelComponent.singletonComponent.sharedPrefProvider.get()), new CoinOfferUseCase(viewModelComponent.singletonComponent.sharedPrefProvider.get(), viewModelComponent.createPriceCalculator(), viewModelComponent.singletonComponent.productServiceProvider.get(), new ErrorMessageMapper()));

				case 6: // PelviVoViewModel
				return (T) new PelviVoViewModel(singletonComponent.campaignRepositoryProvider.get(), singletonComponent.profileRepositoryProvider.get(), singletonComponent.errorMapperProvider.get());

				// CrossPromotionUseCase is the only consumer of crossPromotionServiceProvider in
				// this class.
				case 7: // FreeCoinViewModel
				return (T) new FreeCoinViewModel(new CrossPromotionUseCase(viewModelComponent.singletonComponent.crossPromotionServiceProvider.get(), new ErrorMessageMapper()), ViewModelComponent.createClaimBonusUseCase(viewModelComponent));

				case 8: // LikeViewModel
				return (T) new LikeViewModel(singletonComponent.campaignRepositoryProvider.get(), singletonComponent.profileRepositoryProvider.get(), ViewModelComponent.createClaimBonusUseCase(viewModelComponent), singletonComponent.errorMapperProvider.get(), ViewModelComponent.createErrorDialogMapper(viewModelComponent));

				// The ValidateVideoLinkUseCase and PriceCalculator are new for this view model;
				// cases 13 and 16 build their own validators, and cases 5 and 12 build their own
				// calculators.
				case 9: // LinkViewModel
				return (T) new LinkViewModel(singletonComponent.profileRepositoryProvider.get(), ViewModelComponent.createValidateVideoLinkUseCase(viewModelComponent), singletonComponent.billingRepositoryProvider.get(), viewModelComponent.createPriceCalculator());

				// SignInHelper is constructed directly with no arguments rather than taken from
				// the AppComponent.
				case 10: // LogInViewModel
				return (T) new LogInViewModel(new SignInHelper(), singletonComponent.profileRepositoryProvider.get());

				case 11: // MainViewModel
				return (T) new MainViewModel(singletonComponent.profileRepositoryProvider.get(), singletonComponent.billingRepositoryProvider.get(), new ClaimableTransactionUseCase(viewModelComponent.singletonComponent.productServiceProvider.get(), new ErrorMessageMapper()));

				// sharedPrefProvider is read twice here, once for the view model and once inside
				// PremiumProductUseCase.
				case 12: // PremiumViewModel
				return (T) new PremiumViewModel(singletonComponent.profileRepositoryProvider.get(), singletonComponent.sharedPrefProvider.get(), new PremiumProductUseCase(viewModelComponent.singletonComponent.productServiceProvider.get(), viewModelComponent.createPriceCalculator(), viewModelComponent.singletonComponent.sharedPrefProvider.get(), new ErrorMessageMapper()));

				// Both use cases receive the value of contextProvider, each fetched by a separate
				// get() call.
				case 13: // ReviewVideoViewModel
				return (T) new ReviewVideoViewModel(ViewModelComponent.createValidateVideoLinkUseCase(viewModelComponent), new SubmitVideoLinkUseCase(viewModelComponent.singletonComponent.contextProvider.get(), viewModelComponent.singletonComponent.productServiceProvider.get(), new ErrorMessageMapper()));

				// SubscribeViewModel takes the ErrorDialogMapper before the error mapper, the
				// reverse of cases 4 and 8, so this order must follow its own constructor.
				case 14: // SubscribeViewModel
				return (T) new SubscribeViewModel(singletonComponent.campaignRepositoryProvider.get(), singletonComponent.profileRepositoryProvider.get(), ViewModelComponent.createClaimBonusUseCase(viewModelComponent), ViewModelComponent.createErrorDialogMapper(viewModelComponent), singletonComponent.errorMapperProvider.get());

				// ViewActionUseCase is built inline with a fourth, separate tracker, in addition
				// to the trackers inside the fetch and report use cases.
				case 15: // ViewViewModel
				// Like BrowserViewModel, this receives several separate createAnalyticsTracker
				// results, through ViewActionUseCase, createCampaignFetchUseCase and
				// createCampaignReportUseCase.
				return (T) new ViewViewModel(singletonComponent.sharedPrefProvider.get(), ViewModelComponent.createClaimBonusUseCase(viewModelComponent), new ViewActionUseCase(viewModelComponent.singletonComponent.sharedPrefProvider.get(), viewModelComponent.singletonComponent.errorMapperProvider.get(), viewModelComponent.singletonComponent.campaignServiceProvider.get(), viewModelComponent.createAnalyticsTracker()), ViewModelComponent.createCampaignFetchUseCase(viewModelComponent), ViewModelComponent.createCampaignReportUseCase(viewModelComponent), ViewModelComponent.createErrorDialogMapper(viewModelComponent));

				case 16: // WalletViewModel
				return (T) new WalletViewModel(singletonComponent.profileRepositoryProvider.get(), ViewModelComponent.createClaimBonusUseCase(viewModelComponent), new CampaignPricing(viewModelComponent.singletonComponent.sharedPrefProvider.get(), viewModelComponent.singletonComponent.campaignRepositoryProvider.get()), ViewModelComponent.createValidateVideoLinkUseCase(viewModelComponent));

				// Reached only if initialize hands out an index that has no case here; the
				// AssertionError carries that index.
				default: throw new AssertionError(index);
			}
		}
	}

	/**
	 * Returns a new PriceCalculator on every call, so callers never share it.
	 */
	public final app.util.PriceCalculator createPriceCalculator() {
		// gsonProvider is read only here, so the price calculator is the only object built in this
		// class that receives it.
		return new app.util.PriceCalculator(singletonComponent.sharedPrefProvider.get(), singletonComponent.gsonProvider.get());
	}

	/**
	 * Called by cases 1 and 15 and by createCampaignFetchUseCase and createCampaignReportUseCase.
	 * Each call returns a separate tracker, so one BrowserViewModel or ViewViewModel ends up
	 * holding three. This is the only reader of analyticsProvider.
	 */
	public final campaign.usecase.CampaignAnalyticsTracker createAnalyticsTracker() {
		return new campaign.usecase.CampaignAnalyticsTracker(singletonComponent.sharedPrefProvider.get(), singletonComponent.analyticsProvider.get());
	}

	/**
	 * Calls createAnalyticsTracker, so each result carries its own CampaignActionUseCase.
	 */
	public static campaign.usecase.CampaignFetchUseCase createCampaignFetchUseCase(ViewModelComponent viewModelComponent) {
		// The first argument is a new CampaignAnalyticsTracker from createAnalyticsTracker,
		// followed by sharedPref, the error mapper and the campaign service.
		return new campaign.usecase.CampaignFetchUseCase(viewModelComponent.createAnalyticsTracker(), viewModelComponent.singletonComponent.sharedPrefProvider.get(), viewModelComponent.singletonComponent.errorMapperProvider.get(), viewModelComponent.singletonComponent.campaignServiceProvider.get());
	}

	/**
	 * Also builds its own CampaignActionUseCase through createAnalyticsTracker.
	 */
	public static campaign.usecase.CampaignReportUseCase createCampaignReportUseCase(ViewModelComponent viewModelComponent) {
		// The argument order differs from createCampaignFetchUseCase: campaign service and error
		// mapper come first, and the new tracker comes last.
		return new campaign.usecase.CampaignReportUseCase(viewModelComponent.singletonComponent.campaignServiceProvider.get(), viewModelComponent.singletonComponent.errorMapperProvider.get(), viewModelComponent.createAnalyticsTracker());
	}

	/**
	 * The static helpers take the component explicitly and read only its singletonComponent, so
	 * they behave the same as the instance helpers above.
	 */
	public static campaign.usecase.ErrorDialogMapper createErrorDialogMapper(ViewModelComponent viewModelComponent) {
		return new campaign.usecase.ErrorDialogMapper(viewModelComponent.singletonComponent.contextProvider.get());
	}

	/**
	 * Used by seven view models (cases 4, 5, 7, 8, 14, 15 and 16), each of which gets its own
	 * instance.
	 */
	public static app.domain.claimbonus.ClaimBonusUseCase createClaimBonusUseCase(ViewModelComponent viewModelComponent) {
		return new app.domain.claimbonus.ClaimBonusUseCase(viewModelComponent.singletonComponent.productServiceProvider.get(), viewModelComponent.singletonComponent.errorMapperProvider.get());
	}

	public static app.domain.usecase.ValidateVideoLinkUseCase createValidateVideoLinkUseCase(ViewModelComponent viewModelComponent) {
		// channelServiceProvider is read only here, and each call also creates its own
		// ErrorMessageMapper.
		return new app.domain.usecase.ValidateVideoLinkUseCase(viewModelComponent.singletonComponent.contextProvider.get(), viewModelComponent.singletonComponent.channelServiceProvider.get(), new ErrorMessageMapper());
	}
}
