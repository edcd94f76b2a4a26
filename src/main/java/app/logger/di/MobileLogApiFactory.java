/*
 * Supplies a MobileLogApi: get() fetches a Retrofit from its provider and passes it, with the
 * module, to provideMobileLogApi.
 */
package app.logger.di;

import com.brinorel.logger.mobile.network.MobileLogApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MobileLogApiFactory implements Factory<MobileLogApi> {
  private final LogApiFactory module;

  private final Provider<Retrofit> retrofitProvider;

  public MobileLogApiFactory(LogApiFactory module, Provider<Retrofit> retrofitProvider) {
    this.module = module;

    this.retrofitProvider = retrofitProvider;
  }

  public static MobileLogApiFactory create(
      LogApiFactory module, Provider<Retrofit> retrofitProvider) {
    return new MobileLogApiFactory(module, retrofitProvider);
  }

  /**
   * A null from createMobileLogApi makes checkNotNullFromProvides throw a NullPointerException
   * instead of returning.
   */
  public static MobileLogApi provideMobileLogApi(LogApiFactory module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(
        module.createMobileLogApi(retrofit));
  }

  @Override
  public MobileLogApi get() {
    // Nothing is cached, so each call builds through the module again.
    return provideMobileLogApi(module, retrofitProvider.get());
  }
}
