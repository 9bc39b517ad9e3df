/*
 * Lists the articles of one folder in a RecyclerView, loading them through background tasks 50 at
 * a time and fetching the next page when the user scrolls to the end. onAttach reads the folder
 * and its type from the arguments, then starts the first fetch and, for nested folders, a lookup
 * of the parent folder's name. onCreateView then sets up the toolbar and the list. The task
 * callbacks update offset, hasMore and loading, which the scroll listener reads to decide whether
 * to fetch again. An EventBus event resets the offset and reloads from the first page.
 */
package com.drateno.knowledge.ui.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.events.Events;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.model.Folder;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.tasks.ArticleListTask;
import com.drateno.knowledge.tasks.GetMustReadArticlesTask;
import com.drateno.knowledge.tasks.GetParentFolderNameTask;
import com.drateno.knowledge.tasks.GetRecentlyPublishedArticlesTask;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.adapters.ArticleAdapter;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.MessageHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ArticleFragment extends android.support.v4.app.Fragment
		implements GetParentFolderNameTask.ParentFolderNameCallback, ArticleListTask.ArticleListListener
{
	@BindView(R.id.articlesRV)
	RecyclerView articlesRV;

	@BindView(R.id.articlesPB)
	ProgressBar articlesPB;

	PreferenceStore prefs;

	private Unbinder unbinder;
	private ArticleAdapter adapter;
	/**
	 * Read from preferences in onAttach, not taken from the folder, and passed to every article
	 * task.
	 */
	private int bookId;
	private Folder folder;
	/**
	 * A value of 4 selects the folder's own article list and shows the parent name as the
	 * subtitle, 1 selects recently published articles, and any other value selects must-read
	 * articles.
	 */
	private int folderType;
	/**
	 * hasMore and loading gate the scroll listener: a new page is requested only while the last
	 * page was full and no request is in flight.
	 */
	private boolean hasMore = false;
	private boolean loading = false;
	private int visibleItemCount;
	private int firstVisibleItem;
	private int totalItemCount;
	/**
	 * Start index of the next page; it advances by 50 after each full page and is reset to 0 on
	 * refresh.
	 */
	private int offset;

	/**
	 * Stays empty until the parent folder task reports back, so the subtitle is blank at first.
	 */
	private String parentFolderName = "";

	private List<Article> articles = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		AppLogger.logInfo("ArticleFragment", "onCreateView()");
		View view = inflater.inflate(R.layout.article_fragment, container, false);
		unbinder = ButterKnife.bind(this, view);
		updateToolbar();
		setHasOptionsMenu(true);
		setupRecyclerView();
		// EventBus throws when a subscriber is registered twice, so this check keeps a recreated
		// view from failing.
		if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
		{
			org.greenrobot.eventbus.EventBus.getDefault().register(this);
		}
		return view;
	}

	@Override
	public void onAttach(Context context)
	{
		AppLogger.logInfo("ArticleFragment", "onAttach()");
		super.onAttach(context);
		Bundle args = getArguments();
		// Injection has to happen before prefs is read on the next line.
		WAKApplication.getInstance().getComponent().inject(this);
		bookId = prefs.getInt("PREF_LAST_VISITED_BOOK_ID", 0);
		if (args != null)
		{
			folder = args.getParcelable("KEY_SELECTED_FOLDER");
			folderType = args.getInt("KEY_SELECTED_FOLDER_TYPE");
		}
		// Only a folder with a parent id above 0 needs the parent name lookup.
		if (folder.getParentFolderId() > 0)
		{
			new GetParentFolderNameTask(this, folder.getBookId(), folder.getFolderId())
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		// Started on attach, not on view creation, so a view rebuilt from the back stack reuses
		// the adapter and does not fetch again.
		fetchArticles();
	}

	private void updateToolbar()
	{
		Toolbar toolbar = ((LauncherActivity) getActivity()).getToolbar();
		if (toolbar != null)
		{
			((LauncherActivity) getActivity()).setSupportActionBar(toolbar);
			((LauncherActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			((LauncherActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
			((LauncherActivity) getActivity()).getSupportActionBar().setTitle(folder.getFolderName());
			((LauncherActivity) getActivity()).getSupportActionBar().setSubtitle(folderType == 4 ? parentFolderName : "");
		}
	}

	private void setupRecyclerView()
	{
		AppLogger.logInfo("ArticleFragment", "setUpRecyclerView() ");
		// The progress bar shows only while no article has been loaded yet.
		if (articles.size() <= 0)
		{
			articlesPB.setVisibility(View.VISIBLE);
			articlesRV.setVisibility(View.GONE);
		}
		// A view rebuilt from the back stack keeps the existing adapter and takes its list back.
		if (adapter == null)
		{
			adapter = new ArticleAdapter(getActivity(), articlesRV, articles, folderType);
		}
		else
		{
			articles = adapter.getArticles();
		}
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		articlesRV.setLayoutManager(layoutManager);
		articlesRV.setAdapter(adapter);
		articlesRV.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				// Only a downward scroll can reach the end of the list.
				if (dy > 0)
				{
					firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
					totalItemCount = layoutManager.getItemCount();
					visibleItemCount = layoutManager.getChildCount();

					if (hasMore)
					{
						if (!loading)
						{
							// The end is reached when the last visible row is the last item: for
							// example, first visible 42 plus 8 visible children reaches 50 of 50
							// items and requests the next page.
							if (firstVisibleItem + visibleItemCount >= totalItemCount)
							{
								AppLogger.logInfo("ArticleFragment", "onScrolled");
								fetchArticles();
							}
						}
					}
				}

			}
		});
	}

	private void fetchArticles()
	{
		AppLogger.logInfo("ArticleFragment", "fetchArticlesList()");
		// Set before the task starts, so further scroll events cannot start a second request for
		// the same offset.
		loading = true;
		// The folder type picks the task; each page holds 50 articles
		if (folderType == 4)
			new ArticleListTask(this, bookId, folder.getFolderId(), offset, 50)
				.execute();
		else if (folderType == 1)
			new GetRecentlyPublishedArticlesTask(this, bookId, offset, 50).execute();
		else
			new GetMustReadArticlesTask(this, bookId, offset, 50).execute();
	}

	@Override
	public void onFailure(ErrorResponse error)
	{
		AppLogger.logInfo("ArticleFragment", "onGetArticleListTaskFailed() ");
		// Task callbacks can arrive after the fragment has left its activity, and touching the
		// views then would fail.
		if (getActivity() == null || !isAdded())
		{
			return;
		}
		loading = false;
		articlesPB.setVisibility(View.GONE);
		articlesRV.setVisibility(View.VISIBLE);
		MessageHelper.showToast(error != null ? WAKApplication.getInstance() : getActivity(), R.string.msg_no_results);
		// A failed load leaves this screen by popping it off the back stack.
		getFragmentManager().popBackStack();
	}

	@Override
	public void onSuccess(List<Article> articleList)
	{
		AppLogger.logInfo("ArticleFragment", "onGetArticleListTaskSuccess() ");
		if (getActivity() == null || !isAdded())
		{
			return;
		}
		loading = false;
		articlesPB.setVisibility(View.GONE);
		articlesRV.setVisibility(View.VISIBLE);
		if (articleList != null && !articleList.isEmpty())
		{
			// A first page replaces whatever was shown, which is how a refresh drops the old
			// items.
			if (offset == 0)
			{
				adapter.clearArticles();
			}
			// For example, offset 0 with 50 articles sets hasMore and moves offset to 50; a
			// following page of 20 clears hasMore, keeps offset at 50 and ends paging.
			if (articleList.size() < 50)
			{
				hasMore = false;
			}
			else
			{
				hasMore = true;
				offset = offset + 50;
			}
			if (adapter != null)
			{
				adapter.addArticles(articleList);
			}
		}
		else if (offset == 0)
		{
			// an empty first page (e.g. on refresh) still drops the old items
			adapter.clearArticles();
		}
	}

	@Override
	public void onParentFolderNameLoaded(String parentFolderName)
	{
		AppLogger.logDebug("ArticleFragment", "onGetParentFolderNameTaskSuccess : " + parentFolderName);
		if (getActivity() == null || !isAdded())
		{
			return;
		}
		// A null name keeps the current subtitle.
		if (parentFolderName != null)
		{
			this.parentFolderName = parentFolderName;
			updateToolbar();
		}
	}

	@Override
	public void onParentFolderNameError(ErrorResponse errorResponse)
	{
		// A failure is only logged, and the subtitle stays blank.
		AppLogger.logDebug("ArticleFragment", "onGetParentFolderNameTaskFailed : " + errorResponse);
	}

	@Override
	public void onDestroyView()
	{
		AppLogger.logInfo("ArticleFragment", "onDestroyView()");
		super.onDestroyView();
		if (unbinder != null)
		{
			unbinder.unbind();
		}
		// Unregistered together with the view, so events that arrive after the view is gone start
		// no fetch; onCreateView registers again.
		if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
		{
			org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe
	public void refreshUI(Events event)
	{
		AppLogger.logDebug("ArticleFragment", " refresh article list ...");
		// Restarting at offset 0 makes onSuccess clear the adapter before it adds the new page.
		offset = 0;
		fetchArticles();
	}
}
