/*
 * Adapts AppModule.providePayloadConverter to Dagger's Factory interface. get() delegates to the
 * stored module and checks the result with Preconditions.checkNotNull.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.PayloadConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls providePayloadConverter on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class ProvidePayloadConverterFactory implements Factory<PayloadConverter> {
    private final AppModule module;

    /**
     * The module is stored unchecked, so a null one fails only when get() runs, as a
     * NullPointerException.
     */
    public ProvidePayloadConverterFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<PayloadConverter> create(AppModule module) {
        return new ProvidePayloadConverterFactory(module);
    }

    @Override
    public PayloadConverter get() {
        return Preconditions.checkNotNull(
                module.providePayloadConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
