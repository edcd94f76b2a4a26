/*
 * Dagger members injector that fills a VideoCallLogWorker from six providers, in the same way as
 * the injector for VideoCallBiLogWorker. The four inherited fields are set through
 * BaseLogWorkerMembersInjector, and the reporter and native logger API are set through this
 * class's own static setters. Every injectMembers call asks each provider for a value once.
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

public final class VideoCallLogWorker_MembersInjector implements MembersInjector<VideoCallLogWorker> {
  /**
   * Providers are kept instead of resolved values, so each injection gets whatever the provider
   * returns at that time.
   */
  private final Provider<MessageDao> logEntryDaoProvider;

  private final Provider<AnalyticsDelegate> analyticsDelegateProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<NativeLoggerConfig> nativeLoggerConfigProvider;

  private final Provider<VideoCallLogReporter> videoCallLoggerProvider;

  private final Provider<NativeLoggerApi> nativeLoggerApiProvider;

  public VideoCallLogWorker_MembersInjector(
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
  public static MembersInjector<VideoCallLogWorker> create(
      Provider<MessageDao> logEntryDaoProvider,
      Provider<AnalyticsDelegate> analyticsDelegateProvider,
      Provider<Gson> gsonProvider,
      Provider<NativeLoggerConfig> nativeLoggerConfigProvider,
      Provider<VideoCallLogReporter> videoCallLoggerProvider,
      Provider<NativeLoggerApi> nativeLoggerApiProvider) {
    return new VideoCallLogWorker_MembersInjector(
        logEntryDaoProvider,
        analyticsDelegateProvider,
        gsonProvider,
        nativeLoggerConfigProvider,
        videoCallLoggerProvider,
        nativeLoggerApiProvider);
  }

  @Override
  public void injectMembers(VideoCallLogWorker instance) {
    // The inherited fields go first and the worker-specific ones last; each is an independent
    // write, so the order only affects when each provider is called.
    BaseLogWorkerMembersInjector.setLogEntryDao(instance, logEntryDaoProvider.get());
    BaseLogWorkerMembersInjector.setAnalyticsDelegate(instance, analyticsDelegateProvider.get());
    BaseLogWorkerMembersInjector.setGson(instance, gsonProvider.get());
    BaseLogWorkerMembersInjector.setNativeLoggerConfig(instance, nativeLoggerConfigProvider.get());
    injectVideoCallLogger(instance, videoCallLoggerProvider.get());
    injectNativeLoggerApi(instance, nativeLoggerApiProvider.get());
  }

  /**
   * Plain field write with no null check; it is public so the reporter can be set alone.
   */
  public static void injectVideoCallLogger(
      VideoCallLogWorker instance, VideoCallLogReporter videoCallLogger) {
    instance.videoCallLogger = videoCallLogger;
  }

  /**
   * Plain field write that sets only the native logger API.
   */
  public static void injectNativeLoggerApi(
      VideoCallLogWorker instance, NativeLoggerApi nativeLoggerApi) {
    instance.nativeLoggerApi = nativeLoggerApi;
  }
}
