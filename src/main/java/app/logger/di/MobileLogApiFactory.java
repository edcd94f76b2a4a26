package app.logger.di;

import com.brinorel.logger.mobile.network.MobileLogApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory that builds a MobileLogApi from the injected Retrofit through the module's
 * createMobileLogApi.
 */
public final class MobileLogApiFactory implements Factory<MobileLogApi> {
  private final LogApiFactory moduleProvider;

  private final Provider<Retrofit> retrofitProvider;

  public MobileLogApiFactory(LogApiFactory moduleProvider, Provider<Retrofit> retrofitProvider) {
    this.moduleProvider = moduleProvider;

    this.retrofitProvider = retrofitProvider;
  }

  public static MobileLogApiFactory create(
      LogApiFactory moduleProvider, Provider<Retrofit> retrofitProvider) {
    return new MobileLogApiFactory(moduleProvider, retrofitProvider);
  }

  public static MobileLogApi provideMobileLogApi(LogApiFactory moduleProvider, Retrofit retrofit) {
    // A null result fails here with a NullPointerException, because a non-nullable provision may
    // not yield null.
    return Preconditions.checkNotNullFromProvides(
        moduleProvider.createMobileLogApi(retrofit));
  }

  @Override
  public MobileLogApi get() {
    return provideMobileLogApi(moduleProvider, retrofitProvider.get());
  }
}
