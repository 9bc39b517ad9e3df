/*
 * Adapts AppModule's provideTagProvider to Dagger's Factory interface; it takes no dependencies
 * and returns the module's TagProvider from get().
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.nlp.provider.TagProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideTagProvider on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class ProvideTagProviderFactory implements Factory<TagProvider> {
    private final AppModule module;

    /**
     * A null module is not rejected here; it surfaces as a NullPointerException at the first
     * get().
     */
    public ProvideTagProviderFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Equivalent to the constructor, exposing only the Factory type to callers.
     */
    public static Factory<TagProvider> create(AppModule module) {
        return new ProvideTagProviderFactory(module);
    }

    @Override
    public TagProvider get() {
        return Preconditions.checkNotNull(
                module.provideTagProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
