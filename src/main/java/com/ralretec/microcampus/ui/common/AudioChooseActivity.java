/*
 * Lists audio entries for the user to pick from, loaded by a task that runs on its own background
 * thread. initData registers a receiver for media-scanner start and finish broadcasts on file
 * URIs, then starts the HandlerThread and posts the load task to its looper. A second handler,
 * created with the activity, passes messages on the activity's thread to AudioMessageHandler. The
 * adapter holds its own rows and is refreshed through setData. onDestroy unregisters the receiver
 * and stops the thread, so both live only as long as the activity.
 */
package com.ralretec.microcampus.ui.common;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class AudioChooseActivity extends HeaderBaseActivity {
	ListView audioList;
	AudioListAdapter adapter;
	HandlerThread scanThread;
	Handler scanHandler;
	/**
	 * Starts empty; the adapter constructor copies it, so later changes here only reach the list
	 * when passed to setData.
	 */
	List<AudioInfo> audioItems = new ArrayList<AudioInfo>();
	Runnable scanRunnable = new AudioLoadTask(this);
	/**
	 * Built in a field initializer, so it is bound to the looper of the thread that constructs the
	 * activity, not to scanThread.
	 */
	Handler callbackHandler = new Handler(new AudioMessageHandler(this));
	BroadcastReceiver mediaScanReceiver = new MediaScanReceiver(this);
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		audioList = (ListView) findViewById(R.id.audio_list);
		audioList.setOnItemClickListener(new AudioItemClickListener(this));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Media-scanner broadcasts carry a file: URI as their data, so without this scheme the
		// filter would match none of them.
		intentFilter.addDataScheme(ContentResolver.SCHEME_FILE);
		registerReceiver(mediaScanReceiver, intentFilter);
		scanThread = new HandlerThread("scanThread");
		scanThread.start();
		// getLooper is called only after start(), because it returns null for a thread that has
		// not been started.
		scanHandler = new Handler(scanThread.getLooper());
		scanHandler.post(scanRunnable);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.audio_choose_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("选择歌曲");
	}
	
	public class AudioListAdapter extends BaseAdapter {
		private List<AudioInfo> items;
		private LayoutInflater inflater;

		/**
		 * The adapter keeps its own copy of the given list, so a later scan refilling that list
		 * reaches the rows only through setData.
		 */
		public AudioListAdapter(Context context, List<AudioInfo> data) {
			this.items = new ArrayList<AudioInfo>(data);
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * The backing list is emptied and refilled in place.
		 */
		public void setData(List<AudioInfo> data) {
			items.clear();
			items.addAll(data);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public AudioInfo getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so the same id can point to a different entry after setData.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled: only when no view is passed in is a row inflated and its two
			// TextViews cached in a ViewHolder tag; otherwise the cached holder is reused.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = this.inflater.inflate(R.layout.audio_item, null);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.audio_name);
				viewHolder.sizeView = (TextView) convertView
						.findViewById(R.id.audio_size);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			AudioInfo item = getItem(position);
			viewHolder.titleView.setText(item.getTitle());
			viewHolder.sizeView.setText(item.getSize());
			return convertView;
		}

		class ViewHolder {
			TextView titleView;
			TextView sizeView;
		}
	}
	
	/**
	 * Holds one audio entry as plain Strings, including duration and size; getData and setData
	 * read and write the path field.
	 */
	public class AudioInfo {
		private String path;
		private String title;
		private String artist;
		private String duration;
		private String size;

		public String getData() {
			return this.path;
		}

		public void setData(String data) {
			this.path = data;
		}

		public String getTitle() {
			return this.title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getArtist() {
			return this.artist;
		}

		public void setArtist(String artist) {
			this.artist = artist;
		}

		public String getDuration() {
			return this.duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public String getSize() {
			return this.size;
		}

		public void setSize(String size) {
			this.size = size;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in initData.
		if (mediaScanReceiver != null) {
			unregisterReceiver(mediaScanReceiver);
		}
		if (scanThread != null) {
			// quit stops the looper, so queued runnables that have not started are dropped; one
			// already running is not interrupted.
			scanThread.quit();
		}
	}
}
