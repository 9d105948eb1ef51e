/*
 * Links one fragment to its activity, retained and app components. Each inject method fills one
 * fragment or dialog type's fields, mostly with shared preferences, Gson and analytics from the
 * app component's providers, plus new adapters or helpers made per call. The ad loaders and the
 * cross-promotion adapter are built on the host activity taken from activityComponent. The price
 * calculator comes from activityComponent.productUtil() or is built the same way. The Hilt base
 * classes reach these methods by casting the component to the matching injector interface.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.dialog.PickerDialogFragment;
import app.dialog.PickerDialogFragmentInjector;
import app.choosevideo.ChooseVideoDialog;
import app.choosevideo.VideoAdapter;
import app.choosevideo.VideoChooserInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The fragment component: one per fragment instance. Fragments get the view-model factory of their
 * activity.
 */
public final class FragmentComponentImpl implements FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint, PickerDialogFragmentInjector, VideoChooserInjector,
    login.dialog.LogInDialogInjector, ui.review.ReviewInjector, app.dialog.NumberPickerDialogInjector,
    base.FragmentCoinInjector, evrara.BuyCoinFragmentInjector, app.boost.BoostInjector,
    app.promo.FragmentInjector, app.dialog.PremiumFragmentInjector, app.dialog.PremiumPackDialogInjector,
    app.dialog.FragmentInjector, campaign.CampaignInjector,
    app.pelvivo.view.ViewFragmentInjector,
    app.pelvivo.subscribe.FragmentInjector, app.earn.like.FragmentInjector,
    app.pelvivo.comment.FragmentInjector, ui.pelvivo.PelviVoInjector, app.banner.BannerInjector {
  public final AppComponent singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  /**
   * Gives access to the host activity and its productUtil.
   */
  public final ActivityComponentImpl activityComponent;

  public final Fragment fragment;

  public FragmentComponentImpl(AppComponent singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent,
      Fragment fragment) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    this.activityComponent = activityComponent;
    this.fragment = fragment;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Each call asks the activity component, which builds a new factory every time.
    return activityComponent.getHiltInternalFactoryFactory();
  }

  @Override
  public void inject(PickerDialogFragment dialog) {
    dialog.sharedPref = singletonComponent.sharedPrefProvider.get();
    dialog.gson = singletonComponent.gsonProvider.get();
  }

  @Override
  public void inject(ChooseVideoDialog dialog) {
    // Every dialog gets its own new adapter, whose items ChooseVideoCollectBlock later fills from
    // the channel page's videos.
    dialog.chooseVideoAdapter = new VideoAdapter();
  }

  @Override
  public void inject(login.dialog.LoginDialog dialog) {
    // ResourceHelper wraps the app component's context, not the fragment's activity.
    dialog.resourceUtil = new resource.ResourceHelper(singletonComponent.contextProvider.get());
  }

  /**
   * Sets nothing on ReviewVideoDialog.
   */
  @Override
  public void inject(ui.review.ReviewVideoDialog dialog) {
  }

  @Override
  public void inject(app.dialog.NumberPickerDialog dialog) {
    dialog.gson = singletonComponent.gsonProvider.get();
  }

  @Override
  public void inject(com.zalraro.sub_for_sub.ui.coin.FragmentCoin fragment) {
    fragment.defaultSharedPref = singletonComponent.sharedPrefProvider.get();
    // Each injection builds a new AnalyticsUtil around the analytics provider's value, as the
    // fragments below also do.
    fragment.analyticUtil = new analytics.AnalyticsUtil(singletonComponent.analyticsProvider.get());
  }

  @Override
  public void inject(evrara.BuyCoinFragment fragment) {
    fragment.buyCoinPackageAdapter = new shop.BuyCoinPackageAdapter();
    fragment.defaultSharedPref = singletonComponent.sharedPrefProvider.get();
    fragment.analyticUtil = new analytics.AnalyticsUtil(singletonComponent.analyticsProvider.get());
  }

  @Override
  public void inject(app.boost.BoostFragment fragment) {
    // Four separate adapters, so each list keeps its own items and setting one leaves the others
    // alone.
    fragment.viewBoostAdapter = new app.adapter.BoostAdapter();
    fragment.subsBoostAdapter = new app.adapter.BoostAdapter();
    fragment.likeBoostAdapter = new app.adapter.BoostAdapter();
    fragment.commentBoostAdapter = new app.adapter.BoostAdapter();
    fragment.defaultSharedPref = singletonComponent.sharedPrefProvider.get();
    fragment.analyticUtil = new analytics.AnalyticsUtil(singletonComponent.analyticsProvider.get());
  }

  @Override
  public void inject(app.promo.FreeCoinFragment fragment) {
    // Both the adapter and the ad loader take the host activity from activityComponent, not the
    // fragment, so they are tied to that activity instance.
    fragment.crossPromotionAdapter = new app.promo.CrossPromoAdapter(activityComponent.activity);
    fragment.defaultSharedPref = singletonComponent.sharedPrefProvider.get();
    fragment.analyticUtil = new analytics.AnalyticsUtil(singletonComponent.analyticsProvider.get());
    fragment.rewardInterstitialAdLoader = new app.ads.RewardInterstitialAdLoader(activityComponent.activity);
  }

  @Override
  public void inject(app.dialog.PremiumFragment dialog) {
    dialog.sharedPref = singletonComponent.sharedPrefProvider.get();
    dialog.premiumAdapter = new premium.PremiumAdapter();
    dialog.analyticUtil = new analytics.AnalyticsUtil(singletonComponent.analyticsProvider.get());
  }

  @Override
  public void inject(app.dialog.PremiumPackDialog dialog) {
    // productUtil() makes a new PriceCalculator, so this dialog does not share one with its
    // activity.
    dialog.productUtil = activityComponent.productUtil();
    dialog.sharedPref = singletonComponent.sharedPrefProvider.get();
  }

  /**
   * The interface method here is injectFragment, not inject, and the same holds for
   * SubscribeFragment below.
   */
  @Override
  public void injectFragment(app.dialog.SpecialOfferDialog dialog) {
    dialog.sharedPref = singletonComponent.sharedPrefProvider.get();
    dialog.gson = singletonComponent.gsonProvider.get();
    dialog.productUtil = activityComponent.productUtil();
  }

  @Override
  public void inject(com.zalraro.sub_for_sub.ui.campaign.CampaignFragment fragment) {
    fragment.sharedPref = singletonComponent.sharedPrefProvider.get();
    fragment.campaignAdapter = new ba.CampaignAdapter();
    fragment.analyticUtil = new analytics.AnalyticsUtil(singletonComponent.analyticsProvider.get());
  }

  @Override
  public void inject(com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment fragment) {
    fragment.sharedPref = singletonComponent.sharedPrefProvider.get();
    fragment.crashlytics = singletonComponent.crashlyticsProvider.get();
    // The ad loader is built on the host activity, like those of the other reward-ad fragments.
    fragment.interstitialAd = new app.ads.RewardInterstitialAdLoader(activityComponent.activity);
    fragment.analytics = new analytics.AnalyticsUtil(singletonComponent.analyticsProvider.get());
  }

  @Override
  public void injectFragment(app.pelvivo.subscribe.SubscribeFragment fragment) {
    fragment.analyticUtil = new analytics.AnalyticsUtil(singletonComponent.analyticsProvider.get());
    fragment.rewardInterstitialAdLoader = new app.ads.RewardInterstitialAdLoader(activityComponent.activity);
    fragment.sharedPref = singletonComponent.sharedPrefProvider.get();
  }

  @Override
  public void inject(app.earn.like.PelviVoFragment2 fragment) {
    fragment.sharedPref = singletonComponent.sharedPrefProvider.get();
    fragment.rewardInterstitialAdLoader = new app.ads.RewardInterstitialAdLoader(activityComponent.activity);
    fragment.analyticUtil = new analytics.AnalyticsUtil(singletonComponent.analyticsProvider.get());
  }

  @Override
  public void inject(app.pelvivo.comment.CommentFragment fragment) {
    fragment.rewardInterstitialAdLoader = new app.ads.RewardInterstitialAdLoader(activityComponent.activity);
    fragment.sharedPref = singletonComponent.sharedPrefProvider.get();
    fragment.analyticUtil = new analytics.AnalyticsUtil(singletonComponent.analyticsProvider.get());
  }

  @Override
  public void inject(com.zalraro.sub_for_sub.ui.earn_coin.PelviVoFragment fragment) {
    // Only analytics is set for this fragment.
    fragment.analyticUtil = new analytics.AnalyticsUtil(singletonComponent.analyticsProvider.get());
  }

  @Override
  public void inject(app.banner.PromotionFragment fragment) {
    // Builds the PriceCalculator straight from the prefs and Gson providers instead of through
    // activityComponent.productUtil(), with the same result: a new instance.
    fragment.productUtil = new app.util.PriceCalculator(singletonComponent.sharedPrefProvider.get(),
        singletonComponent.gsonProvider.get());
    fragment.sharedPref = singletonComponent.sharedPrefProvider.get();
  }
}
