/*
 * Dagger members injector that fills a VideoCallBiLogWorker from six providers. The four inherited
 * fields are set through BaseLogWorkerMembersInjector, and the two fields specific to this worker
 * are set through its own static setters. Each injectMembers call runs every provider's get once,
 * so an unscoped provider gives each worker its own instance.
 */
package com.brinorel.logger.sysmon.sync;

import com.brinorel.logger.AnalyticsDelegate;
import com.brinorel.logger.BaseLogWorkerMembersInjector;
import com.brinorel.logger.VideoCallLogReporter;
import com.brinorel.logger.sysmon.NativeLoggerApi;
import com.brinorel.logger.sysmon.NativeLoggerConfig;
import com.google.gson.Gson;

import dagger.MembersInjector;
import app.messages.MessageDao;
import javax.inject.Provider;

public final class VideoCallBiLogWorker_MembersInjector implements MembersInjector<VideoCallBiLogWorker> {
  /**
   * Providers are stored rather than their values, so each dependency is resolved at the moment of
   * injection, not when the injector is built.
   */
  private final Provider<MessageDao> logEntryDaoProvider;

  private final Provider<AnalyticsDelegate> analyticsDelegateProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<NativeLoggerConfig> nativeLoggerConfigProvider;

  private final Provider<VideoCallLogReporter> videoCallLoggerProvider;

  private final Provider<NativeLoggerApi> nativeLoggerApiProvider;

  public VideoCallBiLogWorker_MembersInjector(
      Provider<MessageDao> logEntryDaoProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider,
      Provider<Gson> gsonProvider,
      Provider<NativeLoggerConfig> nativeLoggerConfigProvider,
      Provider<VideoCallLogReporter> videoCallLoggerProvider,
      Provider<NativeLoggerApi> nativeLoggerApiProvider) {
    this.logEntryDaoProvider = logEntryDaoProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
    this.gsonProvider = gsonProvider;
    this.nativeLoggerConfigProvider = nativeLoggerConfigProvider;
    this.videoCallLoggerProvider = videoCallLoggerProvider;
    this.nativeLoggerApiProvider = nativeLoggerApiProvider;
  }

  /**
   * Same as calling the constructor; it returns the MembersInjector interface type.
   */
  public static MembersInjector<VideoCallBiLogWorker> create(
      Provider<MessageDao> logEntryDaoProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider,
      Provider<Gson> gsonProvider,
      Provider<NativeLoggerConfig> nativeLoggerConfigProvider,
      Provider<VideoCallLogReporter> videoCallLoggerProvider,
      Provider<NativeLoggerApi> nativeLoggerApiProvider) {
    return new VideoCallBiLogWorker_MembersInjector(
        logEntryDaoProvider,
        analyticsDelegateProvider,
        gsonProvider,
        nativeLoggerConfigProvider,
        videoCallLoggerProvider,
        nativeLoggerApiProvider);
  }

  @Override
  public void injectMembers(VideoCallBiLogWorker instance) {
    // The inherited fields are set first, then the two worker-specific ones; each is an
    // independent field write, so the order only decides when each provider's get runs.
    BaseLogWorkerMembersInjector.setLogEntryDao(instance, logEntryDaoProvider.get());
    BaseLogWorkerMembersInjector.setAnalyticsDelegate(instance, analyticsDelegateProvider.get());
    BaseLogWorkerMembersInjector.setGson(instance, gsonProvider.get());
    BaseLogWorkerMembersInjector.setNativeLoggerConfig(instance, nativeLoggerConfigProvider.get());
    injectVideoCallLogger(instance, videoCallLoggerProvider.get());
    injectNativeLoggerApi(instance, nativeLoggerApiProvider.get());
  }

  /**
   * Plain field write with no null check; it is public and static, so the reporter can be assigned
   * without calling the other providers.
   */
  public static void injectVideoCallLogger(
      VideoCallBiLogWorker instance, VideoCallLogReporter videoCallLogger) {
    instance.videoCallLogger = videoCallLogger;
  }

  /**
   * Plain field write, like injectVideoCallLogger, that sets only this one field.
   */
  public static void injectNativeLoggerApi(
      VideoCallBiLogWorker instance, NativeLoggerApi nativeLoggerApi) {
    instance.nativeLoggerApi = nativeLoggerApi;
  }
}
