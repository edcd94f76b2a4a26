/*
 * Supplies a LogApiFactory.LogStorage by constructing it directly from a SharedPreferencesHelper
 * and a Context, with no module instance involved.
 */
package app.logger.di;

import android.content.Context;

import app.common.SharedPreferencesHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogSessionFactory implements Factory<LogApiFactory.LogStorage> {
  private final Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private final Provider<Context> contextProvider;

  public LogSessionFactory(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<Context> contextProvider) {
    this.sharedPreferencesHelperProvider = sharedPreferencesHelperProvider;

    this.contextProvider = contextProvider;
  }

  public static LogSessionFactory create(
      Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider,
      Provider<Context> contextProvider) {
    return new LogSessionFactory(sharedPreferencesHelperProvider, contextProvider);
  }

  /**
   * Unlike the module-backed factories, this calls the LogStorage constructor itself, so no null
   * check is needed: a constructor can never yield null.
   */
  public static LogApiFactory.LogStorage provideLogStorage(
      SharedPreferencesHelper prefs, Context context) {
    return new LogApiFactory.LogStorage(prefs, context);
  }

  @Override
  public LogApiFactory.LogStorage get() {
    // Each call asks both providers again and creates a fresh LogStorage.
    return provideLogStorage(sharedPreferencesHelperProvider.get(), contextProvider.get());
  }
}
