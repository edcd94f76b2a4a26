package app.logger.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import galvolor.GalvoLorEventReporter;
import galvolor.GalvoLorLogManager;

/**
 * Dagger factory that produces a GalvoLorEventReporter through createGalvoLorLogManager. It
 * feeds that method a Context, a LogStorage and a GalvoLorLogManager.
 */
public final class LogManagerFactory implements Factory<GalvoLorEventReporter> {
  private final LogApiFactory moduleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LogApiFactory.LogStorage> sessionProvider;

  private final Provider<GalvoLorLogManager> settingsProvider;

  public LogManagerFactory(
      LogApiFactory moduleProvider,
      Provider<Context> contextProvider,
      Provider<LogApiFactory.LogStorage> sessionProvider,
      Provider<GalvoLorLogManager> settingsProvider) {
    this.moduleProvider = moduleProvider;

    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
  }

  public static LogManagerFactory create(
      LogApiFactory moduleProvider,
      Provider<Context> contextProvider,
      Provider<LogApiFactory.LogStorage> sessionProvider,
      Provider<GalvoLorLogManager> settingsProvider) {
    return new LogManagerFactory(moduleProvider, contextProvider, sessionProvider, settingsProvider);
  }

  /**
   * This static form lets component code call the module method directly with dependencies it has
   * already resolved, without creating a factory.
   */
  public static GalvoLorEventReporter provideLogManager(
      LogApiFactory moduleProvider,
      Context context,
      LogApiFactory.LogStorage session,
      GalvoLorLogManager settings) {
    // A null return from the module throws a NullPointerException here rather than being injected.
    return Preconditions.checkNotNullFromProvides(
        moduleProvider.createGalvoLorLogManager(context, session, settings));
  }

  @Override
  public GalvoLorEventReporter get() {
    // All three providers are resolved on every get() and passed in the order the module method
    // declares them.
    return provideLogManager(
        moduleProvider, contextProvider.get(), sessionProvider.get(), settingsProvider.get());
  }
}
