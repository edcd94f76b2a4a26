/*
 * Dagger factory for VideoCallLogManager: get builds an instance with the no-argument constructor,
 * then assigns context, Gson and the message DAO through LogManagerMembersInjector. Nothing is
 * cached, so each get returns a new manager and calls every provider again.
 */
package com.brinorel.logger.sysmon.sync;

import android.content.Context;

import com.brinorel.logger.LogManagerMembersInjector;
import com.google.gson.Gson;

import dagger.internal.Factory;
import app.messages.MessageDao;
import javax.inject.Provider;

public final class VideoCallLogManager_Factory implements Factory<VideoCallLogManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<MessageDao> logEntryDaoProvider;

  public VideoCallLogManager_Factory(
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<MessageDao> logEntryDaoProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.logEntryDaoProvider = logEntryDaoProvider;
  }

  public static VideoCallLogManager_Factory create(
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<MessageDao> logEntryDaoProvider) {
    return new VideoCallLogManager_Factory(contextProvider, gsonProvider, logEntryDaoProvider);
  }

  /**
   * The returned manager has none of its injected fields set; a direct caller must assign them.
   */
  public static VideoCallLogManager newInstance() {
    return new VideoCallLogManager();
  }

  @Override
  public VideoCallLogManager get() {
    // Fields are assigned after construction, so the constructor itself runs before context, Gson
    // or the DAO are available.
    VideoCallLogManager instance = newInstance();
    LogManagerMembersInjector.setContext(instance, contextProvider.get());
    LogManagerMembersInjector.setGson(instance, gsonProvider.get());
    LogManagerMembersInjector.setLogEntryDao(instance, logEntryDaoProvider.get());
    return instance;
  }
}
