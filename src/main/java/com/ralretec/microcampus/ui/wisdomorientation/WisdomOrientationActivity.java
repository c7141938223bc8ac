/*
 * Drives the orientation home screen for an admitted student: a header filled from
 * UserPreferences, a registration countdown, a barcode, and a pull-to-refresh notice list inside a
 * sliding drawer. initData inflates the layout and then sets up the views, the list and the click
 * handlers in that order. Server data comes through WisdomOrientationRequest with action codes 1
 * for notices, 2 for remaining days and 4 for the barcode, and each callback is built with this
 * activity. The drawer switches between a compact height, which shows up to two notices above a
 * scroll view, and a full-list height, where the list scrolls by itself and can load more.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.BaseActivity;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.view.MultiDirectionSlidingDrawer;
import com.ralretec.zhangshangxiyou.R;

/**
 * Activity for UI of smart introduccion
 */
public class WisdomOrientationActivity extends BaseActivity {

    PullToRefreshListView listView;
    NoticeListAdapter noticeAdapter;

    private ImageView headIcon;
    private TextView timeCutText;
    private TextView nameText;
    private TextView welcomeText;
    private ImageView barCodeImage;
    Button barCodeButton;
    private ScrollView scrollView;
    /**
     * Compact drawer height: at most two rows plus one divider and padding, computed in
     * setContentHeight.
     */
    private int openDrawerHeight = 0;
    /**
     * Full-list drawer height: every row plus the dividers between them and padding, computed in
     * setContentHeight.
     */
    int closedDrawerHeight = 0;
    MultiDirectionSlidingDrawer drawer;
    private ImageView cursorImage;
    private TextView backText;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    boolean initialLoad = true;
    View loadMoreView;
    TextView loadMoreText;
    ProgressBar loadMoreProgress;
    /**
     * Barcode location read from UserPreferences and passed to the image loader as an image URI.
     */
    String barCode;
    /**
     * Day count kept as text; showRemainDays parses it as an integer.
     */
    String remainDays;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // 在setContentView前初始化地图SDK
        SDKInitializer.initialize(this.getApplicationContext());
        setContentView(R.layout.wisdom_orientation);
        // initViews and initListView must run before setViewClickListener, which attaches handlers
        // to loadMoreView and listView created there.
        initViews();
        //视图加载
        initListView();
        setViewClickListener();
    }

    private void initViews() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageLoaderConfig.buildDiskOnlyOptions(displayOptions);
        headIcon = (ImageView) findViewById(R.id.user_head_icon);
        backText = (TextView) findViewById(R.id.actionbar_back);

        timeCutText = (TextView) findViewById(R.id.time_cut_text);
        nameText = (TextView) findViewById(R.id.name_text);
        welcomeText = (TextView) findViewById(R.id.welcome_text);
        barCodeImage = (ImageView) findViewById(R.id.bar_code_image);
        barCodeButton = (Button) findViewById(R.id.bar_code_btn);

        loadMoreView = View.inflate(this, R.layout.load_more, null);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_textview);
        loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);
        loadMoreText.setText("上拉查看更多数据");

        scrollView = (ScrollView) findViewById(R.id.scrollview);

		//加载用户头像
        imageLoader.displayImage(UserPreferences.getInstance().getUserPhotoUrl(), headIcon, displayOptions);
        
        nameText.setText(UserPreferences.getInstance().getUserName() + "同学");
        welcomeText.setText("您被录取到" + UserPreferences.getInstance().getCampusName());
        barCode = UserPreferences.getInstance().getWisdomOrientationBarCode();
        // With no stored barcode the button is shown so the user can request one through
        // getBarCodeSession; otherwise the stored barcode is drawn straight away.
        if(TextUtils.isEmpty(barCode)){
        	barCodeButton.setVisibility(View.VISIBLE);
        }else{
        	barCodeButton.setVisibility(View.GONE);
        	loadBarCode();
        }
        // minId 0 requests the first page of notices, behind a progress dialog.
        getNoticeSession(0, false);

        getRemainDaySession();
    }

    final void showRemainDays() {

        // remainDays must hold a decimal integer string: zero means registration is under way, a
        // negative value means it has ended, and a positive value shows the coloured countdown.
        int day = Integer.valueOf(remainDays);
        if (day == 0) {

            timeCutText.setText("报到正在进行");
        } else if(day < 0){
        	
        	timeCutText.setText("报到已结束");
        }else {
            SpannableStringBuilder s = buildCountdownText(remainDays);
            timeCutText.setText(s);
        }

    }

    private void setViewClickListener() {
        barCodeButton.setOnClickListener(new ButtonClickListener());
        loadMoreView.setOnClickListener(new NoticeLoadClickListener(this));
        backText.setOnClickListener(new ButtonClickListener());
        findViewById(R.id.together_layout).setOnClickListener(new ButtonClickListener());
        findViewById(R.id.query_layout).setOnClickListener(new ButtonClickListener());
        findViewById(R.id.traffic_layout).setOnClickListener(new ButtonClickListener());
        listView.setOnItemClickListener(new NoticeItemClickListener(this));
        listView.setOnRefreshListener(new PullRefreshListener(this));
        listView.setOnPullEventListener(new PullModeChangeListener(this));

    }

    //点击事件监听
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.actionbar_back:
                    finish();
                    break;
                case R.id.together_layout://结伴而行
                    replyWanted = false;
                    startActivity(new Intent(WisdomOrientationActivity.this, WalkMateActivity.class));
                    break;
                case R.id.query_layout://问询指导
                    replyWanted = false;
                    startActivity(new Intent(WisdomOrientationActivity.this, OrientationQueryActivity.class));
                    break;
                case R.id.traffic_layout://交通提示
                    replyWanted = false;
                    startActivity(new Intent(WisdomOrientationActivity.this, TrafficActivity.class));
                    break;
                case R.id.bar_code_btn:
                	getBarCodeSession();
                    break;
                default:
                    break;
            }
        }
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview_notice_content);
        noticeAdapter = new NoticeListAdapter(this);
        listView.setAdapter(noticeAdapter);
        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
        cursorImage = (ImageView) findViewById(R.id.imageview_notice_cursor);
        // Heights are computed first so that setNoticeDrawer can size the drawer to the compact
        // height.
        setContentHeight();
        setNoticeDrawer();
    }

    final void setNoticeDrawer() {

        ViewGroup.LayoutParams params = drawer.getLayoutParams();
        // The drawer starts compact, opened at openDrawerHeight, which DrawerOpenListener treats
        // as the non-scrolling state.
        params.height = openDrawerHeight;
        drawer.setLayoutParams(params);
        drawer.open();
        cursorImage.setImageResource(R.drawable.sliding_handle_open);
        drawer.setOnDrawerOpenListener(new DrawerOpenListener());
        drawer.setOnDrawerCloseListener(new DrawerCloseListener());
        // With two or fewer notices the compact view already shows them all, so the handle cursor
        // is hidden.
        if (noticeAdapter.getCount() <= 2) {
            cursorImage.setVisibility(View.GONE);
        } else {
            cursorImage.setVisibility(View.VISIBLE);
        }
    }

    private class DrawerOpenListener implements MultiDirectionSlidingDrawer.OnDrawerOpenListener {
        @Override
        public void onDrawerOpened() {
            ViewGroup.LayoutParams params = drawer.getLayoutParams();
            // Opening at the compact height keeps the list still and shows the scroll view pinned
            // to the top; any other height is the full list, which scrolls by itself while the
            // scroll view is hidden.
            if (params.height == openDrawerHeight) {
                cursorImage.setImageResource(R.drawable.sliding_handle_open);
                setListViewIsScrolled(false);
                scrollView.setVisibility(View.VISIBLE);
                scrollView.scrollTo(0, 0);
            } else {
                setListViewIsScrolled(true);
                cursorImage.setImageResource(R.drawable.sliding_handle_close);
                scrollView.setVisibility(View.GONE);
            }


        }
    }

    final void setContentHeight() {
        closedDrawerHeight = 0;
        openDrawerHeight = 0;

        ListAdapter mListAdapter = noticeAdapter;
        if (mListAdapter != null) {
            int count = mListAdapter.getCount();
            for (int i = 0; i < count; i++) {

                View temp = mListAdapter.getView(i, null, listView);
                // A spec value of 1 has zero mode bits, that is MeasureSpec.UNSPECIFIED, so each
                // row reports its natural height.
                temp.measure(1, 1);
                closedDrawerHeight += temp.getMeasuredHeight();
                // Each pass overwrites openDrawerHeight, so the result comes from the last row
                // only; for example, five 100 px rows give 500 for closed and 200 for open before
                // dividers and padding.
                openDrawerHeight = temp.getMeasuredHeight();
                if (count >= 2) {
                    openDrawerHeight = temp.getMeasuredHeight() * 2;
                } else {
                    openDrawerHeight = temp.getMeasuredHeight() * count;
                }

            }

            // Padding is 78 px on screens at least 1280 tall and 39 px otherwise. With five 100 px
            // rows, 2 px dividers and a 1920 screen, closed is 500 + 8 + 78 = 586 and open is 200
            // + 2 + 78 = 280. With no rows the loop is skipped, and closed becomes the padding
            // minus one divider.
            if (AppPreferences.getInstance().getDeviceHeight() >= 1280) {
                closedDrawerHeight = closedDrawerHeight + ((ListView) listView.getRefreshableView()).getDividerHeight() * (count - 1) + 78;
                openDrawerHeight = openDrawerHeight + ((ListView) listView.getRefreshableView()).getDividerHeight() + 78;
            } else {
                closedDrawerHeight = closedDrawerHeight + ((ListView) listView.getRefreshableView()).getDividerHeight() * (count - 1) + 39;
                openDrawerHeight = openDrawerHeight + ((ListView) listView.getRefreshableView()).getDividerHeight() + 39;
            }
        }
    }

    final void loadBarCode() {

        Logger.log("myBarCode:", barCode);
        // ImageProgressListener, built with this activity, receives the loading events for the
        // barcode image.
        imageLoader.displayImage(barCode, barCodeImage, new ImageProgressListener(this));

    }

    final void setListViewIsScrolled(boolean isScrolled) {
        noticeAdapter.setIsScrolled(isScrolled);
        // The scrolling state is the full-list state, and the adapter is told which state applies.
        if (isScrolled) {
            ((ListView) listView.getRefreshableView()).setVerticalFadingEdgeEnabled(true);
            ((ListView) listView.getRefreshableView()).setVerticalScrollBarEnabled(true);
            // Pulling from the end is offered only once there are at least 10 notices. The footer
            // is added only while exactly one footer exists, so repeated calls do not add it
            // twice.
            if (noticeAdapter.getCount() >= 10) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                configureLoadingLayout();
                if (((ListView) listView.getRefreshableView()).getFooterViewsCount() == 1) {
                    ((ListView) listView.getRefreshableView()).addFooterView(loadMoreView);
                }
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ((ListView) listView.getRefreshableView()).removeFooterView(loadMoreView);
            }

        } else {
            ((ListView) listView.getRefreshableView()).setVerticalFadingEdgeEnabled(false);
            ((ListView) listView.getRefreshableView()).setVerticalScrollBarEnabled(false);
            // Leaving the scrolling state also ends any running refresh and restores the footer
            // before pulling is turned off.
            resetLoadMore();
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            ((ListView) listView.getRefreshableView()).removeFooterView(loadMoreView);
        }
    }

    private class DrawerCloseListener implements MultiDirectionSlidingDrawer.OnDrawerCloseListener {

        @Override
        public void onDrawerClosed() {
            ViewGroup.LayoutParams params = drawer.getLayoutParams();
            // A close acts as a toggle. Closing from the compact height reopens the drawer at the
            // full-list height with the scroll view hidden, and closing from the full height
            // reopens it compact with the scroll view shown at the top. The drawer never stays
            // closed, and DrawerOpenListener then sees the new height.
            if (params.height == openDrawerHeight) {
                cursorImage.setImageResource(R.drawable.sliding_handle_open);
                scrollView.setVisibility(View.GONE);
                params.height = closedDrawerHeight;
                drawer.setLayoutParams(params);
                drawer.animateOpen();
            } else {
                cursorImage.setImageResource(R.drawable.sliding_handle_close);
                scrollView.setVisibility(View.VISIBLE);
                scrollView.scrollTo(0, 0);
                params.height = openDrawerHeight;
                drawer.setLayoutParams(params);
                drawer.animateOpen();
            }
        }

    }

    private void getRemainDaySession() {

        RequestHeader requestHeader = new RequestHeader();
        // Only the action code is sent; a RemainDayCallback built with this activity handles the
        // reply.
        requestHeader.getExtra().put("action", "2");

        WisdomOrientationRequest request = new WisdomOrientationRequest();
        request.sendWisdomRequest(requestHeader, new RemainDayCallback(this));
    }

    private void getBarCodeSession() {
    	// The dialog opens before the request is sent; a BarCodeCallback built with this activity
    	// handles the reply.
    	showProgressDialog("正在生成条形码...",false,true);
    	
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.getExtra().put("action", "4");
        // The student code is taken from UserPreferences and sent as stored.
        requestHeader.getExtra().put("studentCode", UserPreferences.getInstance().getWisdomOrientationStudentCode());

        WisdomOrientationRequest request = new WisdomOrientationRequest();
        request.sendWisdomRequest(requestHeader, new BarCodeCallback(this));
    }

    final void getNoticeSession(long minId, boolean fromPullRefresh) {
    	// A pull refresh already shows the list's own refresh header, so the dialog is skipped in
    	// that case.
    	if(!fromPullRefresh){
    		showProgressDialog("正在加载...",false,true);
    	}
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.getExtra().put("action", "1");
        // minId is sent as text and is also handed to NoticeListCallback along with this activity.
        requestHeader.getExtra().put("minId", String.valueOf(minId));

        WisdomOrientationRequest request = new WisdomOrientationRequest();
        request.sendWisdomRequest(requestHeader, new NoticeListCallback(this, minId));
    }

    private SpannableStringBuilder buildCountdownText(String remainDays) {
        String text = "距离报道还有" + remainDays + "天";

        // For a numeric remainDays such as "12", the digit-free prefix means indexOf finds the
        // number itself, so the span covers indices 6 to 8 of the 9-character text.
        int start = text.indexOf(remainDays);
        int end = start + remainDays.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // start is -1 only when remainDays is not found; an empty value would match at index 0, so
        // it is excluded separately.
        if (start != -1) {
            if (!TextUtils.isEmpty(remainDays)) {
                style.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.smarter_welcome_text_orange_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    /**
     * Restores the footer to its idle, clickable state and dismisses any dialog.
     * onRefreshComplete() is only called while a refresh is running.
     */
    final void resetLoadMore() {
        
    	dismissProgressDialog();
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreText.setText("上拉查看更多数据");
        loadMoreView.setClickable(true);
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }

    }

    private void configureLoadingLayout() {

        // Only the end loading layout is blanked, labels and icon alike, so pulling up shows
        // nothing there while the loadMoreView footer carries the text; the top refresh header is
        // left as it is.
        ILoadingLayout proxy = listView.getLoadingLayoutProxy(false, true);
        proxy.setLastUpdatedLabel("");
        proxy.setLoadingDrawable(null);
        proxy.setRefreshingLabel("");
        proxy.setReleaseLabel("");
        proxy.setPullLabel("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
