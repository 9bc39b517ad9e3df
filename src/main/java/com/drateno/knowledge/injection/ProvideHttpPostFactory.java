/*
 * Adapts AppModule.provideHttpPost to Dagger's Factory interface. The module is the only state,
 * and get() delegates to it and passes the result through Preconditions.checkNotNull.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.core.http.HttpPost;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideHttpPost on every get(), caching nothing. A null result throws NullPointerException
 * instead of being returned.
 */
public final class ProvideHttpPostFactory implements Factory<HttpPost> {
    private final AppModule module;

    public ProvideHttpPostFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Static equivalent of the constructor, returning a new factory on each call.
     */
    public static Factory<HttpPost> create(AppModule module) {
        return new ProvideHttpPostFactory(module);
    }

    @Override
    public HttpPost get() {
        return Preconditions.checkNotNull(
                module.provideHttpPost(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
