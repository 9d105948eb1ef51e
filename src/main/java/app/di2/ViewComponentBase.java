package app.di2;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.ad.AdCallback;
import app.auth.callbacks.AuthCallback;
import app.browser.flows.BrowserFlow;
import app.create.CreateActivityInjector;
import app.link.coroutines.LinkCallback;
import app.main.coroutines.MainStateListener;
import app.promo.PromoCallback;
import app.wallet.handler.WalletHandler;

/**
 * Collects the injector and callback interfaces implemented by the view-level component into one
 * type.
 */
public abstract class ViewComponentBase implements AuthCallback, BrowserFlow, AdCallback, CreateActivityInjector, PromoCallback, LinkCallback, MainStateListener, WalletHandler, hb.a_2.a_3, dagger.hilt.android.internal.managers.f_2.a_2, ViewComponentManager.a_2, kb.a_2 {
	
}
