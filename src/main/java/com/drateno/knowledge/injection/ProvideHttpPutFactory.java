/*
 * Adapts AppModule.provideHttpPut to Dagger's Factory interface. get() delegates to the stored
 * module with no arguments.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.core.http.HttpPut;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideHttpPut on every get(), caching nothing. A null result throws NullPointerException
 * instead of being returned.
 */
public final class ProvideHttpPutFactory implements Factory<HttpPut> {
    private final AppModule module;

    /**
     * The module is stored unchecked, so a null one fails only when get() runs.
     */
    public ProvideHttpPutFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<HttpPut> create(AppModule module) {
        return new ProvideHttpPutFactory(module);
    }

    @Override
    public HttpPut get() {
        return Preconditions.checkNotNull(
                module.provideHttpPut(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
