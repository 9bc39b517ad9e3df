/*
 * Exposes AppModule.provideManufacturerListConverter as a Factory; ProvideVersionServiceFactory
 * accepts this converter type through a Provider.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.ManufacturerListConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideManufacturerListConverterFactory implements Factory<ManufacturerListConverter> {
  private final AppModule module;

  public ProvideManufacturerListConverterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ManufacturerListConverter get() {
    // A fresh converter each time; a null result throws NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(
        module.provideManufacturerListConverter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ManufacturerListConverter> create(AppModule module) {
    return new ProvideManufacturerListConverterFactory(module);
  }
}
