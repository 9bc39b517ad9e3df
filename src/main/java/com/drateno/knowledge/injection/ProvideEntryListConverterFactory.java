/*
 * Adapts AppModule.provideEntryListConverter to Dagger's Factory interface. get() delegates to the
 * stored module and null-checks what it returns.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.EntryListConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideEntryListConverter on every get(), caching nothing.
 */
public final class ProvideEntryListConverterFactory implements Factory<EntryListConverter> {
    private final AppModule module;

    public ProvideEntryListConverterFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Static equivalent of the constructor. It returns a new factory each time rather than reusing
     * one.
     */
    public static Factory<EntryListConverter> create(AppModule module) {
        return new ProvideEntryListConverterFactory(module);
    }

    @Override
    public EntryListConverter get() {
        return Preconditions.checkNotNull(
                module.provideEntryListConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
