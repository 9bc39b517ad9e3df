/*
 * Lists Tag objects as "#name" rows and turns a tap on a row into a TagArticleFragment placed in
 * the R.id.fragmentFL container of a LauncherActivity. The adapter owns its tag list, filling it
 * through addTags and emptying it through clearTags. It is the click listener of every row it
 * creates, and it maps the clicked view back to a position through the stored RecyclerView.
 */
package com.drateno.knowledge.ui.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drateno.knowledge.model.Tag;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.fragments.TagArticleFragment;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = TagAdapter.class.getSimpleName();
    private Activity activity;
    private RecyclerView recyclerView;

    private List<Tag> tags = new ArrayList<>();

    public TagAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    /**
     * The empty-list guard returns before get(), and a null tag leaves the holder's previous text;
     * a name like " budget " shows as "#budget".
     */
    private void bindTag(TagViewHolder holder, int position) {
        if (tags == null || tags.size() <= 0) {
            return;
        }

        final Tag tag = tags.get(position);
        if (tag != null) {
            holder.tagNameTV.setText("#" + tag.getTagName().trim());
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_list_item, parent, false);
        TagViewHolder tagViewHolder = new TagViewHolder(itemView);
        itemView.setOnClickListener(this);
        return tagViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((TagViewHolder) holder, position);
    }

    /**
     * Appends only when at least one result is missing from the list by Tag.equals, and then
     * appends all of them. With [a, b] and results [b, c] the list becomes [a, b, b, c], while an
     * empty results list is always a no-op.
     */
    public void addTags(List<Tag> results) {
        AppLogger.logDebug(TAG, "add tag list : " + results);
        if (!tags.containsAll(results)) {
            tags.addAll(results);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears without notifying; the next addTags call that appends runs notifyDataSetChanged.
     */
    public void clearTags() {
        AppLogger.logDebug(TAG, "clear tag list : " + tags);
        if (tags != null) {
            tags.clear();
        }
    }

    @Override
    public void onClick(View v) {
        int position = recyclerView.getChildAdapterPosition(v);
        if (position >= 0 && position < getItemCount()) {
            Tag tag = tags.get(position);
            //open the tag article fragment and send the tag to it
            Bundle bundle = new Bundle();
            bundle.putString("TAG_FRAGMENT", "TAG_FRAGMENT_TAG");
            bundle.putParcelable("KEY_TAG", tag);
            TagArticleFragment tagArticleFragment = new TagArticleFragment();
            tagArticleFragment.setArguments(bundle);
            // The cast requires the adapter to have been built with a LauncherActivity; any other
            // Activity throws ClassCastException on the first tap.
            FragmentUtils.replaceFragment((LauncherActivity) activity, tagArticleFragment,
                    "TAG_FRAGMENT_TAG_ARTICLE", R.id.fragmentFL, true, "TAG_FRAGMENT_TAG_ARTICLE");
        }
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tagNameTV)
        TextView tagNameTV;

        TagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
