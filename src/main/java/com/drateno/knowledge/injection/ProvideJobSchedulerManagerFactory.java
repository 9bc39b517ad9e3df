/*
 * Adapts AppModule.provideJobSchedulerManager to Dagger's Factory interface. get() delegates to
 * the stored module with no arguments and checks the result with Preconditions.checkNotNull.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.JobSchedulerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideJobSchedulerManager on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class ProvideJobSchedulerManagerFactory implements Factory<JobSchedulerManager> {
    private final AppModule module;

    public ProvideJobSchedulerManagerFactory(AppModule module) {
        this.module = module;
    }

    /**
     * Static equivalent of the constructor. Every call builds a separate factory over the given
     * module.
     */
    public static Factory<JobSchedulerManager> create(AppModule module) {
        return new ProvideJobSchedulerManagerFactory(module);
    }

    @Override
    public JobSchedulerManager get() {
        return Preconditions.checkNotNull(
                module.provideJobSchedulerManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
