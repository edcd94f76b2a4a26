package app.logger.di;

import com.brinorel.logger.sysmon.NativeLoggerConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory with no Provider dependencies: the config comes only from the module instance
 * given at construction.
 */
public final class NativeLoggerConfigFactory implements Factory<NativeLoggerConfig> {
  private final LogApiFactory moduleProvider;

  public NativeLoggerConfigFactory(LogApiFactory moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  public static NativeLoggerConfigFactory create(LogApiFactory moduleProvider) {
    return new NativeLoggerConfigFactory(moduleProvider);
  }

  public static NativeLoggerConfig provideNativeLoggerConfig(LogApiFactory moduleProvider) {
    // The module must not return null; if it does, a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(
        moduleProvider.createNativeLoggerConfig());
  }

  @Override
  public NativeLoggerConfig get() {
    return provideNativeLoggerConfig(moduleProvider);
  }
}
