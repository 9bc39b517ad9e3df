/*
 * Assembles a WmsClient by resolving five dependency providers and handing their values to
 * AppModule.provideWmsClient. Only the providers are stored, so every get() resolves each one
 * afresh and asks the module for a new client. Whether those dependencies are shared depends on
 * what the providers themselves return.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.core.http.HttpPost;
import com.drateno.knowledge.core.http.HttpPut;
import com.drateno.knowledge.wms.api.WmsClient;
import com.drateno.knowledge.wms.json.ApplicationJsonMapper;
import com.drateno.knowledge.wms.json.WmsLogJsonWriter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideWmsClientFactory implements Factory<WmsClient> {
  private final AppModule module;

  /**
   * The five providers are kept in the same order as provideWmsClient's parameters: post, put,
   * client, mapper, writer.
   */
  private final Provider<HttpPost> httpPostProvider;

  private final Provider<HttpPut> httpPutProvider;

  private final Provider<HttpClient> httpClientProvider;

  private final Provider<ApplicationJsonMapper> applicationJsonMapperProvider;

  private final Provider<WmsLogJsonWriter> wmsLogJsonWriterProvider;

  public ProvideWmsClientFactory(
      AppModule module,
      Provider<HttpPost> httpPostProvider,
      Provider<HttpPut> httpPutProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<ApplicationJsonMapper> applicationJsonMapperProvider,
      Provider<WmsLogJsonWriter> wmsLogJsonWriterProvider) {
    this.module = module;
    this.httpPostProvider = httpPostProvider;
    this.httpPutProvider = httpPutProvider;
    this.httpClientProvider = httpClientProvider;
    this.applicationJsonMapperProvider = applicationJsonMapperProvider;
    this.wmsLogJsonWriterProvider = wmsLogJsonWriterProvider;
  }

  @Override
  public WmsClient get() {
    // Providers are evaluated in argument order before the module call; if any of them throws, no
    // client is built, and a null client raises NullPointerException.
    return Preconditions.checkNotNull(
        module.provideWmsClient(
            httpPostProvider.get(),
            httpPutProvider.get(),
            httpClientProvider.get(),
            applicationJsonMapperProvider.get(),
            wmsLogJsonWriterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Mirrors the constructor; the argument order must match it exactly.
   */
  public static Factory<WmsClient> create(
      AppModule module,
      Provider<HttpPost> httpPostProvider,
      Provider<HttpPut> httpPutProvider,
      Provider<HttpClient> httpClientProvider,
      Provider<ApplicationJsonMapper> applicationJsonMapperProvider,
      Provider<WmsLogJsonWriter> wmsLogJsonWriterProvider) {
    return new ProvideWmsClientFactory(
        module,
        httpPostProvider,
        httpPutProvider,
        httpClientProvider,
        applicationJsonMapperProvider,
        wmsLogJsonWriterProvider);
  }
}
