/*
 * Adapts AppModule.provideConfigRefresher to Dagger's Factory interface. get() delegates to the
 * stored module with no arguments.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.ConfigRefresher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideConfigRefresher on every get(), caching nothing.
 */
public final class ProvideConfigRefresherFactory implements Factory<ConfigRefresher> {
    private final AppModule module;

    /**
     * The module is stored unchecked, so a null one fails only when get() first runs, with a
     * NullPointerException.
     */
    public ProvideConfigRefresherFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<ConfigRefresher> create(AppModule module) {
        return new ProvideConfigRefresherFactory(module);
    }

    @Override
    public ConfigRefresher get() {
        return Preconditions.checkNotNull(
                module.provideConfigRefresher(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
