package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.FolderConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideFolderConverter on every get(), caching nothing.
 */
public final class PreferencesFactory implements Factory<FolderConverter> {
    private final AppModule module;

    public PreferencesFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<FolderConverter> create(AppModule module) {
        return new PreferencesFactory(module);
    }

    @Override
    public FolderConverter get() {
        return Preconditions.checkNotNull(
                module.provideFolderConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
