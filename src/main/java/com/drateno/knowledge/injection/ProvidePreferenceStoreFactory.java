/*
 * Adapts AppModule.providePreferenceStore to Dagger's Factory interface so the graph can build a
 * PreferenceStore on request. It holds the module and an Android SharedPreferences provider. get()
 * pulls the SharedPreferences, passes it to the module and returns the module's store after a
 * non-null check.
 */
package com.drateno.knowledge.injection;

import android.content.SharedPreferences;

import com.drateno.knowledge.api.PreferenceStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a PreferenceStore backed by SharedPreferences, with nothing cached at this level.
 */
public final class ProvidePreferenceStoreFactory implements Factory<PreferenceStore> {
    private final AppModule module;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * References are stored unchecked, so a null module or provider surfaces only as a
     * NullPointerException when get() runs.
     */
    public ProvidePreferenceStoreFactory(AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static Factory<PreferenceStore> create(AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ProvidePreferenceStoreFactory(module, sharedPreferencesProvider);
    }

    @Override
    public PreferenceStore get() {
        // SharedPreferences is resolved from its provider on each call and passed to the module. A
        // null store throws NullPointerException instead of being returned.
        return Preconditions.checkNotNull(
                module.providePreferenceStore(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
