/*
 * Feeds a RecyclerView a flat list of folders, using separate row layouts and holders for
 * top-level folders (parent id 0) and sub folders. On a top-level row with children, the expand
 * and collapse icons splice those children into or out of the shared list just after the parent
 * and report the changed range. Every row click comes back to this adapter's onClick. There,
 * negative built-in ids go to fixed screens or web pages, and real folders open their article list
 * or web page. Fragment navigation casts the activity to LauncherActivity and replaces
 * R.id.fragmentFL.
 */
package com.drateno.knowledge.ui.adapters;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drateno.knowledge.ActivityHelper;
import com.drateno.knowledge.model.Folder;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.FragmentUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.UIUtil;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.fragments.ArticleFragment;
import com.drateno.knowledge.ui.fragments.IndexFragment;
import com.drateno.knowledge.ui.fragments.TagFragment;

import java.io.File;
import java.util.List;

/**
 * A single instance is the click listener for all folder and sub-folder rows, so the clicked row
 * is found through recyclerView rather than through the holder.
 */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String logTag = FolderAdapter.class.getName();
    /**
     * The caller's list is stored as is, so addFolders, clearFolders and the expand and collapse
     * handlers all change it in place, and getFolders returns that same list.
     */
    private List<Folder> folders;
    private Activity activity;
    /**
     * Used only in onClick to turn a clicked row view back into its adapter position.
     */
    private RecyclerView recyclerView;

    public FolderAdapter(Activity activity, RecyclerView recyclerView, List<Folder> folderList) {
        this.activity = activity;
        this.folders = folderList;
        this.recyclerView = recyclerView;
    }

    /**
     * Row for a top-level folder; ButterKnife.bind fills the annotated fields from
     * folder_list_item, and it throws if any id is missing there.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.folderThumbnailIV)
        ImageView folderThumbnailIV;
        @BindView(R.id.expandIV)
        ImageView expandIV;
        @BindView(R.id.collapseIV)
        ImageView collapseIV;
        @BindView(R.id.folderNameTV)
        TextView folderNameTV;
        @BindView(R.id.articleCountTV)
        TextView articleCountTV;

        public FolderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row for a sub folder; its layout has no expand or collapse icons, so these rows cannot nest
     * further from here.
     */
    public class SubFolderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.folderThumbnailIV)
        ImageView folderThumbnailIV;
        @BindView(R.id.subFolderNameTV)
        TextView subFolderNameTV;
        @BindView(R.id.articleCountTV)
        TextView articleCountTV;

        public SubFolderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds "<number> <unit>", where counts below 1 print the zero text. For example, 0 gives
     * zero text plus the singular unit, 1 gives "1" plus the singular unit, and 5 gives "5" plus
     * the plural unit.
     */
    private String formatArticleCount(Folder folder) {
        StringBuilder builder = new StringBuilder();
        builder.append(folder.getTotalPublishedArticlesCount() < 1 ? MessageHelper.getString(R.string.folder_article_count_zero) : String.valueOf(folder.getTotalPublishedArticlesCount()));
        builder.append(" ");
        builder.append((folder.getTotalPublishedArticlesCount() <= 1) ? MessageHelper.getString(R.string.folder_article_count_one) : MessageHelper.getString(R.string.folder_article_count_multiple));
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Any parent id other than 0, negative ones included, makes the row a sub-folder row.
     */
    @Override
    public int getItemViewType(int position) {
        // 1 for top-level folders, 2 for sub folders
        return (folders.get(position).getParentFolderId() == 0) ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        // Both folder layouts make this adapter the row's click listener. Any other type gets a
        // plain system row that has no listener.
        switch (viewType) {
            case 1:
                itemView = inflater.inflate(R.layout.folder_list_item, parent, false);
                itemView.setOnClickListener(this);
                viewHolder = new FolderViewHolder(itemView);
                break;
            case 2:
                itemView = inflater.inflate(R.layout.sub_folder_list_item, parent, false);
                itemView.setOnClickListener(this);
                viewHolder = new SubFolderViewHolder(itemView);
                break;
            default:
                itemView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                viewHolder = new RecyclerView.ViewHolder(itemView) {
                };
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        switch (holder.getItemViewType()) {
            case 1:
                bindFolderViewHolder((FolderViewHolder) holder, position);
                break;
            case 2:
                bindSubFolderViewHolder(((SubFolderViewHolder) holder), position);
                break;
        }
    }

    /**
     * Appends after the current rows and redraws the whole list, rather than announcing just the
     * inserted range.
     */
    public void addFolders(List<Folder> folders) {
        this.folders.addAll(folders);
        notifyDataSetChanged();
    }

    public List<Folder> getFolders() {
        return folders;
    }

    /**
     * Empties the shared list without notifying the RecyclerView, so the display changes on the
     * next notify call, such as the one addFolders makes.
     */
    public void clearFolders() {
        this.folders.clear();
    }

    private void bindFolderViewHolder(final FolderViewHolder holder, int position) {
        final Folder folder = folders.get(holder.getAdapterPosition());
        if (null != folder) {
            // Computed for every row but shown only by the -10005 case and by real folders.
            String articleCount = formatArticleCount(folder);
            holder.folderNameTV.setText(folder.getFolderName().trim());
            // Built-in entries carry negative ids, real folders fall to default.
            switch (folder.getFolderId()) {
                case -10000:
                    holder.folderThumbnailIV.setVisibility(View.VISIBLE);
                    holder.folderThumbnailIV.setImageDrawable(UIUtil.getDrawable(R.drawable.ic_botterjee));
                    holder.articleCountTV.setVisibility(View.GONE);
                    break;
                case -10001:
                    holder.folderThumbnailIV.setVisibility(View.VISIBLE);
                    holder.folderThumbnailIV.setImageDrawable(UIUtil.getDrawable(R.drawable.ic_policy_maker));
                    holder.articleCountTV.setVisibility(View.GONE);
                    break;
                case -10002:
                    holder.folderThumbnailIV.setVisibility(View.VISIBLE);
                    holder.folderThumbnailIV.setImageDrawable(UIUtil.getDrawable(R.drawable.ic_recent));
                    holder.articleCountTV.setVisibility(View.GONE);
                    break;
                case -10003:
                    holder.folderThumbnailIV.setVisibility(View.VISIBLE);
                    holder.folderThumbnailIV.setImageDrawable(UIUtil.getDrawable(R.drawable.ic_index));
                    holder.articleCountTV.setVisibility(View.GONE);
                    break;
                case -10004:
                    holder.folderThumbnailIV.setVisibility(View.VISIBLE);
                    holder.folderThumbnailIV.setImageDrawable(UIUtil.getDrawable(R.drawable.ic_hsn_sac_finder));
                    holder.articleCountTV.setVisibility(View.GONE);
                    break;
                case -10005:
                    holder.folderThumbnailIV.setVisibility(View.VISIBLE);
                    holder.folderThumbnailIV.setImageDrawable(UIUtil.getDrawable(R.drawable.ic_must_read));
                    holder.articleCountTV.setVisibility(View.VISIBLE);
                    holder.articleCountTV.setText(articleCount);
                    break;
                case -10006:
                    holder.folderThumbnailIV.setVisibility(View.VISIBLE);
                    holder.folderThumbnailIV.setImageDrawable(UIUtil.getDrawable(R.drawable.ic_foldertag));
                    holder.articleCountTV.setVisibility(View.GONE);
                    break;
                default:
                    holder.articleCountTV.setVisibility(View.VISIBLE);
                    holder.articleCountTV.setText(articleCount);
                    // A non-empty icon name is looked up as a local file built from the app
                    // folder, FOLDER_IMAGE_DIR, the name and the extension. For icon "abc" with
                    // ext "jpg" the file is <app>/<dir>/abc.jpg, and with no ext it is abc.png.
                    if (folder.getIconUrl() != null && !folder.getIconUrl().isEmpty()) {
                        String imageName;
                        if (folder.getFileExt() != null && !folder.getFileExt().isEmpty()) {
                            imageName = UIUtil.getAppFolderPath() + AppConstants.FOLDER_IMAGE_DIR + File.separator + folder.getIconUrl() + "." + folder.getFileExt();
                        } else {
                            imageName = UIUtil.getAppFolderPath() + AppConstants.FOLDER_IMAGE_DIR + File.separator + folder.getIconUrl() + ".png";
                        }
                        File file = new File(imageName);
                        // A missing file falls back to default_folder_icon; an existing one is
                        // decoded on every bind.
                        if (file.exists()) {
                            holder.folderThumbnailIV.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            break;
                        } else {
                            holder.folderThumbnailIV.setImageDrawable(UIUtil.getDrawable(R.drawable.default_folder_icon));
                            break;
                        }
                    } else {
                        holder.folderThumbnailIV.setImageDrawable(UIUtil.getDrawable(R.drawable.default_folder_icon));
                        break;
                    }
            }
            // These children are the exact objects that expand inserts into folders and collapse
            // removes.
            final List<Folder> children = folder.getSubFolderList();
            if (null != children && !children.isEmpty()) {
                // The icons follow the folder's isExpanded flag, so a rebound or recycled row
                // shows the state left by the last expand or collapse.
                if (folder.isExpanded()) {
                    holder.expandIV.setVisibility(View.GONE);
                    holder.collapseIV.setVisibility(View.VISIBLE);
                } else {
                    holder.expandIV.setVisibility(View.VISIBLE);
                    holder.collapseIV.setVisibility(View.GONE);
                }
                // The listeners are set again on every bind, so they capture this row's holder and
                // children rather than those of an earlier folder shown in the holder.
                holder.expandIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != children) {
                            // The position is read at click time, because rows above may have
                            // expanded or collapsed since this row was bound.
                            int position = holder.getAdapterPosition();
                            folders.get(position).setExpanded(true);
                            // Children go directly after the parent. With the parent at position 3
                            // and two children, they take positions 4 and 5, and
                            // notifyItemRangeInserted(4, 2) is reported.
                            folders.addAll(position + 1, children);
                            FolderAdapter.this.notifyItemRangeInserted(position + 1, children.size());
                            holder.expandIV.setVisibility(View.GONE);
                            holder.collapseIV.setVisibility(View.VISIBLE);
                        }
                    }
                });
                holder.collapseIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != children) {
                            int position = holder.getAdapterPosition();
                            folders.get(position).setExpanded(false);
                            // Children are removed from the list by equality. The reported range,
                            // position + 1 for children.size() rows, is where expand placed them.
                            folders.removeAll(children);
                            FolderAdapter.this.notifyItemRangeRemoved(position + 1, children.size());
                            holder.expandIV.setVisibility(View.VISIBLE);
                            holder.collapseIV.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                // A folder without children shows neither icon, which also resets a recycled
                // holder that showed one.
                holder.expandIV.setVisibility(View.GONE);
                holder.collapseIV.setVisibility(View.GONE);
            }
        }
    }

    private void bindSubFolderViewHolder(SubFolderViewHolder holder, int position) {
        // Sub-folder rows always use the default icon and always show the count; their clicks go
        // through the same onClick as top-level rows.
        Folder folder = folders.get(position);
        if (null != folder) {
            String articleCount = formatArticleCount(folder);
            holder.folderThumbnailIV.setImageDrawable(UIUtil.getDrawable(R.drawable.default_folder_icon));
            holder.subFolderNameTV.setText(folder.getFolderName().trim());
            holder.articleCountTV.setText(articleCount);
        }
    }

    @Override
    public void onClick(View view) {
        //Finding view holder position.
        int adapterPosition = recyclerView.getChildAdapterPosition(view);
        if (adapterPosition >= 0 && adapterPosition < getItemCount()) {
            Folder folder = folders.get(adapterPosition);
            switch (folder.getFolderId()) {
                case -10006:
                    showTag();
                    break;
                case -10003:
                    showIndex();
                    break;
                case -10002:
                    showRecentArticles(folder);
                    break;
                case -10004:
                    showHsnSacFinder();
                    break;
                case -10005:
                    showMustReadArticles(folder);
                    break;
                case -10001:
                    // The second argument to openIFrame differs per caller: 3 here, 2 for the blog
                    // entry and 5 for folder pages.
                    UIUtil.openIFrame(AppConstants.POLICY_MAKER_URL, 3, null, true, activity);
                    break;
                case -10000:
                    UIUtil.openIFrame(AppConstants.BLOG_URL, 2, null, true, activity);
                    break;
                default:
                    // Display type 2 opens the folder's website instead of its articles
                    if (2 == folder.getFolderType()) {
                        UIUtil.openIFrame(folder.getIFrameURL(), 5, folder.getFolderName(), true, activity);
                    } else {
                        showFolderArticles(folder);
                    }
            }
        }
    }

    /**
     * Passes the folder with type 0. The recent entry passes type 1 and real folders pass type 4.
     * The activity must be a LauncherActivity, or the cast throws.
     */
    private void showMustReadArticles(Folder folder) {
        AppLogger.logInfo(logTag, "showMustReadArticles() ");
        ArticleFragment articleFragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_SELECTED_FOLDER", folder);
        bundle.putInt("KEY_SELECTED_FOLDER_TYPE", 0);
        articleFragment.setArguments(bundle);
        FragmentUtils.replaceFragment((LauncherActivity) activity, articleFragment, "TAG_FRAGMENT_ARTICLE", R.id.fragmentFL, true, "TAG_FRAGMENT_ARTICLE");
    }

    /**
     * Same as showMustReadArticles except that KEY_SELECTED_FOLDER_TYPE is 1.
     */
    private void showRecentArticles(Folder folder) {
        AppLogger.logInfo(logTag, "showRecentArticles() ");
        ArticleFragment articleFragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_SELECTED_FOLDER", folder);
        bundle.putInt("KEY_SELECTED_FOLDER_TYPE", 1);
        articleFragment.setArguments(bundle);
        FragmentUtils.replaceFragment((LauncherActivity) activity, articleFragment, "TAG_FRAGMENT_ARTICLE", R.id.fragmentFL, true, "TAG_FRAGMENT_ARTICLE");
    }

    /**
     * A folder with no published articles shows a toast instead, so ArticleFragment never opens
     * for an empty folder.
     */
    private void showFolderArticles(Folder folder) {
        if (folder.getTotalPublishedArticlesCount() < 1) {
            MessageHelper.showToast(activity, R.string.msg_no_article);
        } else {
            ArticleFragment articleFragment = new ArticleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SELECTED_FOLDER_TYPE", 4);
            bundle.putParcelable("KEY_SELECTED_FOLDER", folder);
            articleFragment.setArguments(bundle);
            FragmentUtils.replaceFragment((LauncherActivity) activity, articleFragment, "TAG_FRAGMENT_ARTICLE", R.id.fragmentFL, true, "TAG_FRAGMENT_ARTICLE");
        }
    }

    /**
     * Only logs and hands the activity to ActivityHelper.prepare; no fragment is replaced here.
     */
    private void showHsnSacFinder() {
        AppLogger.logInfo(logTag, "showHsnSacFinder()");
        ActivityHelper.prepare(activity);
    }

    /**
     * IndexFragment gets no arguments, unlike the article screens.
     */
    private void showIndex() {
        AppLogger.logInfo(logTag, "showIndex()");
        IndexFragment indexFragment = new IndexFragment();
        FragmentUtils.replaceFragment((LauncherActivity) activity, indexFragment, "TAG_FRAGMENT_INDEX", R.id.fragmentFL, true, "TAG_FRAGMENT_INDEX");
    }

    /**
     * TagFragment gets no arguments and uses its own tag, so it is tracked apart from the article
     * fragment.
     */
    private void showTag() {
        AppLogger.logInfo(logTag, "showTag()");
        TagFragment tagFragment = new TagFragment();
        FragmentUtils.replaceFragment((LauncherActivity) activity, tagFragment, "TAG_FRAGMENT_TAG", R.id.fragmentFL, true, "TAG_FRAGMENT_TAG");
    }
}
