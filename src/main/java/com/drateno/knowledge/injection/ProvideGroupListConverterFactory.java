/*
 * Adapts AppModule.provideGroupListConverter to Dagger's Factory interface. get() delegates to the
 * stored module and null-checks the converter.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.GroupListConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideGroupListConverter on every get(), caching nothing.
 */
public final class ProvideGroupListConverterFactory implements Factory<GroupListConverter> {
    private final AppModule module;

    public ProvideGroupListConverterFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<GroupListConverter> create(AppModule module) {
        return new ProvideGroupListConverterFactory(module);
    }

    /**
     * A null from the module turns into a NullPointerException carrying the message below, instead
     * of reaching the caller.
     */
    @Override
    public GroupListConverter get() {
        return Preconditions.checkNotNull(
                module.provideGroupListConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
