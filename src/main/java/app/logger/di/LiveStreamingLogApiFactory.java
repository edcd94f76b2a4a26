/*
 * Supplies a LiveStreamingLogApi by passing a Retrofit instance to the module's
 * createLiveStreamingLogApi and rejecting a null result. The static create and
 * provideLiveStreamingLogApi methods let a caller build the factory or produce the value without
 * one.
 */
package app.logger.di;

import com.brinorel.logger.stream.LiveStreamingLogApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LiveStreamingLogApiFactory implements Factory<LiveStreamingLogApi> {
  private final LogApiFactory module;

  private final Provider<Retrofit> retrofitProvider;

  public LiveStreamingLogApiFactory(
      LogApiFactory module, Provider<Retrofit> retrofitProvider) {
    this.module = module;

    this.retrofitProvider = retrofitProvider;
  }

  public static LiveStreamingLogApiFactory create(
      LogApiFactory module, Provider<Retrofit> retrofitProvider) {
    return new LiveStreamingLogApiFactory(module, retrofitProvider);
  }

  public static LiveStreamingLogApi provideLiveStreamingLogApi(
      LogApiFactory module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(
        module.createLiveStreamingLogApi(retrofit));
  }

  /**
   * Resolves Retrofit from its provider on each call rather than at construction, and caches
   * nothing, so every call asks the module again.
   */
  @Override
  public LiveStreamingLogApi get() {
    return provideLiveStreamingLogApi(module, retrofitProvider.get());
  }
}
