/*
 * Factory for ArticleProvider: get() asks the PreferenceStore provider for a store, passes it to
 * AppModule.provideArticleProvider, and rejects a null result.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.nlp.provider.ArticleProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideArticleProvider on every get(), with the values its providers give then; nothing is cached here.
 */
public final class ProvideArticleProviderFactory implements Factory<ArticleProvider> {
    private final AppModule module;
    private final Provider<PreferenceStore> preferenceStoreProvider;

    public ProvideArticleProviderFactory(AppModule module, Provider<PreferenceStore> preferenceStoreProvider) {
        this.module = module;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    /**
     * create is only a static entry point that wraps the constructor.
     */
    public static Factory<ArticleProvider> create(AppModule module, Provider<PreferenceStore> preferenceStoreProvider) {
        return new ProvideArticleProviderFactory(module, preferenceStoreProvider);
    }

    @Override
    public ArticleProvider get() {
        // checkNotNull throws NullPointerException with the given message when the module returns
        // null, so callers never receive null.
        return Preconditions.checkNotNull(
                module.provideArticleProvider(preferenceStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
