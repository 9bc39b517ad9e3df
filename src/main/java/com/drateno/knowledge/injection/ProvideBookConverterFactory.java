/*
 * Adapts AppModule.provideBookConverter to Dagger's Factory interface. get() delegates to the
 * stored module and passes the result through a non-null check.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.BookConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideBookConverter on every get(), caching nothing.
 */
public final class ProvideBookConverterFactory implements Factory<BookConverter> {
    private final AppModule module;

    public ProvideBookConverterFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Static equivalent of the constructor. Each call makes a separate factory that uses the given
     * module.
     */
    public static Factory<BookConverter> create(AppModule module) {
        return new ProvideBookConverterFactory(module);
    }

    @Override
    public BookConverter get() {
        return Preconditions.checkNotNull(
                module.provideBookConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
