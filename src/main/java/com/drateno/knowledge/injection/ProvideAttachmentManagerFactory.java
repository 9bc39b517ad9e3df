/*
 * Adapts AppModule.provideAttachmentManager to Dagger's Factory interface so the graph can request
 * an AttachmentManager on demand. The factory holds the module and an AttachmentProvider source.
 * get() pulls an AttachmentProvider, hands it to the module and null-checks the result.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.AttachmentManager;
import com.drateno.knowledge.nlp.provider.AttachmentProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideAttachmentManager on every get(), with the values its providers give then; nothing is cached here.
 */
public final class ProvideAttachmentManagerFactory implements Factory<AttachmentManager> {
    private final AppModule module;
    private final Provider<AttachmentProvider> attachmentProviderProvider;

    /**
     * Both references are stored unchecked, so a null module or provider only fails later, as a
     * NullPointerException inside get().
     */
    public ProvideAttachmentManagerFactory(AppModule module, Provider<AttachmentProvider> attachmentProviderProvider) {
        this.module = module;
        this.attachmentProviderProvider = attachmentProviderProvider;
    }

    public static Factory<AttachmentManager> create(AppModule module, Provider<AttachmentProvider> attachmentProviderProvider) {
        return new ProvideAttachmentManagerFactory(module, attachmentProviderProvider);
    }

    @Override
    public AttachmentManager get() {
        return Preconditions.checkNotNull(
                module.provideAttachmentManager(attachmentProviderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
