/*
 * Adapts AppModule.provideItemListConverter to Dagger's Factory interface. The stored module is
 * its only state, and get() delegates to it, then checks the result with
 * Preconditions.checkNotNull.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.ItemListConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideItemListConverter on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class ProvideItemListConverterFactory implements Factory<ItemListConverter> {
    private final AppModule module;

    /**
     * The module is not validated here, so a null one surfaces only as a NullPointerException from
     * get().
     */
    public ProvideItemListConverterFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<ItemListConverter> create(AppModule module) {
        return new ProvideItemListConverterFactory(module);
    }

    @Override
    public ItemListConverter get() {
        return Preconditions.checkNotNull(
                module.provideItemListConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
