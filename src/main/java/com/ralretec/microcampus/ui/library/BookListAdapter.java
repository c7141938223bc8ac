/*
 * Shows BookInfo entries in a list view, one row per book with name, author and available-copies
 * count. Rows are recycled through a view holder kept in the view's tag. The adapter keeps the
 * list reference it was given, so addBooks and clear change the caller's list as well. Only clear
 * refreshes the view itself. After addBooks, the caller must call notifyDataSetChanged before new
 * rows appear.
 */
package com.ralretec.microcampus.ui.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class BookListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * This is the caller's own list, not a copy, and every adapter method reads and writes it
     * directly.
     */
    List<BookInfo> books;
    Context context;

    BookListAdapter(Context context, List<BookInfo> books) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.books = books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.library_query_result_item, null);
            holder = new BookViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.textview_library_name_book);
            holder.authorView = (TextView) convertView.findViewById(R.id.textview_library_name_author);
            holder.availableView = (TextView) convertView.findViewById(R.id.textview_library_sum_available_book);
            holder.availableTextView = (TextView) convertView.findViewById(R.id.textview_library_sum_available_book_text);
            convertView.setTag(holder);
        }
        else {
            holder = (BookViewHolder) convertView.getTag();
        }

        holder.nameView.setText(books.get(position).getName());
        holder.authorView.setText(books.get(position).getAuthor());
        // When available is -1, the count text is blanked and the label beside it is hidden.
        // Otherwise the number is shown and the label made visible. For example, available 3 gives
        // "3" with the label, and -1 gives "" with no label. Both branches set visibility because
        // a recycled row may carry the other state.
        if (!TextUtils.isEmpty(String.valueOf(books.get(position).getAvailable())) && books.get(position).getAvailable() != -1) {
            holder.availableView.setText(String.valueOf(books.get(position).getAvailable()));
            holder.availableTextView.setVisibility(View.VISIBLE);
        }
        else {
            holder.availableView.setText("");
            holder.availableTextView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class BookViewHolder {

        TextView nameView;
        TextView authorView;
        TextView availableView;
        TextView availableTextView;
    }

    /**
     * Appends to the backing list and returns this for chaining. The view does not refresh until
     * notifyDataSetChanged is called.
     */
    public BookListAdapter addBooks(List<BookInfo> items) {
        this.books.addAll(items);
        return this;
    }

    public void clear() {
        // Empties the backing list in place, so any other holder of that list sees it empty too,
        // then refreshes the view.
        this.books.removeAll(this.books);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; changes made through it bypass the adapter's refresh.
     */
    public List<BookInfo> getList() {
        return this.books;
    }

}
