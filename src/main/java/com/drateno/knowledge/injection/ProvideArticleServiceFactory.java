/*
 * Builds an ArticleService through AppModule.provideArticleService from six providers: the HTTP
 * client, content converter, article provider, custom field provider, tag provider and URL
 * encoding converter. Each get() pulls a value from every provider and passes them in the order
 * provideArticleService declares its parameters. A null service is rejected with
 * NullPointerException.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.ArticleService;
import com.drateno.knowledge.converter.ContentConverter;
import com.drateno.knowledge.converter.UrlEncodingConverter;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.ArticleProvider;
import com.drateno.knowledge.nlp.provider.CustomFieldProvider;
import com.drateno.knowledge.nlp.provider.TagProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideArticleService on every get(), with the values its providers give then; nothing is cached here.
 */
public final class ProvideArticleServiceFactory implements Factory<ArticleService> {
    /**
     * The module is kept so its provides method can be called; the six Provider fields are
     * resolved only when get runs, not at construction.
     */
    private final AppModule module;
    private final Provider<HttpClient> httpClientProvider;
    private final Provider<ContentConverter> contentConverterProvider;
    private final Provider<ArticleProvider> articleProviderProvider;
    private final Provider<CustomFieldProvider> customFieldProviderProvider;
    private final Provider<TagProvider> tagProviderProvider;
    private final Provider<UrlEncodingConverter> urlEncodingConverterProvider;

    /**
     * The constructor and create take the same arguments in the same order, so a new dependency
     * must be added to both, to the fields and to the get() call.
     */
    public ProvideArticleServiceFactory(AppModule module, Provider<HttpClient> httpClientProvider, Provider<ContentConverter> contentConverterProvider, Provider<ArticleProvider> articleProviderProvider, Provider<CustomFieldProvider> customFieldProviderProvider, Provider<TagProvider> tagProviderProvider, Provider<UrlEncodingConverter> urlEncodingConverterProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
        this.contentConverterProvider = contentConverterProvider;
        this.articleProviderProvider = articleProviderProvider;
        this.customFieldProviderProvider = customFieldProviderProvider;
        this.tagProviderProvider = tagProviderProvider;
        this.urlEncodingConverterProvider = urlEncodingConverterProvider;
    }

    public static Factory<ArticleService> create(AppModule module, Provider<HttpClient> httpClientProvider, Provider<ContentConverter> contentConverterProvider, Provider<ArticleProvider> articleProviderProvider, Provider<CustomFieldProvider> customFieldProviderProvider, Provider<TagProvider> tagProviderProvider, Provider<UrlEncodingConverter> urlEncodingConverterProvider) {
        return new ProvideArticleServiceFactory(module, httpClientProvider, contentConverterProvider, articleProviderProvider, customFieldProviderProvider, tagProviderProvider, urlEncodingConverterProvider);
    }

    @Override
    public ArticleService get() {
        // Java evaluates the arguments left to right, so the provider get calls run in that order,
        // and a failing provider stops the call before the module method runs.
        return Preconditions.checkNotNull(
                module.provideArticleService(httpClientProvider.get(), contentConverterProvider.get(), articleProviderProvider.get(), customFieldProviderProvider.get(), tagProviderProvider.get(), urlEncodingConverterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
