/*
 * Supplies a NativeLoggerConfig from the module's createNativeLoggerConfig, which takes no
 * dependencies, so this factory holds only the module and no providers.
 */
package app.logger.di;

import com.brinorel.logger.sysmon.NativeLoggerConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NativeLoggerConfigFactory implements Factory<NativeLoggerConfig> {
  private final LogApiFactory module;

  public NativeLoggerConfigFactory(LogApiFactory module) {
    this.module = module;
  }

  public static NativeLoggerConfigFactory create(LogApiFactory module) {
    return new NativeLoggerConfigFactory(module);
  }

  public static NativeLoggerConfig provideNativeLoggerConfig(LogApiFactory module) {
    return Preconditions.checkNotNullFromProvides(
        module.createNativeLoggerConfig());
  }

  @Override
  public NativeLoggerConfig get() {
    // Calls the module afresh each time and throws a NullPointerException on a null result.
    return provideNativeLoggerConfig(module);
  }
}
