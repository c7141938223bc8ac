/*
 * Lists the user's private-letter conversations in a pull-to-refresh list and opens a chat when
 * one is tapped. The rows come from the app-wide recent messages held by MicroCampusApp;
 * refreshRecentMessages copies them into the adapter on resume and whenever the message-list
 * broadcast arrives. Two receivers live only between onResume and onPause: one for that broadcast
 * and one that passes connectivity changes to the adapter. saveRecentMessages turns a fetched
 * batch of chat messages into friend records and recent-message rows. It also drops local
 * conversations the batch no longer contains and stores the rest.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.MessageApi;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.tutor.model.ChatMessage;
import com.ralretec.microcampus.ui.tutor.model.FriendDao;
import com.ralretec.microcampus.ui.tutor.model.FriendInfo;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDao;
import com.ralretec.microcampus.util.TutorMessageNotifier;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindTutorPrivateLetterActivity extends HeaderBaseActivity {

	private BroadcastReceiver messageReceiver;
	private BroadcastReceiver networkReceiver;
	PullToRefreshListView listView;
	TutorNewMessageAdapter adapter;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fill_layout_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("私信");
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.list_activity);
		// Blanks every pull-header label and removes its drawable, so pulling shows no text; only
		// the start side needs this because the mode allows pulls from the start only.
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setLastUpdatedLabel("");
		startLabels.setLoadingDrawable(null);
		startLabels.setRefreshingLabel("");// 刷新时
		startLabels.setReleaseLabel("");// 下来达到一定距离时，显示的提示
		startLabels.setPullLabel("");// 刚下来时，显示的提示

		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		setListViewListener();
		showProgressDialog("正在加载数据", false, true);
		// Loads the list once when the screen is built, behind the progress dialog shown just
		// before.
		loadPrivateLetters(0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null checks keep each receiver to one registration; onPause unregisters them and
		// sets them to null, so every resume registers them again.
		if (messageReceiver == null) {
			messageReceiver = new MessageListReceiver();
			IntentFilter filter = new IntentFilter(
					"com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
			registerReceiver(messageReceiver, filter);
		}
		if (networkReceiver == null) {
			networkReceiver = new NetworkChangeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		}

		refreshRecentMessages();

	}

	/**
	 * The first call only attaches an empty adapter; later calls sort the shared recent messages
	 * and hand them to the adapter.
	 */
	final void refreshRecentMessages() {

		if (adapter == null) {
			adapter = new TutorNewMessageAdapter( this, new ArrayList<RecentMessage>());
			listView.setAdapter(adapter);
		}else{
			MicroCampusApp.getInstance().sortRecentMessages();
			ArrayList<RecentMessage> allRecentMessages = MicroCampusApp
					.getInstance().getRecentMessage();
			adapter.setData(allRecentMessages, false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
	}

	private void setListViewListener() {
		listView.setOnRefreshListener(new PrivateLetterRefreshListener(this));
		listView.setOnItemClickListener(new PrivateLetterItemClickListener(this));
		listView.setOnPullEventListener(new PrivateLetterStateListener(this));
	}

	public void loadPrivateLetters(int page) {

		// The page number goes to the callback only; the request itself carries no page.
		MessageApi.getPrivateLetterList(this, new FindTutorPrivateLetterListCallback( this, page));
	}

	final void stopRefreshing() {
		// onRefreshComplete is called only while a pull refresh is active.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	private class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
			// A missing or disconnected active network shows a toast and marks the adapter
			// offline; a connected one marks it online without a toast.
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				FindTutorPrivateLetterActivity.this.setIsNetworkConnected(true);
			} else {
				ToastUtils.getInstance().showMessage(
						FindTutorPrivateLetterActivity.this, "网络未连接");
				FindTutorPrivateLetterActivity.this.setIsNetworkConnected(false);
			}

		}
	}

	private class MessageListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE")) {
				refreshRecentMessages();
			}
		}
	}

	/**
	 * receiverType is added only when a friend record with this id exists, such as one stored by
	 * saveRecentMessages.
	 */
	final void openChat(Context context, RecentMessage recentMessage)
	{
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("id", recentMessage.getId());
		intent.putExtra("name", recentMessage.getTitle());
		intent.putExtra("type", recentMessage.getCategory());
		FriendInfo friendInfo = FriendDao.getInstance(this).findById(recentMessage.getId());
		if(friendInfo != null){
			intent.putExtra("receiverType", friendInfo.getType());
		}
		startActivity(intent);

	}

	private void setIsNetworkConnected(boolean isNetworkConnected) {
		if (adapter != null) {
			adapter.setIsNetworkConnected(isNetworkConnected);
		}
	}

	/**
	 * Collects one entry per category and id pair during saveRecentMessages.
	 */
	private static class RecentMessageCache {
		Map<String, RecentMessage> messageMap = new HashMap<String, RecentMessage>();
		List<RecentMessage> messageList = new ArrayList<RecentMessage>();

		public void addMessage(RecentMessage recentMessage) {
			// Category 3 messages are ignored. A new key starts at unread 1, and each repeat adds
			// 1 and replaces the entry; e.g. three messages from id 15 in category 2 leave one
			// entry with unread 3.
			if (3 != recentMessage.getCategory()) {
				RecentMessage cacheMessage = get(
						recentMessage.getCategory(), recentMessage.getId());
				if (cacheMessage == null) {
					recentMessage.setUnread(1);
				} else {
					recentMessage.setUnread(cacheMessage.getUnread() + 1);
				}
				putMessage(recentMessage);
			}
		}

		/**
		 * Returns a new list of messageList's items followed by the map values; addMessage writes
		 * only the map, so each key appears once.
		 */
		public List<RecentMessage> getAllRecentMessage() {
			List<RecentMessage> getRecentMessage = new ArrayList<RecentMessage>(
					messageList);
			getRecentMessage.addAll(messageMap.values());
			return getRecentMessage;
		}

		private String buildKey(int category, long id) {
			// E.g. category 2 and id 15 give "2$15", so the same id in different categories stays
			// separate.
			return new StringBuilder().append(category).append("$").append(id)
					.toString();
		}

		private RecentMessage get(int category, long id) {
			return messageMap.get(buildKey(category, id));
		}

		private void putMessage(RecentMessage recentMessage) {
			messageMap.put(
					buildKey(recentMessage.getCategory(), recentMessage.getId()),
					recentMessage);
		}
	}

	public void saveRecentMessages(Context context, List<ChatMessage> messages,
			int gid) {

		Map<Number, FriendInfo> newFriendMap = new HashMap<Number, FriendInfo>();
		RecentMessageCache recentMessageCache = new RecentMessageCache();

		// Fixed at "PRIVATE", so every message takes the branch below.
		String receiverType = "PRIVATE";
			
		for (int i = 0; i < messages.size(); i++) {
			ChatMessage message = messages.get(i);
			String content = message.getContent();
			Number addUserId = message.getUserId();// 发信人id
			String addUserName = message.getUserName(); // 发信人姓名
			String addUserIcon = message.getUserIcon();// 发信人头像
			// A null user type is stored as 0.
			int addUserType  = 0;
			if (message.getUserType() != null) {
				addUserType  = message.getUserType(); 
			}
			int format = message.getContentType();
			// getCreateDate is read as epoch milliseconds.
			Date createDate = new Date(message.getCreateDate().longValue());

			if ("PRIVATE".equals(receiverType)) {

				// Keyed by sender id, so several messages from one sender leave one friend record
				// holding the values of the last.
				newFriendMap.put(addUserId.intValue(), new FriendInfo(
						addUserId.intValue(), addUserName, addUserIcon,
						addUserType, ""));

				// Category 2 is the type value startChat passes to ChatActivity; content of format
				// 5 is replaced by the "[家教信息]" placeholder.
				RecentMessage recentMessage = new RecentMessage(
						2,
						addUserId.intValue(),
						addUserIcon,
						addUserName,
						format == 5 ? "[家教信息]" : content,
						-1,
						createDate);
				// The object the notifier returns is what gets cached, which need not be the one
				// built above.
				recentMessage = TutorMessageNotifier.getRecentMessage(
						context,
						format,
						recentMessage,
						addUserName);
				recentMessageCache.addMessage(recentMessage);

			} 
		}

		FriendDao.getInstance(context).saveAll(new ArrayList<FriendInfo>(newFriendMap.values()));
		// reset unread
		for (RecentMessage recentMessage : recentMessageCache
				.getAllRecentMessage()) {
			// Clears the counts that addMessage computed, so the stored rows carry unread 0.
			recentMessage.setUnread(0);
		}

		// delete deleted recentMessage.
		for (RecentMessage recentMessage : MicroCampusApp.getInstance()
				.getRecentMessage()) {
			boolean deleted = true;
			for (RecentMessage temp : recentMessageCache
					.getAllRecentMessage()) {
				temp.setUnread(0);
				// Matches by id only, so a conversation is kept even if its category differs; each
				// app-wide entry with no fetched id has its row and chat table removed.
				if (recentMessage.getId() == temp.getId()) {
					deleted = false;
					break;
				}
			}
			if (deleted) {
				RecentMessageDao.getInstance(this).deleteMessage(
						recentMessage.getId());
				MessageRecordDbHelper.getInstance().clearTable(
						recentMessage.getCategory(), recentMessage.getId());
			}
		}

		// Stores the fetched conversations; sortRecentMessages then reorders the app-wide list
		// that refreshRecentMessages reads.
		RecentMessageDao.getInstance(this).replaceMessages(
				recentMessageCache.getAllRecentMessage());
		MicroCampusApp.getInstance().sortRecentMessages();
		newFriendMap.clear();
		System.gc();
	}

}
