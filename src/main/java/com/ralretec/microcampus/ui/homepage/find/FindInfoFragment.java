/*
 * Shows one category of feed items in a pull-to-refresh list, filled first from the local cache
 * and then refreshed or paged from the server. createContentView reads the category from the
 * arguments and fills the adapter from the store. If the cache is empty it fetches the first page;
 * otherwise it starts a pull-down refresh. loadFindInfo sends a request whose callback stores the
 * result, then replaces or appends adapter rows: a createAt of 0 means refresh, and a nonzero
 * value taken from the last item means the next page. A receiver registered in initData and
 * unregistered in onDestroy applies praise, comment, follow and profile changes to the adapter, or
 * reloads the list.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.storage.CachedInfo;
import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.FindInfoStore;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.base.BaseFragment;
import com.ralretec.microcampus.ui.homepage.find.model.FindTypeGroup;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class FindInfoFragment extends BaseFragment implements FindInfoListAdapter.PraiseListener {
    /**
     * Read from the "position" argument in createContentView. It is sent as "type" on every
     * request and compared with "Attention" by the receiver.
     */
    private String infoType;
    /**
     * Created once per fragment instance, so the same object can be unregistered in onDestroy.
     */
    RefreshFindBroadCaseReceiver receiver;
    PullToRefreshListView listView;
    private FindInfoListAdapter adapter;
    TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    private View footerView;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * The type is stored under the key "position", which is the key createContentView reads back.
     */
    public static final FindInfoFragment newInstance(String type){
        FindInfoFragment mFragment = new FindInfoFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("position", type);
        mFragment.setArguments(mBundle);
        return mFragment;
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The null check keeps a repeated initData call on the same instance from registering a
        // second receiver.
        if(receiver == null){
        	receiver = new RefreshFindBroadCaseReceiver();
        	IntentFilter findIntentFilter = new IntentFilter();
        	findIntentFilter.addAction("com.ralretec.microcampus.find");
        	findIntentFilter.addAction("com.ralretec.microcampus.find.updateCount");
        	findIntentFilter.addAction("com.ralretec.microcampus.find.updateFollowStatus");
        	findIntentFilter.addAction("com.ralretec.microcampus.find.updatePraise");
        	findIntentFilter.addAction("com.ralretec.microcampus.find.updateUserData");
        	findIntentFilter.addAction("com.ralretec.microcampus.find.updateUserName");
        	findIntentFilter.addAction("com.ralretec.microcampus.find.updateUserGender");
        	findIntentFilter.addAction("com.ralretec.microcampus.find.updateUserCampus");
        	findIntentFilter.addAction("com.ralretec.microcampus.find.updateUserAvatar");
        	// From API 33 the flag form is used with RECEIVER_NOT_EXPORTED, so only broadcasts
        	// from this app are delivered; older versions have no such overload.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        		getActivity().registerReceiver(receiver, findIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        	} else {
        		getActivity().registerReceiver(receiver,findIntentFilter);
        	}
        }
    }
    @Override
    public void onResume() {
    	super.onResume();
    }
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        infoType = getArguments().getString("position");
        View root = inflater.inflate(R.layout.find_info_fragment, null);
        listView = (PullToRefreshListView) root.findViewById(R.id.list_find_info);
        // This proxy covers only the end (pull-up) loading layout. Clearing its labels and
        // drawable leaves no indicator text on pull-up, while the pull-down header keeps its
        // defaults.
        com.handmark.pulltorefresh.library.ILoadingLayout p = listView.getLoadingLayoutProxy(false,true);
        p.setLastUpdatedLabel("");
        p.setLoadingDrawable(null);
        p.setRefreshingLabel("");
        p.setReleaseLabel("");
        p.setPullLabel("");
        // Pull-down only at first; pull-up is enabled once the list has rows.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //底部添加加载更多视图
        footerView =  inflater.inflate(R.layout.load_more,null);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more_textview);
        loadMoreProgress = (ProgressBar)footerView.findViewById(R.id.load_more_progressbar);
        loadMoreText.setText("上拉查看更多数据");
        footerView.setOnClickListener(new FindInfoFragmentLoadMoreListener(this));
        setListViewListener();
        initImageOptions();
        DAOManager daoManager = DAOManager.getInstance();
        FindInfoStore store = daoManager.getFindInfoDAO(getActivity());
        // These are the cached items for this category; whether the list is empty decides which
        // loading path runs below.
        List<CachedInfo> list = store.getFindInfoByType(infoType);
        SharePopup sharePopup = new SharePopup(getActivity(),root,"0",new FindInfoFragmentDismissListener(this));
        adapter = new FindInfoListAdapter(getActivity(),list,imageLoader,displayOptions,
        		new FindInfoFragmentLayoutListener(this, sharePopup));
        adapter.setPraiseListener(this);
        listView.setAdapter(adapter);
        // Empty cache: a progress dialog is shown and page one is fetched with createAt 0, which
        // counts as a refresh. Non-empty cache: cached rows show at once, pull-up is enabled, and
        // setRefreshing starts a pull-down refresh through the refresh listener.
        if (list.size() == 0) {
            showProgressDialog(getActivity(), "正在加载数据", false, true);
            loadFindInfo(0);
        } else {//有数据
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setRefreshing();
        }
        // When the cache was empty the footer is not added here; onSuccess adds it when the first
        // non-empty refresh arrives, so it is attached once.
        if (adapter.getCount() > 0) {//如果列表为空，则不显示
            ((ListView) listView.getRefreshableView()).addFooterView(footerView);
        }
        return root;
    }

    private void initImageOptions() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageLoaderConfig.buildDefaultOptions(displayOptions);
    }
    private void setListViewListener(){
        listView.setOnRefreshListener(new FindInfoFragmentRefreshListener(this));
        listView.setOnPullEventListener(new FindInfoFragmentFooterStateListener(this));
    }

    /**
     * Pages by the createAt of the last adapter item. For example, if the last row has createAt
     * 1500, the request carries "1500" and the callback appends. The footer is made unclickable
     * and its spinner shown until onRefreshComplete restores them, so taps cannot fire duplicate
     * requests. Nothing happens when the adapter is empty.
     */
    final void getMoreInfos(){
        if (adapter != null && adapter.getData() != null && adapter.getCount() > 0) {
            footerView.setClickable(false);
            loadMoreProgress.setVisibility(View.VISIBLE);
            long createAt = adapter.getData().get(adapter.getCount() - 1).getCreateAt();
            loadFindInfo(createAt);
        }
    }

    /**
     * The callback's refresh-or-append choice comes from the same createAt value: 0 refreshes,
     * anything else appends.
     */
    void loadFindInfo(long createAt) {
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.getExtra().put("type", infoType);
        requestHeader.getExtra().put("createAt", String.valueOf(createAt));
        FindRequest findRequest = new FindRequest();
        findRequest.getFindInfoData(requestHeader, new FindInfoLoadCallback(createAt));
    }

    /**
     * Resets every loading indicator: the dialog, the footer spinner, text and clickability, and
     * the pull header. Both onSuccess and onFailure call it, so the UI stops looking busy whatever
     * the result.
     */
    private void onRefreshComplete() {
        dismissProgressDialog();
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreText.setText("上拉查看更多数据");
        footerView.setClickable(true);
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onPraiseStarted() {
        showProgressDialog(getActivity(),"正在加载...",false,true);
    }

    @Override
    public void onPraiseFinished() {
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Unregisters only the receiver that initData created.
    	if(receiver != null){
    		getActivity().unregisterReceiver(receiver);
    	}
    }
    
    /**
     * Parses and caches the response in onHandleResponse, then updates the list in onSuccess.
     * onSuccess casts its data to the same List<CachedInfo> type that onHandleResponse returns.
     */
    private class FindInfoLoadCallback extends RequestCallback {
        /**
         * Set in the constructor: true only when createAt is 0.
         */
        private boolean isRefresh = true;//刷新标志

        public FindInfoLoadCallback(long createAt) {
            super();
            if (createAt == 0) {
                isRefresh = true;
            } else {
                isRefresh = false;
            }
        }

        /**
         * The server message, used as the toast text when no rows come back.
         */
        private String message;

        @Override
        protected Object onHandleResponse(ResponseBody response) {
            String result = (String) response.getExtra().get("result");
            message = response.getMessage();
            // An empty result returns null, which onSuccess handles as "no data".
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            FindTypeGroup findTypeGroup = JSON.parseObject(result,FindTypeGroup.class);
            // The unread count is stored before the list is saved, so it is stored even when the
            // list turns out empty.
            UserPreferences.getInstance().setFindInfoUnRead(findTypeGroup.getUnRead());
            String type = findTypeGroup.getType();
            DAOManager daoManager = DAOManager.getInstance();
            FindInfoStore store = daoManager.getFindInfoDAO(getActivity());
            // On refresh, the cached rows for the response's type are deleted first, so the cache
            // holds only the newest page. Paging keeps old rows and adds the new ones.
            if (isRefresh) {
                store.deleteByType(type);
            }
            List<CachedInfo> list = CachedInfo.fromInfoList(findTypeGroup);
            store.saveFindInfos(list);
            return list;
        }

        @Override
        protected void onSuccess(Object data) {
            onRefreshComplete();
            // The loading state is reset before this check, and the data was already cached in
            // onHandleResponse. Only the adapter update and the toasts are skipped.
            if (!replyWanted) {
                return;
            }
            List<CachedInfo> list = (List<CachedInfo>) data;
            if (list != null && list.size() > 0) {
                if (isRefresh) {
                    // The first non-empty refresh on an empty list enables pull-up and attaches
                    // the footer that createContentView skipped.
                    if (adapter.getCount() == 0) {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                        ((ListView) listView.getRefreshableView()).addFooterView(footerView);
                    }
                    adapter.setData(list);
                } else {
                    adapter.appendData(list);
                }
                // Sent after every non-empty page, refresh or append.
                Intent intent = new Intent();
                intent.setAction("num_warn_action");
                getActivity().sendBroadcast(intent);
                return;

            }
            // No rows: a refresh clears the list, goes back to pull-down only and removes the
            // footer. A page request only shows a toast and keeps the existing rows. Both prefer
            // the server message over the default text.
            if (isRefresh) {
                if (adapter != null) {
                    adapter.clearData();
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ((ListView) listView.getRefreshableView()).removeFooterView(footerView);
                }
                ToastUtils.getInstance().showMessage(getActivity(),TextUtils.isEmpty(message)?"无最新数据":message);
            } else {
                ToastUtils.getInstance().showMessage(getActivity(),TextUtils.isEmpty(message)?"无更多数据":message);
            }
        }

        @Override
        protected void onFailure(AppExceptionHandler error) {
            super.onFailure(error);
            // The error is shown only when replyWanted is true; the refresh state is reset
            // either way.
            if (replyWanted) {
                error.showError();
            }
            onRefreshComplete();
        }
    }


    /**
     * Dispatches on the action string. Each update action reads its own bundle extra and returns
     * silently when that bundle is absent; the adapter is touched only if it exists.
     */
    public class RefreshFindBroadCaseReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() == null) {
				return;
			}
			// The plain action reloads page one as a refresh.
			if (intent.getAction().equals("com.ralretec.microcampus.find")) {
				loadFindInfo(0);
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateCount")){
				Bundle bundle = intent.getBundleExtra("update");
				if (bundle == null) {
					return;
				}
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				int commentCount = bundle.getInt("commentCount");
				// infoId falls back to 0 when the bundle lacks it.
				long infoId = bundle.getLong("infoId", 0);
				if (null != adapter) {
					adapter.updatePraiseAndComment(isPraise, praiseCount, commentCount, infoId);
				}
			}else if (intent.getAction().equals("com.ralretec.microcampus.find.updateFollowStatus")) {
				Bundle bundle = intent.getBundleExtra("status");
				if (bundle == null) {
					return;
				}
				long followUserId = bundle.getLong("userId");
				boolean isFollow = bundle.getBoolean("isFollow");
				if (null != adapter) {
					adapter.updateFollow(followUserId, isFollow);
				}
				// A follow change also reloads the whole list, but only in the "Attention"
				// category.
				if(infoType.equals("Attention")){
					loadFindInfo(0);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updatePraise")){
				Bundle bundle = intent.getBundleExtra("praise");
				if (bundle == null) {
					return;
				}
				boolean isPraise = bundle.getBoolean("isPraise");
				int praiseCount = bundle.getInt("praiseCount");
				long infoId = bundle.getLong("infoId");
				if (null != adapter) {
					adapter.updatePraise(isPraise, praiseCount, infoId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserData")){
				Bundle bundle = intent.getBundleExtra("userdata");
				if (bundle == null) {
					return;
				}
				long userId = bundle.getLong("userId");
				String name = bundle.getString("name");
				String sex = bundle.getString("sex");
				String campusName = bundle.getString("campusName");
				String avatarUrl = bundle.getString("avatarUrl");
				String isVerify = bundle.getString("isVerify");
				if (null != adapter) {
					adapter.updateUserInfo(name, sex, campusName, avatarUrl, userId, isVerify);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserName")){
				Bundle bundle = intent.getBundleExtra("userdata");
				if (bundle == null) {
					return;
				}
				long userId = bundle.getLong("userId");
				String name = bundle.getString("name");
				if (null != adapter) {
					adapter.updateName(name, userId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserGender")){
				Bundle bundle = intent.getBundleExtra("userdata");
				if (bundle == null) {
					return;
				}
				long userId = bundle.getLong("userId");
				String sex = bundle.getString("sex");
				if (null != adapter) {
					adapter.updateSex(sex, userId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserCampus")){
				Bundle bundle = intent.getBundleExtra("userdata");
				if (bundle == null) {
					return;
				}
				long userId = bundle.getLong("userId");
				String campusName = bundle.getString("campusName");
				if (null != adapter) {
					adapter.updateCampusName(campusName, userId);
				}
			}else if(intent.getAction().equals("com.ralretec.microcampus.find.updateUserAvatar")){
				Bundle bundle = intent.getBundleExtra("userdata");
				if (bundle == null) {
					return;
				}
				long userId = bundle.getLong("userId");
				String avatarUrl = bundle.getString("avatarUrl");
				if (null != adapter) {
					adapter.updateAvatar(avatarUrl, userId);
				}
			}
		}
    	
    }
    
}
