/*
 * Adapts AppModule's provideSyncProvider to Dagger's Factory interface; get() takes no
 * dependencies and passes the module's result straight through.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.nlp.provider.SyncProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideSyncProvider on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class ProvideSyncProviderFactory implements Factory<SyncProvider> {
    private final AppModule module;

    /**
     * The module is stored as given; a null module fails only when get() is first called.
     */
    public ProvideSyncProviderFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Equivalent to calling the constructor; the result is typed only as Factory.
     */
    public static Factory<SyncProvider> create(AppModule module) {
        return new ProvideSyncProviderFactory(module);
    }

    @Override
    public SyncProvider get() {
        return Preconditions.checkNotNull(
                module.provideSyncProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
