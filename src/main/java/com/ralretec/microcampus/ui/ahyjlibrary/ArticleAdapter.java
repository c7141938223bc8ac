/*
 * List adapter for the articles of one category, showing each article's title in a recycled row.
 * ArticleListCallback creates it for the first page and appends later pages to it.
 * ArticleClickListener and LoadMoreClickListener read its backing list through getData.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {

    private  LayoutInflater inflater;
    /**
     * The list passed in is kept, not copied, so getData and appendItems act on the same list the
     * rows are drawn from.
     */
    private List<Article> items;


    public ArticleAdapter(Context context,List<Article> entities) {
        this.inflater =LayoutInflater.from(context);
        items = entities;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because articles carry no id field.
        return position;
    }

    /**
     * Adds to the backing list in place. The caller must then call notifyDataSetChanged, as
     * ArticleListCallback does, or the list view keeps drawing the old count.
     */
    public void appendItems(List<Article> item) {
        items.addAll(item);
    }
    public List<Article> getData() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder =  null;
        // A null convertView means there is no row to reuse, so one is inflated and its title view
        // is cached in a ViewHolder tag. Reused rows take the holder back from the tag.
        if (convertView ==null) {
           convertView = inflater.inflate(R.layout.anhui_library_list_item_detail,null);
            holder =new ViewHolder();
            holder.titleView =(TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder =(ViewHolder)convertView.getTag();
        }
        Article entity =items.get(position);
        holder.titleView.setText(entity.getTitle());
        return convertView;

    }

    class  ViewHolder {
                TextView titleView;
    }
}
