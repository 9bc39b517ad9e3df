/*
 * Builds the app's object graph from two modules and pushes the results into tasks, background
 * services, activities, fragments, HTTP helpers and manager implementations. A PreferencesModule
 * and an AppModule go in through the Builder, and initialize() chains their factories into
 * provider fields, each factory taking the providers assigned before it. The public inject
 * overloads hand each target its collaborators through static setter or injector helpers, and the
 * objects are first built during those calls. The cached PreferenceStore is the value handed out
 * most widely, and cached managers such as the ArticleService, TagManager and AttachmentManager
 * also reach several targets at once. build() must run before any inject call, because the
 * component only exists once build() returns.
 */
package com.drateno.knowledge.injection;

import android.content.SharedPreferences;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.app.WAKApplicationInjector;
import com.drateno.knowledge.backgroundService.BlockUserService;
import com.drateno.knowledge.backgroundService.BlockUserServiceInjector;
import com.drateno.knowledge.backgroundService.FirebaseMessagingServiceInjector;
import com.drateno.knowledge.backgroundService.KA_FirebaseMessagingService;
import com.drateno.knowledge.backgroundService.RegisterDeviceIntentService;
import com.drateno.knowledge.backgroundService.RegisterDeviceServiceInjector;
import com.drateno.knowledge.backgroundService.SyncBookContentService;
import com.drateno.knowledge.backgroundService.SyncBookContentServiceInjector;
import com.drateno.knowledge.backgroundService.SyncBooksService;
import com.drateno.knowledge.backgroundService.SyncBooksServiceInjector;
import com.drateno.knowledge.api.BookManager;
import com.drateno.knowledge.api.ArticleService;
import com.drateno.knowledge.api.DeviceManager;
import com.drateno.knowledge.api.ConfigRefresher;
import com.drateno.knowledge.api.SyncManager;
import com.drateno.knowledge.api.TagManager;
import com.drateno.knowledge.api.AttachmentManager;
import com.drateno.knowledge.api.TemplateFieldManager;
import com.drateno.knowledge.api.Notifier;
import com.drateno.knowledge.api.JobSchedulerManager;
import com.drateno.knowledge.api.IndexManager;
import com.drateno.knowledge.api.HsnSacManager;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.api.UserManager;
import com.drateno.knowledge.api.FolderManager;
import com.drateno.knowledge.api.VersionService;
import com.drateno.knowledge.api.SearchManager;
import com.drateno.knowledge.api.impl.ArticleServiceImpl;
import com.drateno.knowledge.api.impl.ArticleServiceInjector;
import com.drateno.knowledge.api.impl.AttachmentManagerImpl;
import com.drateno.knowledge.api.impl.AttachmentManagerImplInjector;
import com.drateno.knowledge.api.impl.BookManagerImpl;
import com.drateno.knowledge.api.impl.BookManagerImplInjector;
import com.drateno.knowledge.api.impl.DeviceManagerImpl;
import com.drateno.knowledge.api.impl.DeviceManagerImplInjector;
import com.drateno.knowledge.api.impl.FolderManagerImpl;
import com.drateno.knowledge.api.impl.FolderManagerImplInjector;
import com.drateno.knowledge.api.impl.SyncManagerImpl;
import com.drateno.knowledge.api.impl.TagSyncManager;
import com.drateno.knowledge.api.impl.TemplateFieldSyncManager;
import com.drateno.knowledge.converter.ArticlePushConverter;
import com.drateno.knowledge.converter.BookConverter;
import com.drateno.knowledge.converter.ContentConverter;
import com.drateno.knowledge.converter.DeviceInfoConverter;
import com.drateno.knowledge.converter.EntryListConverter;
import com.drateno.knowledge.converter.FolderConverter;
import com.drateno.knowledge.converter.GroupItemListConverter;
import com.drateno.knowledge.converter.GroupListConverter;
import com.drateno.knowledge.converter.HsnSacConverter;
import com.drateno.knowledge.converter.ItemListConverter;
import com.drateno.knowledge.converter.ManufacturerListConverter;
import com.drateno.knowledge.converter.ObjectConverter;
import com.drateno.knowledge.converter.PayloadConverter;
import com.drateno.knowledge.converter.UrlEncodingConverter;
import com.drateno.knowledge.converter.UserConverter;
import com.drateno.knowledge.core.http.HttpBase;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.core.http.HttpPost;
import com.drateno.knowledge.core.http.HttpPut;
import com.drateno.knowledge.nlp.provider.ArticleProvider;
import com.drateno.knowledge.nlp.provider.AttachmentProvider;
import com.drateno.knowledge.nlp.provider.BookProvider;
import com.drateno.knowledge.nlp.provider.CustomFieldProvider;
import com.drateno.knowledge.nlp.provider.FolderProvider;
import com.drateno.knowledge.nlp.provider.SearchProvider;
import com.drateno.knowledge.nlp.provider.SyncProvider;
import com.drateno.knowledge.nlp.provider.TagProvider;
import com.drateno.knowledge.tasks.AppInitializationTask;
import com.drateno.knowledge.tasks.ArticleCustomFieldValuesTask;
import com.drateno.knowledge.tasks.ArticleFullDetailsTask;
import com.drateno.knowledge.tasks.ArticleListTask;
import com.drateno.knowledge.tasks.TagArticleListTask;
import com.drateno.knowledge.tasks.ArticleListTaskInjector;
import com.drateno.knowledge.tasks.ArticleSearchTask;
import com.drateno.knowledge.tasks.AttachmentSearchTask;
import com.drateno.knowledge.tasks.BookDetailsTask;
import com.drateno.knowledge.tasks.CheckVersionCodeTask;
import com.drateno.knowledge.tasks.CheckVersionCodeTaskInjector;
import com.drateno.knowledge.tasks.ExchangeTokenTask;
import com.drateno.knowledge.tasks.FileDownloadTask;
import com.drateno.knowledge.tasks.FileDownloadTaskInjector;
import com.drateno.knowledge.tasks.ForgotPasswordTask;
import com.drateno.knowledge.tasks.ForgotPasswordTaskInjector;
import com.drateno.knowledge.tasks.GetAllowedManufacturerListTask;
import com.drateno.knowledge.tasks.GetAllowedManufacturerListTaskInjector;
import com.drateno.knowledge.tasks.GetFolderListTask;
import com.drateno.knowledge.tasks.GetIndexListTask;
import com.drateno.knowledge.tasks.GetMustReadArticlesCountTask;
import com.drateno.knowledge.tasks.GetMustReadArticlesTask;
import com.drateno.knowledge.tasks.GetParentFolderNameTask;
import com.drateno.knowledge.tasks.GetRecentlyPublishedArticlesTask;
import com.drateno.knowledge.tasks.GetSearchResultsTask;
import com.drateno.knowledge.tasks.LoadArticleTask;
import com.drateno.knowledge.tasks.BookListTask;
import com.drateno.knowledge.tasks.LoginTask;
import com.drateno.knowledge.tasks.SearchArticleTask;
import com.drateno.knowledge.tasks.TagCountTask;
import com.drateno.knowledge.tasks.TagListPagedTask;
import com.drateno.knowledge.tasks.TagListTask;
import com.drateno.knowledge.tasks.VideoDetailsTask;
import com.drateno.knowledge.ui.activities.BaseActivity;
import com.drateno.knowledge.ui.activities.BaseActivityInjector;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.activities.LauncherActivityInjector;
import com.drateno.knowledge.ui.activities.SearchActivity;
import com.drateno.knowledge.ui.activities.SearchActivityInjector;
import com.drateno.knowledge.ui.activities.SplashActivity;
import com.drateno.knowledge.ui.activities.SplashActivityInjector;
import com.drateno.knowledge.ui.fragments.ArticleFragment;
import com.drateno.knowledge.ui.fragments.ArticleFragmentInjector;
import com.drateno.knowledge.ui.fragments.BooksFragment;
import com.drateno.knowledge.ui.fragments.BooksFragmentInjector;
import com.drateno.knowledge.ui.fragments.FolderFragment;
import com.drateno.knowledge.ui.fragments.FolderFragmentInjector;
import com.drateno.knowledge.ui.fragments.IndexFragment;
import com.drateno.knowledge.ui.fragments.IndexFragmentInjector;
import com.drateno.knowledge.ui.fragments.LoginFragment;
import com.drateno.knowledge.ui.fragments.LoginFragmentInjector;
import com.drateno.knowledge.ui.fragments.OtherDetailsFragment;
import com.drateno.knowledge.ui.fragments.OtherDetailsFragmentInjector;
import com.drateno.knowledge.ui.fragments.TagArticleFragment;
import com.drateno.knowledge.ui.fragments.TagArticleFragmentInjector;
import com.drateno.knowledge.ui.fragments.TagFragment;
import com.drateno.knowledge.ui.fragments.TagFragmentInjector;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.AppLoggerInjector;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.KnowledgeUtilsInjector;
import com.drateno.knowledge.wms.api.WmsClient;
import com.drateno.knowledge.wms.json.ApplicationJsonMapper;
import com.drateno.knowledge.wms.json.WmsLogJsonWriter;
import com.drateno.knowledge.wms.services.GetAppDataService;
import com.drateno.knowledge.wms.services.GetAppDataServiceInjector;
import com.drateno.knowledge.wms.services.SendAppDataService;
import com.drateno.knowledge.wms.services.SendAppDataServiceInjector;
import com.drateno.knowledge.wms.services.SendLogsIntentService;
import com.drateno.knowledge.wms.services.SendLogsIntentServiceInjector;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * Object graph for the app. Every field below is a javax.inject.Provider. Those wrapped in
 * DoubleCheck.provider build their value on the first get() and return that same value for the
 * life of this component. So one AppComponent means one shared PreferenceStore, one WmsClient, one
 * ArticleService and so on. Providers assigned without DoubleCheck get no caching here, so each
 * get() goes back to the factory. Instances come only from
 * builder().setPreferencesModule(...).setDataModule(...).build(), because the constructor is
 * private.
 */
public final class AppComponent
    implements
        AppInjector {
  /**
   * Wraps the PreferencesModule factory. Only the PreferenceStore factory in initialize reads it,
   * so no inject method receives SharedPreferences directly.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The most widely handed-out value. AppInitializationTask, the login and token tasks,
   * FileDownloadTask, the application, several background services, HttpBase, three manager
   * implementations, KnowledgeUtils, AppLogger, all four activities and all eight fragments get
   * this one cached instance. The article provider factory also takes it.
   */
  private Provider<PreferenceStore> preferenceStoreProvider;

  /**
   * One of three uncached HTTP providers, the others being httpClientProvider and httpPutProvider.
   * WmsClient is the only consumer that takes all three.
   */
  private Provider<HttpPost> httpPostProvider;

  /**
   * Cached, although its only consumer is the DeviceManager factory.
   */
  private Provider<DeviceInfoConverter> deviceInfoConverterProvider;

  private Provider<DeviceManager> deviceManagerProvider;

  /**
   * Uncached and the most widely used HTTP input. Ten factories take it: the book, folder,
   * article, user, HSN/SAC, search, version, tag, template-field and WMS ones. SyncManagerImpl
   * does not get its HttpClient from this provider.
   */
  private Provider<HttpClient> httpClientProvider;

  /**
   * This converter and bookProviderProvider feed only the BookManager factory. The converter is
   * cached, the provider is not.
   */
  private Provider<BookConverter> bookConverterProvider;

  private Provider<BookProvider> bookProviderProvider;

  private Provider<BookManager> bookManagerProvider;

  /**
   * This converter and folderProviderProvider feed only the FolderManager factory.
   */
  private Provider<FolderConverter> folderConverterProvider;

  private Provider<FolderProvider> folderProviderProvider;

  private Provider<FolderManager> folderManagerProvider;

  /**
   * Read only by the ArticleService factory.
   */
  private Provider<ContentConverter> contentConverterProvider;

  private Provider<ArticleProvider> articleProviderProvider;

  private Provider<CustomFieldProvider> customFieldProviderProvider;

  private Provider<TagProvider> tagProviderProvider;

  /**
   * Read only by the ArticleService factory.
   */
  private Provider<UrlEncodingConverter> urlEncodingConverterProvider;

  /**
   * Cached. Nine task inject methods receive it, and so does SyncManagerImpl as its article sync:
   * the must-read, recently published, search-article, video, load, full-details, list and
   * tag-article tasks.
   */
  private Provider<ArticleService> articleServiceProvider;

  private Provider<HttpPut> httpPutProvider;

  /**
   * Read only by the UserManager factory.
   */
  private Provider<UserConverter> userConverterProvider;

  private Provider<UserManager> userManagerProvider;

  /**
   * Built from the module alone, with no provider inputs. GetIndexListTask is its only consumer.
   */
  private Provider<IndexManager> indexManagerProvider;

  /**
   * Read only by the HsnSacManager factory.
   */
  private Provider<HsnSacConverter> hsnSacConverterProvider;

  private Provider<HsnSacManager> hsnSacManagerProvider;

  private Provider<AttachmentProvider> attachmentProviderProvider;

  /**
   * Uncached and read only by the SearchManager factory.
   */
  private Provider<SearchProvider> searchProviderProvider;

  /**
   * This converter and the entry-list and group-list converters below feed only the SearchManager
   * factory.
   */
  private Provider<PayloadConverter> payloadConverterProvider;

  private Provider<EntryListConverter> entryListConverterProvider;

  private Provider<GroupListConverter> groupListConverterProvider;

  private Provider<SearchManager> searchManagerProvider;

  /**
   * Read only by the VersionService factory.
   */
  private Provider<ManufacturerListConverter> manufacturerListConverterProvider;

  /**
   * Cached. CheckVersionCodeTask and GetAllowedManufacturerListTask share this one VersionService.
   */
  private Provider<VersionService> versionServiceProvider;

  /**
   * Read only by the TagManager factory.
   */
  private Provider<ItemListConverter> itemListConverterProvider;

  private Provider<TagManager> tagManagerProvider;

  /**
   * Read only by the TemplateFieldManager factory.
   */
  private Provider<GroupItemListConverter> groupItemListConverterProvider;

  /**
   * Cached. ArticleCustomFieldValuesTask, ArticleServiceImpl and SyncManagerImpl, which gets it as
   * its template-field sync, all receive this one instance.
   */
  private Provider<TemplateFieldManager> templateFieldManagerProvider;

  /**
   * Built from the module alone. WAKApplication is the only target that receives it.
   */
  private Provider<ConfigRefresher> configRefresherProvider;

  private Provider<SyncProvider> syncProviderProvider;

  /**
   * Read only by the SyncManager factory.
   */
  private Provider<ObjectConverter> objectConverterProvider;

  private Provider<SyncManager> syncManagerProvider;

  private Provider<ArticlePushConverter> articlePushConverterProvider;

  private Provider<Notifier> notifierProvider;

  /**
   * This mapper and wmsLogJsonWriterProvider feed only the WmsClient factory.
   */
  private Provider<ApplicationJsonMapper> applicationJsonMapperProvider;

  private Provider<WmsLogJsonWriter> wmsLogJsonWriterProvider;

  /**
   * Cached. AppLogger, GetAppDataService, SendAppDataService and SendLogsIntentService all hold
   * this one WmsClient.
   */
  private Provider<WmsClient> wmsClientProvider;

  private Provider<JobSchedulerManager> jobSchedulerManagerProvider;

  private Provider<AttachmentManager> attachmentManagerProvider;

  /**
   * Kept after initialize because injectSyncManager calls provideHttpClient() on it directly. The
   * PreferencesModule is not kept in a field, since only the SharedPreferences factory needed it.
   */
  private AppModule dataModule;

  /**
   * Reached only through Builder.build(), which has already checked that both modules are non-null
   * before this runs.
   */
  private AppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder on every call. Both setters must be called before build(), or
   * build() throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order is a rule, not style. A factory receives the provider fields as they stand at
   * that moment, so a provider must be assigned before any factory that takes it. Moving the
   * SharedPreferences assignment below the PreferenceStore one, for example, would hand null to
   * ProvidePreferenceStoreFactory. No get() is called in this method, so none of the provided objects is
   * requested yet; they are first built when an inject method asks for them.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Reads builder.preferencesModule; this is the only place that module is used.
    this.sharedPreferencesProvider =
        DoubleCheck.provider(ProvideSharedPreferencesFactory.create(builder.preferencesModule));

    // Built from the module plus the cached SharedPreferences provider. Both are wrapped in
    // DoubleCheck, so each yields one object per component.
    this.preferenceStoreProvider =
        DoubleCheck.provider(ProvidePreferenceStoreFactory.create(
            builder.dataModule, sharedPreferencesProvider));

    // Shared by deviceManagerProvider, userManagerProvider and wmsClientProvider, all assigned further
    // down.
    this.httpPostProvider = ProvideHttpPostFactory.create(builder.dataModule);

    this.deviceInfoConverterProvider = DoubleCheck.provider(ProvideDeviceInfoConverterFactory.create(builder.dataModule));

    // Takes httpPostProvider and deviceInfoConverterProvider, which must both be assigned first. The cached
    // DeviceManager is the one given to RegisterDeviceIntentService, KA_FirebaseMessagingService
    // and LauncherActivity.
    this.deviceManagerProvider =
        DoubleCheck.provider(ProvideDeviceManagerFactory.create(
            builder.dataModule, httpPostProvider, deviceInfoConverterProvider));

    // Placed after the DeviceManager, which does not take it, and before bookManagerProvider, the
    // first of its ten consumers.
    this.httpClientProvider = ProvideHttpClientFactory.create(builder.dataModule);

    this.bookConverterProvider =
        DoubleCheck.provider(ProvideBookConverterFactory.create(
            builder.dataModule));

    this.bookProviderProvider = ProvideBookProviderFactory.create(builder.dataModule);

    // Takes httpClientProvider, bookConverterProvider and bookProviderProvider, all assigned just above.
    // Cached, so BookListTask, BookDetailsTask, SyncBooksService and SyncManagerImpl share one
    // BookManager.
    this.bookManagerProvider =
        DoubleCheck.provider(ProvideBookManagerFactory.create(
            builder.dataModule,
            httpClientProvider,
            bookConverterProvider,
                    bookProviderProvider));

    this.folderConverterProvider =
        DoubleCheck.provider(ProvideFolderConverterFactory.create(
            builder.dataModule));

    this.folderProviderProvider = ProvideFolderProviderFactory.create(builder.dataModule);

    // Cached. GetFolderListTask, GetParentFolderNameTask and SyncManagerImpl (as its folder sync)
    // share this FolderManager.
    this.folderManagerProvider =
        DoubleCheck.provider(ProvideFolderManagerFactory.create(
            builder.dataModule,
            httpClientProvider,
            folderConverterProvider,
            folderProviderProvider));

    this.contentConverterProvider =
        DoubleCheck.provider(ProvideContentConverterFactory.create(
            builder.dataModule));

    // Not cached, although it takes the cached PreferenceStore. Both articleServiceProvider and
    // searchManagerProvider receive this provider.
    this.articleProviderProvider =
        ProvideArticleProviderFactory.create(
            builder.dataModule, preferenceStoreProvider);

    // Uncached. It must stay above both articleServiceProvider and templateFieldManagerProvider,
    // since both take it.
    this.customFieldProviderProvider = ProvideCustomFieldProviderFactory.create(builder.dataModule);

    // Uncached. It must stay above both articleServiceProvider and tagManagerProvider, since both
    // take it.
    this.tagProviderProvider = ProvideTagProviderFactory.create(builder.dataModule);

    this.urlEncodingConverterProvider =
        DoubleCheck.provider(ProvideUrlEncodingConverterFactory.create(
            builder.dataModule));

    // Takes the module plus six providers, all assigned above. Moving any of the six below this
    // line would hand null to the factory. Cached, so every task and SyncManagerImpl that asks for
    // it shares one ArticleService.
    this.articleServiceProvider =
        DoubleCheck.provider(ProvideArticleServiceFactory.create(
            builder.dataModule,
            httpClientProvider,
            contentConverterProvider,
            articleProviderProvider,
            customFieldProviderProvider,
            tagProviderProvider,
            urlEncodingConverterProvider));

    // Not cached. Passed to userManagerProvider and wmsClientProvider.
    this.httpPutProvider = ProvideHttpPutFactory.create(builder.dataModule);

    this.userConverterProvider =
        DoubleCheck.provider(ProvideUserConverterFactory.create(
            builder.dataModule));

    // Cached. LoginTask, ExchangeTokenTask, ForgotPasswordTask and BlockUserService share this
    // UserManager.
    this.userManagerProvider =
        DoubleCheck.provider(ProvideUserManagerFactory.create(
            builder.dataModule,
            httpPostProvider,
            httpClientProvider,
            httpPutProvider,
            userConverterProvider));

    // Takes no providers, so its position in this method carries no ordering rule.
    this.indexManagerProvider =
        DoubleCheck.provider(ProvideIndexManagerFactory.create(
            builder.dataModule));

    this.hsnSacConverterProvider =
        DoubleCheck.provider(ProvideHsnSacConverterFactory.create(
            builder.dataModule));

    // Takes hsnSacConverterProvider, assigned just before it. The HsnSacManager is consumed only by
    // SyncManagerImpl.
    this.hsnSacManagerProvider =
        DoubleCheck.provider(ProvideHsnSacManagerFactory.create(
            builder.dataModule, httpClientProvider, hsnSacConverterProvider));

    // Not cached. Both searchManagerProvider and attachmentManagerProvider take it, so it must stay above
    // both.
    this.attachmentProviderProvider =
        ProvideAttachmentProviderFactory.create(builder.dataModule);

    // Uncached and feeding only the SearchManager. Like attachmentProviderProvider, it must stay
    // above searchManagerProvider.
    this.searchProviderProvider =
        ProvideSearchProviderFactory.create(builder.dataModule);

    this.payloadConverterProvider =
        DoubleCheck.provider(ProvidePayloadConverterFactory.create(
            builder.dataModule));

    this.entryListConverterProvider =
        DoubleCheck.provider(ProvideEntryListConverterFactory.create(
            builder.dataModule));

    this.groupListConverterProvider =
        DoubleCheck.provider(ProvideGroupListConverterFactory.create(
            builder.dataModule));

    // Takes eight providers, including the uncached attachmentProviderProvider and searchProviderProvider, so it must
    // stay below all of them. The cached SearchManager serves GetSearchResultsTask,
    // ArticleSearchTask and AttachmentSearchTask.
    this.searchManagerProvider =
        DoubleCheck.provider(ProvideSearchManagerFactory.create(
            builder.dataModule,
            httpClientProvider,
            articleProviderProvider,
            attachmentProviderProvider,
            searchProviderProvider,
            payloadConverterProvider,
            entryListConverterProvider,
            groupListConverterProvider));

    this.manufacturerListConverterProvider =
        DoubleCheck.provider(ProvideManufacturerListConverterFactory.create(
            builder.dataModule));

    // Takes manufacturerListConverterProvider from just above. No other factory takes that
    // converter.
    this.versionServiceProvider =
        DoubleCheck.provider(
            ProvideVersionServiceFactory.create(
            builder.dataModule, httpClientProvider, manufacturerListConverterProvider));

    this.itemListConverterProvider =
        DoubleCheck.provider(ProvideItemListConverterFactory.create(
            builder.dataModule));

    // tagProviderProvider is reused here after articleServiceProvider. The cached TagManager goes to
    // the three tag tasks, ArticleServiceImpl and SyncManagerImpl (as its tag sync).
    this.tagManagerProvider =
        DoubleCheck.provider(ProvideTagManagerFactory.create(
            builder.dataModule,
            httpClientProvider,
            itemListConverterProvider,
            tagProviderProvider));

    this.groupItemListConverterProvider =
        DoubleCheck.provider(ProvideGroupItemListConverterFactory.create(
            builder.dataModule));

    // customFieldProviderProvider is also passed to articleServiceProvider. Because it is uncached, no sharing of its
    // value is arranged by this component.
    this.templateFieldManagerProvider =
        DoubleCheck.provider(ProvideTemplateFieldManagerFactory.create(
            builder.dataModule,
            httpClientProvider,
            groupItemListConverterProvider,
            customFieldProviderProvider));

    // Takes no providers, and no factory takes it, so its place here does not affect the other
    // wiring.
    this.configRefresherProvider =
        DoubleCheck.provider(ProvideConfigRefresherFactory.create(
            builder.dataModule));

    // Not cached, while the objectConverterProvider it is paired with below is cached.
    this.syncProviderProvider = ProvideSyncProviderFactory.create(builder.dataModule);

    this.objectConverterProvider =
        DoubleCheck.provider(ProvideObjectConverterFactory.create(
            builder.dataModule));

    // The cached SyncManager is shared by SyncBookContentService and SyncBooksService.
    this.syncManagerProvider =
        DoubleCheck.provider(ProvideSyncManagerFactory.create(
            builder.dataModule, syncProviderProvider, objectConverterProvider));

    this.articlePushConverterProvider =
        DoubleCheck.provider(ProvideArticlePushConverterFactory.create(
            builder.dataModule));

    // Takes articlePushConverterProvider, assigned just above. The cached Notifier is consumed only by
    // KA_FirebaseMessagingService.
    this.notifierProvider =
        DoubleCheck.provider(ProvideNotifierFactory.create(
            builder.dataModule, articlePushConverterProvider));

    this.applicationJsonMapperProvider =
        DoubleCheck.provider(ProvideApplicationJsonMapperFactory.create(
            builder.dataModule));

    this.wmsLogJsonWriterProvider =
        DoubleCheck.provider(ProvideWmsLogJsonWriterFactory.create(
        builder.dataModule));

    // Takes all three uncached HTTP providers plus the two cached JSON helpers. It must therefore
    // stay below httpPostProvider, httpPutProvider, httpClientProvider and both helpers.
    this.wmsClientProvider =
        DoubleCheck.provider(
            ProvideWmsClientFactory.create(
                builder.dataModule, httpPostProvider,
                httpPutProvider, httpClientProvider, applicationJsonMapperProvider,
                wmsLogJsonWriterProvider));

    // The cached JobSchedulerManager is shared by AppLogger and SendLogsIntentService.
    this.jobSchedulerManagerProvider =
        DoubleCheck.provider(ProvideJobSchedulerManagerFactory.create(
            builder.dataModule));

    // Takes the uncached attachmentProviderProvider. The single AttachmentManager is handed to
    // ArticleServiceImpl, BookManagerImpl, FolderManagerImpl and SyncManagerImpl.
    this.attachmentManagerProvider =
        DoubleCheck.provider(ProvideAttachmentManagerFactory.create(
            builder.dataModule, attachmentProviderProvider));

    // Nothing in initialize reads this field, so its place at the end is not an ordering rule.
    // Only injectSyncManager reads it, after build().
    this.dataModule = builder.dataModule;
  }

  /**
   * Sets only the token store on AppInitializationTask, using the cached PreferenceStore. If no
   * earlier inject has called preferenceStoreProvider.get(), this call builds the store. The
   * method returns the same task it was given.
   */
  private com.drateno.knowledge.tasks.AppInitializationTask injectLocalDataStore(
      com.drateno.knowledge.tasks.AppInitializationTask task) {
    com.drateno.knowledge.tasks.TaskCallbackSetter.setTokenStore(
        task,
        preferenceStoreProvider.get()
    );

    return task;
  }

  /**
   * Gets the cached FolderManager, the same instance that GetParentFolderNameTask and
   * SyncManagerImpl receive.
   */
  private com.drateno.knowledge.tasks.GetFolderListTask injectGetFolderListTask(
      com.drateno.knowledge.tasks.GetFolderListTask task) {
    com.drateno.knowledge.tasks.GetFolderListTaskInjector.inject(task, folderManagerProvider.get());
    return task;
  }

  /**
   * The only inject method that reads indexManagerProvider.
   */
  private com.drateno.knowledge.tasks.GetIndexListTask injectGetIndexListTask(
      com.drateno.knowledge.tasks.GetIndexListTask task) {
    com.drateno.knowledge.tasks.GetIndexListTaskInjector.inject(
        task, indexManagerProvider.get());
    return task;
  }

  /**
   * Worked case: if this task is injected before any other article task, this get() builds the
   * ArticleService. A later GetMustReadArticlesTask then receives that same object, not a new one.
   */
  private com.drateno.knowledge.tasks.GetMustReadArticlesCountTask injectGetMustReadArticlesCountTask(
      com.drateno.knowledge.tasks.GetMustReadArticlesCountTask task) {
    com.drateno.knowledge.tasks.GetMustReadArticlesCountTaskInjector.inject(
        task, articleServiceProvider.get());
    return task;
  }

  private com.drateno.knowledge.tasks.GetMustReadArticlesTask injectGetMustReadArticlesTask(
      com.drateno.knowledge.tasks.GetMustReadArticlesTask task) {
    com.drateno.knowledge.tasks.GetMustReadArticlesTaskInjector.inject(task, articleServiceProvider.get());
    return task;
  }

  private com.drateno.knowledge.tasks.GetParentFolderNameTask injectGetParentFolderNameTask(
      com.drateno.knowledge.tasks.GetParentFolderNameTask task) {
    com.drateno.knowledge.tasks.GetParentFolderNameTaskInjector.inject(task, folderManagerProvider.get());
    return task;
  }

  private com.drateno.knowledge.tasks.GetRecentlyPublishedArticlesTask injectGetRecentlyPublishedArticlesTask(
      com.drateno.knowledge.tasks.GetRecentlyPublishedArticlesTask task) {
    com.drateno.knowledge.tasks.GetRecentlyPublishedArticlesTaskInjector.inject(
        task, articleServiceProvider.get());
    return task;
  }

  private com.drateno.knowledge.tasks.GetSearchResultsTask injectGetSearchResultsTask(
      com.drateno.knowledge.tasks.GetSearchResultsTask task) {
    // The search tasks take the SearchManager from searchManagerProvider, not the ArticleService used
    // by the article tasks.
    com.drateno.knowledge.tasks.ArticleSearchHolderSetter.setService(task, searchManagerProvider.get());
    return task;
  }

  /**
   * Unlike GetSearchResultsTask and ArticleSearchTask, this task receives the ArticleService
   * rather than the SearchManager.
   */
  private com.drateno.knowledge.tasks.SearchArticleTask injectSearchArticleTask(
      com.drateno.knowledge.tasks.SearchArticleTask task) {
    com.drateno.knowledge.tasks.SearchArticleTaskSetter.setArticleService(
        task,
        articleServiceProvider.get()
    );

    return task;
  }

  private com.drateno.knowledge.tasks.TagCountTask injectTagCountTask(
      com.drateno.knowledge.tasks.TagCountTask task) {
    com.drateno.knowledge.tasks.TagCountTaskSetter.setTagService(
        task,
        tagManagerProvider.get()
    );

    return task;
  }

  private com.drateno.knowledge.tasks.TagListPagedTask injectTagListPagedTask(
      com.drateno.knowledge.tasks.TagListPagedTask task) {
    com.drateno.knowledge.tasks.TagListPagedTaskSetter.setTagService(
        task,
        tagManagerProvider.get()
    );

    return task;
  }

  private com.drateno.knowledge.tasks.TagListTask injectTagListTask(
      com.drateno.knowledge.tasks.TagListTask task) {
    com.drateno.knowledge.tasks.TagListTaskSetter.setTagService(
        task,
        tagManagerProvider.get()
    );

    return task;
  }

  /**
   * Receives the cached ArticleService. No separate provider for this task exists in the
   * component.
   */
  private com.drateno.knowledge.tasks.VideoDetailsTask injectVideoDetailsTask(
      com.drateno.knowledge.tasks.VideoDetailsTask task) {
    com.drateno.knowledge.tasks.VideoDetailsTaskSetter.setArticleService(
        task,
        articleServiceProvider.get()
    );

    return task;
  }

  private com.drateno.knowledge.tasks.LoadArticleTask injectLoadArticleTask(
      com.drateno.knowledge.tasks.LoadArticleTask task) {
    com.drateno.knowledge.tasks.LoadArticleTaskSetter.setArticleService(task, articleServiceProvider.get());

    return task;
  }

  /**
   * BookListTask and BookDetailsTask receive the same cached BookManager through different helper
   * classes.
   */
  private com.drateno.knowledge.tasks.BookListTask injectBookListTask(
      com.drateno.knowledge.tasks.BookListTask task) {
    com.drateno.knowledge.tasks.BookListTaskSetter.setBookService(
        task,
        bookManagerProvider.get()
    );

    return task;
  }

  private com.drateno.knowledge.tasks.LoginTask injectLoginTask(
      com.drateno.knowledge.tasks.LoginTask task) {
    // LoginTask and ExchangeTokenTask receive the same pair, the cached UserManager and the
    // cached PreferenceStore.
    com.drateno.knowledge.tasks.LoginTaskSetter.setUserService(task, userManagerProvider.get());
    // The order of these two setters only decides which cached object gets built first when
    // neither exists yet. Both values are the same ones ExchangeTokenTask and BlockUserService
    // receive.
    com.drateno.knowledge.tasks.LoginTaskSetter.setTokenStore(task, preferenceStoreProvider.get());
    return task;
  }

  /**
   * Shares the cached VersionService with GetAllowedManufacturerListTask. Whichever of the two is
   * injected first builds it.
   */
  private CheckVersionCodeTask injectCheckVersionCodeTask(CheckVersionCodeTask task) {
    CheckVersionCodeTaskInjector.injectService(task, versionServiceProvider.get());
    return task;
  }

  private ExchangeTokenTask injectExchangeTokenTask(ExchangeTokenTask task) {
    com.drateno.knowledge.tasks.ExchangeTokenTaskSetter.setUserService(
        task,
        userManagerProvider.get()
    );

    com.drateno.knowledge.tasks.ExchangeTokenTaskSetter.setTokenStore(
        task,
        preferenceStoreProvider.get()
    );

    return task;
  }

  /**
   * The value passed to injectService here is the PreferenceStore, not a network service.
   */
  private FileDownloadTask injectFileDownloadTask(FileDownloadTask task) {
    FileDownloadTaskInjector.injectService(task, preferenceStoreProvider.get());
    return task;
  }

  /**
   * Receives only the UserManager. Unlike LoginTask, it gets no PreferenceStore.
   */
  private ForgotPasswordTask injectForgotPasswordTask(ForgotPasswordTask task) {
    ForgotPasswordTaskInjector.injectService(task, userManagerProvider.get());
    return task;
  }

  private GetAllowedManufacturerListTask injectGetAllowedManufacturerListTask(
      GetAllowedManufacturerListTask task) {
    GetAllowedManufacturerListTaskInjector.injectService(task, versionServiceProvider.get());
    return task;
  }

  /**
   * Receives the TemplateFieldManager rather than the ArticleService, so custom-field values for
   * this task come through templateFieldManagerProvider.
   */
  private com.drateno.knowledge.tasks.ArticleCustomFieldValuesTask
  injectArticleCustomFieldValuesTask(
      com.drateno.knowledge.tasks.ArticleCustomFieldValuesTask task) {
    com.drateno.knowledge.tasks.ArticleCustomFieldValuesTaskInjector.injectService(
        task,
        templateFieldManagerProvider.get()
    );

    return task;
  }

  private com.drateno.knowledge.tasks.ArticleFullDetailsTask
  injectArticleFullDetailsTask(com.drateno.knowledge.tasks.ArticleFullDetailsTask task) {
    com.drateno.knowledge.tasks.ArticleFullDetailsTaskInjector.injectService(
        task,
        articleServiceProvider.get()
    );

    return task;
  }

  private com.drateno.knowledge.tasks.ArticleListTask
  injectArticleListTask(com.drateno.knowledge.tasks.ArticleListTask task) {
    ArticleListTaskInjector.injectService(task, articleServiceProvider.get());
    return task;
  }

  /**
   * Receives the SearchManager through TaskRepositoryInjector. It shares that instance with
   * GetSearchResultsTask and AttachmentSearchTask.
   */
  private com.drateno.knowledge.tasks.ArticleSearchTask injectArticleSearchTask(
      com.drateno.knowledge.tasks.ArticleSearchTask task) {
    com.drateno.knowledge.tasks.TaskRepositoryInjector.setRepository(
        task, searchManagerProvider.get());
    return task;
  }

  /**
   * Receives the ArticleService, not the TagManager.
   */
  private com.drateno.knowledge.tasks.TagArticleListTask injectTagArticleListTask(
          com.drateno.knowledge.tasks.TagArticleListTask task) {
    com.drateno.knowledge.tasks.TagArticleListTaskInjector.setRepository(
            task,
            articleServiceProvider.get()
    );

    return task;
  }

  /**
   * Receives the SearchManager, not the AttachmentManager.
   */
  private com.drateno.knowledge.tasks.AttachmentSearchTask injectAttachmentSearchTask(
          com.drateno.knowledge.tasks.AttachmentSearchTask task) {
    com.drateno.knowledge.tasks.AttachmentTaskInjector.setRepository(
            task,
            searchManagerProvider.get()
    );

    return task;
  }

  /**
   * Sets the cached BookManager through ConfigTaskInjector.
   */
  private com.drateno.knowledge.tasks.BookDetailsTask injectBookDetailsTask(
      com.drateno.knowledge.tasks.BookDetailsTask task) {
    com.drateno.knowledge.tasks.ConfigTaskInjector.inject(
        task, bookManagerProvider.get());
    return task;
  }

  /**
   * The only target that gets the ConfigRefresher. It is set before the PreferenceStore, so on a
   * fresh component the refresher is built first.
   */
  private WAKApplication injectWAKApplication(WAKApplication wAKApplication) {
    WAKApplicationInjector.setConfigStore(wAKApplication, configRefresherProvider.get());
    WAKApplicationInjector.setAccountStore(wAKApplication, preferenceStoreProvider.get());
    return wAKApplication;
  }

  /**
   * Gets the same UserManager and PreferenceStore pair that LoginTask gets, through differently
   * named helpers.
   */
  private BlockUserService injectBlockUserService(BlockUserService blockUserService) {
    BlockUserServiceInjector.injectUserDao(blockUserService, userManagerProvider.get());
    BlockUserServiceInjector.injectPreferences(blockUserService, preferenceStoreProvider.get());
    return blockUserService;
  }

  /**
   * Receives three cached values: the Notifier, the DeviceManager shared with
   * RegisterDeviceIntentService and LauncherActivity, and the PreferenceStore.
   */
  private com.drateno.knowledge.backgroundService.KA_FirebaseMessagingService
  injectFirebaseMessagingService(
      com.drateno.knowledge.backgroundService.KA_FirebaseMessagingService
          KA_FirebaseMessagingService) {
    FirebaseMessagingServiceInjector.injectMessageHandler(
        KA_FirebaseMessagingService,
        notifierProvider.get()
    );

    FirebaseMessagingServiceInjector.injectDeviceApi(
        KA_FirebaseMessagingService,
        deviceManagerProvider.get()
    );

    FirebaseMessagingServiceInjector.injectPreferences(
        KA_FirebaseMessagingService,
        preferenceStoreProvider.get()
    );

    return KA_FirebaseMessagingService;
  }

  /**
   * Sets the PreferenceStore before the DeviceManager, the reverse of the Firebase messaging
   * service. Both targets still receive the same two cached objects.
   */
  private RegisterDeviceIntentService injectRegisterDeviceService(
      RegisterDeviceIntentService registerDeviceIntentService) {
    RegisterDeviceServiceInjector.injectPreferences(
        registerDeviceIntentService,
        preferenceStoreProvider.get()
    );

    RegisterDeviceServiceInjector.injectDeviceApi(
        registerDeviceIntentService,
        deviceManagerProvider.get()
    );

    return registerDeviceIntentService;
  }

  /**
   * Receives only the SyncManager. SyncBooksService gets the same one along with two more values.
   */
  private SyncBookContentService injectSyncBookContentService(
      SyncBookContentService syncBookContentService) {
    SyncBookContentServiceInjector.injectSyncManager(
        syncBookContentService, syncManagerProvider.get());
    return syncBookContentService;
  }

  /**
   * Receives the SyncManager shared with SyncBookContentService, the BookManager shared
   * with the book tasks, and the PreferenceStore.
   */
  private SyncBooksService injectSyncBooksService(SyncBooksService syncBooksService) {
    SyncBooksServiceInjector.injectSyncManager(
        syncBooksService, syncManagerProvider.get());
    com.drateno.knowledge.backgroundService.SyncBooksServiceInjector.injectContentSyncer(
        syncBooksService,
        bookManagerProvider.get()
    );

    com.drateno.knowledge.backgroundService.SyncBooksServiceInjector.injectPreferences(
        syncBooksService,
        preferenceStoreProvider.get()
    );

    return syncBooksService;
  }

  /**
   * Sets only the cached PreferenceStore on the HttpBase passed in. No other field is filled here.
   */
  private com.drateno.knowledge.core.http.HttpBase injectHttpBase(
      com.drateno.knowledge.core.http.HttpBase httpBase) {
    com.drateno.knowledge.core.http.HttpBaseHelper.setPreferences(httpBase, preferenceStoreProvider.get());
    return httpBase;
  }

  /**
   * Fills three collaborators, each from a cached provider. The TagManager set here is therefore
   * the one the tag tasks use, and the AttachmentManager is the one BookManagerImpl,
   * FolderManagerImpl and SyncManagerImpl hold.
   */
  private com.drateno.knowledge.api.impl.ArticleServiceImpl injectArticleServiceImpl(
      com.drateno.knowledge.api.impl.ArticleServiceImpl articleServiceImpl) {
    ArticleServiceInjector.setTemplateFieldManager(
        articleServiceImpl,
        templateFieldManagerProvider.get()
    );

    ArticleServiceInjector.setTagManager(
        articleServiceImpl,
        tagManagerProvider.get()
    );

    ArticleServiceInjector.setAttachmentManager(
        articleServiceImpl, attachmentManagerProvider.get());
    return articleServiceImpl;
  }

  /**
   * Only the PreferenceStore is set here. The AttachmentManager that other targets receive comes
   * from attachmentManagerProvider.
   */
  private com.drateno.knowledge.api.impl.AttachmentManagerImpl injectAttachmentManager(
      com.drateno.knowledge.api.impl.AttachmentManagerImpl attachmentManagerImpl) {
    AttachmentManagerImplInjector.setPreferences(
        attachmentManagerImpl,
        preferenceStoreProvider.get()
    );

    return attachmentManagerImpl;
  }

  /**
   * The AttachmentManager is set before the PreferenceStore. Both are the cached instances, so
   * this BookManagerImpl shares them with the article and folder implementations and the
   * activities.
   */
  private com.drateno.knowledge.api.impl.BookManagerImpl injectBookManager(
      com.drateno.knowledge.api.impl.BookManagerImpl bookManagerImpl) {
    BookManagerImplInjector.setAttachmentManager(
        bookManagerImpl,
        attachmentManagerProvider.get()
    );

    BookManagerImplInjector.setPreferences(
        bookManagerImpl,
        preferenceStoreProvider.get()
    );

    return bookManagerImpl;
  }

  /**
   * Sets only the cached PreferenceStore.
   */
  private com.drateno.knowledge.api.impl.DeviceManagerImpl injectDeviceManager(
      com.drateno.knowledge.api.impl.DeviceManagerImpl deviceManagerImpl) {
    DeviceManagerImplInjector.setPreferences(deviceManagerImpl, preferenceStoreProvider.get());
    return deviceManagerImpl;
  }

  /**
   * Sets only the AttachmentManager. Unlike BookManagerImpl, it receives no PreferenceStore.
   */
  private com.drateno.knowledge.api.impl.FolderManagerImpl injectFolderManager(
      com.drateno.knowledge.api.impl.FolderManagerImpl folderManagerImpl) {
    FolderManagerImplInjector.setAttachmentManager(
        folderManagerImpl,
        attachmentManagerProvider.get()
    );

    return folderManagerImpl;
  }

  /**
   * Sets seven collaborators from cached providers and an eighth, the HttpClient, from the module.
   * The get() calls run top to bottom. On a fresh component they build, in order, the BookManager,
   * FolderManager, TemplateFieldManager, TagManager, ArticleService, HsnSacManager and
   * AttachmentManager, skipping any that an earlier inject already built.
   */
  private com.drateno.knowledge.api.impl.SyncManagerImpl injectSyncManager(
      com.drateno.knowledge.api.impl.SyncManagerImpl syncManagerImpl) {
    com.drateno.knowledge.api.impl.SyncFieldInjector.setBookSync(
        syncManagerImpl, bookManagerProvider.get());
    com.drateno.knowledge.api.impl.SyncFieldInjector.setFolderSync(
        syncManagerImpl,
        folderManagerProvider.get()
    );

    com.drateno.knowledge.api.impl.SyncFieldInjector.setTemplateFieldSync(
        syncManagerImpl,
        templateFieldManagerProvider.get()
    );

    com.drateno.knowledge.api.impl.SyncFieldInjector.setTagSync(
        syncManagerImpl, tagManagerProvider.get());
    com.drateno.knowledge.api.impl.SyncFieldInjector.setArticleSync(
        syncManagerImpl, articleServiceProvider.get());
    com.drateno.knowledge.api.impl.SyncFieldInjector.setCodeSync(
        syncManagerImpl, hsnSacManagerProvider.get());
    com.drateno.knowledge.api.impl.SyncFieldInjector.setAttachmentSync(
        syncManagerImpl, attachmentManagerProvider.get());
    // Bypasses httpClientProvider and calls the module each time this method runs. If the module
    // returns null, Preconditions.checkNotNull throws NullPointerException with this message
    // before the setter is reached.
    com.drateno.knowledge.api.impl.SyncFieldInjector.setHttpClient(
        syncManagerImpl,
        Preconditions.checkNotNull(
            dataModule.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method")
    );

    return syncManagerImpl;
  }

  /**
   * Sets only the cached PreferenceStore.
   */
  private KnowledgeUtils injectKnowledgeUtils(KnowledgeUtils knowledgeUtils) {
    KnowledgeUtilsInjector.injectPrefs(knowledgeUtils, preferenceStoreProvider.get());
    return knowledgeUtils;
  }

  /**
   * The JobSchedulerManager and WmsClient here are the same instances that SendLogsIntentService receives.
   */
  private AppLogger injectAppLogger(AppLogger appLogger) {
    // On a fresh component the setters build the PreferenceStore, then the JobSchedulerManager,
    // then the WmsClient, in that order.
    AppLoggerInjector.setPrefs(appLogger, preferenceStoreProvider.get());
    AppLoggerInjector.setJobScheduler(
        appLogger, jobSchedulerManagerProvider.get());
    AppLoggerInjector.setWmsClient(
        appLogger, wmsClientProvider.get());
    return appLogger;
  }

  /**
   * The base-activity helper sets the shared preferences first, then LauncherActivityInjector adds
   * the cached DeviceManager.
   */
  private LauncherActivity injectLauncherActivity(LauncherActivity launcherActivity) {
    BaseActivityInjector.setPreferences(launcherActivity, preferenceStoreProvider.get());
    LauncherActivityInjector.setDeviceApi(
        launcherActivity, deviceManagerProvider.get());
    return launcherActivity;
  }

  /**
   * Two setters receive the same cached PreferenceStore, one through the base-activity helper and
   * one through the SearchActivity helper.
   */
  private SearchActivity injectSearchActivity(SearchActivity searchActivity) {
    BaseActivityInjector.setPreferences(searchActivity, preferenceStoreProvider.get());
    SearchActivityInjector.setPreferences(searchActivity, preferenceStoreProvider.get());
    return searchActivity;
  }

  /**
   * Same pattern as SearchActivity: one PreferenceStore set through both the base helper and the
   * SplashActivity helper.
   */
  private SplashActivity injectSplashActivity(SplashActivity splashActivity) {
    BaseActivityInjector.setPreferences(splashActivity, preferenceStoreProvider.get());
    SplashActivityInjector.setPreferences(splashActivity, preferenceStoreProvider.get());
    return splashActivity;
  }

  /**
   * Sets only what the base-activity helper covers. The three activity-specific methods above call
   * the same helper first.
   */
  private BaseActivity injectBaseActivity(BaseActivity baseActivity) {
    BaseActivityInjector.setPreferences(baseActivity, preferenceStoreProvider.get());
    return baseActivity;
  }

  /**
   * Every fragment below gets the cached PreferenceStore, so all of them
   * share one instance with the activities.
   */
  private ArticleFragment injectArticleFragment(ArticleFragment articleFragment) {
    ArticleFragmentInjector.injectPreferences(articleFragment, preferenceStoreProvider.get());
    return articleFragment;
  }

  private BooksFragment injectBooksFragment(BooksFragment booksFragment) {
    BooksFragmentInjector.injectPreferences(booksFragment, preferenceStoreProvider.get());
    return booksFragment;
  }

  private FolderFragment injectFolderFragment(FolderFragment folderFragment) {
    FolderFragmentInjector.injectPreferences(folderFragment, preferenceStoreProvider.get());
    return folderFragment;
  }

  private IndexFragment injectIndexFragment(IndexFragment indexFragment) {
    IndexFragmentInjector.injectPreferences(indexFragment, preferenceStoreProvider.get());
    return indexFragment;
  }

  private LoginFragment injectLoginFragment(LoginFragment loginFragment) {
    LoginFragmentInjector.injectPreferences(loginFragment, preferenceStoreProvider.get());
    return loginFragment;
  }

  private OtherDetailsFragment injectOtherDetailsFragment(
      OtherDetailsFragment otherDetailsFragment) {
    OtherDetailsFragmentInjector.injectPreferences(
        otherDetailsFragment,
        preferenceStoreProvider.get()
    );

    return otherDetailsFragment;
  }

  private TagArticleFragment injectTagArticleFragment(TagArticleFragment tagArticleFragment) {
    TagArticleFragmentInjector.injectPreferences(
        tagArticleFragment,
        preferenceStoreProvider.get()
    );

    return tagArticleFragment;
  }

  private TagFragment injectTagFragment(TagFragment tagFragment) {
    TagFragmentInjector.injectPreferences(tagFragment, preferenceStoreProvider.get());
    return tagFragment;
  }

  /**
   * Sets the WmsClient first, then the PreferenceStore. SendAppDataService receives the same pair
   * in the same order.
   */
  private GetAppDataService injectGetAppDataService(GetAppDataService getAppDataService) {
    GetAppDataServiceInjector.setWmsClient(
        getAppDataService,
        wmsClientProvider.get()
    );

    GetAppDataServiceInjector.setPrefs(getAppDataService, preferenceStoreProvider.get());
    return getAppDataService;
  }

  private SendAppDataService injectSendAppDataService(
      SendAppDataService sendAppDataService) {
    SendAppDataServiceInjector.setWmsClient(
        sendAppDataService,
        wmsClientProvider.get()
    );

    SendAppDataServiceInjector.setPrefs(sendAppDataService, preferenceStoreProvider.get());
    return sendAppDataService;
  }

  /**
   * Besides AppLogger, the only target that receives both the WmsClient and the
   * JobSchedulerManager. Unlike GetAppDataService, it sets the preferences before the WmsClient.
   */
  private SendLogsIntentService injectSendLogsService(SendLogsIntentService sendLogsIntentService) {
    SendLogsIntentServiceInjector.setPrefs(
        sendLogsIntentService,
        preferenceStoreProvider.get()
    );

    SendLogsIntentServiceInjector.setWmsClient(
        sendLogsIntentService,
        wmsClientProvider.get()
    );

    SendLogsIntentServiceInjector.setJobScheduler(
        sendLogsIntentService, jobSchedulerManagerProvider.get());
    return sendLogsIntentService;
  }

  /**
   * The public inject overloads delegate to the private methods above and drop the returned
   * reference, which is the same object passed in. The target is filled in place.
   */
  @Override
  public void inject(AppInitializationTask task){
    injectLocalDataStore(task);
  }

  @Override
  public void inject(GetFolderListTask task){
    injectGetFolderListTask(task);
  }

  @Override
  public void inject(GetIndexListTask task){
    injectGetIndexListTask(task);
  }

  @Override
  public void inject(GetMustReadArticlesCountTask task){
    injectGetMustReadArticlesCountTask(task);
  }

  @Override
  public void inject(GetMustReadArticlesTask task){
      injectGetMustReadArticlesTask(task);
  }

  @Override
  public void inject(GetParentFolderNameTask task){
      injectGetParentFolderNameTask(task);
  }

  @Override
  public void inject(GetRecentlyPublishedArticlesTask task){
      injectGetRecentlyPublishedArticlesTask(task);
  }

  @Override
  public void inject(GetSearchResultsTask task){
      injectGetSearchResultsTask(task);
  }

  @Override
  public void inject(SearchArticleTask task){
      injectSearchArticleTask(task);
  }

  @Override
  public void inject(TagCountTask task){
      injectTagCountTask(task);
  }

  @Override
  public void inject(TagListPagedTask task){
      injectTagListPagedTask(task);
  }

  @Override
  public void inject(TagListTask task){
      injectTagListTask(task);
  }

  @Override
  public void inject(VideoDetailsTask task){
      injectVideoDetailsTask(task);
  }

  @Override
  public void inject(LoadArticleTask task){
      injectLoadArticleTask(task);
  }

  @Override
  public void inject(BookListTask task){
      injectBookListTask(task);
  }

  @Override
  public void inject(LoginTask task){
      injectLoginTask(task);
  }

  @Override
  public void inject(CheckVersionCodeTask task){
      injectCheckVersionCodeTask(task);
  }

  @Override
  public void inject(ExchangeTokenTask task){
      injectExchangeTokenTask(task);
  }

  @Override
  public void inject(FileDownloadTask task){
      injectFileDownloadTask(task);
  }

  @Override
  public void inject(ForgotPasswordTask task){
      injectForgotPasswordTask(task);
  }

  @Override
  public void inject(GetAllowedManufacturerListTask task){
      injectGetAllowedManufacturerListTask(task);
  }

  @Override
  public void inject(ArticleCustomFieldValuesTask task){
      injectArticleCustomFieldValuesTask(task);
  }

  @Override
  public void inject(ArticleFullDetailsTask task){
      injectArticleFullDetailsTask(task);
  }

  @Override
  public void inject(ArticleListTask task){
      injectArticleListTask(task);
  }

  @Override
  public void inject(ArticleSearchTask task){
    injectArticleSearchTask(task);
  }

  @Override
  public void inject(TagArticleListTask task){
      injectTagArticleListTask(task);
  }

  @Override
  public void inject(AttachmentSearchTask task){
    injectAttachmentSearchTask(task);
  }

  @Override
  public void inject(BookDetailsTask task){
    injectBookDetailsTask(task);
  }

  @Override
  public void inject(WAKApplication wAKApplication){
      injectWAKApplication(wAKApplication);
  }

  @Override
  public void inject(BlockUserService blockUserService){
      injectBlockUserService(blockUserService);
  }

  @Override
  public void inject(KA_FirebaseMessagingService kA_FirebaseMessagingService){
      injectFirebaseMessagingService(kA_FirebaseMessagingService);
  }

  @Override
  public void inject(RegisterDeviceIntentService registerDeviceIntentService){
    injectRegisterDeviceService(registerDeviceIntentService);
  }

  @Override
  public void inject(SyncBookContentService syncBookContentService){
      injectSyncBookContentService(syncBookContentService);
  }

  @Override
  public void inject(SyncBooksService syncBooksService){
    injectSyncBooksService(syncBooksService);
  }

  @Override
  public void inject(HttpBase httpBase){
    injectHttpBase(httpBase);
  }

  @Override
  public void inject(ArticleServiceImpl articleServiceImpl){
      injectArticleServiceImpl(articleServiceImpl);
  }

  @Override
  public void inject(AttachmentManagerImpl attachmentManagerImpl){
      injectAttachmentManager(attachmentManagerImpl);
  }

  @Override
  public void inject(BookManagerImpl bookManagerImpl){
      injectBookManager(bookManagerImpl);
  }

  @Override
  public void inject(DeviceManagerImpl deviceManagerImpl){
    injectDeviceManager(deviceManagerImpl);
  }

  @Override
  public void inject(FolderManagerImpl folderManagerImpl){
    injectFolderManager(folderManagerImpl);
  }

  /**
   * Each call repeats all the setters and the direct module call. Injecting the same
   * SyncManagerImpl twice therefore calls provideHttpClient on the module twice, while the seven
   * cached values stay the same objects.
   */
  @Override
  public void inject(SyncManagerImpl syncManagerImpl){
    injectSyncManager(syncManagerImpl);
  }

  @Override
  public void inject(TagSyncManager tagSyncManager){
  }

  @Override
  public void inject(TemplateFieldSyncManager templateFieldSyncManager){
  }

  @Override
  public void inject(KnowledgeUtils knowledgeUtils){
      injectKnowledgeUtils(knowledgeUtils);
  }

  @Override
  public void inject(AppLogger appLogger){
      injectAppLogger(appLogger);
  }

  @Override
  public void inject(LauncherActivity launcherActivity){
      injectLauncherActivity(launcherActivity);
  }

  @Override
  public void inject(SearchActivity searchActivity){
      injectSearchActivity(searchActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity){
      injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(BaseActivity baseActivity){
      injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(ArticleFragment articleFragment){
      injectArticleFragment(articleFragment);
  }

  @Override
  public void inject(BooksFragment booksFragment){
      injectBooksFragment(booksFragment);
  }

  @Override
  public void inject(FolderFragment folderFragment){
      injectFolderFragment(folderFragment);
  }

  @Override
  public void inject(IndexFragment indexFragment){
      injectIndexFragment(indexFragment);
  }

  @Override
  public void inject(LoginFragment loginFragment){
      injectLoginFragment(loginFragment);
  }

  @Override
  public void inject(OtherDetailsFragment otherDetailsFragment){
      injectOtherDetailsFragment(otherDetailsFragment);
  }

  @Override
  public void inject(TagArticleFragment tagArticleFragment){
      injectTagArticleFragment(tagArticleFragment);
  }

  @Override
  public void inject(TagFragment tagFragment){
    injectTagFragment(tagFragment);
  }

  @Override
  public void inject(GetAppDataService getAppDataService){
      injectGetAppDataService(getAppDataService);
  }

  @Override
  public void inject(SendAppDataService sendAppDataService){
      injectSendAppDataService(sendAppDataService);
  }

  @Override
  public void inject(SendLogsIntentService sendLogsIntentService){
      injectSendLogsService(sendLogsIntentService);
  }

  /**
   * Collects the two modules. Setter order does not matter, and a later call to the same setter
   * replaces the earlier module.
   */
  public static final class Builder {
    private PreferencesModule preferencesModule;

    private AppModule dataModule;

    private Builder() { }

    /**
     * A null module throws NullPointerException here, at the setter. The IllegalStateException
     * check in build() therefore only fires when this setter was never called.
     */
    public Builder setPreferencesModule(PreferencesModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }

    /**
     * Follows the same null rule as setPreferencesModule. This module backs every factory in
     * initialize except the SharedPreferences one.
     */
    public Builder setDataModule(AppModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    /**
     * Each call makes a new component, so two calls on one Builder give two separate sets of
     * cached instances. The result is typed as AppInjector.
     */
    public AppInjector build() {
      // For a missing PreferencesModule the message reads
      // "com.drateno.knowledge.injection.PreferencesModule must be set".
      if (preferencesModule == null) {
        throw new IllegalStateException(
            PreferencesModule.class.getCanonicalName() + " must be set");
      }
      // Checked after preferencesModule, so when both are missing the exception names only
      // PreferencesModule.
      if (dataModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Both modules are known to be non-null here, and the constructor wires them into providers
      // through initialize.
      return new AppComponent(this);
    }
  }
}
