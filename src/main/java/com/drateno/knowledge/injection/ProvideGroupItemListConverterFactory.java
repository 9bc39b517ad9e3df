/*
 * Adapts AppModule.provideGroupItemListConverter to Dagger's Factory interface. The module is its
 * only state, and get() delegates to it, passing the result through Preconditions.checkNotNull.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.GroupItemListConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideGroupItemListConverter on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class ProvideGroupItemListConverterFactory implements Factory<GroupItemListConverter> {
    private final AppModule module;

    public ProvideGroupItemListConverterFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Static equivalent of the constructor. Every call yields a new factory over the same module,
     * and nothing is shared between them.
     */
    public static Factory<GroupItemListConverter> create(AppModule module) {
        return new ProvideGroupItemListConverterFactory(module);
    }

    @Override
    public GroupItemListConverter get() {
        return Preconditions.checkNotNull(
                module.provideGroupItemListConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
