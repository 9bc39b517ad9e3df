/*
 * A factory with no dependencies of its own: it holds the AppModule and delegates each get() to
 * provideArticlePushConverter.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.ArticlePushConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideArticlePushConverter on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class ProvideArticlePushConverterFactory implements Factory<ArticlePushConverter> {
    private final AppModule module;

    public ProvideArticlePushConverterFactory(AppModule module) {
        this.module = module;
    }

    /**
     * create builds the same object as the constructor, typed as Factory.
     */
    public static Factory<ArticlePushConverter> create(AppModule module) {
        return new ProvideArticlePushConverterFactory(module);
    }

    @Override
    public ArticlePushConverter get() {
        // The message names the rule that a null return breaks: a @Provides method not marked
        // @Nullable must not return null.
        return Preconditions.checkNotNull(
                module.provideArticlePushConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
