/*
 * Shows a list of ContentEntity rows as folders, sub-folders, articles or plain rows, choosing a
 * layout per row from the entity type and whether its parent folder id is 0. getItemViewType
 * classifies each position, onCreateViewHolder inflates the matching layout with this adapter as
 * click listener, and onBindViewHolder routes to the bind method for that type. A click maps the
 * tapped view back to a position and either passes an iframe URL to UIUtil.openIFrame or hands a
 * Folder or an article id to the listener.
 */
package com.drateno.knowledge.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.model.ContentEntity;
import com.drateno.knowledge.model.Folder;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.UIUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * View-type codes returned by getItemViewType and switched on when creating and binding.
     * SUBFOLDER and SUBFOLDER_PLAIN share a layout and holder class, but they stay separate types
     * so RecyclerView pools their holders apart.
     */
    private static final int FOLDER = 1;
    private static final int ARTICLE = 2;
    private static final int SUBFOLDER = 3;
    private static final int SUBFOLDER_PLAIN = 4;
    private Activity activity;
    private List<ContentEntity> items;
    /**
     * Held weakly, so the adapter does not keep the listener alive; get() returns null once the
     * listener has been collected.
     */
    private WeakReference<IndexListener> listenerRef;
    private RecyclerView recyclerView;


    public IndexAdapter(Activity activity, IndexListener listener,
                        RecyclerView recyclerView, List<ContentEntity> items) {
        this.activity = activity;
        this.listenerRef = new WeakReference<>(listener);
        // Stored by reference, so addItems and clearItems change the caller's list too.
        this.items = items;
        this.recyclerView = recyclerView;
    }

    /**
     * Sets the trimmed entity name; a null entry leaves the recycled holder showing whatever text
     * it had before.
     */
    private void bindArticle(ArticleViewHolder holder, int position) {
        ContentEntity value = items.get(position);

        if (value != null) {
            holder.articleNameTV.setText(value.getEntityName().trim());
        }
    }

    private void bindFolder(FolderViewHolder holder, int position) {
        ContentEntity value = items.get(position);

        if (value != null) {
            holder.folderNameTV.setText(value.getEntityName().trim());
        }
    }

    /**
     * Works like bindSubFolderPlain but also tints the name with R.color.button. Because tinted
     * rows have their own view type, a SUBFOLDER holder is only recycled into another SUBFOLDER
     * row, so the color never reaches plain rows.
     */
    private void bindSubFolder(SubFolderViewHolder holder, int position) {
        ContentEntity value = items.get(position);

        if (value != null) {
            holder.subFolderNameTV.setText(value.getEntityName().trim());
            holder.subFolderNameTV.setTextColor(activity.getResources().getColor(R.color.button));
        }
    }

    private void bindSubFolderPlain(SubFolderViewHolder holder, int position) {
        ContentEntity value = items.get(position);
        if (value != null) {
            holder.subFolderNameTV.setText(value.getEntityName().trim());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Classification uses the entity type, compared case-insensitively, and the parent id. A
        // "folder" with parent 0 gives FOLDER, and with parent 7 gives SUBFOLDER. An "Article"
        // with parent 0 gives ARTICLE. An article with parent 7, or any other or null type, falls
        // through to SUBFOLDER_PLAIN.
        int viewType;
        ContentEntity data = items.get(position);
        if ("Folder".equalsIgnoreCase(data.getEntityType()) && data.getParentFolderId() == 0) {
            viewType = FOLDER;
        } else if ("Folder".equalsIgnoreCase(data.getEntityType()) && data.getParentFolderId() != 0) {
            viewType = SUBFOLDER;
        } else if ("Article".equalsIgnoreCase(data.getEntityType()) && data.getParentFolderId() == 0) {
            viewType = ARTICLE;
        } else {
            viewType = SUBFOLDER_PLAIN;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        // Each of the four types makes this adapter the row's click listener, so taps all arrive
        // in onClick; both sub-folder cases inflate the same layout.
        switch (viewType) {

            case FOLDER:
                itemView = inflater.inflate(R.layout.index_folder_item, parent, false);
                itemView.setOnClickListener(this);
                viewHolder = new FolderViewHolder(itemView);
                break;


            case ARTICLE:
                itemView = inflater.inflate(R.layout.index_article_item, parent, false);
                itemView.setOnClickListener(this);
                viewHolder = new ArticleViewHolder(itemView);
                break;

            case SUBFOLDER:
                itemView = inflater.inflate(R.layout.index_sub_folder_item, parent, false);
                itemView.setOnClickListener(this);
                viewHolder = new SubFolderViewHolder(itemView);
                break;

            case SUBFOLDER_PLAIN:
                itemView = inflater.inflate(R.layout.index_sub_folder_item, parent, false);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's own view type, which always matches the cast because
        // onCreateViewHolder built the holder for that same type.
        switch (holder.getItemViewType()) {

            case FOLDER:
                bindFolder((FolderViewHolder) holder, position);
                break;

            case ARTICLE:
                bindArticle((ArticleViewHolder) holder, position);
                break;

            case SUBFOLDER:
                bindSubFolder((SubFolderViewHolder) holder, position);
                break;

            case SUBFOLDER_PLAIN:
                bindSubFolderPlain((SubFolderViewHolder) holder, position);
                break;

        }

    }

    /**
     * Appends to the shared list and redraws everything with notifyDataSetChanged; duplicates are
     * not filtered.
     */
    public void addItems(List<ContentEntity> result) {
        items.addAll(result);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place and sends no change notification; a later addItems call triggers
     * the redraw.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition returns NO_POSITION (-1) for a view not bound to an adapter
        // position, and the range check drops that case.
        int position = recyclerView.getChildAdapterPosition(v);
        if (position >= 0 && position < getItemCount()) {
            ContentEntity entity = items.get(position);

            // content type 2 is opened from its link and needs a connection
            if ((2 == entity.getEntityIframeType() || 2 == entity.getEntityIframeType())
                    && !WAKApplication.getInstance().isNetworkAvailable()) {
                // Any entity with iframe type 2, folder or article, stops here when offline,
                // before either branch below runs.
                MessageHelper.showToast(WAKApplication.getInstance(), R.string.error_internet);
                return;
            }
            // Only folders are checked for the iframe case. A folder with iframe type 2 opens its
            // URL through UIUtil.openIFrame, and other folders are wrapped in a Folder carrying
            // only id and name for openFolder. Every non-folder entity goes to openArticle by id.
            if ("Folder".equalsIgnoreCase(entity.getEntityType())) {
                if (2 == entity.getEntityIframeType()) {
                    UIUtil.openIFrame(entity.getEntityIframeURL(), 5, entity.getEntityName(), true, activity);
                } else {
                    Folder folder = new Folder();
                    folder.setFolderId(entity.getEntityId());
                    folder.setFolderName(entity.getEntityName());
                    listenerRef.get().openFolder(folder);
                }
            } else {
                listenerRef.get().openArticle(entity.getEntityId());
            }
        }
    }

    /**
     * View Holder to hold sub folder item of index list item.
     */
    public class SubFolderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.subFolderNameTV)
        FontTextView subFolderNameTV;

        public SubFolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.articleNameTV)
        FontTextView articleNameTV;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * View Holder to hold folder item of index list item.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.folderNameTV)
        FontTextView folderNameTV;

        public FolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks fired from onClick: openFolder for folders whose iframe type is not 2, and
     * openArticle for every non-folder entity.
     */
    public interface IndexListener {
        void openFolder(Folder folder);

        void openArticle(int articleId);
    }

}
