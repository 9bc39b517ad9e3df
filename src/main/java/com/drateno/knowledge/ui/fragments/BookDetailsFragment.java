/*
 * Shows one book's cover, name, description, dates, author and about link, and opens the book's
 * folder view when the user taps the view button. onAttach takes the book from the arguments
 * before onCreateView uses it for the toolbar and the views. What happens on a tap depends on the
 * app type and, for non-corporate apps, on the book type and the login state.
 */
package com.drateno.knowledge.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drateno.knowledge.custom.BoldTextView;
import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.model.Book;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.FragmentUtils;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.UIUtil;

import java.io.File;

public class BookDetailsFragment extends android.support.v4.app.Fragment
{
	@BindView(R.id.bookCoverIV)
	ImageView bookCoverIV;

	@BindView(R.id.bookNameTV)
	BoldTextView bookNameTV;


	@BindView(R.id.bookDescriptionTV)
	FontTextView bookDescriptionTV;


	@BindView(R.id.updatedDateValueTV)
	FontTextView updatedDateValueTV;

	@BindView(R.id.publishedDateTV)
	FontTextView publishedDateTV;

	@BindView(R.id.authorLabelTV)
	FontTextView authorLabelTV;



	@BindView(R.id.authorNameTV)
	FontTextView authorNameTV;

	@BindView(R.id.readMoreTV)
	FontTextView readMoreTV;

	private Unbinder unbinder;

	private Book book;

	/**
	 * The activity's message bar, hidden while this screen is shown.
	 */
	private LinearLayout bottomBar;

	@OnClick(R.id.viewBookBtn)
	public void viewBook()
	{

		// Saved before any check, so the book is stored even when the user is sent to login
		// instead.
		new KnowledgeUtils().saveLastVisitedBook(book);

		// Corporate builds open every book. Non-corporate builds open Open books directly, send
		// AuthOnly or Paid books to login when the user is signed out, and ignore any other book
		// type.
		switch (AppConstants.APP_TYPE)
		{
			case "Corporate":
				openFolder();
				break;
			case "NonCorporate":

				if (book.getBookType().equalsIgnoreCase("Open"))
				{
					openFolder();
				}
				else if ((book.getBookType().equalsIgnoreCase("AuthOnly")
						|| book.getBookType().equalsIgnoreCase("Paid")))
				{

					if (!new KnowledgeUtils().isUserLoggedIn())
					{
						UIUtil.goToLogin(getActivity(), false);
					}
					else
					{
						openFolder();
					}
				}
				break;

			default:
				break;

		}

	}

	private void openFolder()
	{
		if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
		{
			// Pops this details screen first, so pressing back from the folder list skips it.
			getActivity().getSupportFragmentManager().popBackStack();
		}
		android.support.v4.app.Fragment folderFragment = android.support.v4.app.Fragment
				.instantiate(getContext(), FolderFragment.class.getName());

		Bundle bundle = new Bundle();
		// FolderFragment receives only the book id.
		bundle.putInt("KEY_BOOK_ID", book.getBookId());
		folderFragment.setArguments(bundle);
		FragmentUtils.replaceFragment(getActivity(), folderFragment,
				"TAG_FRAGMENT_FOLDER", R.id.fragmentFL, false,
				"TAG_FRAGMENT_FOLDER");
	}

	@OnClick(R.id.readMoreTV)
	public void redirectToBookInformation()
	{
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_book_details, container, false);
		// Runs before binding because it touches the activity's toolbar, not this fragment's
		// views; it needs the book set in onAttach.
		setupToolbar();
		unbinder = ButterKnife.bind(this, view);
		bottomBar = ((LauncherActivity) getActivity()).getMessageLL();
		bottomBar.setVisibility(View.GONE);
		populateViews();
		return view;
	}

	@Override
	public void onAttach(final Context context)
	{
		super.onAttach(context);
		Bundle args = getArguments();
		if (args != null)
		{
			book = args.getParcelable("KEY_BOOK");
		}
	}

	private void setupToolbar()
	{
		Toolbar toolbar = ((LauncherActivity) getActivity()).getToolbar();
		if (toolbar != null)
		{
			((LauncherActivity) getActivity()).setSupportActionBar(toolbar);
			((LauncherActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			((LauncherActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
			((LauncherActivity) getActivity()).getSupportActionBar().setTitle(book.getBookName());
		}
	}

	private void populateViews()
	{
		if (book.getIconUrl() != null && !book.getIconUrl().isEmpty())
		{
			// Cached icons live in the app folder's icons directory, named after the icon url. For
			// example, icon url "guide" with ext "jpg" gives .../guide.jpg, and with no ext it
			// gives .../guide.png.
			String path = book.getFileExt() != null && !book.getFileExt().isEmpty() ?

					UIUtil.getAppFolderPath() + AppConstants.ICONS_FOLDER + File.separator
							+ book.getIconUrl()
							+ "." + book.getFileExt()

					:

					UIUtil.getAppFolderPath() + AppConstants.ICONS_FOLDER + File.separator
							+ book.getIconUrl()
							+ ".png";

			File f = new File(path);
			// A missing cached file falls back to the default cover, just as an empty icon url
			// does.
			if (f.exists())
			{
				Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
				bookCoverIV.setImageBitmap(bitmap);

			}
			else
			{
				bookCoverIV.setImageDrawable(UIUtil.getDrawable(R.drawable.default_book));
			}
		}
		else
		{
			bookCoverIV.setImageDrawable(UIUtil.getDrawable(R.drawable.default_book));
		}
		bookNameTV.setText(book.getBookName());
		bookDescriptionTV.setText(book.getLongDescription());
		updatedDateValueTV.setText(KnowledgeUtils.formatDate(book.getModifiedDate()));
		publishedDateTV.setText(KnowledgeUtils.formatDate(book.getLastPublishedDate()));

		// The author label keeps the layout's visibility and the name stays unset unless an author
		// exists.
		if (!KnowledgeUtils.isNullOrEmpty(book.getAuthor()))
		{
			authorLabelTV.setVisibility(View.VISIBLE);
			authorNameTV.setText(book.getAuthor());
		}

		readMoreTV.setText(book.getAboutUrl());

	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (unbinder != null)
		{
			unbinder.unbind();
		}
	}
}
