/*
 * Adapts AppModule.provideContentConverter to Dagger's Factory interface so the graph can request
 * a ContentConverter.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.ContentConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideContentConverterFactory implements Factory<ContentConverter> {
  private final AppModule module;

  public ProvideContentConverterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ContentConverter get() {
    // Each call yields a new converter; a null result from the module fails with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideContentConverter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContentConverter> create(AppModule module) {
    return new ProvideContentConverterFactory(module);
  }
}
