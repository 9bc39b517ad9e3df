/*
 * Adapts AppModule.provideDeviceManager to Dagger's Factory interface. It holds the module and
 * providers for an HttpPost and a DeviceInfoConverter. get() resolves both, passes them to the
 * module and null-checks the DeviceManager returned.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.DeviceManager;
import com.drateno.knowledge.converter.DeviceInfoConverter;
import com.drateno.knowledge.core.http.HttpPost;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideDeviceManager on every get(), with the values its providers give then; nothing is cached here.
 */
public final class ProvideDeviceManagerFactory implements Factory<DeviceManager> {
    private final AppModule module;
    private final Provider<HttpPost> httpPostProvider;
    private final Provider<DeviceInfoConverter> deviceInfoConverterProvider;

    /**
     * References are stored unchecked, so a null module or provider only shows up as a
     * NullPointerException in get().
     */
    public ProvideDeviceManagerFactory(AppModule module, Provider<HttpPost> httpPostProvider, Provider<DeviceInfoConverter> deviceInfoConverterProvider) {
        this.module = module;
        this.httpPostProvider = httpPostProvider;
        this.deviceInfoConverterProvider = deviceInfoConverterProvider;
    }

    public static Factory<DeviceManager> create(AppModule module, Provider<HttpPost> httpPostProvider, Provider<DeviceInfoConverter> deviceInfoConverterProvider) {
        return new ProvideDeviceManagerFactory(module, httpPostProvider, deviceInfoConverterProvider);
    }

    /**
     * The HttpPost is fetched before the DeviceInfoConverter, following argument order. A failure
     * in either provider stops the module call.
     */
    @Override
    public DeviceManager get() {
        return Preconditions.checkNotNull(
                module.provideDeviceManager(httpPostProvider.get(), deviceInfoConverterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
