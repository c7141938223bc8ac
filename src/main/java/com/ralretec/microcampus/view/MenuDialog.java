/*
 * Builds a titled dialog that lists strings and reports which row was tapped. The constructor
 * inflates the layout and finds the title and list views, so the title and items can be set before
 * show(). Both setMenuItems overloads reject null arguments and then bind a MenuAdapter and a
 * MenuItemClickListener to the list. A tap passes the row index to the caller's listener and
 * closes the dialog.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.microcampus.util.SystemUiUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.Arrays;
import java.util.List;

/**
 * 带标题的选项列表对话框
 */
public class MenuDialog extends Dialog {

	// 对话框标题栏
	private TextView titleView;

	// 列表
	private ListView menuList;

	public MenuDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_titled_menu_list);
		titleView = (TextView) findViewById(R.id.text_dialog_title);
		menuList = (ListView) findViewById(R.id.listview_dialog_menuList);
	}

	/**
	 * 设置菜单标题
	 */
	public void setMenuTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * 设置菜单选项
	 */
	public void setMenuItems(List<String> menuItems,
			OnClickListener clickListener) {
		if (menuItems == null) {
			throw new IllegalArgumentException("Menu item must be not null.");
		}
		if (clickListener == null) {
			throw new IllegalArgumentException(
					"Menu item click listener must be not null.");
		}
		bindMenuList(menuItems, clickListener);
	}

	/**
	 * 设置菜单选项
	 */
	public void setMenuItems(String[] menuItems,
			OnClickListener clickListener) {
		if (menuItems == null) {
			throw new IllegalArgumentException("Menu item must be not null.");
		}
		if (clickListener == null) {
			throw new IllegalArgumentException(
					"Menu item click listener must be not null.");
		}
		// Arrays.asList gives a fixed-size list backed by the array, so both overloads share the
		// same binding code.
		bindMenuList(Arrays.asList(menuItems), clickListener);
	}

	/**
	 * Each call replaces the adapter and the item listener, so the most recent items and listener
	 * take effect.
	 */
	private void bindMenuList(List<String> menuItems,
			OnClickListener clickListener) {
		MenuAdapter adapter = new MenuAdapter(getContext(), menuItems);
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(new MenuItemClickListener(this,
				clickListener));
	}

	@Override
	public void show() {
		// Applies a 0.9 width factor through SystemUiUtils before every show.
		SystemUiUtils.setDialogWidth(this, 0.9F);
		super.show();
	}

	/**
	 * Item ids equal positions, and MenuItemClickListener hands that id to the caller as the
	 * chosen index.
	 */
	private class MenuAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private List<String> items;

		public MenuAdapter(Context context, List<String> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemHolder holder = null;
			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_menu_item, null);
				holder = new MenuItemHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.text_dialog_menu_item);
				convertView.setTag(holder);
			} else {
				holder = (MenuItemHolder) convertView.getTag();
			}
			// The background is set on every call because a recycled row may still carry another
			// position's drawable. For example, with 3 items, positions 0 and 1 get the
			// top-or-middle drawable and position 2 gets the bottom one.
			int size = items.size();
			if (size == 1 || position == (size - 1)) {
				convertView
						.setBackgroundResource(R.drawable.dialog_menu_item_bottom);
			} else if (position < (size - 1)) {
				convertView
						.setBackgroundResource(R.drawable.dialog_menu_item_top_or_middle);
			}
			holder.textView.setText(items.get(position));
			return convertView;
		}

	}

	/**
	 * Caches the row's text view inside the row's tag.
	 */
	private static class MenuItemHolder {
		TextView textView;
	}

}
