/*
 * A RecyclerView adapter over a caller-owned List of Book. Binding sets each row's title and loads
 * a cover file from disk if one exists. A single click handler, the adapter itself, serves every
 * cover and title and resolves the row at click time through the RecyclerView it holds. addBooks
 * and clearBooks change the list and then redraw every row.
 */
package com.drateno.knowledge.ui.activities;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.model.Book;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.UIUtil;

import java.io.File;
import java.util.List;

/**
 * Grid cells of the books list: each book shows its cover and its title. A tap on the cover and a
 * tap on the title reach the listener separately.
 */
public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.BookViewHolder> implements View.OnClickListener {

    private OnBookClickListener listener;
    /**
     * Used only by onClick to map a clicked view back to its row; the constructor's value is
     * replaced when the adapter is attached.
     */
    private RecyclerView recyclerView;
    /**
     * The caller's list itself, so adding and clearing here change that list too.
     */
    private List<Book> books;

    public BooksAdapter(OnBookClickListener listener, RecyclerView recyclerView, List<Book> books) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.books = books;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_item, parent, false);
        BookViewHolder holder = new BookViewHolder(itemView);
        // Listeners are set once per holder, not on each bind. Because the position is looked up
        // at click time, a recycled or shifted row still reports the right book.
        holder.bookCoverIV.setOnClickListener(this);
        holder.bookNameTV.setOnClickListener(this);
        return holder;
    }

    /**
     * The cover is read from the app folder's icons directory as icon name plus extension (.png
     * when the book has none), as the book details screen does; otherwise the default cover shows.
     */
    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        Book book = books.get(position);
        holder.bookNameTV.setText(book.getBookName());
        File cover = null;
        if (book.getIconUrl() != null && !book.getIconUrl().isEmpty()) {
            // Example: an iconUrl of "b12" and an empty fileExt give the path app folder +
            // ICONS_FOLDER + separator + "b12.png". A null or empty iconUrl skips the file and
            // shows the default cover.
            String ext = book.getFileExt() != null && !book.getFileExt().isEmpty() ? book.getFileExt() : "png";
            cover = new File(UIUtil.getAppFolderPath() + AppConstants.ICONS_FOLDER + File.separator
                    + book.getIconUrl() + "." + ext);
        }
        if (cover != null && cover.exists()) {
            // The file is decoded on the main thread at full size. If decodeFile cannot read it,
            // it returns null and the view is left empty.
            holder.bookCoverIV.setImageBitmap(BitmapFactory.decodeFile(cover.getAbsolutePath()));
        } else {
            holder.bookCoverIV.setImageDrawable(UIUtil.getDrawable(R.drawable.default_book));
        }
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Redraws every row rather than only the inserted range.
     */
    public void addBooks(List<Book> newBooks) {
        books.addAll(newBooks);
        notifyDataSetChanged();
    }

    public void clearBooks() {
        books.clear();
        notifyDataSetChanged();
    }

    /** The list on screen: BooksFragment hands this adapter to each RecyclerView its view is made with. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        View itemView = recyclerView.findContainingItemView(view);
        int position = itemView == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(itemView);
        // Positions outside the list, such as -1 for a row being removed, are ignored.
        if (position >= 0 && position < getItemCount()) {
            // Only the cover id is checked; any other view with this listener, here the title,
            // counts as a title tap.
            if (view.getId() == R.id.bookCoverIV) {
                listener.onBookCoverClick(books.get(position));
            } else {
                listener.onBookTitleClick(books.get(position));
            }
        }
    }

    static class BookViewHolder extends RecyclerView.ViewHolder {
        ImageView bookCoverIV;
        TextView bookNameTV;

        BookViewHolder(View itemView) {
            super(itemView);
            bookCoverIV = itemView.findViewById(R.id.bookCoverIV);
            bookNameTV = itemView.findViewById(R.id.bookNameTV);
        }
    }

    public interface OnBookClickListener {
        void onBookCoverClick(Book book);

        void onBookTitleClick(Book book);
    }
}
