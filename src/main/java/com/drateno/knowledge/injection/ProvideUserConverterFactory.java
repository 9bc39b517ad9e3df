/*
 * Lets the injection graph obtain UserConverter objects from AppModule through the Factory
 * interface.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.UserConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserConverterFactory implements Factory<UserConverter> {
  private final AppModule module;

  public ProvideUserConverterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UserConverter get() {
    // Each call constructs a new converter; null from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUserConverter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserConverter> create(AppModule module) {
    return new ProvideUserConverterFactory(module);
  }
}
