/*
 * Builds the app-wide object graph lazily. Each dependency gets a SwitchingProvider keyed by an
 * integer id, wrapped in DoubleCheck so it is built on the first get() and reused after that.
 * SwitchingProvider.get picks the construction by id and pulls its own inputs from this
 * component's other provider fields, so asking for one object builds its dependencies on demand.
 * Two system properties can redirect the backend base URL and oEmbed requests. Child builders for
 * activity-retained and service scopes receive this component as their root.
 */
package app.di2;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.zalraro.sub_for_sub.MyApplication;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import app.data.network.ApiService;
import app.data.network.AuthHeaderInterceptor;
import app.data.network.NetworkConnectionInterceptor;
import app.logging.Logger;
import dagger.hilt.android.internal.Contexts;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import prefs.SharedPrefs;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AppComponent extends app.di2.ApplicationComponentBase {
  /** System property with the backend's base URL (a setting; runs and tests point it at this machine). */
  public static final String BASE_URL_PROPERTY = "app.backend.url";

  /** System property with the URL that answers the app's absolute oEmbed call (ApiService.getOembed). */
  public static final String OEMBED_URL_PROPERTY = "app.oembed.url";

  /**
   * Matched as a string prefix by the redirect interceptor in case 8, so any request URL starting
   * with this text is rerouted when OEMBED_URL_PROPERTY is set.
   */
  public static final String OEMBED_URL = "https://www.youtube.com/oembed";

  /**
   * Handed to every SwitchingProvider and child builder so they can reach the sibling provider
   * fields of this instance.
   */
  public final app.di2.AppComponent appComponent = this;

  public Provider<SharedPrefs> sharedPrefProvider;

  public Provider<FirebaseAnalytics> analyticsProvider;

  public Provider<Gson> gsonProvider;

  public Provider<FirebaseCrashlytics> crashlyticsProvider;

  public Provider<Context> contextProvider;

  public Provider<Logger> loggerProvider;

  public Provider<OkHttpClient> okHttpClientProvider;

  public Provider<Retrofit.Builder> retrofitBuilderProvider;

  public Provider<ApiService> apiClientProvider;

  public Provider<app.data.repository.ConfigRepository> configRepositoryProvider;

  public Provider<app.data.repository.ProfileRepository> profileRepositoryProvider;

  public Provider<app.data.repository.CampaignRepository> campaignRepositoryProvider;

  public Provider<app.data.repository.ErrorMapper> errorMapperProvider;

  public Provider<data.remote.CampaignService> campaignServiceProvider;

  public Provider<data.remote.ProductService> productServiceProvider;

  public Provider<app.data.repository.BillingRepository> billingRepositoryProvider;

  public Provider<data.remote.CrossPromotionService> crossPromotionServiceProvider;

  public Provider<data.remote.ChannelService> channelServiceProvider;

  /**
   * Source of the Context that most cases obtain through
   * ApplicationContextModule_ProvideContextFactory.provideContext.
   */
  public final ApplicationContextModule applicationModule;

  /**
   * The marker argument is not read.
   */
  public AppComponent(ApplicationContextModule applicationModuleParam,
      AccessMarker accessMarker) {

    this.applicationModule = applicationModuleParam;

    // each provider is wrapped so its value is created only once
    Provider<SharedPrefs> sharedPrefSource = new SwitchingProvider<SharedPrefs>(appComponent, 0);
    // DoubleCheck caches the first value get() returns and hands back that same instance
    // afterwards, so all repositories, services and interceptors built here share one SharedPrefs.
    this.sharedPrefProvider = DoubleCheck.provider(sharedPrefSource);

    Provider<FirebaseAnalytics> analyticsSource = new SwitchingProvider<FirebaseAnalytics>(appComponent, 1);
    this.analyticsProvider = DoubleCheck.provider(analyticsSource);

    Provider<Gson> gsonSource = new SwitchingProvider<Gson>(appComponent, 2);
    this.gsonProvider = DoubleCheck.provider(gsonSource);

    Provider<FirebaseCrashlytics> crashlyticsSource = new SwitchingProvider<FirebaseCrashlytics>(appComponent, 3);
    this.crashlyticsProvider = DoubleCheck.provider(crashlyticsSource);

    Provider<Context> contextSource = new SwitchingProvider<Context>(appComponent, 4);
    this.contextProvider = DoubleCheck.provider(contextSource);

    Provider<Logger> loggerSource = new SwitchingProvider<Logger>(appComponent, 5);
    this.loggerProvider = DoubleCheck.provider(loggerSource);

    Provider<OkHttpClient> okHttpClientSource = new SwitchingProvider<OkHttpClient>(appComponent, 8);
    this.okHttpClientProvider = DoubleCheck.provider(okHttpClientSource);

    Provider<Retrofit.Builder> retrofitBuilderSource = new SwitchingProvider<Retrofit.Builder>(appComponent, 9);
    this.retrofitBuilderProvider = DoubleCheck.provider(retrofitBuilderSource);

    // Ids 8, 9, 7 and 6 are assigned out of numeric order; nothing is built during construction,
    // so only the match between each id and its case in get() matters.
    Provider<ApiService> apiClientSource = new SwitchingProvider<ApiService>(appComponent, 7);
    this.apiClientProvider = DoubleCheck.provider(apiClientSource);

    Provider<app.data.repository.ConfigRepository> configRepositorySource = new SwitchingProvider<app.data.repository.ConfigRepository>(appComponent, 6);
    this.configRepositoryProvider = DoubleCheck.provider(configRepositorySource);

    Provider<app.data.repository.ProfileRepository> profileRepositorySource = new SwitchingProvider<app.data.repository.ProfileRepository>(appComponent, 10);
    this.profileRepositoryProvider = DoubleCheck.provider(profileRepositorySource);

    Provider<app.data.repository.CampaignRepository> campaignRepositorySource = new SwitchingProvider<app.data.repository.CampaignRepository>(appComponent, 11);
    this.campaignRepositoryProvider = DoubleCheck.provider(campaignRepositorySource);

    Provider<app.data.repository.ErrorMapper> errorMapperSource = new SwitchingProvider<app.data.repository.ErrorMapper>(appComponent, 12);
    this.errorMapperProvider = DoubleCheck.provider(errorMapperSource);

    Provider<data.remote.CampaignService> campaignServiceSource = new SwitchingProvider<data.remote.CampaignService>(appComponent, 13);
    this.campaignServiceProvider = DoubleCheck.provider(campaignServiceSource);

    Provider<data.remote.ProductService> productServiceSource = new SwitchingProvider<data.remote.ProductService>(appComponent, 14);
    this.productServiceProvider = DoubleCheck.provider(productServiceSource);

    Provider<app.data.repository.BillingRepository> billingRepositorySource = new SwitchingProvider<app.data.repository.BillingRepository>(appComponent, 15);
    this.billingRepositoryProvider = DoubleCheck.provider(billingRepositorySource);

    Provider<data.remote.CrossPromotionService> crossPromotionServiceSource = new SwitchingProvider<data.remote.CrossPromotionService>(appComponent, 16);
    this.crossPromotionServiceProvider = DoubleCheck.provider(crossPromotionServiceSource);

    Provider<data.remote.ChannelService> channelServiceSource = new SwitchingProvider<data.remote.ChannelService>(appComponent, 17);
    this.channelServiceProvider = DoubleCheck.provider(channelServiceSource);
  }

  /**
   * Not cached: each call creates a new NetworkConnectionInterceptor, so the OkHttpClient and each
   * repository get separate instances.
   */
  public static NetworkConnectionInterceptor provideNetworkInterceptor(app.di2.AppComponent component) {
    return new NetworkConnectionInterceptor(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule));
  }

  /**
   * Empty body, so MyApplication receives no member injection from this component.
   */
  @Override
  public void inject(MyApplication application) {
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Each call returns a new builder rooted at this component.
    return new ActivityRetainedComponentBuilderImpl(appComponent, null);
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilderImpl(appComponent, null);
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    // An empty set means no bindings contribute to this flag.
    return Collections.emptySet();
  }

  /**
   * One class serves every binding; the id passed at construction selects the case in get(), and
   * the component reference is read only when get() runs.
   */
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final app.di2.AppComponent component;

    public final int id;

    public SwitchingProvider(app.di2.AppComponent component, int id) {
      this.component = component;
      this.id = id;
    }

    /**
     * The (T) casts are unchecked, so each case's object must fit the type of the provider field
     * created with that id; a mismatch shows up only where the value is used.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0: // prefs.SharedPrefs
        // A new SharedPrefs per call, but the DoubleCheck wrapper in the constructor means this
        // runs once.
        return (T) (new SharedPrefs(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule)));

        case 1: // com.google.firebase.analytics.FirebaseAnalytics
        return (T) FirebaseAnalytics.getInstance(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule));

        case 2: // com.google.gson.Gson
        return (T) (new Gson());

        case 3: // com.google.firebase.crashlytics.FirebaseCrashlytics
        return (T) (FirebaseCrashlytics.getInstance());

        case 4: { // android.content.Context
          // Contexts.getApplication walks from the module's Context to its Application; a null
          // result fails the check below with the given message.
          Application application = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule));
          Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
          Context applicationContext = application.getApplicationContext();
          return (T) applicationContext;
        }

        case 5: // app.logging.Logger
        return (T) (new Logger());

        case 6: // app.data.repository.ConfigRepository
        // The first get() here cascades. Arguments evaluate left to right, and apiClientProvider
        // (7) builds retrofitBuilderProvider (9), which builds gsonProvider (2). Case 7 then
        // builds okHttpClientProvider (8), which builds sharedPrefProvider (0). The last argument
        // reuses that cached SharedPrefs.
        return (T) (new app.data.repository.ConfigRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule), provideNetworkInterceptor(component.appComponent), component.apiClientProvider.get(), component.sharedPrefProvider.get()));

        case 7: // app.data.network.ApiService
        // Attaches the shared OkHttpClient to the cached Retrofit.Builder from case 9 and creates
        // the ApiService implementation from it.
        return (T) component.retrofitBuilderProvider.get().client(component.okHttpClientProvider.get()).build().create(ApiService.class);

        case 8: { // okhttp3.OkHttpClient
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule);
          SharedPrefs sharedPrefs = component.sharedPrefProvider.get();
          AuthHeaderInterceptor authInterceptor = new AuthHeaderInterceptor(context, sharedPrefs);
          NetworkConnectionInterceptor networkInterceptor = provideNetworkInterceptor(component);
          OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
          TimeUnit unit = TimeUnit.SECONDS;
          // Read and write timeouts are 60 seconds; the connect timeout is left at OkHttp's
          // default.
          clientBuilder.readTimeout(60L, unit);
          clientBuilder.writeTimeout(60L, unit);
          // The auth interceptor is added before the network interceptor, and the builder keeps
          // that order.
          clientBuilder.addInterceptor(authInterceptor);
          clientBuilder.addInterceptor(networkInterceptor);
          // With the setting, requests to the oEmbed URL go to its value instead (default: unchanged).
          String oembedUrl = System.getProperty(OEMBED_URL_PROPERTY);
          // Added after the auth and network interceptors, so those two still see the original URL
          // before the redirect applies.
          if (oembedUrl != null) {
            // HttpUrl.get throws IllegalArgumentException for a malformed property value, which
            // makes building the client fail.
            HttpUrl target = HttpUrl.get(oembedUrl);
            clientBuilder.addInterceptor(chain -> {
              Request request = chain.request();
              // A plain prefix test on the full URL string; requests that do not match proceed
              // unchanged.
              if (!request.url().toString().startsWith(OEMBED_URL)) {
                return chain.proceed(request);
              }
              HttpUrl url = target.newBuilder().encodedQuery(request.url().encodedQuery()).build();
              return chain.proceed(request.newBuilder().url(url).build());
            });
          }
          return (T) clientBuilder.build();
        }

        case 9: { // retrofit2.Retrofit.Builder
          Gson gson = component.gsonProvider.get();
          // The backend address is a setting; the placeholder host is the default. Retrofit
          // rejects a base URL that does not end in "/".
          String baseUrl = System.getProperty(BASE_URL_PROPERTY, "https://service.example/api/");
          // Returned unbuilt so case 7 can attach the client; responses are converted with the
          // shared Gson from case 2.
          return (T) new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(gson));
        }

        case 10: // app.data.repository.ProfileRepository
        return (T) (new app.data.repository.ProfileRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule), provideNetworkInterceptor(component.appComponent), component.apiClientProvider.get(), component.sharedPrefProvider.get()));

        case 11: // app.data.repository.CampaignRepository
        return (T) (new app.data.repository.CampaignRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule), provideNetworkInterceptor(component.appComponent), component.apiClientProvider.get(), component.sharedPrefProvider.get()));

        case 12: // app.repository.impl.ErrorMapper
        // Builds an app.repository.impl class for the app.data.repository.ErrorMapper provider, so
        // this object must be assignable to that type.
        return (T) (new app.repository.impl.ErrorMapper());

        case 13: // app.repository.impl.CampaignRepoImpl
        return (T) (new app.repository.impl.CampaignRepoImpl(component.apiClientProvider.get()));

        case 14: // app.repository.impl.BillingRepoImpl
        return (T) (new app.repository.impl.BillingRepoImpl(component.apiClientProvider.get(), component.sharedPrefProvider.get()));

        case 15: // app.data.repository.BillingRepository
        return (T) (new app.data.repository.BillingRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule), provideNetworkInterceptor(component.appComponent), component.apiClientProvider.get(), component.sharedPrefProvider.get()));

        case 16: // app.repository.impl.PromoRepoImpl
        // Takes the application context from contextProvider (case 4) rather than straight from
        // the module.
        return (T) (new app.repository.impl.PromoRepoImpl(component.contextProvider.get(), component.apiClientProvider.get(), component.sharedPrefProvider.get()));

        case 17: // app.data.service.ChannelServiceImpl
        return (T) (new app.data.service.ChannelServiceImpl(component.apiClientProvider.get()));

        // Reached only for an id with no case, for example 18, and reports that id.
        default: throw new AssertionError(id);
      }
    }
  }
}
