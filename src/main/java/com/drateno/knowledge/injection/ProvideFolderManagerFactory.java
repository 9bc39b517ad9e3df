/*
 * Adapts AppModule.provideFolderManager to Dagger's Factory interface. It stores the module and
 * three providers, for an HttpClient, a FolderConverter and a FolderProvider. get() resolves each,
 * feeds them to the module and null-checks the FolderManager that comes back.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.FolderManager;
import com.drateno.knowledge.converter.FolderConverter;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.FolderProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideFolderManager on every get(), with the values its providers give then; nothing is cached here.
 */
public final class ProvideFolderManagerFactory implements Factory<FolderManager> {
    private final AppModule module;
    private final Provider<HttpClient> httpClientProvider;
    private final Provider<FolderConverter> folderConverterProvider;
    private final Provider<FolderProvider> folderProviderProvider;

    /**
     * Nothing is validated here, so a null module or provider surfaces only as a
     * NullPointerException when get() runs.
     */
    public ProvideFolderManagerFactory(AppModule module, Provider<HttpClient> httpClientProvider, Provider<FolderConverter> folderConverterProvider, Provider<FolderProvider> folderProviderProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
        this.folderConverterProvider = folderConverterProvider;
        this.folderProviderProvider = folderProviderProvider;
    }

    public static Factory<FolderManager> create(AppModule module, Provider<HttpClient> httpClientProvider, Provider<FolderConverter> folderConverterProvider, Provider<FolderProvider> folderProviderProvider) {
        return new ProvideFolderManagerFactory(module, httpClientProvider, folderConverterProvider, folderProviderProvider);
    }

    /**
     * Arguments evaluate left to right, so the HttpClient, FolderConverter and FolderProvider are
     * fetched in that order. An exception from any of them skips the module call.
     */
    @Override
    public FolderManager get() {
        return Preconditions.checkNotNull(
                module.provideFolderManager(httpClientProvider.get(), folderConverterProvider.get(), folderProviderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
