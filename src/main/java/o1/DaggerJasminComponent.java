/*
 * Builds the whole graph once, in the constructor, from the modules that the Builder collects.
 * After that, each inject method fills the fields of an app object on request. Gson and one
 * OkHttpClient go into a single Retrofit, and that Retrofit backs the REST API and every log API.
 * The log workers share four base members set through injectBaseLogWorker, and each worker type
 * then gets its own API. The two video-call workers use members injectors prepared in the
 * constructor instead.
 */
package o1;

import android.content.Context;

import analytics.AnalyticsLogger;
import app.common.SharedPreferencesHelper;
import app.di.ApplicationContextHolder;
import app.di.FirebaseProviders;
import app.injection.AppComponent;
import app.logger.di.LiveStreamingLogApiFactory;
import app.logger.di.LogApiFactory;
import app.logger.di.LogManagerFactory;
import app.logger.di.LogSessionFactory;
import app.logger.di.MobileLogApiFactory;
import app.logger.di.NativeLoggerApiFactory;
import app.logger.di.NativeLoggerConfigFactory;
import app.logger.di.VideoCallLoggerFactory;
import app.messages.MessageDao;
import app.update.AppUpdater;
import app.update2.DebugManager;
import com.brinorel.logger.AnalyticsDelegate;
import com.brinorel.logger.BaseLogWorker;
import com.brinorel.logger.BaseLogWorkerMembersInjector;
import com.brinorel.logger.LogManagerMembersInjector;
import com.brinorel.logger.VideoCallLogReporter;
import com.brinorel.logger.database.LogDatabase;
import com.brinorel.logger.mobile.MobileLogWorker;
import com.brinorel.logger.mobile.network.MobileLogApi;
import com.brinorel.logger.stream.GalvoLorLogWorker;
import com.brinorel.logger.stream.LiveStreamingLogApi;
import com.brinorel.logger.stream.StreamLogWorker;
import com.brinorel.logger.sysmon.NativeLoggerApi;
import com.brinorel.logger.sysmon.NativeLoggerConfig;
import com.brinorel.logger.sysmon.sync.VideoCallBiLogWorker;
import com.brinorel.logger.sysmon.sync.VideoCallBiLogWorker_MembersInjector;
import com.brinorel.logger.sysmon.sync.VideoCallLogManager;
import com.brinorel.logger.sysmon.sync.VideoCallLogManager_Factory;
import com.brinorel.logger.sysmon.sync.VideoCallLogWorker;
import com.brinorel.logger.sysmon.sync.VideoCallLogWorker_MembersInjector;
import com.google.gson.Gson;
import com.mitalia.App;
import com.mitalia.debugmenu.DebugMenuActivity;
import com.mitalia.network.RestApi;

import component.LogModule;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import galvolor.GalvoLorEventReporter;
import galvolor.GalvoLorLogManager;
import javax.inject.Provider;
import l1.CacheModule;
import network.ApiModule;
import network.GsonModule;
import network.LoggingModule;
import network.OkHttpModule;
import network.RetrofitModule;
import okhttp3.OkHttpClient;
import p1.AppModule;
import q1.ServiceModule;
import retrofit2.Retrofit;
import s1.PreferencesModule;

/**
 * The app's graph, written as Dagger generates it for AppComponent: the modules come from the
 * builder, the existing factories and injectors build the log classes, and every binding that
 * holds state or a connection is one instance per component (DoubleCheck).
 */
public final class DaggerJasminComponent implements AppComponent {
  /**
   * This provider is not cached: each get asks the context holder again.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RestApi> restApiProvider;

  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<AppUpdater> appUpdaterProvider;

  /**
   * This provider is not cached: each get asks the log module for a DAO over the one cached
   * database.
   */
  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<AnalyticsDelegate> analyticsDelegateProvider;

  private final Provider<NativeLoggerConfig> nativeLoggerConfigProvider;

  private final Provider<LiveStreamingLogApi> liveStreamingLogApiProvider;

  private final Provider<MobileLogApi> mobileLogApiProvider;

  private final Provider<NativeLoggerApi> nativeLoggerApiProvider;

  private final Provider<GalvoLorEventReporter> galvoLorEventReporterProvider;

  private final MembersInjector<VideoCallLogWorker> videoCallLogWorkerMembersInjector;

  private final MembersInjector<VideoCallBiLogWorker> videoCallBiLogWorkerMembersInjector;

  /**
   * The Factory.create calls take provider objects at once, so each provider must be assigned
   * before it is passed on. The lambdas read their providers only when they are first asked for a
   * value.
   */
  private DaggerJasminComponent(Builder builder) {
    final ApplicationContextHolder contextModule = builder.contextModule;
    final PreferencesModule preferencesModule = builder.preferencesModule;
    final GsonModule gsonModule = builder.gsonModule;
    final OkHttpModule okHttpModule = builder.okHttpModule;
    final RetrofitModule retrofitModule = builder.retrofitModule;
    final ApiModule networkModule = builder.networkModule;
    // The Builder does not accept these modules, so each component creates its own.
    final LoggingModule loggingModule = new LoggingModule();
    final LogModule logModule = new LogModule();
    final FirebaseProviders firebaseProviders = new FirebaseProviders();
    final LogApiFactory logApiFactory = new LogApiFactory();

    this.contextProvider = contextModule::getAppContext;
    // DoubleCheck makes provideGson run once. The converter factory, the log managers and the
    // workers all get that same Gson.
    this.gsonProvider = DoubleCheck.provider(gsonModule::provideGson);
    // The logging interceptor is created only when the client is first built.
    final Provider<OkHttpClient> okHttpClientProvider = DoubleCheck.provider(
        () -> okHttpModule.provideOkHttpClient(loggingModule.provideHttpLoggingInterceptor()));
    // Retrofit is built lazily, on the first get, from the shared Gson and client. Every API below
    // goes through this one instance.
    final Provider<Retrofit> retrofitProvider = DoubleCheck.provider(
        () -> retrofitModule.buildRetrofit(
            gsonModule.provideGsonConverterFactory(gsonProvider.get()), okHttpClientProvider.get()));
    // The REST API is created once, on first use, from the shared Retrofit.
    this.restApiProvider = DoubleCheck.provider(() -> networkModule.provideRestApi(retrofitProvider.get()));
    // This provider is not cached, but the preferences module returns the helper it was given, so
    // every caller still gets that helper.
    this.sharedPreferencesHelperProvider = preferencesModule::provideSharedPreferencesHelper;
    // There is one AppUpdater per component, so DebugManager and App receive the same instance.
    this.appUpdaterProvider = DoubleCheck.provider(() -> new AppUpdater(contextProvider.get()));

    // The database is opened on the first DAO request and then kept.
    final Provider<LogDatabase> logDatabaseProvider =
        DoubleCheck.provider(() -> logModule.provideLogDatabase(contextProvider.get()));
    this.messageDaoProvider = () -> logModule.provideLogDao(logDatabaseProvider.get());
    // The Firebase analytics and crashlytics objects are looked up only when the delegate is first
    // needed.
    this.analyticsDelegateProvider = DoubleCheck.provider(
        () -> new AnalyticsLogger(
            firebaseProviders.provideFirebaseAnalytics(contextProvider.get()),
            firebaseProviders.provideCrashlytics(contextProvider.get())));
    // These factories wrap logApiFactory. The three APIs below take the Retrofit provider rather
    // than a built Retrofit, so Retrofit is built only when one of them is first requested.
    this.nativeLoggerConfigProvider = DoubleCheck.provider(NativeLoggerConfigFactory.create(logApiFactory));
    this.nativeLoggerApiProvider =
        DoubleCheck.provider(NativeLoggerApiFactory.create(logApiFactory, retrofitProvider));
    this.liveStreamingLogApiProvider =
        DoubleCheck.provider(LiveStreamingLogApiFactory.create(logApiFactory, retrofitProvider));
    this.mobileLogApiProvider = DoubleCheck.provider(MobileLogApiFactory.create(logApiFactory, retrofitProvider));

    // Log storage reads the preferences helper and the context. It is shared by the video-call
    // reporter and the event reporter.
    final Provider<LogApiFactory.LogStorage> logStorageProvider =
        DoubleCheck.provider(LogSessionFactory.create(sharedPreferencesHelperProvider, contextProvider));
    // The video-call log manager gets the context, Gson and DAO providers and is created once.
    final Provider<VideoCallLogManager> videoCallLogManagerProvider = DoubleCheck.provider(
        VideoCallLogManager_Factory.create(contextProvider, gsonProvider, messageDaoProvider));
    final Provider<VideoCallLogReporter> videoCallLogReporterProvider = DoubleCheck.provider(
        VideoCallLoggerFactory.create(
            logApiFactory, logStorageProvider, contextProvider, gsonProvider, videoCallLogManagerProvider));
    // The manager is built here by hand, and its context, Gson and DAO are set through setters.
    // The DAO is fetched once at this point, so this manager keeps that DAO for the life of the
    // component.
    final Provider<GalvoLorLogManager> galvoLorLogManagerProvider = DoubleCheck.provider(() -> {
      GalvoLorLogManager instance = new GalvoLorLogManager();
      LogManagerMembersInjector.setContext(instance, contextProvider.get());
      LogManagerMembersInjector.setGson(instance, gsonProvider.get());
      LogManagerMembersInjector.setLogEntryDao(instance, messageDaoProvider.get());
      return instance;
    });
    // The event reporter combines the log storage with the hand-built manager above.
    this.galvoLorEventReporterProvider = DoubleCheck.provider(
        LogManagerFactory.create(logApiFactory, contextProvider, logStorageProvider, galvoLorLogManagerProvider));

    // Both worker injectors get the same six providers, so both worker types share the cached
    // Gson, config, reporter, delegate and native API.
    this.videoCallLogWorkerMembersInjector = VideoCallLogWorker_MembersInjector.create(
        messageDaoProvider, analyticsDelegateProvider, gsonProvider, nativeLoggerConfigProvider,
        videoCallLogReporterProvider, nativeLoggerApiProvider);
    this.videoCallBiLogWorkerMembersInjector = VideoCallBiLogWorker_MembersInjector.create(
        messageDaoProvider, analyticsDelegateProvider, gsonProvider, nativeLoggerConfigProvider,
        videoCallLogReporterProvider, nativeLoggerApiProvider);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void injectDebugManager(DebugManager injectTarget) {
    // DebugManager gets the shared updater and the preferences helper.
    injectTarget.autoUpdateManager = appUpdaterProvider.get();
    injectTarget.prefsHelper = sharedPreferencesHelperProvider.get();
  }

  @Override
  public void injectDebugMenu(DebugMenuActivity injectTarget) {
    // Each call creates a new DebugManager. Its fields are filled only if it is later passed to
    // injectDebugManager.
    injectTarget.debugManager = new DebugManager();
  }

  @Override
  public void injectAppUpdater(AppUpdater injectTarget) {
    // Fills an AppUpdater that the caller supplies with the helper and the cached REST API.
    injectTarget.sharedPreferencesHelper = sharedPreferencesHelperProvider.get();
    injectTarget.restApi = restApiProvider.get();
  }

  @Override
  public void injectApp(App injectTarget) {
    injectTarget.autoUpdateManager = appUpdaterProvider.get();
  }

  /**
   * Sets the four members every BaseLogWorker shares. The type parameter lets this one method
   * accept workers of any event type.
   */
  private <LogEvent> void injectBaseLogWorker(BaseLogWorker<LogEvent> instance) {
    BaseLogWorkerMembersInjector.setLogEntryDao(instance, messageDaoProvider.get());
    BaseLogWorkerMembersInjector.setAnalyticsDelegate(instance, analyticsDelegateProvider.get());
    BaseLogWorkerMembersInjector.setGson(instance, gsonProvider.get());
    BaseLogWorkerMembersInjector.setNativeLoggerConfig(instance, nativeLoggerConfigProvider.get());
  }

  @Override
  public void injectMobileLogWorker(MobileLogWorker logWorker) {
    // The base members are set first, then the mobile log API.
    injectBaseLogWorker(logWorker);
    logWorker.mobileLogApi = mobileLogApiProvider.get();
  }

  @Override
  public void injectVideoCallBiLogWorker(VideoCallBiLogWorker logWorker) {
    // Uses the injector built in the constructor, not injectBaseLogWorker.
    videoCallBiLogWorkerMembersInjector.injectMembers(logWorker);
  }

  @Override
  public void injectVideoCallLogWorker(VideoCallLogWorker logWorker) {
    videoCallLogWorkerMembersInjector.injectMembers(logWorker);
  }

  @Override
  public void injectStreamLogWorker(StreamLogWorker logWorker) {
    // The base members are set first, then the streaming log API.
    injectBaseLogWorker(logWorker);
    logWorker.liveStreamingLogApi = liveStreamingLogApiProvider.get();
  }

  @Override
  public void injectGalvoLorLogWorker(GalvoLorLogWorker logWorker) {
    injectBaseLogWorker(logWorker);
    logWorker.nativeLoggerApi = nativeLoggerApiProvider.get();
    // Gets the shared event reporter, whose log manager was built by hand in the constructor.
    logWorker.logger = galvoLorEventReporterProvider.get();
  }

  /**
   * Each setter rejects null at once, and later calls to the same setter replace the stored
   * module.
   */
  public static final class Builder {
    private ApiModule networkModule;

    private GsonModule gsonModule;

    private OkHttpModule okHttpModule;

    private RetrofitModule retrofitModule;

    private PreferencesModule preferencesModule;

    private ApplicationContextHolder contextModule;

    private Builder() {
    }

    /** Binds nothing the graph uses, so the module is only checked, as Dagger does. */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(ApiModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /** Binds nothing the graph uses, so the module is only checked, as Dagger does. */
    @Deprecated
    public Builder cacheModule(CacheModule cacheModule) {
      Preconditions.checkNotNull(cacheModule);
      return this;
    }

    public Builder gsonModule(GsonModule gsonModule) {
      this.gsonModule = Preconditions.checkNotNull(gsonModule);
      return this;
    }

    public Builder okHttpModule(OkHttpModule okHttpModule) {
      this.okHttpModule = Preconditions.checkNotNull(okHttpModule);
      return this;
    }

    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    public Builder preferencesModule(PreferencesModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }

    public Builder contextModule(ApplicationContextHolder contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /** Binds nothing the graph uses, so the module is only checked, as Dagger does. */
    @Deprecated
    public Builder serviceModule(ServiceModule serviceModule) {
      Preconditions.checkNotNull(serviceModule);
      return this;
    }

    /**
     * The retrofit, preferences and context modules have no default, so build throws when any of
     * them was never set. The network, Gson and OkHttp modules are created here when missing.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(retrofitModule, RetrofitModule.class);
      Preconditions.checkBuilderRequirement(preferencesModule, PreferencesModule.class);
      Preconditions.checkBuilderRequirement(contextModule, ApplicationContextHolder.class);
      if (networkModule == null) {
        this.networkModule = new ApiModule();
      }
      if (gsonModule == null) {
        this.gsonModule = new GsonModule();
      }
      if (okHttpModule == null) {
        this.okHttpModule = new OkHttpModule();
      }
      return new DaggerJasminComponent(this);
    }
  }
}
