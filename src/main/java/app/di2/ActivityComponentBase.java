package app.di2;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.ad.CampaignDetailsActivityInjector;
import app.auth.callbacks.AuthActivityInjector;
import app.browser.flows.BrowserActivityInjector;
import app.create.CreateActivityInjector;
import app.link.coroutines.LinkActivityInjector;
import app.main.coroutines.MainActivityInjector;
import app.promo.FaqActivityInjector;
import app.wallet.handler.WalletActivityInjector;

/**
 * Collects the injector and callback interfaces implemented by the activity component into one
 * type.
 */
public abstract class ActivityComponentBase implements AuthActivityInjector, BrowserActivityInjector, CampaignDetailsActivityInjector, CreateActivityInjector, FaqActivityInjector, LinkActivityInjector, MainActivityInjector, WalletActivityInjector, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, dagger.hilt.android.components.ActivityComponent, dagger.hilt.internal.GeneratedComponent {
	
}
