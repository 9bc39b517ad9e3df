/*
 * Adapts AppModule.provideNotifier to Dagger's Factory interface. get() pulls an
 * ArticlePushConverter from the stored provider, passes it to the module and null-checks the
 * Notifier.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.Notifier;
import com.drateno.knowledge.converter.ArticlePushConverter;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a Notifier built from an ArticlePushConverter, with nothing cached at this level.
 */
public final class ProvideNotifierFactory implements Factory<Notifier> {
    private final AppModule module;
    /**
     * Go by the type: despite its name, this provider supplies an ArticlePushConverter.
     */
    private final Provider<ArticlePushConverter> tokenProvider;

    /**
     * Both references are stored unchecked, so a null one fails only when get() runs.
     */
    public ProvideNotifierFactory(AppModule module, Provider<ArticlePushConverter> tokenProvider) {
        this.module = module;
        this.tokenProvider = tokenProvider;
    }

    public static Factory<Notifier> create(AppModule module, Provider<ArticlePushConverter> tokenProvider) {
        return new ProvideNotifierFactory(module, tokenProvider);
    }

    @Override
    public Notifier get() {
        // The converter is resolved from its provider on each call before the module runs. A null
        // logger throws NullPointerException.
        return Preconditions.checkNotNull(
                module.provideNotifier(tokenProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
