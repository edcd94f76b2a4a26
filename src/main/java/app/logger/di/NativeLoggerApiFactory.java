/*
 * Supplies a NativeLoggerApi built by the module's createNativeLoggerApi from a Retrofit instance,
 * through the same create, provide and get path as the other API factories in this package.
 */
package app.logger.di;

import com.brinorel.logger.sysmon.NativeLoggerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NativeLoggerApiFactory implements Factory<NativeLoggerApi> {
  private final LogApiFactory module;

  private final Provider<Retrofit> retrofitProvider;

  public NativeLoggerApiFactory(
      LogApiFactory module, Provider<Retrofit> retrofitProvider) {
    this.module = module;

    this.retrofitProvider = retrofitProvider;
  }

  public static NativeLoggerApiFactory create(
      LogApiFactory module, Provider<Retrofit> retrofitProvider) {
    return new NativeLoggerApiFactory(module, retrofitProvider);
  }

  public static NativeLoggerApi provideNativeLoggerApi(
      LogApiFactory module, Retrofit retrofit) {
    // Throws a NullPointerException if the module returns null, so callers of get() never receive
    // null.
    return Preconditions.checkNotNullFromProvides(
        module.createNativeLoggerApi(retrofit));
  }

  @Override
  public NativeLoggerApi get() {
    return provideNativeLoggerApi(module, retrofitProvider.get());
  }
}
