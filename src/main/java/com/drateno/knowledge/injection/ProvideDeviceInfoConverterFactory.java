/*
 * Adapts AppModule.provideDeviceInfoConverter to Dagger's Factory interface. The stored module is
 * the only state, and get() delegates to it.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.converter.DeviceInfoConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideDeviceInfoConverter on every get(), caching nothing.
 */
public final class ProvideDeviceInfoConverterFactory implements Factory<DeviceInfoConverter> {
    private final AppModule module;

    public ProvideDeviceInfoConverterFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<DeviceInfoConverter> create(AppModule module) {
        return new ProvideDeviceInfoConverterFactory(module);
    }

    /**
     * Returns the module's value unchanged once Preconditions.checkNotNull confirms it is
     * non-null. Otherwise a NullPointerException carries the message below.
     */
    @Override
    public DeviceInfoConverter get() {
        return Preconditions.checkNotNull(
                module.provideDeviceInfoConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
