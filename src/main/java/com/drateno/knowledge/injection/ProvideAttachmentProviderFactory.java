/*
 * Adapts AppModule.provideAttachmentProvider to Dagger's Factory interface. The only state is the
 * module, and get() delegates to it and returns the result after a non-null check.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.nlp.provider.AttachmentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideAttachmentProvider on every get(), caching nothing.
 */
public final class ProvideAttachmentProviderFactory implements Factory<AttachmentProvider> {
    private final AppModule module;

    public ProvideAttachmentProviderFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<AttachmentProvider> create(AppModule module) {
        return new ProvideAttachmentProviderFactory(module);
    }

    /**
     * A null from the module makes Preconditions.checkNotNull throw NullPointerException with the
     * message below.
     */
    @Override
    public AttachmentProvider get() {
        return Preconditions.checkNotNull(
                module.provideAttachmentProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
