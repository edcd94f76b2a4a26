/*
 * Static setters that write dependencies straight into a BaseLogWorker's fields, so each
 * worker-specific members injector can reuse the base-class assignments instead of repeating them.
 * Each is a plain field write with no null check, and the type parameter only carries the worker's
 * type argument.
 */
package com.brinorel.logger;

import com.brinorel.logger.sysmon.NativeLoggerConfig;
import com.google.gson.Gson;

import app.messages.MessageDao;

public final class BaseLogWorkerMembersInjector {

  public static <LogEvent> void setLogEntryDao(BaseLogWorker<LogEvent> instance, MessageDao logEntryDao) {
    instance.logEntryDao = logEntryDao;
  }

  public static <LogEvent> void setAnalyticsDelegate(BaseLogWorker<LogEvent> instance,
      AnalyticsDelegate analyticsDelegate) {
    instance.analyticsDelegate = analyticsDelegate;
  }

  public static <LogEvent> void setGson(BaseLogWorker<LogEvent> instance, Gson gson) {
    instance.gson = gson;
  }

  public static <LogEvent> void setNativeLoggerConfig(BaseLogWorker<LogEvent> instance,
      NativeLoggerConfig nativeLoggerConfig) {
    instance.nativeLoggerConfig = nativeLoggerConfig;
  }
}
