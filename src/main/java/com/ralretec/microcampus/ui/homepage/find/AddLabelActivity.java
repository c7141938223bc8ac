/*
 * Label picker screen. It shows the user's recently used labels and the hot labels fetched from
 * the server as rows of wrapping buttons, and it filters a label catalog as the user types.
 * initData builds the views, loads recent labels from AppPreferences and attaches the search
 * watcher, then shows a progress dialog and requests hot labels through FindRequest with an
 * AddLabelCallback. Hot and recent rows use the same width-based wrapping loop. Keyword matches go
 * to a ListView through LabelAdapter with the keyword highlighted. Recent labels are written back
 * to AppPreferences when the activity is destroyed.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabels;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class AddLabelActivity extends HeaderBaseActivity{

	FindLabels labelCatalog = new FindLabels();
	/**
	 * This same list object is handed to LabelAdapter, so changes to it appear in the list view
	 * after a notify.
	 */
	List<FindLabel> matchedLabels = new ArrayList<FindLabel>();
	FrameLayout labelFrame;
	TextView resultTip;
	String keyword;
	ScrollView labelScroll;
	private ListView labelList;
	private LabelAdapter labelAdapter;
	LinearLayout hotLayout;

	private EditText searchEdit;
	
	private LinearLayout recentlyUsedTags; //标签总体view
	private LinearLayout hotLabelContainer; //标签总体view
	private LinearLayout recentlyUsedLayout;
	/**
	 * Pixel width of the label currently being placed, shared by both layout loops; it only has
	 * meaning within one pass of a loop.
	 */
	private float textWidth= 0;
	
	private int selectedIndex = 0;
	
	/**
	 * Loaded from AppPreferences in initViews and saved back in onDestroy when non-empty; its
	 * package visibility lets other classes in this package change it in between.
	 */
	ArrayList<FindLabel> recentLabels = new ArrayList<FindLabel>();

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// initViews must run first, because bindSearchWatcher needs searchEdit and the
		// recent-label rows need the views found there.
		initViews();
		bindSearchWatcher();

		// 加载热门标签进度条提示
		showProgressDialog("\u6b63\u5728\u52a0\u8f7d\u70ed\u95e8\u6807\u7b7e...", false, true);

		// 请求热门标签
		requestHotLabels();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_add_label_activity;

	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("\u9009\u62e9\u6807\u7b7e");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null or empty list is not saved, so the previously stored labels stay in preferences
		// in that case.
		if(recentLabels != null && recentLabels.size() > 0 ){
			AppPreferences.getInstance().setRecentlyUsedLabel(recentLabels); // 保存最近使用标签
		}
	}
	
	/**
	 * 初始化view
	 */
	private void initViews() {
		recentlyUsedTags = (LinearLayout)findViewById(R.id.recently_uesd);
		searchEdit = (EditText) findViewById(R.id.search_edit_text);
		hotLabelContainer = (LinearLayout)findViewById(R.id.hotly_label);
		labelFrame = (FrameLayout) findViewById(R.id.label_framlayout);
		labelScroll = (ScrollView) findViewById(R.id.label_scroll);
		labelList = (ListView) findViewById(R.id.label_list);
		resultTip = (TextView) findViewById(R.id.result_tip);
		recentlyUsedLayout = (LinearLayout) findViewById(R.id.recently_used_ll);
		hotLayout = (LinearLayout) findViewById(R.id.hot_ll);
		recentLabels = AppPreferences.getInstance().getRecentlyUsedLabel();
		
		// When there are no stored labels, the whole recent section is hidden instead of laying
		// out zero rows.
		if(recentLabels == null || recentLabels.size() == 0){
			recentlyUsedLayout.setVisibility(View.GONE);
		}else{
			layoutRecentLabels(); // 我的标签的view布局
		}
	}
	
	public void requestHotLabels() {
		RequestHeader requestHeader = new RequestHeader();
		// The request carries action "16" and the current user id as extras; its reply goes to
		// AddLabelCallback, which is given this activity.
		requestHeader.getExtra().put("action", "16");
		requestHeader.getExtra().put("currentUserId", Long.toString(UserPreferences.getInstance().getCurrentUserId()));
		FindRequest findRequest = new FindRequest();
		AddLabelCallback praiseCallback = new AddLabelCallback(this); // 访问服务器回调类
		findRequest.getHotLabel(requestHeader, praiseCallback); //访问服务器
	}
	
	/**
	 * 对编辑框进行监听,对编辑框中输入的字进行筛选
	 */
	private void bindSearchWatcher() {
		searchEdit.addTextChangedListener(new AddLabelTextWatcher(this));
	}

	/**
	 * Adds every catalog label whose name contains mkey to matchedLabels; an empty key matches all
	 * labels. For example, key "mus" over "music", "musical" and "art" yields two matches, each
	 * with "mus" highlighted. The first non-empty result creates the adapter and later results
	 * reuse it. With no matches the list frame is hidden and resultTip is shown. Both click
	 * listeners are set again on every call.
	 */
	void filterLabels(String mkey) {
		for (FindLabel i : labelCatalog.getLabels()) {
			if (i.getName().contains(mkey))
				matchedLabels.add(i);
		}
		if (matchedLabels.size() > 0) {
			if (labelAdapter == null) {
				labelAdapter = new LabelAdapter(this, matchedLabels, true,mkey);
				labelList.setAdapter(labelAdapter);
			} else {
				labelAdapter.setData(matchedLabels, mkey);
				labelAdapter.notifyDataSetChanged();
			}
		} else {
			labelFrame.setVisibility(View.GONE);
			resultTip.setVisibility(View.VISIBLE);
		}
		labelList.setOnItemClickListener(new AddLabelItemClickListener(this));
		resultTip.setOnClickListener(new ShowLabelViewClickListener(this));
	}

	/**
	 * Lists label names with the search keyword coloured, shows an icon when showIcon is true, and
	 * draws a divider under every row except the last.
	 */
	public class LabelAdapter extends BaseAdapter {

		private List<FindLabel> labels;
		private LayoutInflater inflater;
		private boolean showIcon;
		private String keyword;

		public LabelAdapter(Context context, List<FindLabel> list, boolean showIcon,String keyword) {
			inflater = LayoutInflater.from(context);
			this.labels = list;
			this.showIcon = showIcon;
			this.keyword = keyword;
		}

		public void setData(List<FindLabel> list,String mkey) {
			this.labels = list;
			this.keyword = mkey;
			notifyDataSetChanged();
		}

		public List<FindLabel> getData() {
			return labels;
		}

		@Override
		public int getCount() {
			return labels.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the FindLabel, so callers of getItem receive an
			// Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LabelViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.choose_university_item,null);
				holder = new LabelViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.sub_text);
				holder.icon = (ImageView) convertView.findViewById(R.id.image);
				holder.divider = (ImageView) convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (LabelViewHolder) convertView.getTag();
			}
			// The divider is set on both branches because rows are recycled; only the last row
			// hides it.
			if(position == labels.size() - 1){
				holder.divider.setVisibility(View.INVISIBLE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			
			SpannableStringBuilder spannable = highlightKeyword(labels.get(position).getName(),keyword);
			holder.text.setText(spannable);
			if (showIcon) {
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.INVISIBLE);

			}
			return convertView;
		}

		/**
		 * 高亮显示关键字
		 * 
		 * @param text 要显示的text
		 * @param process 要高亮显示的关键字
		 */
		private SpannableStringBuilder highlightKeyword(String text,String process) {
			// Colours only the first occurrence of process. For example, text "campus life" with
			// process "life" gives start 7 and end 11, so the span covers characters 7 to 10. An
			// empty process would give indexOf 0 and a zero-length span, so in that case the plain
			// text is returned, as it is when the keyword is absent.
			int startIndex = text.indexOf(process);
			int endIndex = startIndex + process.length();
			SpannableStringBuilder spannable = new SpannableStringBuilder(text);
			if (startIndex == -1 || TextUtils.isEmpty(process)) {
				return spannable;
			}

			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.search_key_color)), startIndex, endIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spannable;
		}

		class LabelViewHolder {
			TextView text;
			ImageView icon;
			ImageView divider;
		}

	}
	
	/**
	 * 我的标签
	 */
	private void layoutRecentLabels(){
		// Packs recent labels into rows no wider than the device width. Each label's width is its
		// text width plus 2×10 padding, 2×10 margin and 5, so 100 px of text gives 145. With a
		// width of 720, four such labels fill 580; a fifth pushes length to 725, so the row ends
		// and that label starts the next row. Widths are capped at width − 20, so a lone label
		// always fits an empty row and each row takes at least one label.
		int width = AppPreferences.getInstance().getDeviceWidth();
		int count = recentLabels.size();
		// i advances only when a label is added, so a label that overflowed a row is built again
		// at the start of the next row.
		for (int i = 0;count > i;){
			LinearLayout labelLayout = new LinearLayout(this);  //每行的布局
			int length = 0;
			for (;length < width;) {
				TextView textView = new Button(this);
				FindLabel label = recentLabels.get(i);
				textView.setOnClickListener(new LabelSelectClickListener(this, label));
				textView.setText(label.getName());
				labelLayout.measure(MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
								MeasureSpec.UNSPECIFIED));
				LayoutParams mParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				int mLabelPadding = 10;
				int mLayoutMargin = 10;
				int mSingleLineFlag = 5;
				mParams.setMargins(mLayoutMargin, mLayoutMargin, mLayoutMargin, mLayoutMargin); 
				textView.setPadding(mLabelPadding, mLabelPadding, mLabelPadding, mLabelPadding);  //注意，是Pading 不是Margin
				textView.setLayoutParams(mParams);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(15); 
				textView.setSingleLine(true);
				textView.setBackgroundResource(R.drawable.btn_label_selector);
				textView.setTextColor(getResources().getColor(R.color.white));
				textWidth = textView.getPaint().measureText(label.getName()) + 2 * mLabelPadding + 2 * mLayoutMargin + mSingleLineFlag;
				// The cap keeps an overlong label on one line, with its end ellipsized, instead of
				// overflowing the row.
				if (textWidth > (width - 2 * mLayoutMargin )){
					//标签过宽时限制宽度并省略末尾
					textWidth = width - 2 * mLayoutMargin;
					mParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
					mParams.width = (int)textWidth;
					textView.setLayoutParams(mParams);
					textView.setEllipsize(TruncateAt.END);
				}

				length += textWidth;
				if(length > width){
					//当前行放不下，换行
					break;
				}else{
					//当前行未满，可进行此行增加view.
					labelLayout.addView(textView);
				}
				// After the last label its row is added and the method returns; going on would
				// advance i to count and read past the end of the list.
				if(i == count -1){
					recentlyUsedTags.addView(labelLayout);
					return;
				}else if(i >= count - 1){
					break;
				}
				++i;
			}
			// Reached when a label overflowed or the row length reached the width; the row is
			// added and the outer loop starts a new one.
			recentlyUsedTags.addView(labelLayout);
		}
	}
	

	/**
	 * 布局创建方法,生成热门标签的textview
	 * @param labels 标签数据总体集合
	 */
	void layoutLabels(List<FindLabel> labels) {
		// Uses the same wrapping as layoutRecentLabels but for hot labels: rows start at length 20
		// and use plain TextViews tagged with their FindLabel. With the width − 20 cap a lone
		// label still fits; for example, 20 + 700 = 720 is not above a width of 720.
		int width = AppPreferences.getInstance().getDeviceWidth();
		int count = labels.size();
		for (int i = 0;count > i;) {
			LinearLayout	labelLayout = new LinearLayout(this);  //每行的布局
			int length = 20;
			for (;length < width;) {
				//每一个标签view.
				TextView textView = new TextView(this);
				FindLabel label = labels.get(i);
				// The tag lets code that holds the view recover its FindLabel.
				textView.setTag(label);
				textView.setOnClickListener(new RecentLabelClickListener(this, label));
				selectedIndex = i;
				textView.setText(label.getName());
			
				labelLayout.measure(MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
								MeasureSpec.UNSPECIFIED));
				LayoutParams mParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				int mLabelPadding = 10;
				int mLayoutMargin = 10;
				int mSingleLineFlag = 5;
				mParams.setMargins(mLayoutMargin, mLayoutMargin, mLayoutMargin, mLayoutMargin); 
				textView.setPadding(mLabelPadding, mLabelPadding, mLabelPadding, mLabelPadding);  //注意，是Pading 不是Margin
				textView.setLayoutParams(mParams);
				textView.setSingleLine(true);
				textView.setTextSize(15); 
				textView.setBackgroundResource(R.drawable.btn_label_selector);
				textView.setTextColor(getResources().getColor(R.color.white));
				textWidth = textView.getPaint().measureText(label.getName()) + 2 * mLabelPadding + 2 * mLayoutMargin + mSingleLineFlag;
				if (textWidth > (width - 2 * mLayoutMargin )){
					//标签过宽时限制宽度并省略末尾
					textWidth = width - 2 * mLayoutMargin;
					mParams = (LayoutParams) textView.getLayoutParams();
					mParams.width = (int)textWidth;
					textView.setLayoutParams(mParams);
					textView.setEllipsize(TruncateAt.END);
				}

				length += textWidth;
				if(length > width){
					//当前行放不下，换行
					break;
				}else{
					//当前行未满，可进行此行增加view.
					labelLayout.addView(textView);
				}
				if(i == count -1){
					hotLabelContainer.addView(labelLayout);
					return;
				}else if(i >= count - 1){
					break;
				}
				++i;
			}
			hotLabelContainer.addView(labelLayout);
		}
	}
}
