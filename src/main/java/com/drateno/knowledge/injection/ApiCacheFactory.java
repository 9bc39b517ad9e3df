package com.drateno.knowledge.injection;

import com.drateno.knowledge.core.http.HttpPut;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideHttpPut on every get(), caching nothing. A null result throws NullPointerException
 * instead of being returned.
 */
public final class ApiCacheFactory implements Factory<HttpPut> {
    private final AppModule module;

    public ApiCacheFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<HttpPut> create(AppModule module) {
        return new ApiCacheFactory(module);
    }

    @Override
    public HttpPut get() {
        return Preconditions.checkNotNull(
                module.provideHttpPut(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
