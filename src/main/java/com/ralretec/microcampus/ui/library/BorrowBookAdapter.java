/*
 * Binds borrowed books to list rows: name, due date, a line with days overdue or days left, and a
 * fine line shown or hidden per book. Rows are recycled through BorrowViewHolder.
 */
package com.ralretec.microcampus.ui.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/**
 * Rows of "我的借书": book name, due date and the days past it. The fine line shows only for books
 * marked with isOverdueFineShow.
 */
public class BorrowBookAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<BorrowBookInfo> books;

    /**
     * Package-private constructor; the list is held as given, not copied.
     */
    BorrowBookAdapter(Context context, List<BorrowBookInfo> books) {
        inflater = LayoutInflater.from(context);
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
        // The four TextViews are looked up once per inflated row and kept in its tag.
        BorrowViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.library_book_borrow_item, null);
            holder = new BorrowViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.textview_borrow_book_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.textview_borrow_book_time);
            holder.overDayView = (TextView) convertView.findViewById(R.id.textview_borrow_book_over_day);
            holder.fineView = (TextView) convertView.findViewById(R.id.textview_borrow_book_fine);
            convertView.setTag(holder);
        }
        else {
            holder = (BorrowViewHolder) convertView.getTag();
        }

        BorrowBookInfo book = books.get(position);
        holder.nameView.setText(book.getBookName());
        holder.timeView.setText("应还日期：" + book.getBorrowTime());
        // overDay counts from the due date to today, so a positive count means the book is late.
        int overDay = Integer.parseInt(book.getOverDay());
        // Example: "3" shows 已超期3天, "-5" shows 剩余5天, and "0" takes the else branch and shows 剩余0天.
        if (overDay > 0) {
            holder.overDayView.setText("已超期" + overDay + "天");
        }
        else {
            holder.overDayView.setText("剩余" + (-overDay) + "天");
        }
        // Visibility is set on every bind, so a recycled row never keeps the fine line of the
        // previous book.
        holder.fineView.setVisibility(book.getIsOverdueFineShow() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class BorrowViewHolder {
        TextView nameView;
        TextView timeView;
        TextView overDayView;
        TextView fineView;
    }
}
