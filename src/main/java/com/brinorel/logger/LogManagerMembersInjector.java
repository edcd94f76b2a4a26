/*
 * Static setters that assign context, Gson and the message DAO into a BaseLogManager's fields; the
 * VideoCallLogManager factory and members injector both call all three.
 */
package com.brinorel.logger;

import android.content.Context;

import com.google.gson.Gson;

import app.messages.MessageDao;

public final class LogManagerMembersInjector {

  public static <LogEvent> void setContext(BaseLogManager<LogEvent> instance, Context context) {
    instance.context = context;
  }

  public static <LogEvent> void setGson(BaseLogManager<LogEvent> instance, Gson gson) {
    instance.gson = gson;
  }

  public static <LogEvent> void setLogEntryDao(BaseLogManager<LogEvent> instance, MessageDao logEntryDao) {
    instance.logEntryDao = logEntryDao;
  }
}
