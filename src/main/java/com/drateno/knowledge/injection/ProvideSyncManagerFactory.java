/*
 * Adapts AppModule's provideSyncManager to Dagger's Factory interface. get() pulls a SyncProvider
 * and an ObjectConverter from the injected providers and hands them to the module in that order.
 * The factory holds only the module and the two providers, so how long the parts live depends on
 * how those providers were built.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.SyncManager;
import com.drateno.knowledge.converter.ObjectConverter;
import com.drateno.knowledge.nlp.provider.SyncProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a SyncManager built from a SyncProvider and an ObjectConverter.
 */
public final class ProvideSyncManagerFactory implements Factory<SyncManager> {
    private final AppModule module;
    /**
     * Yields the SyncProvider, which is passed as the first argument.
     */
    private final Provider<SyncProvider> nlpProvider;
    private final Provider<ObjectConverter> annotationProvider;

    public ProvideSyncManagerFactory(AppModule module, Provider<SyncProvider> nlpProvider,
                                    Provider<ObjectConverter> annotationProvider) {
        this.module = module;
        this.nlpProvider = nlpProvider;
        this.annotationProvider = annotationProvider;
    }

    /**
     * Same as the constructor, but typed as Factory so callers see only the interface.
     */
    public static Factory<SyncManager> create(AppModule module,
                                               Provider<SyncProvider> nlpProvider, Provider<ObjectConverter> annotationProvider) {
        return new ProvideSyncManagerFactory(module, nlpProvider, annotationProvider);
    }

    @Override
    public SyncManager get() {
        // Both dependencies are resolved from their providers on every call, so nothing is cached
        // here. A null store throws NullPointerException instead of being returned.
        return Preconditions.checkNotNull(
                module.provideSyncManager(nlpProvider.get(), annotationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
