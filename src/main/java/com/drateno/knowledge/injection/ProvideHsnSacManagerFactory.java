/*
 * Adapts AppModule.provideHsnSacManager to Dagger's Factory interface. It holds the module and
 * providers for an HttpClient and an HsnSacConverter. get() resolves both, hands them to the
 * module and null-checks the HsnSacManager returned.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.HsnSacManager;
import com.drateno.knowledge.converter.HsnSacConverter;
import com.drateno.knowledge.core.http.HttpClient;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideHsnSacManager on every get(), with the values its providers give then; nothing is cached here.
 */
public final class ProvideHsnSacManagerFactory implements Factory<HsnSacManager> {
    private final AppModule module;
    private final Provider<HttpClient> httpClientProvider;
    private final Provider<HsnSacConverter> hsnSacConverterProvider;

    /**
     * References are stored unchecked, so a null module or provider shows up only as a
     * NullPointerException inside get().
     */
    public ProvideHsnSacManagerFactory(AppModule module, Provider<HttpClient> httpClientProvider, Provider<HsnSacConverter> hsnSacConverterProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
        this.hsnSacConverterProvider = hsnSacConverterProvider;
    }

    public static Factory<HsnSacManager> create(AppModule module, Provider<HttpClient> httpClientProvider, Provider<HsnSacConverter> hsnSacConverterProvider) {
        return new ProvideHsnSacManagerFactory(module, httpClientProvider, hsnSacConverterProvider);
    }

    /**
     * The HttpClient is fetched before the HsnSacConverter, by argument order. If either provider
     * throws, the module is not called.
     */
    @Override
    public HsnSacManager get() {
        return Preconditions.checkNotNull(
                module.provideHsnSacManager(httpClientProvider.get(), hsnSacConverterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
