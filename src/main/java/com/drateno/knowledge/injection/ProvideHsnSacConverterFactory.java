/*
 * Adapts AppModule.provideHsnSacConverter to Dagger's Factory interface, holding only the module.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.HsnSacConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideHsnSacConverter on every get(), caching nothing.
 */
public final class ProvideHsnSacConverterFactory implements Factory<HsnSacConverter> {
    private final AppModule module;

    public ProvideHsnSacConverterFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<HsnSacConverter> create(AppModule module) {
        return new ProvideHsnSacConverterFactory(module);
    }

    /**
     * Delegates with no arguments. Preconditions.checkNotNull returns the converter unchanged, or
     * throws NullPointerException when it is null.
     */
    @Override
    public HsnSacConverter get() {
        return Preconditions.checkNotNull(
                module.provideHsnSacConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
