/*
 * Creates VersionService objects by pulling an HttpClient and a ManufacturerListConverter from
 * their providers and passing both to AppModule.provideVersionService. The providers are held
 * rather than their values, so each get() resolves them again and can receive fresh dependencies.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.VersionService;
import com.drateno.knowledge.converter.ManufacturerListConverter;
import com.drateno.knowledge.core.http.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideVersionServiceFactory implements Factory<VersionService> {
  private final AppModule module;

  private final Provider<HttpClient> httpClientProvider;

  private final Provider<ManufacturerListConverter> manufacturerListConverterProvider;

  public ProvideVersionServiceFactory(
      AppModule module, Provider<HttpClient> httpClientProvider, Provider<ManufacturerListConverter> manufacturerListConverterProvider
      ) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.manufacturerListConverterProvider = manufacturerListConverterProvider;
  }

  @Override
  public VersionService get() {
    // Providers are resolved left to right, HttpClient first, on every call; the non-null check
    // then guards the module's result.
    return Preconditions.checkNotNull(
        module.provideVersionService(httpClientProvider.get(), manufacturerListConverterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, with identical argument order.
   */
  public static Factory<VersionService> create(
      AppModule module, Provider<HttpClient> httpClientProvider, Provider<ManufacturerListConverter> manufacturerListConverterProvider
     ) {
    return new ProvideVersionServiceFactory(module, httpClientProvider, manufacturerListConverterProvider);
  }
}
