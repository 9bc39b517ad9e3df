/*
 * Adapts AppModule.provideFolderProvider to Dagger's Factory interface. get() delegates to the
 * stored module with no arguments.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.nlp.provider.FolderProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideFolderProvider on every get(), caching nothing.
 */
public final class ProvideFolderProviderFactory implements Factory<FolderProvider> {
    private final AppModule module;

    public ProvideFolderProviderFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<FolderProvider> create(AppModule module) {
        return new ProvideFolderProviderFactory(module);
    }

    /**
     * A null from the module makes Preconditions.checkNotNull throw NullPointerException with the
     * message below, rather than returning null.
     */
    @Override
    public FolderProvider get() {
        return Preconditions.checkNotNull(
                module.provideFolderProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
