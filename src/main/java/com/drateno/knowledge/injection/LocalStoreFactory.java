package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideNavigator on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class LocalStoreFactory implements Factory<Navigator> {
    private final AppModule module;

    public LocalStoreFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<Navigator> create(AppModule module) {
        return new LocalStoreFactory(module);
    }

    @Override
    public Navigator get() {
        return Preconditions.checkNotNull(
                module.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
