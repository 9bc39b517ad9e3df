/*
 * Adapts AppModule's provideTemplateFieldManager to Dagger's Factory interface. get() draws an
 * HttpClient, a GroupItemListConverter and a CustomFieldProvider from three providers and passes
 * them to the module. The providers are stored at construction and queried only inside get(), so
 * whatever lifetime they give their objects, fresh or shared, carries through to each manager
 * built.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.TemplateFieldManager;
import com.drateno.knowledge.converter.GroupItemListConverter;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.CustomFieldProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the TemplateFieldManager binding. Every get() calls
 * AppModule.provideTemplateFieldManager, which builds a new TemplateFieldSyncManager. Neither class
 * caches, so each call yields a distinct instance.
 */
public final class ProvideTemplateFieldManagerFactory implements Factory<TemplateFieldManager> {
  private final AppModule module;

  /**
   * Supplies the first argument to provideTemplateFieldManager.
   */
  private final Provider<HttpClient> httpClientProvider;

  /**
   * Supplies the second argument to provideTemplateFieldManager.
   */
  private final Provider<GroupItemListConverter> groupItemListConverterProvider;

  /**
   * Supplies the CustomFieldProvider, which is passed third.
   */
  private final Provider<CustomFieldProvider> customFieldProviderProvider;

  /**
   * Stores the four references without checking them for null, so a missing provider fails only
   * when get() reaches it.
   */
  public ProvideTemplateFieldManagerFactory(
      AppModule module,
      Provider<HttpClient> httpClientProvider,
      Provider<GroupItemListConverter> groupItemListConverterProvider,
      Provider<CustomFieldProvider> customFieldProviderProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.groupItemListConverterProvider = groupItemListConverterProvider;
    this.customFieldProviderProvider = customFieldProviderProvider;
  }

  @Override
  public TemplateFieldManager get() {
    // Java evaluates the arguments left to right, so the providers are asked in this order. If one
    // throws, the later ones and the module are never called. A null result becomes a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideTemplateFieldManager(
            httpClientProvider.get(),
            groupItemListConverterProvider.get(),
            customFieldProviderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory on each call; the result is typed as Factory, hiding the concrete class.
   */
  public static Factory<TemplateFieldManager> create(
      AppModule module,
      Provider<HttpClient> httpClientProvider,
      Provider<GroupItemListConverter> groupItemListConverterProvider,
      Provider<CustomFieldProvider> customFieldProviderProvider) {
    return new ProvideTemplateFieldManagerFactory(
        module, httpClientProvider, groupItemListConverterProvider, customFieldProviderProvider);
  }
}
