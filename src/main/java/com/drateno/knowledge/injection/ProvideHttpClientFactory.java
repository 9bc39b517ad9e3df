/*
 * Adapts AppModule.provideHttpClient to Dagger's Factory interface. Several factories here take a
 * Provider<HttpClient>. Because get() calls the module each time, any sharing of one client among
 * them comes from the module or the provider handed in, not from here.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.core.http.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideHttpClient on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class ProvideHttpClientFactory implements Factory<HttpClient> {
    private final AppModule module;

    public ProvideHttpClientFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<HttpClient> create(AppModule module) {
        return new ProvideHttpClientFactory(module);
    }

    @Override
    public HttpClient get() {
        return Preconditions.checkNotNull(
                module.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
