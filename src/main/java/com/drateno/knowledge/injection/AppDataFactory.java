package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.HsnSacConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideHsnSacConverter on every get(), caching nothing.
 */
public final class AppDataFactory implements Factory<HsnSacConverter> {
    private final AppModule module;

    public AppDataFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<HsnSacConverter> create(AppModule module) {
        return new AppDataFactory(module);
    }

    @Override
    public HsnSacConverter get() {
        return Preconditions.checkNotNull(
                module.provideHsnSacConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
