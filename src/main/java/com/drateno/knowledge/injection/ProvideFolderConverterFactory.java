/*
 * Adapts AppModule.provideFolderConverter to Dagger's Factory interface, with the module as its
 * only state.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.FolderConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideFolderConverter on every get(), caching nothing.
 */
public final class ProvideFolderConverterFactory implements Factory<FolderConverter> {
    private final AppModule module;

    public ProvideFolderConverterFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<FolderConverter> create(AppModule module) {
        return new ProvideFolderConverterFactory(module);
    }

    /**
     * Delegates without arguments. A null from the module becomes a NullPointerException via
     * Preconditions.checkNotNull rather than being returned.
     */
    @Override
    public FolderConverter get() {
        return Preconditions.checkNotNull(
                module.provideFolderConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
