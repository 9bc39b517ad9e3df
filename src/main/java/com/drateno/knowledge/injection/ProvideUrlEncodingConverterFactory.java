/*
 * Wraps AppModule.provideUrlEncodingConverter in a Factory so the converter can be supplied on
 * demand, one new instance per get().
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.UrlEncodingConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUrlEncodingConverterFactory implements Factory<UrlEncodingConverter> {
  private final AppModule module;

  public ProvideUrlEncodingConverterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UrlEncodingConverter get() {
    // Rejects a null module result with NullPointerException instead of passing it to consumers.
    return Preconditions.checkNotNull(
        module.provideUrlEncodingConverter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UrlEncodingConverter> create(AppModule module) {
    return new ProvideUrlEncodingConverterFactory(module);
  }
}
