/*
 * Adapts AppModule.provideObjectConverter to Dagger's Factory interface. The stored module is the
 * only state, and get() delegates to it, passing the result through Preconditions.checkNotNull.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.ObjectConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideObjectConverter on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class ProvideObjectConverterFactory implements Factory<ObjectConverter> {
    private final AppModule module;

    public ProvideObjectConverterFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Static equivalent of the constructor. Each call returns a new factory.
     */
    public static Factory<ObjectConverter> create(AppModule module) {
        return new ProvideObjectConverterFactory(module);
    }

    @Override
    public ObjectConverter get() {
        return Preconditions.checkNotNull(
                module.provideObjectConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
