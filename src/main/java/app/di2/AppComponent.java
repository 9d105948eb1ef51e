package app.di2;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalraro.sub_for_sub.MyApplication;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.data.network.ApiService;
import app.data.network.AuthHeaderInterceptor;
import app.data.network.NetworkConnectionInterceptor;
import app.logging.Logger;
import prefs.SharedPrefs;

public final class AppComponent extends app.di2.ApplicationComponentBase {
  public final app.di2.AppComponent appComponent = this;

  public ob.a_2<SharedPrefs> sharedPrefProvider;

  public ob.a_2<FirebaseAnalytics> analyticsProvider;

  public ob.a_2<f8.i_2> gsonProvider;

  public ob.a_2<w6.f_2> firebaseProvider;

  public ob.a_2<Context> contextProvider;

  public ob.a_2<Logger> loggerProvider;

  public ob.a_2<oc.v_2> okHttpClientProvider;

  public ob.a_2<zc.b0_2.a_2> retrofitBuilderProvider;

  public ob.a_2<ApiService> apiClientProvider;

  public ob.a_2<app.data.repository.ConfigRepository> repositoryProvider;

  public ob.a_2<app.data.repository.ProfileRepository> campaignRepositoryProvider;

  public ob.a_2<app.data.repository.CampaignRepository> boostRepositoryProvider;

  public ob.a_2<app.data.repository.ErrorMapper> inAppRepositoryProvider;

  public ob.a_2<data.remote.CampaignService> campaignApiProvider;

  public ob.a_2<data.remote.ProductService> campaignStoreProvider;

  public ob.a_2<app.data.repository.BillingRepository> authRepositoryProvider;

  public ob.a_2<data.remote.CrossPromotionService> ratingProvider;

  public ob.a_2<data.remote.ChannelService> settingsProvider;

  public final ib.a_2 applicationModule;

  /**
   * Only the module is kept. The marker argument is ignored. Every branch of SwitchingProvider.get
   * reads the component's fields when it runs, not here, so all fields must be assigned before the
   * first get() call.
   */
  public AppComponent(ib.a_2 applicationModuleParam,
      AccessMarker accessMarker) {

    this.applicationModule = applicationModuleParam;

    // each provider is wrapped so its value is created only once
    ob.a_2<SharedPrefs> sharedPrefSource = new SwitchingProvider<SharedPrefs>(appComponent, 0);
    // The instanceof test keeps a source that is already an lb.a_2 from being wrapped a second
    // time.
    this.sharedPrefProvider = !(sharedPrefSource instanceof lb.a_2) ? new lb.a_2<>(sharedPrefSource) : sharedPrefSource;

    ob.a_2<FirebaseAnalytics> analyticsSource = new SwitchingProvider<FirebaseAnalytics>(appComponent, 1);
    this.analyticsProvider = !(analyticsSource instanceof lb.a_2) ? new lb.a_2<>(analyticsSource) : analyticsSource;

    ob.a_2<f8.i_2> gsonSource = new SwitchingProvider<f8.i_2>(appComponent, 2);
    this.gsonProvider = !(gsonSource instanceof lb.a_2) ? new lb.a_2<>(gsonSource) : gsonSource;

    ob.a_2<w6.f_2> firebaseSource = new SwitchingProvider<w6.f_2>(appComponent, 3);
    this.firebaseProvider = !(firebaseSource instanceof lb.a_2) ? new lb.a_2<>(firebaseSource) : firebaseSource;

    ob.a_2<Context> contextSource = new SwitchingProvider<Context>(appComponent, 4);
    this.contextProvider = !(contextSource instanceof lb.a_2) ? new lb.a_2<>(contextSource) : contextSource;

    ob.a_2<Logger> loggerSource = new SwitchingProvider<Logger>(appComponent, 5);
    this.loggerProvider = !(loggerSource instanceof lb.a_2) ? new lb.a_2<>(loggerSource) : loggerSource;

    // Ids need not follow field order. The id alone picks the branch in SwitchingProvider.get, so
    // creating ids 8 and 9 before id 7 changes nothing.
    ob.a_2<oc.v_2> okHttpClientSource = new SwitchingProvider<oc.v_2>(appComponent, 8);
    this.okHttpClientProvider = !(okHttpClientSource instanceof lb.a_2) ? new lb.a_2<>(okHttpClientSource) : okHttpClientSource;

    ob.a_2<zc.b0_2.a_2> retrofitBuilderSource = new SwitchingProvider<zc.b0_2.a_2>(appComponent, 9);
    this.retrofitBuilderProvider = !(retrofitBuilderSource instanceof lb.a_2) ? new lb.a_2<>(retrofitBuilderSource) : retrofitBuilderSource;

    ob.a_2<ApiService> apiClientSource = new SwitchingProvider<ApiService>(appComponent, 7);
    this.apiClientProvider = !(apiClientSource instanceof lb.a_2) ? new lb.a_2<>(apiClientSource) : apiClientSource;

    ob.a_2<app.data.repository.ConfigRepository> repositorySource = new SwitchingProvider<app.data.repository.ConfigRepository>(appComponent, 6);
    this.repositoryProvider = !(repositorySource instanceof lb.a_2) ? new lb.a_2<>(repositorySource) : repositorySource;

    ob.a_2<app.data.repository.ProfileRepository> campaignRepositorySource = new SwitchingProvider<app.data.repository.ProfileRepository>(appComponent, 10);
    this.campaignRepositoryProvider = !(campaignRepositorySource instanceof lb.a_2) ? new lb.a_2<>(campaignRepositorySource) : campaignRepositorySource;

    ob.a_2<app.data.repository.CampaignRepository> boostRepositorySource = new SwitchingProvider<app.data.repository.CampaignRepository>(appComponent, 11);
    this.boostRepositoryProvider = !(boostRepositorySource instanceof lb.a_2) ? new lb.a_2<>(boostRepositorySource) : boostRepositorySource;

    ob.a_2<app.data.repository.ErrorMapper> inAppRepositorySource = new SwitchingProvider<app.data.repository.ErrorMapper>(appComponent, 12);
    this.inAppRepositoryProvider = !(inAppRepositorySource instanceof lb.a_2) ? new lb.a_2<>(inAppRepositorySource) : inAppRepositorySource;

    ob.a_2<data.remote.CampaignService> campaignApiSource = new SwitchingProvider<data.remote.CampaignService>(appComponent, 13);
    this.campaignApiProvider = !(campaignApiSource instanceof lb.a_2) ? new lb.a_2<>(campaignApiSource) : campaignApiSource;

    ob.a_2<data.remote.ProductService> campaignStoreSource = new SwitchingProvider<data.remote.ProductService>(appComponent, 14);
    this.campaignStoreProvider = !(campaignStoreSource instanceof lb.a_2) ? new lb.a_2<>(campaignStoreSource) : campaignStoreSource;

    ob.a_2<app.data.repository.BillingRepository> authRepositorySource = new SwitchingProvider<app.data.repository.BillingRepository>(appComponent, 15);
    this.authRepositoryProvider = !(authRepositorySource instanceof lb.a_2) ? new lb.a_2<>(authRepositorySource) : authRepositorySource;

    ob.a_2<data.remote.CrossPromotionService> ratingSource = new SwitchingProvider<data.remote.CrossPromotionService>(appComponent, 16);
    this.ratingProvider = !(ratingSource instanceof lb.a_2) ? new lb.a_2<>(ratingSource) : ratingSource;

    ob.a_2<data.remote.ChannelService> settingsSource = new SwitchingProvider<data.remote.ChannelService>(appComponent, 17);
    this.settingsProvider = !(settingsSource instanceof lb.a_2) ? new lb.a_2<>(settingsSource) : settingsSource;
  }

  /**
   * Builds a new interceptor on every call, so the HTTP client and each repository get a separate
   * instance.
   */
  public static NetworkConnectionInterceptor provideNetworkInterceptor(app.di2.AppComponent component) {
    return new NetworkConnectionInterceptor(k9.a_2.a(component.applicationModule));
  }

  /**
   * Nothing is assigned on the application here.
   */
  @Override
  public void inject(MyApplication application) {
  }

  @Override
  public gb.d_2 a() {
    return new ViewComponentBuilderImpl(appComponent, null);
  }

  @Override
  public gb.b_2 d() {
    return new FragmentComponentBuilderImpl(appComponent, null);
  }

  /**
   * Always returns an empty set.
   */
  @Override
  public Set<Boolean> c() {
    return Collections.emptySet();
  }

  /**
   * One class serves all eighteen bindings. The id, 0 to 17, fixed at construction, selects what
   * get() builds.
   */
  public static final class SwitchingProvider<T> implements ob.a_2<T> {
    public final app.di2.AppComponent component;

    public final int id;

    public SwitchingProvider(app.di2.AppComponent component, int id) {
      this.component = component;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0: // prefs.SharedPrefs
        return (T) (new SharedPrefs(k9.a_2.a(component.applicationModule)));

        case 1: { // com.google.firebase.analytics.FirebaseAnalytics
          // lazily creates the shared analytics instance under a lock
          if (u6.a_2.a == null) {
            synchronized (u6.a_2.b) {
              // The second check inside the lock stops two threads that both saw null from each
              // creating an instance.
              if (u6.a_2.a == null) {
                q6.d_2 firebaseApp = q6.d_2.b();
                firebaseApp.a();
                u6.a_2.a = FirebaseAnalytics.getInstance(firebaseApp.a);
              }
            }
          }
          FirebaseAnalytics analytics = u6.a_2.a;
          h6.e_2.f(analytics);
          return (T) analytics;
        }

        case 2: { // f8.i_2
          h8.r_2 defaultRules = h8.r_2.v;
          f8.v_2 longPolicy = f8.v_2.DEFAULT;
          f8.b_2 namingPolicy = f8.b_2.IDENTITY;
          HashMap instanceCreators = new HashMap<>();
          ArrayList<f8.b0_2> firstFactories = new ArrayList<>();
          ArrayList<f8.b0_2> secondFactories = new ArrayList<>();
          f8.w_2 objectNumberPolicy = f8.w_2.DOUBLE;
          f8.w_2 numberPolicy = f8.w_2.LAZILY_PARSED_NUMBER;
          h8.r_2 rules = defaultRules.e();
          // Both factory lists are empty here, so capacity is 0 + 0 + 3 = 3 and allFactories stays
          // empty. The reverse calls only take effect if factories are added to the lists above.
          int size = firstFactories.size();
          int capacity = secondFactories.size() + size + 3;
          ArrayList<f8.b0_2> allFactories = new ArrayList<>(capacity);
          allFactories.addAll(firstFactories);
          Collections.reverse(allFactories);
          ArrayList<f8.b0_2> reversedSecond = new ArrayList<>(secondFactories);
          Collections.reverse(reversedSecond);
          allFactories.addAll(reversedSecond);
          return (T) (new f8.i_2(rules, namingPolicy, instanceCreators, false, false, false, true, true,
              false, false, true, longPolicy, null, 2, 2, firstFactories, secondFactories, allFactories,
              objectNumberPolicy, numberPolicy));
        }

        case 3: // w6.f_2
        return (T) (w6.f_2.a());

        case 4: { // android.content.Context
          Application application = d9.a_2.j(component.applicationModule.a);
          // A null application fails here with this message instead of as a bare
          // NullPointerException in getApplicationContext.
          Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
          Context applicationContext = application.getApplicationContext();
          return (T) applicationContext;
        }

        case 5: // app.logging.Logger
        return (T) (new Logger());

        case 6: // app.data.repository.ConfigRepository
        return (T) (new app.data.repository.ConfigRepository(k9.a_2.a(component.applicationModule), provideNetworkInterceptor(component.appComponent), component.apiClientProvider.get(), component.sharedPrefProvider.get()));

        case 7: { // app.data.network.ApiService
          oc.v_2 okHttpClient = component.okHttpClientProvider.get();
          zc.b0_2.a_2 builder = component.retrofitBuilderProvider.get();
          // The builder comes from retrofitBuilderProvider. The client is set on it just before it
          // is turned into the service.
          builder.b = okHttpClient;
          // Case 9 sets the base URL. A builder without one cannot produce a service.
          if (builder.c == null) {
            throw new IllegalStateException("Base URL required.");
          }
          Executor executor = builder.a.a();
          List builderAdapterFactories = builder.e;
          ArrayList adapterFactories = new ArrayList<>(builderAdapterFactories);
          zc.u_2 platform = builder.a;
          zc.g_2 defaultAdapterFactory = new zc.g_2(executor);
          adapterFactories.addAll(platform.a ? Arrays.asList(new zc.c_2.a_2[]{zc.e_2.a, defaultAdapterFactory}) : Collections.singletonList(defaultAdapterFactory));
          // With the one converter added in case 9, capacity is 1 + 1 = 2, or 3 when builder.a.a
          // is true. The built-in zc.a_2 goes first, then the configured converters, then the
          // platform one.
          int capacity = builder.d.size() + 1 + (builder.a.a ? 1 : 0);
          ArrayList converterFactories = new ArrayList<>(capacity);
          converterFactories.add(new zc.a_2());
          converterFactories.addAll(builder.d);
          converterFactories.addAll(builder.a.a ? Collections.singletonList(zc.q_2.a) : Collections.emptyList());
          oc.r_2 baseUrl = builder.c;
          List fixedConverters = Collections.unmodifiableList(converterFactories);
          List fixedAdapters = Collections.unmodifiableList(adapterFactories);
          zc.b0_2 retrofit = new zc.b0_2(okHttpClient, baseUrl, fixedConverters, fixedAdapters, executor, false);
          // the API type and every interface it extends must be a non-generic interface
          if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
          }
          // This is a breadth-first walk over ApiService and every interface it extends. A type
          // parameter on any of them rejects the whole API. The message also names ApiService when
          // the failing type is one of its parents.
          ArrayDeque pending = new ArrayDeque<>(1);
          pending.add(ApiService.class);
          while (!pending.isEmpty()) {
            Class candidate = (Class) pending.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
              StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
              message.append(candidate.getName());
              if (candidate != ApiService.class) {
                message.append(" which is an interface of ");
                message.append(ApiService.class.getName());
              }
              String text = message.toString();
              throw new IllegalArgumentException(text);
            }
            Collections.addAll(pending, candidate.getInterfaces());
          }
          if (retrofit.f) {
            zc.u_2 currentPlatform = zc.u_2.c;
            for (Method method : ApiService.class.getDeclaredMethods()) {
              // Static methods, and default methods when currentPlatform.a is true, are never
              // passed to retrofit.b.
              if (!(currentPlatform.a && method.isDefault())
                  && !Modifier.isStatic(method.getModifiers())) {
                retrofit.b(method);
              }
            }
          }
          // Every call on the returned ApiService goes to the handler built from retrofit and
          // ApiService.class.
          Object service = Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class},
              new zc.a0_2(retrofit, ApiService.class));
          return (T) service;
        }

        case 8: { // oc.v_2
          Context context = k9.a_2.a(component.applicationModule);
          SharedPrefs sharedPrefs = component.sharedPrefProvider.get();
          AuthHeaderInterceptor authInterceptor = new AuthHeaderInterceptor(context, sharedPrefs);
          NetworkConnectionInterceptor networkInterceptor = provideNetworkInterceptor(component);
          oc.v_2.b_2 clientBuilder = new oc.v_2.b_2();
          TimeUnit unit = TimeUnit.SECONDS;
          // Both values are set to 60 seconds.
          clientBuilder.s = pc.e_2.b("timeout", 60L, unit);
          clientBuilder.t = pc.e_2.b("timeout", 60L, unit);
          // The auth interceptor is added before the network interceptor, and clientBuilder.d
          // keeps that order.
          clientBuilder.d.add(authInterceptor);
          clientBuilder.d.add(networkInterceptor);
          return (T) (new oc.v_2(clientBuilder));
        }

        case 9: { // zc.b0_2.a_2
          f8.i_2 gson = component.gsonProvider.get();
          zc.b0_2.a_2 builder = new zc.b0_2.a_2();
          oc.r_2.a_2 urlBuilder = new oc.r_2.a_2();
          urlBuilder.c(null, "https://service.example/api/");
          oc.r_2 baseUrl = urlBuilder.a();
          List<String> pathSegments = baseUrl.f;
          // The last path segment is empty only when the URL ends in "/". Any other URL is
          // rejected here.
          if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            String message = "baseUrl must end in /: " + baseUrl;
            throw new IllegalArgumentException(message);
          }
          builder.c = baseUrl;
          ad.a_2 converterFactory = new ad.a_2(gson);
          builder.d.add(converterFactory);
          return (T) builder;
        }

        case 10: // app.data.repository.ProfileRepository
        return (T) (new app.data.repository.ProfileRepository(k9.a_2.a(component.applicationModule), provideNetworkInterceptor(component.appComponent), component.apiClientProvider.get(), component.sharedPrefProvider.get()));

        case 11: // app.data.repository.CampaignRepository
        return (T) (new app.data.repository.CampaignRepository(k9.a_2.a(component.applicationModule), provideNetworkInterceptor(component.appComponent), component.apiClientProvider.get(), component.sharedPrefProvider.get()));

        case 12: // app.data.service.ErrorMapperImpl
        return (T) (new app.data.service.ErrorMapperImpl());

        case 13: // app.data.service.CampaignServiceImpl
        return (T) (new app.data.service.CampaignServiceImpl(component.apiClientProvider.get()));

        case 14: // app.data.service.ProductServiceImpl
        return (T) (new app.data.service.ProductServiceImpl(component.apiClientProvider.get(), component.sharedPrefProvider.get()));

        case 15: // app.data.repository.BillingRepository
        return (T) (new app.data.repository.BillingRepository(k9.a_2.a(component.applicationModule), provideNetworkInterceptor(component.appComponent), component.apiClientProvider.get(), component.sharedPrefProvider.get()));

        case 16: // app.data.service.CrossPromotionServiceImpl
        return (T) (new app.data.service.CrossPromotionServiceImpl(component.contextProvider.get(), component.apiClientProvider.get(), component.sharedPrefProvider.get()));

        case 17: // app.data.service.ChannelServiceImpl
        return (T) (new app.data.service.ChannelServiceImpl(component.apiClientProvider.get()));

        // Any id outside 0 to 17 throws immediately.
        default: throw new AssertionError(id);
      }
    }
  }
}
