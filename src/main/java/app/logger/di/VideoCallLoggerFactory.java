package app.logger.di;

import android.content.Context;

import com.brinorel.logger.VideoCallLogReporter;
import com.brinorel.logger.sysmon.sync.VideoCallLogManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that produces a VideoCallLogReporter through the module's createLogService. It
 * combines the log storage, a Context, a Gson instance and a VideoCallLogManager.
 */
public final class VideoCallLoggerFactory implements Factory<VideoCallLogReporter> {
  private final LogApiFactory moduleProvider;

  private final Provider<LogApiFactory.LogStorage> sessionProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<VideoCallLogManager> logManagerProvider;

  /**
   * Parameter order must match create() and the calls made by component code. Swapping two
   * providers of different types would fail to compile, but the order still has to line up with
   * callers.
   */
  public VideoCallLoggerFactory(
      LogApiFactory moduleProvider,
      Provider<LogApiFactory.LogStorage> sessionProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<VideoCallLogManager> logManagerProvider) {
    this.moduleProvider = moduleProvider;

    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.logManagerProvider = logManagerProvider;
  }

  public static VideoCallLoggerFactory create(
      LogApiFactory moduleProvider,
      Provider<LogApiFactory.LogStorage> sessionProvider,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<VideoCallLogManager> logManagerProvider) {
    return new VideoCallLoggerFactory(
        moduleProvider, sessionProvider, contextProvider, gsonProvider, logManagerProvider);
  }

  public static VideoCallLogReporter provideVideoCallLogger(
      LogApiFactory moduleProvider,
      LogApiFactory.LogStorage session,
      Context context,
      Gson gson,
      VideoCallLogManager logManager) {
    // A null return from createLogService throws a NullPointerException here rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(
        moduleProvider.createLogService(session, context, gson, logManager));
  }

  @Override
  public VideoCallLogReporter get() {
    // All four providers are resolved on every get(), so each reporter receives whatever instances
    // those providers currently supply.
    return provideVideoCallLogger(
        moduleProvider,
        sessionProvider.get(),
        contextProvider.get(),
        gsonProvider.get(),
        logManagerProvider.get());
  }
}
