/*
 * Adapts AppModule's provideTagManager to Dagger's Factory interface. The constructor only stores
 * the module and three providers, and the dependencies are resolved later inside get(). A provider
 * that fails therefore does so when a TagManager is requested, not when the factory is built.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.TagManager;
import com.drateno.knowledge.converter.ItemListConverter;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.TagProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a TagManager built from an HttpClient, an ItemListConverter and a TagProvider.
 * textProvider holds the TagProvider, whatever its name suggests.
 */
public final class ProvideTagManagerFactory implements Factory<TagManager> {
    private final AppModule module;
    /**
     * Yields the HttpClient, which is passed first to provideTagManager.
     */
    private final Provider<HttpClient> apiClientProvider;
    /**
     * Yields the ItemListConverter, which is passed second.
     */
    private final Provider<ItemListConverter> libraryProvider;
    private final Provider<TagProvider> textProvider;

    public ProvideTagManagerFactory(AppModule module,
                                    Provider<HttpClient> apiClientProvider,
                                    Provider<ItemListConverter> libraryProvider,
                                    Provider<TagProvider> textProvider) {
        this.module = module;
        this.apiClientProvider = apiClientProvider;
        this.libraryProvider = libraryProvider;
        this.textProvider = textProvider;
    }

    /**
     * Same as the constructor, typed only as Factory. The parameters keep the same order, and
     * because the HttpClient, ItemListConverter and TagProvider providers differ in type, the
     * compiler catches any mix-up.
     */
    public static Factory<TagManager> create(AppModule module,
                                                   Provider<HttpClient> apiClientProvider,
                                                   Provider<ItemListConverter> libraryProvider,
                                                   Provider<TagProvider> textProvider) {
        return new ProvideTagManagerFactory(module, apiClientProvider, libraryProvider, textProvider);
    }

    @Override
    public TagManager get() {
        // All three dependencies are resolved from their providers on each call, in the
        // constructor's order. A null repository throws NullPointerException instead of being
        // returned.
        return Preconditions.checkNotNull(
                module.provideTagManager(apiClientProvider.get(), libraryProvider.get(), textProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
