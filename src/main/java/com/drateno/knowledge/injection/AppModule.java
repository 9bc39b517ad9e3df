/*
 * Builds the objects the app's dependency graph needs: HTTP request helpers, converters, data
 * providers tied to the application, and the managers and services that combine them. Each provide
 * method constructs a new instance on every call and keeps nothing except the application
 * reference. Any sharing or scoping is therefore decided by the callers, such as the factory
 * classes in this package, which invoke these methods and reject null results. Multi-parameter
 * methods pass their arguments straight to the implementation constructors in the same order.
 */
package com.drateno.knowledge.injection;

import android.content.SharedPreferences;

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
import com.drateno.knowledge.api.impl.AppConfigLoader;
import com.drateno.knowledge.api.impl.AppManagerImpl;
import com.drateno.knowledge.api.impl.ArticleServiceImpl;
import com.drateno.knowledge.api.impl.AttachmentManagerImpl;
import com.drateno.knowledge.api.impl.BookManagerImpl;
import com.drateno.knowledge.api.impl.DeviceManagerImpl;
import com.drateno.knowledge.api.impl.FolderManagerImpl;
import com.drateno.knowledge.api.impl.HsnSacManagerImpl;
import com.drateno.knowledge.api.impl.IndexManagerImpl;
import com.drateno.knowledge.api.impl.JobSchedulerManagerImpl;
import com.drateno.knowledge.api.impl.PreferencesStore;
import com.drateno.knowledge.api.impl.PushNotifier;
import com.drateno.knowledge.api.impl.SearchManagerImpl;
import com.drateno.knowledge.api.impl.SyncManagerImpl;
import com.drateno.knowledge.api.impl.TagSyncManager;
import com.drateno.knowledge.api.impl.TemplateFieldSyncManager;
import com.drateno.knowledge.api.impl.UserManagerImpl;
import com.drateno.knowledge.app.WAKApplication;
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
import com.drateno.knowledge.wms.api.WmsClient;
import com.drateno.knowledge.wms.api.WmsClientImpl;
import com.drateno.knowledge.wms.json.ApplicationJsonMapper;
import com.drateno.knowledge.wms.json.WmsLogJsonWriter;

public class AppModule {
    /**
     * Application reference handed to the content providers and to JobSchedulerManagerImpl;
     * nothing here checks it for null.
     */
    private WAKApplication application;

    /**
     * Must run before any provide method that uses the application; only the reference is stored.
     */
    public AppModule(WAKApplication application) {
        this.application = application;
    }

    /**
     * Feeds PushNotifier through provideNotifier and needs no arguments.
     */
    public ArticlePushConverter provideArticlePushConverter() {
        return new ArticlePushConverter();
    }

    public BookConverter provideBookConverter() {
        return new BookConverter();
    }

    /**
     * ApplicationJsonMapper and WmsLogJsonWriter are consumed in this module only by
     * provideWmsClient.
     */
    public ApplicationJsonMapper provideApplicationJsonMapper() {
        return new ApplicationJsonMapper();
    }

    public WmsLogJsonWriter provideWmsLogJsonWriter() {
        return new WmsLogJsonWriter();
    }

    /**
     * Returns a fresh HttpClient on every call, so whether the many managers that take one share
     * it is decided by whatever calls this method, not here.
     */
    public HttpClient provideHttpClient() {
        return new HttpClient();
    }

    /**
     * VersionService is an AppManagerImpl, TagManager a TagSyncManager, TemplateFieldManager a
     * TemplateFieldSyncManager and Notifier a PushNotifier; each other manager X is an XImpl.
     */
    public VersionService provideVersionService(HttpClient httpClient, ManufacturerListConverter manufacturerListConverter) {
        return new AppManagerImpl(httpClient, manufacturerListConverter);
    }

    /**
     * ArticleProvider is also an argument of provideSearchManager, TagProvider of
     * provideTagManager and CustomFieldProvider of provideTemplateFieldManager; each provider
     * method makes a new object per call, so two consumers get one instance only if the caller
     * reuses it.
     */
    public ArticleService provideArticleService(HttpClient httpClient, ContentConverter contentConverter, ArticleProvider articleProvider, CustomFieldProvider customFieldProvider, TagProvider tagProvider, UrlEncodingConverter urlEncodingConverter) {
        return new ArticleServiceImpl(httpClient, contentConverter, articleProvider, customFieldProvider, tagProvider, urlEncodingConverter);
    }

    /**
     * AttachmentManager is backed by AttachmentManagerImpl, which receives only the attachment provider
     * and no HTTP client.
     */
    public AttachmentManager provideAttachmentManager(AttachmentProvider attachmentProvider) {
        return new AttachmentManagerImpl(attachmentProvider);
    }

    /**
     * Book and folder managers share one shape: the HTTP client, their own converter, and a
     * provider built from the application.
     */
    public BookManager provideBookManager(HttpClient httpClient, BookConverter bookConverter, BookProvider bookProvider) {
        return new BookManagerImpl(httpClient, bookConverter, bookProvider);
    }

    /**
     * Device handling gets HttpPost instead of the general HttpClient, paired with
     * DeviceInfoConverter.
     */
    public DeviceManager provideDeviceManager(HttpPost httpPost, DeviceInfoConverter deviceInfoConverter) {
        return new DeviceManagerImpl(httpPost, deviceInfoConverter);
    }

    public FolderManager provideFolderManager(HttpClient httpClient, FolderConverter folderConverter, FolderProvider folderProvider) {
        return new FolderManagerImpl(httpClient, folderConverter, folderProvider);
    }

    /**
     * Needs no provider, only the HTTP client and HsnSacConverter.
     */
    public HsnSacManager provideHsnSacManager(HttpClient httpClient, HsnSacConverter hsnSacConverter) {
        return new HsnSacManagerImpl(httpClient, hsnSacConverter);
    }

    /**
     * Notifier takes no HTTP helper; it receives only ArticlePushConverter.
     */
    public Notifier provideNotifier(ArticlePushConverter articlePushConverter) {
        return new PushNotifier(articlePushConverter);
    }

    /**
     * Wraps SharedPreferences in PreferencesStore; that PreferenceStore is what
     * provideArticleProvider requires, so ArticleProvider, and through it ArticleService and
     * SearchManager, depend on preferences.
     */
    public PreferenceStore providePreferenceStore(SharedPreferences sharedPreferences) {
        return new PreferencesStore(sharedPreferences);
    }

    /**
     * Seven arguments in constructor order: client, three providers, then three converters.
     * SearchManager resolves to SearchManagerImpl.
     */
    public SearchManager provideSearchManager(HttpClient httpClient,
                             ArticleProvider articleProvider,
                             AttachmentProvider attachmentProvider,
                             SearchProvider searchProvider,
                             PayloadConverter payloadConverter,
                             EntryListConverter entryListConverter,
                             GroupListConverter groupListConverter) {
        return new SearchManagerImpl(httpClient, articleProvider, attachmentProvider, searchProvider, payloadConverter, entryListConverter, groupListConverter);
    }

    /**
     * SyncManager resolves to SyncManagerImpl, which takes no HTTP client, only the sync provider
     * and object converter.
     */
    public SyncManager provideSyncManager(SyncProvider syncProvider, ObjectConverter objectConverter) {
        return new SyncManagerImpl(syncProvider, objectConverter);
    }

    /**
     * TagProvider also goes to provideArticleService; a new one per provideTagProvider call means
     * the two managers hold one instance only if the caller passes the same object.
     */
    public TagManager provideTagManager(HttpClient httpClient, ItemListConverter itemListConverter, TagProvider tagProvider) {
        return new TagSyncManager(httpClient, itemListConverter, tagProvider);
    }

    /**
     * CustomFieldProvider is likewise an argument of provideArticleService, with the same per-call
     * instance rule.
     */
    public TemplateFieldManager provideTemplateFieldManager(HttpClient httpClient, GroupItemListConverter groupItemListConverter, CustomFieldProvider customFieldProvider) {
        return new TemplateFieldSyncManager(httpClient, groupItemListConverter, customFieldProvider);
    }

    /**
     * The HTTP helpers arrive in the order post, client, put, which differs from
     * provideWmsClient's post, put, client; the types are distinct, so a mix-up fails to compile.
     */
    public UserManager provideUserManager(HttpPost httpPost, HttpClient httpClient, HttpPut httpPut, UserConverter userConverter) {
        return new UserManagerImpl(httpPost, httpClient, httpPut, userConverter);
    }

    /**
     * The only provider that needs something besides the application, so a PreferenceStore must be
     * obtainable before an ArticleProvider can be built.
     */
    public ArticleProvider provideArticleProvider(PreferenceStore preferenceStore) {
        return new ArticleProvider(application, preferenceStore);
    }

    /**
     * Combines all three HTTP helpers with the two WMS JSON helpers.
     */
    public WmsClient provideWmsClient(HttpPost httpPost, HttpPut httpPut, HttpClient httpClient, ApplicationJsonMapper applicationJsonMapper, WmsLogJsonWriter wmsLogJsonWriter) {
        return new WmsClientImpl(httpPost, httpPut, httpClient, applicationJsonMapper, wmsLogJsonWriter);
    }

    /**
     * HttpPost is taken by DeviceManager, UserManager and WmsClient; HttpPut below by UserManager
     * and WmsClient.
     */
    public HttpPost provideHttpPost() {
        return new HttpPost();
    }

    public HttpPut provideHttpPut() {
        return new HttpPut();
    }

    /**
     * This provider and the ones below through SearchProvider are each built from the application
     * alone; calling one twice yields two separate objects.
     */
    public SyncProvider provideSyncProvider() {
        return new SyncProvider(application);
    }

    public BookProvider provideBookProvider() {
        return new BookProvider(application);
    }

    public FolderProvider provideFolderProvider() {
        return new FolderProvider(application);
    }

    public CustomFieldProvider provideCustomFieldProvider() {
        return new CustomFieldProvider(application);
    }

    public TagProvider provideTagProvider() {
        return new TagProvider(application);
    }

    public AttachmentProvider provideAttachmentProvider() {
        return new AttachmentProvider(application);
    }

    public SearchProvider provideSearchProvider() {
        return new SearchProvider(application);
    }

    /**
     * IndexManager and ConfigRefresher are created without the application, whereas JobSchedulerManager's
     * JobSchedulerManagerImpl does receive it.
     */
    public IndexManager provideIndexManager() {
        return new IndexManagerImpl();
    }

    /**
     * ConfigRefresher resolves to AppConfigLoader, built with no arguments.
     */
    public ConfigRefresher provideConfigRefresher() {
        return new AppConfigLoader();
    }

    public JobSchedulerManager provideJobSchedulerManager() {
        return new JobSchedulerManagerImpl(application);
    }

    /**
     * Converters from here on have no-argument constructors; each goes to the manager whose
     * provide method names it, for example FolderConverter to provideFolderManager.
     */
    public FolderConverter provideFolderConverter() {
        return new FolderConverter();
    }

    public GroupItemListConverter provideGroupItemListConverter() {
        return new GroupItemListConverter();
    }

    public ItemListConverter provideItemListConverter() {
        return new ItemListConverter();
    }

    public ContentConverter provideContentConverter() {
        return new ContentConverter();
    }

    public UserConverter provideUserConverter() {
        return new UserConverter();
    }

    /**
     * The sole converter handed to VersionService.
     */
    public ManufacturerListConverter provideManufacturerListConverter() {
        return new ManufacturerListConverter();
    }

    public HsnSacConverter provideHsnSacConverter() {
        return new HsnSacConverter();
    }

    /**
     * ObjectConverter goes to SyncManagerImpl; PayloadConverter, EntryListConverter and
     * GroupListConverter below go to SearchManagerImpl.
     */
    public ObjectConverter provideObjectConverter() {
        return new ObjectConverter();
    }

    public PayloadConverter providePayloadConverter() {
        return new PayloadConverter();
    }

    public EntryListConverter provideEntryListConverter() {
        return new EntryListConverter();
    }

    public GroupListConverter provideGroupListConverter() {
        return new GroupListConverter();
    }

    /**
     * Last argument of ArticleServiceImpl.
     */
    public UrlEncodingConverter provideUrlEncodingConverter() {
        return new UrlEncodingConverter();
    }

    /**
     * Pairs with HttpPost in provideDeviceManager.
     */
    public DeviceInfoConverter provideDeviceInfoConverter() {
        return new DeviceInfoConverter();
    }
}
