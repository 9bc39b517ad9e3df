/*
 * Adapts AppModule.provideSearchManager to Dagger's Factory interface, taking the most
 * dependencies of any factory here. The factory stores the module and seven providers: one
 * HttpClient, three types from the nlp.provider package and three converters. get() resolves all
 * seven, passes them to the module and null-checks the SearchManager returned. Field names do not
 * match the supplied types, so check any wiring change against the types. The constructor, create
 * and provideSearchManager all take the parameters in the same order.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.SearchManager;
import com.drateno.knowledge.converter.EntryListConverter;
import com.drateno.knowledge.converter.GroupListConverter;
import com.drateno.knowledge.converter.PayloadConverter;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.ArticleProvider;
import com.drateno.knowledge.nlp.provider.AttachmentProvider;
import com.drateno.knowledge.nlp.provider.SearchProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a SearchManager from an HttpClient, two providers and three converters, with nothing
 * cached at this level.
 */
public final class ProvideSearchManagerFactory implements Factory<SearchManager> {
    private final AppModule module;
    /**
     * Supplies the HttpClient passed as the module's first argument.
     */
    private final Provider<HttpClient> apiClientProvider;
    /**
     * Go by the types, not the field names: searchProvider supplies ArticleProvider, textProvider
     * supplies AttachmentProvider and nlpProcessorProvider supplies SearchProvider.
     */
    private final Provider<ArticleProvider> searchProvider;
    private final Provider<AttachmentProvider> textProvider;
    private final Provider<SearchProvider> nlpProcessorProvider;
    /**
     * Likewise, bookmarkProvider yields PayloadConverter, annotationProvider EntryListConverter
     * and downloadProvider GroupListConverter.
     */
    private final Provider<PayloadConverter> bookmarkProvider;
    private final Provider<EntryListConverter> annotationProvider;
    private final Provider<GroupListConverter> downloadProvider;

    /**
     * All seven parameter types are distinct, so a misordered argument fails to compile rather
     * than wiring the wrong dependency. References are stored unchecked, so a null one fails only
     * inside get().
     */
    public ProvideSearchManagerFactory(AppModule module,
                                Provider<HttpClient> apiClientProvider,
                                Provider<ArticleProvider> searchProvider,
                                Provider<AttachmentProvider> textProvider,
                                Provider<SearchProvider> nlpProcessorProvider,
                                Provider<PayloadConverter> bookmarkProvider,
                                Provider<EntryListConverter> annotationProvider,
                                Provider<GroupListConverter> downloadProvider) {
        this.module = module;
        this.apiClientProvider = apiClientProvider;
        this.searchProvider = searchProvider;
        this.textProvider = textProvider;
        this.nlpProcessorProvider = nlpProcessorProvider;
        this.bookmarkProvider = bookmarkProvider;
        this.annotationProvider = annotationProvider;
        this.downloadProvider = downloadProvider;
    }

    /**
     * Static equivalent of the constructor, with the same parameter order. Each call returns a new
     * factory.
     */
    public static Factory<SearchManager> create(AppModule module,
                                                  Provider<HttpClient> apiClientProvider,
                                                  Provider<ArticleProvider> searchProvider,
                                                  Provider<AttachmentProvider> textProvider,
                                                  Provider<SearchProvider> nlpProcessorProvider,
                                                  Provider<PayloadConverter> bookmarkProvider,
                                                  Provider<EntryListConverter> annotationProvider,
                                                  Provider<GroupListConverter> downloadProvider){
        // Forwards every argument in the same position it was received, matching the constructor's
        // order.
        return new ProvideSearchManagerFactory(module, apiClientProvider, searchProvider, textProvider,
                nlpProcessorProvider,
                bookmarkProvider, annotationProvider, downloadProvider);
    }

    /**
     * If any of the seven providers throws, the ones after it are not resolved and the module is
     * not called. For example, a failure in bookmarkProvider leaves annotationProvider and
     * downloadProvider untouched.
     */
    @Override
    public SearchManager get() {
        // All seven dependencies are resolved afresh on every call, in the order of
        // provideSearchManager's parameters. A null repository throws NullPointerException.
        return Preconditions.checkNotNull(
                module.provideSearchManager(
                        apiClientProvider.get(),
                        searchProvider.get(),
                        textProvider.get(),
                        nlpProcessorProvider.get(),
                        bookmarkProvider.get(),
                        annotationProvider.get(),
                        downloadProvider.get()
                ),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
