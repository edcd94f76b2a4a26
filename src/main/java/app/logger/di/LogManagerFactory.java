/*
 * Builds a GalvoLorEventReporter on demand: get() pulls one value from each of its three providers
 * and hands them, with the module, to the static provider method, which rejects a null from the
 * module.
 */
package app.logger.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import galvolor.GalvoLorEventReporter;
import galvolor.GalvoLorLogManager;

/**
 * Dagger factory that produces a GalvoLorEventReporter through createGalvoLorEventReporter. It
 * feeds that method a Context, a LogStorage and a GalvoLorLogManager.
 */
public final class LogManagerFactory implements Factory<GalvoLorEventReporter> {
  private final LogApiFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<LogApiFactory.LogStorage> logStorageProvider;

  private final Provider<GalvoLorLogManager> galvoLorLogManagerProvider;

  public LogManagerFactory(
      LogApiFactory module,
      Provider<Context> contextProvider,
      Provider<LogApiFactory.LogStorage> logStorageProvider,
      Provider<GalvoLorLogManager> galvoLorLogManagerProvider) {
    this.module = module;

    this.contextProvider = contextProvider;
    this.logStorageProvider = logStorageProvider;
    this.galvoLorLogManagerProvider = galvoLorLogManagerProvider;
  }

  public static LogManagerFactory create(
      LogApiFactory module,
      Provider<Context> contextProvider,
      Provider<LogApiFactory.LogStorage> logStorageProvider,
      Provider<GalvoLorLogManager> galvoLorLogManagerProvider) {
    return new LogManagerFactory(
        module, contextProvider, logStorageProvider, galvoLorLogManagerProvider);
  }

  /**
   * Usable without a factory instance; checkNotNullFromProvides throws a NullPointerException if
   * createGalvoLorEventReporter returns null, so a null reporter is never handed out.
   */
  public static GalvoLorEventReporter provideGalvoLorEventReporter(
      LogApiFactory module,
      Context context,
      LogApiFactory.LogStorage logStorage,
      GalvoLorLogManager galvoLorLogManager) {
    return Preconditions.checkNotNullFromProvides(
        module.createGalvoLorEventReporter(context, logStorage, galvoLorLogManager));
  }

  @Override
  public GalvoLorEventReporter get() {
    // Providers are asked in argument order: context, log storage, then log manager. Nothing is
    // cached here, so each call goes back to the providers and the module.
    return provideGalvoLorEventReporter(
        module, contextProvider.get(), logStorageProvider.get(), galvoLorLogManagerProvider.get());
  }
}
