/*
 * Links an activity to the app and retained components. The inject methods set each activity's
 * fields from the app component's providers. The factory and builder methods hand the same
 * parents, plus this component through self, to the view-model, fragment and view components.
 * Fragments and views created under this activity therefore reach its activity and productUtil
 * through this instance.
 */
package app.di2;

import android.app.Activity;
import app.create.CreateActivityInjector;
import app.util.PriceCalculator;
import com.zalraro.sub_for_sub.ui.create.CreateActivity;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The activity component: one per activity instance. It hands the activity its view-model factory
 * and builds the fragment components below it.
 */
public final class ActivityComponentImpl extends ActivityComponentBase {
  public final AppComponent singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  /**
   * Passed to the fragment and view component builders so they can call back into this component.
   */
  public final ActivityComponentImpl self = this;

  public final Activity activity;

  public ActivityComponentImpl(AppComponent singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent, Activity activity,
      AccessMarker accessMarker) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    this.activity = activity;
  }

  /** Class names of the view models that ViewModelComponent builds. */
  public Set<String> getViewModelKeys() {
    // A new unmodifiable set is built on every call, and only membership matters. A view-model
    // class missing here is not built through the Hilt view-model component.
    return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
        "com.zalraro.sub_for_sub.ui.auth.AuthViewModel",
        "com.zalraro.sub_for_sub.ui.browser.BrowserViewModel",
        "com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsViewModel",
        "com.zalraro.sub_for_sub.ui.campaign.CampaignViewModel",
        "com.zalraro.sub_for_sub.ui.earn_coin.comment.CommentViewModel",
        "com.zalraro.sub_for_sub.ui.create.CreateViewModel",
        "com.zalraro.sub_for_sub.ui.earn_coin.PelviVoViewModel",
        "com.zalraro.sub_for_sub.ui.free_coin.FreeCoinViewModel",
        "com.zalraro.sub_for_sub.ui.earn_coin.like.LikeViewModel",
        "com.zalraro.sub_for_sub.ui.link.LinkViewModel",
        "com.zalraro.sub_for_sub.ui.dialogs.login.LogInViewModel",
        "com.zalraro.sub_for_sub.ui.main.MainViewModel",
        "com.zalraro.sub_for_sub.ui.premium.PremiumViewModel",
        "com.zalraro.sub_for_sub.ui.dialogs.review_video.ReviewVideoViewModel",
        "com.zalraro.sub_for_sub.ui.earn_coin.subscribe.SubscribeViewModel",
        "com.zalraro.sub_for_sub.ui.earn_coin.view.ViewViewModel",
        "com.zalraro.sub_for_sub.ui.wallet.WalletViewModel")));
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Each call makes a new factory and a new ViewModelComponentBuilder. That builder receives
    // only the app and retained components, not this one or its activity.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
        new ViewModelComponentBuilder(singletonComponent, activityRetainedComponent, null));
  }

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    // Passes self so every fragment component can read this activity and call productUtil.
    return new FragmentComponentImplBuilder(singletonComponent, activityRetainedComponent, self, null);
  }

  @Override
  public void inject(com.zalraro.sub_for_sub.ui.auth.AuthActivity activity) {
    activity.profileRepository = singletonComponent.profileRepositoryProvider.get();
  }

  @Override
  public void inject(CreateActivity activity) {
    activity.prefs = singletonComponent.sharedPrefProvider.get();
    // Each injection builds its own PriceCalculator from the prefs and Gson providers, the same
    // way productUtil does.
    activity.productUtil = new PriceCalculator(singletonComponent.sharedPrefProvider.get(),
        singletonComponent.gsonProvider.get());
    activity.profileRepo = singletonComponent.profileRepositoryProvider.get();
    activity.gson = singletonComponent.gsonProvider.get();
  }

  @Override
  public void inject(com.zalraro.sub_for_sub.ui.main.MainActivity activity) {
    activity.prefsHelper = singletonComponent.sharedPrefProvider.get();
    activity.analytics = singletonComponent.analyticsProvider.get();
    activity.productUtil = productUtil();
  }

  /**
   * Sets no fields on FaqActivity.
   */
  @Override
  public void inject(com.zalraro.sub_for_sub.ui.faq.FaqActivity activity) {
  }

  @Override
  public void inject(com.zalraro.sub_for_sub.ui.link.LinkActivity activity) {
    activity.sharedPref = singletonComponent.sharedPrefProvider.get();
    activity.productUtil = new app.util.PriceCalculator(singletonComponent.sharedPrefProvider.get(),
        singletonComponent.gsonProvider.get());
  }

  @Override
  public void inject(com.zalraro.sub_for_sub.ui.wallet.WalletActivity activity) {
    activity.sharedPref = singletonComponent.sharedPrefProvider.get();
    activity.gson = singletonComponent.gsonProvider.get();
  }

  /**
   * Like the FaqActivity injection, this sets nothing.
   */
  @Override
  public void inject(com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsActivity activity) {
  }

  /** The views' price helper (BoostView, InAppProductView), built as ViewModelComponent builds it. */
  public app.util.PriceCalculator productUtil() {
    // Returns a new instance on each call, so the activity, its fragments and its views never
    // share one calculator.
    return new app.util.PriceCalculator(singletonComponent.sharedPrefProvider.get(),
        singletonComponent.gsonProvider.get());
  }

  @Override
  public dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder() {
    // Views built under this activity get self as their activity component.
    return new ViewComponentBuilder(singletonComponent, activityRetainedComponent, self, null);
  }

  @Override
  public void inject(com.zalraro.sub_for_sub.ui.browser.BrowserActivity activity) {
    activity.prefs = singletonComponent.sharedPrefProvider.get();
    activity.crashReporter = singletonComponent.crashlyticsProvider.get();
  }
}
