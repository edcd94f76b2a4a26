/*
 * Dagger members injector that fills an already constructed VideoCallLogManager with a context,
 * Gson and message DAO, using the same LogManagerMembersInjector setters as
 * VideoCallLogManager_Factory. It never creates the manager; it only overwrites those three fields
 * on the instance it is given.
 */
package com.brinorel.logger.sysmon.sync;

import android.content.Context;

import com.brinorel.logger.LogManagerMembersInjector;
import com.google.gson.Gson;

import dagger.MembersInjector;
import app.messages.MessageDao;
import javax.inject.Provider;

public final class VideoCallLogManager_MembersInjector implements MembersInjector<VideoCallLogManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<MessageDao> logEntryDaoProvider;

  public VideoCallLogManager_MembersInjector(
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<MessageDao> logEntryDaoProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.logEntryDaoProvider = logEntryDaoProvider;
  }

  public static MembersInjector<VideoCallLogManager> create(
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<MessageDao> logEntryDaoProvider) {
    return new VideoCallLogManager_MembersInjector(
        contextProvider, gsonProvider, logEntryDaoProvider);
  }

  @Override
  public void injectMembers(VideoCallLogManager instance) {
    // Each call fetches from the providers again, so injecting the same manager twice can replace
    // its dependencies with new instances.
    LogManagerMembersInjector.setContext(instance, contextProvider.get());
    LogManagerMembersInjector.setGson(instance, gsonProvider.get());
    LogManagerMembersInjector.setLogEntryDao(instance, logEntryDaoProvider.get());
  }
}
