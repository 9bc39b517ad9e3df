package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.NoteLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideNoteLoader on every get(), caching nothing. A null result throws
 * NullPointerException instead of being returned.
 */
public final class SearchIndexFactory implements Factory<NoteLoader> {
    private final AppModule module;

    public SearchIndexFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<NoteLoader> create(AppModule module) {
        return new SearchIndexFactory(module);
    }

    @Override
    public NoteLoader get() {
        return Preconditions.checkNotNull(
                module.provideNoteLoader(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
