/*
 * Adapts AppModule.provideBookProvider to Dagger's Factory interface, keeping only the module and
 * delegating to it from get().
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.nlp.provider.BookProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideBookProvider on every get(), caching nothing.
 */
public final class ProvideBookProviderFactory implements Factory<BookProvider> {
    private final AppModule module;

    public ProvideBookProviderFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<BookProvider> create(AppModule module) {
        return new ProvideBookProviderFactory(module);
    }

    /**
     * A null from the module is turned into a NullPointerException by Preconditions.checkNotNull
     * rather than reaching the caller.
     */
    @Override
    public BookProvider get() {
        return Preconditions.checkNotNull(
                module.provideBookProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
