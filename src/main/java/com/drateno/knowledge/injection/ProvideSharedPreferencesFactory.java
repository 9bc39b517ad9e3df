/*
 * Exposes PreferencesModule's provideSharedPreferences to Dagger as a Factory, so anything that
 * depends on SharedPreferences receives whatever the module returns on each request.
 */
package com.drateno.knowledge.injection;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideSharedPreferences on every get(), caching nothing.
 */
public final class ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
    private final PreferencesModule module;

    public ProvideSharedPreferencesFactory(PreferencesModule module) {
        this.module = module;
    }

    public static Factory<SharedPreferences> create(PreferencesModule module) {
        return new ProvideSharedPreferencesFactory(module);
    }

    @Override
    public SharedPreferences get() {
        // Dagger's Preconditions.checkNotNull throws NullPointerException with this message when
        // the module returns null.
        return Preconditions.checkNotNull(
                module.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
