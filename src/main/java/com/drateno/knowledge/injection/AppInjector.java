/*
 * Lists every class whose instances the application graph can fill with dependencies: background
 * tasks, API implementations, services, the application class, HttpBase, utilities, activities and
 * fragments. Each overload takes an object built elsewhere and returns nothing, so it never
 * creates instances; it only sets the members of the one it is given. An object never passed to
 * its overload keeps those members unset, and code that reads them before the call also sees them
 * unset. The order in which the overloads are listed has no effect on which one a call selects.
 */
package com.drateno.knowledge.injection;

import com.drateno.knowledge.api.impl.ArticleServiceImpl;
import com.drateno.knowledge.api.impl.AttachmentManagerImpl;
import com.drateno.knowledge.api.impl.BookManagerImpl;
import com.drateno.knowledge.api.impl.DeviceManagerImpl;
import com.drateno.knowledge.api.impl.FolderManagerImpl;
import com.drateno.knowledge.api.impl.SyncManagerImpl;
import com.drateno.knowledge.api.impl.TagSyncManager;
import com.drateno.knowledge.api.impl.TemplateFieldSyncManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.backgroundService.BlockUserService;
import com.drateno.knowledge.backgroundService.KA_FirebaseMessagingService;
import com.drateno.knowledge.backgroundService.RegisterDeviceIntentService;
import com.drateno.knowledge.backgroundService.SyncBookContentService;
import com.drateno.knowledge.backgroundService.SyncBooksService;
import com.drateno.knowledge.core.http.HttpBase;
import com.drateno.knowledge.tasks.AppInitializationTask;
import com.drateno.knowledge.tasks.ArticleCustomFieldValuesTask;
import com.drateno.knowledge.tasks.ArticleFullDetailsTask;
import com.drateno.knowledge.tasks.ArticleListTask;
import com.drateno.knowledge.tasks.TagArticleListTask;
import com.drateno.knowledge.tasks.ArticleSearchTask;
import com.drateno.knowledge.tasks.AttachmentSearchTask;
import com.drateno.knowledge.tasks.BookDetailsTask;
import com.drateno.knowledge.tasks.CheckVersionCodeTask;
import com.drateno.knowledge.tasks.ExchangeTokenTask;
import com.drateno.knowledge.tasks.FileDownloadTask;
import com.drateno.knowledge.tasks.ForgotPasswordTask;
import com.drateno.knowledge.tasks.GetAllowedManufacturerListTask;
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
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.activities.SearchActivity;
import com.drateno.knowledge.ui.activities.SplashActivity;
import com.drateno.knowledge.ui.fragments.ArticleFragment;
import com.drateno.knowledge.ui.fragments.BooksFragment;
import com.drateno.knowledge.ui.fragments.FolderFragment;
import com.drateno.knowledge.ui.fragments.IndexFragment;
import com.drateno.knowledge.ui.fragments.LoginFragment;
import com.drateno.knowledge.ui.fragments.OtherDetailsFragment;
import com.drateno.knowledge.ui.fragments.TagArticleFragment;
import com.drateno.knowledge.ui.fragments.TagFragment;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.wms.services.GetAppDataService;
import com.drateno.knowledge.wms.services.SendAppDataService;
import com.drateno.knowledge.wms.services.SendLogsIntentService;

/**
 * Members-injection targets of the application's dependency graph.
 */
public interface AppInjector {
    /**
     * Java picks an overload from the argument's compile-time type, not its runtime class. A
     * subclass instance passed through a superclass-typed reference therefore reaches the
     * superclass method. Any new class that needs injection must get its own overload here.
     */
    void inject(AppInitializationTask appInitializationTask);

    /**
     * Every task type listed needs its own call with the task instance before its injected members
     * are used.
     */
    void inject(GetFolderListTask getFolderListTask);


    void inject(GetIndexListTask getIndexListTask);

    void inject(GetMustReadArticlesCountTask getMustReadArticlesCountTask);

    void inject(GetMustReadArticlesTask getMustReadArticlesTask);

    void inject(GetParentFolderNameTask getParentFolderNameTask);

    void inject(GetRecentlyPublishedArticlesTask getRecentlyPublishedArticlesTask);

    void inject(GetSearchResultsTask getSearchResultsTask);

    /**
     * SearchArticleTask and ArticleSearchTask, further down, are distinct types with distinct
     * overloads; passing one never fills the other, and their names are easy to mix up.
     */
    void inject(SearchArticleTask searchArticleTask);

    void inject(TagCountTask tagCountTask);

    /**
     * TagListPagedTask and TagListTask also have separate overloads, so each of the two task types
     * needs its own call.
     */
    void inject(TagListPagedTask tagListPagedTask);

    void inject(TagListTask tagListTask);

    void inject(VideoDetailsTask videoDetailsTask);

    void inject(LoadArticleTask loadArticleTask);

    /**
     * BookListTask is separate from BookDetailsTask below; each needs its own call.
     */
    void inject(BookListTask bookListTask);

    void inject(LoginTask loginTask);

    void inject(CheckVersionCodeTask task);

    void inject(ExchangeTokenTask exchangeTokenTask);

    void inject(FileDownloadTask fileDownloadTask);

    void inject(ForgotPasswordTask forgotPasswordTask);

    void inject(GetAllowedManufacturerListTask getAllowedManufacturerListTask);

    void inject(ArticleCustomFieldValuesTask articleCustomFieldValuesTask);

    void inject(ArticleFullDetailsTask articleFullDetailsTask);

    void inject(ArticleListTask articleListTask);

    void inject(ArticleSearchTask articleSearchTask);

    /**
     * Parameter names play no part in overload resolution. This overload is selected by its
     * TagArticleListTask type alone, despite the name it shares with the ArticleListTask one.
     */
    void inject(TagArticleListTask articleListTask);

    void inject(AttachmentSearchTask task);

    void inject(BookDetailsTask task);

    /**
     * Several overloads reuse the name msgService; only the declared type distinguishes them. Two
     * overloads with the same parameter type could not coexist in this interface.
     */
    void inject(WAKApplication msgService);

    void inject(BlockUserService msgService);

    void inject(KA_FirebaseMessagingService msgService);

    void inject(RegisterDeviceIntentService msgService);

    void inject(SyncBookContentService msgService);

    /**
     * SyncBooksService is injected like the other background services; a service instance needs
     * this call before its injected members are read.
     */
    void inject(SyncBooksService service);

    /**
     * There is no HttpClient overload, so passing an HttpClient, which extends HttpBase, resolves
     * here through that supertype. Adding an HttpClient overload would change which method such
     * calls select.
     */
    void inject(HttpBase httpBase);

    /**
     * These classes are also built by AppModule through plain constructors. Constructing them with
     * new runs no inject call, so such instances hold only what their constructor received unless
     * inject is also called on them.
     */
    void inject(ArticleServiceImpl articleService);

    void inject(AttachmentManagerImpl attachmentManager);

    void inject(BookManagerImpl bookManager);

    void inject(DeviceManagerImpl deviceManager);

    void inject(FolderManagerImpl folderManager);

    void inject(SyncManagerImpl syncManager);

    void inject(TagSyncManager tagManager);

    void inject(TemplateFieldSyncManager templateFieldManager);

    /**
     * KnowledgeUtils and AppLogger are utility types, yet they are filled the same way and need
     * the same call on each instance.
     */
    void inject(KnowledgeUtils knowledgeUtils);

    void inject(AppLogger appLogger);

    /**
     * Activities and fragments are instantiated by the Android framework, not by this graph. They
     * must call inject on themselves to receive dependencies.
     */
    void inject(LauncherActivity launcherActivity);

    void inject(SearchActivity searchActivity);

    void inject(SplashActivity splashActivity);

    /**
     * Any BaseActivity subclass without an overload of its own resolves here when it passes
     * itself. So do calls made from code in BaseActivity, where this has the BaseActivity type.
     */
    void inject(BaseActivity baseActivity);

    /**
     * Fragments need the call again on each new instance, such as the one the framework creates
     * when it restores a fragment after recreation.
     */
    void inject(ArticleFragment articleFragment);

    void inject(BooksFragment booksFragment);

    void inject(FolderFragment folderFragment);

    void inject(IndexFragment indexFragment);

    void inject(LoginFragment loginFragment);

    void inject(OtherDetailsFragment otherDetailsFragment);

    void inject(TagArticleFragment tagArticleFragment);

    void inject(TagFragment tagFragment);

    /**
     * The three wms services each pass themselves to their own overload, like the background
     * services above.
     */
    void inject(GetAppDataService getAppDataService);

    void inject(SendAppDataService sendAppDataService);

    void inject(SendLogsIntentService sendLogsIntentService);
}
