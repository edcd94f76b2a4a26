/*
 * Resolves four dependencies and hands them, with the module, to a static provider method that
 * yields the reporter. get() runs that whole chain, while the static create and
 * provideVideoCallLogReporter let a caller build the factory or call the module without one. No
 * value is cached, so every get() call resolves all four providers and invokes the module again.
 */
package app.logger.di;

import android.content.Context;

import com.brinorel.logger.VideoCallLogReporter;
import com.brinorel.logger.sysmon.sync.VideoCallLogManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that produces a VideoCallLogReporter through the module's
 * createVideoCallLogReporter. It combines the log storage, a Context, a Gson instance and a
 * VideoCallLogManager.
 */
public final class VideoCallLoggerFactory implements Factory<VideoCallLogReporter> {
  /**
   * The module whose createVideoCallLogReporter does the construction; it is held for the
   * factory's lifetime.
   */
  private final LogApiFactory module;

  private final Provider<LogApiFactory.LogStorage> logStorageProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<VideoCallLogManager> logManagerProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public VideoCallLoggerFactory(
      LogApiFactory module,
      Provider<LogApiFactory.LogStorage> logStorageProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<VideoCallLogManager> logManagerProvider) {
    this.module = module;

    this.logStorageProvider = logStorageProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.logManagerProvider = logManagerProvider;
  }

  public static VideoCallLoggerFactory create(
      LogApiFactory module,
      Provider<LogApiFactory.LogStorage> logStorageProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<VideoCallLogManager> logManagerProvider) {
    return new VideoCallLoggerFactory(
        module, logStorageProvider, contextProvider, gsonProvider, logManagerProvider);
  }

  public static VideoCallLogReporter provideVideoCallLogReporter(
      LogApiFactory module,
      LogApiFactory.LogStorage logStorage,
      Context context,
      Gson gson,
      VideoCallLogManager logManager) {
    // A null return from createVideoCallLogReporter throws a NullPointerException here rather than
    // being injected.
    return Preconditions.checkNotNullFromProvides(
        module.createVideoCallLogReporter(logStorage, context, gson, logManager));
  }

  @Override
  public VideoCallLogReporter get() {
    // Providers are called in argument order: log storage, context, Gson, then the log manager. If
    // an earlier provider throws, the later ones are never asked.
    return provideVideoCallLogReporter(
        module,
        logStorageProvider.get(),
        contextProvider.get(),
        gsonProvider.get(),
        logManagerProvider.get());
  }
}
