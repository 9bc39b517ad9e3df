/*
 * Adapts AppModule.provideBookManager to Dagger's Factory interface. The factory keeps the module
 * plus three upstream providers, for an HttpClient, a BookConverter and a BookProvider. get()
 * resolves all three, passes them to the module, then null-checks the BookManager it returns.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.BookManager;
import com.drateno.knowledge.converter.BookConverter;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.BookProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideBookManager on every get(), with the values its providers give then; nothing is cached here.
 */
public final class ProvideBookManagerFactory implements Factory<BookManager> {
    private final AppModule module;
    private final Provider<HttpClient> httpClientProvider;
    private final Provider<BookConverter> bookConverterProvider;
    private final Provider<BookProvider> bookProviderProvider;

    public ProvideBookManagerFactory(AppModule module, Provider<HttpClient> httpClientProvider, Provider<BookConverter> bookConverterProvider, Provider<BookProvider> bookProviderProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
        this.bookConverterProvider = bookConverterProvider;
        this.bookProviderProvider = bookProviderProvider;
    }

    public static Factory<BookManager> create(AppModule module, Provider<HttpClient> httpClientProvider, Provider<BookConverter> bookConverterProvider, Provider<BookProvider> bookProviderProvider) {
        return new ProvideBookManagerFactory(module, httpClientProvider, bookConverterProvider, bookProviderProvider);
    }

    /**
     * Java evaluates arguments left to right, so the HttpClient, BookConverter and BookProvider
     * are fetched in that order before the module runs. If any provider throws, the module method
     * is never called.
     */
    @Override
    public BookManager get() {
        return Preconditions.checkNotNull(
                module.provideBookManager(httpClientProvider.get(), bookConverterProvider.get(), bookProviderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
