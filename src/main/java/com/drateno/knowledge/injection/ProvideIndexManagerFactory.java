/*
 * Adapts AppModule.provideIndexManager to Dagger's Factory interface. Unlike several manager
 * factories here, it takes no upstream providers, so get() calls the module with no arguments.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.IndexManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideIndexManager on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class ProvideIndexManagerFactory implements Factory<IndexManager> {
    private final AppModule module;

    public ProvideIndexManagerFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Static equivalent of the constructor. Each call returns a new factory.
     */
    public static Factory<IndexManager> create(AppModule module) {
        return new ProvideIndexManagerFactory(module);
    }

    @Override
    public IndexManager get() {
        return Preconditions.checkNotNull(
                module.provideIndexManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
