/*
 * Shows articles in a RecyclerView, one article_list_item row each, with the name, an optional
 * publish date and, depending on the view mode, the folder name. The adapter keeps and changes the
 * caller's list directly, so addArticles, clearArticles and getArticles all act on that same list.
 * One click listener serves every row and maps the clicked view back to its position to open the
 * article.
 */
package com.drateno.knowledge.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.UIUtil;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference and must not be null, because getItemCount reads its size.
     */
    private List<Article> articles;
    private RecyclerView recyclerView;
    private Activity activity;
    /**
     * Modes 0 and 1 show the folder name; any other value hides it.
     */
    private int viewMode;

    public ArticleAdapter(Activity activity, RecyclerView recyclerView, List<Article> articles, int viewMode) {
        this.activity = activity;
        this.articles = articles;
        this.recyclerView = recyclerView;
        this.viewMode = viewMode;
    }

    private void bindArticle(ArticleViewHolder holder, int position) {
        // With an empty list nothing is bound.
        if (articles != null && articles.size() > 0) {
            Article article = articles.get(position);
            if (article != null) {
                holder.articleNameTV.setText(article.getArticleName().trim());
                if(article.getLastPublishedDate() != null) {
                    holder.articleCreatedDateTimeTV.setText(KnowledgeUtils.formatDateTime(article.getLastPublishedDate().trim()));
                    // Visibility is set in both branches because holders are recycled and could
                    // still show a previous article's date.
                    holder.articleCreatedDateTimeTV.setVisibility(View.VISIBLE);
                } else {
                    holder.articleCreatedDateTimeTV.setVisibility(View.GONE);
                }
                // The folder name is only shown in view modes 0 and 1
                if (viewMode == 1 || viewMode == 0) {
                    holder.folderNameTV.setText(article.getFolderName().trim());
                    holder.folderNameTV.setVisibility(View.VISIBLE);
                } else {
                    holder.folderNameTV.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_list_item, parent, false);
        ArticleViewHolder articleViewHolder = new ArticleViewHolder(view);
        // The adapter itself handles clicks for every row; see onClick.
        view.setOnClickListener(this);
        return articleViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindArticle((ArticleViewHolder) holder, position);
    }

    public void addArticles(List<Article> articles) {
        // A batch is skipped only when every article in it is already present; otherwise it is
        // appended whole. For example, [a, b] plus [b, c] becomes [a, b, b, c], while an empty
        // batch changes nothing.
        if (!this.articles.containsAll(articles)) {
            this.articles.addAll(articles);
            notifyDataSetChanged();
        }
    }

    public List<Article> getArticles() {
        // Returns the adapter's own list, so any change made by the caller changes what is shown.
        return articles;
    }

    public void clearArticles() {
        AppLogger.logDebug("ArticleAdapter", "clear article list : " + articles);
        if (articles != null) {
            // Empties the list in place; no change notification is sent here.
            articles.clear();
        }
    }

    @Override
    public void onClick(View view) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION, which is -1, for a view
        // without a bound position, and the range check rejects it.
        int position = recyclerView.getChildAdapterPosition(view);
        if (position >= 0 && position < getItemCount()) {
            Article article = articles.get(position);
            UIUtil.openContent(article, activity, true);
        }
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.articleNameTV)
        TextView articleNameTV;
        @BindView(R.id.articleCreatedDateTimeTV)
        TextView articleCreatedDateTimeTV;
        @BindView(R.id.folderNameTV)
        TextView folderNameTV;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            // The three fields are filled through ArticleAdapter$ArticleViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
