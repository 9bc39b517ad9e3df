/*
 * Adapts AppModule.provideSearchProvider to Dagger's Factory interface. The SearchProvider it
 * returns is the type ProvideSearchManagerFactory receives through nlpProcessorProvider.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.nlp.provider.SearchProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideSearchProvider on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class ProvideSearchProviderFactory implements Factory<SearchProvider> {
    private final AppModule module;

    public ProvideSearchProviderFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Static equivalent of the constructor. Each call returns a new factory over the given module.
     */
    public static Factory<SearchProvider> create(AppModule module) {
        return new ProvideSearchProviderFactory(module);
    }

    @Override
    public SearchProvider get() {
        return Preconditions.checkNotNull(
                module.provideSearchProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
