package com.ralretec.microcampus.ui.score;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows scores one term at a time. The arrows step through termList, which is ordered by year and
 * then by term.
 */
public class ScoreQueryActivity extends HeaderBaseActivity implements ScoreCloseListener {

	private static final String TAG = ScoreQueryActivity.class.getSimpleName();
	
	private RelativeLayout topLayout;
	
	private ImageView preArrow;
	
	private TextView yearView;
	private TextView termView;
	
	private ImageView nextArrow;
	private ListView listView;
	
	private TextView tipView;
	
	private List<CourseScore> scoreList;

	private String[] yearArray;

	private List<ScoreYearTerm> termList;//学期

	private HashMap<String, Set<String>> yearTermMap;

	private ScoreListHolder scoreResponse;

	private ScoreQueryRequest answeredRequest;

	// 数据包装器

	private ScoreListAdapter scoreAdapter;

	private int scoreType;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private String account, password, loginType;

	private String currentYear, currentTerm;
	
	/**
	 * Index into termList of the term on screen. After a result it points at the last entry.
	 */
	int currentIndex = 0;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		preArrow = (ImageView) findViewById(R.id.pre_arrow_btn);
		preArrow.setOnClickListener(new PrevButtonListener(this));
		
		nextArrow = (ImageView) findViewById(R.id.next_arrow_btn);
		nextArrow.setOnClickListener(new NextButtonListener(this));
		
		topLayout = (RelativeLayout) findViewById(R.id.layout_score_top);
		
		yearView = (TextView) findViewById(R.id.textview_score_list_top_year);
		termView = (TextView) findViewById(R.id.textview_score_list_top_term);
		
		listView = (ListView) findViewById(R.id.score_list);
		
		tipView = (TextView) findViewById(R.id.score_result_tip);
		
		getIntentValue();

		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfig.buildDiskOnlyOptions(displayOptions);

		initScoreList();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.score_query_new_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("成绩查询");
	}

	private void getIntentValue() {

		Intent intent = this.getIntent();
		scoreType = intent.getIntExtra("score_type", 0);
		// Only score type 44 loads a stored account. For other types account, password and
		// loginType stay null, and those nulls go into the header.
		if (scoreType == 44) {
			ResourceAccount ac = ResourceAccount.findByResourceId(this, scoreType + "");
			if (ac != null) {
				// Stored credentials are Base64 and are decoded before being sent.
				account = Base64Codec.decodeToString(ac.getAccount());
				password = Base64Codec.decodeToString(ac.getPassword());
				loginType = ac.getType();
			}
		}

	}

	private void initScoreList() {
		scoreAdapter = new ScoreListAdapter(this);

		requestScores(scoreType);

		listView.setOnItemClickListener(new ScoreItemClickListener(this));
	}

	private void requestScores(int scoreType) {
		RequestHeader header = new RequestHeader();
		header.setCommand(scoreType);
		ScoreQueryRequest request = answeredRequest = new ScoreQueryRequest(this, imageLoader, displayOptions, loginType, this);
		// The first query uses action "1". requestWithSecurity sends its own action together with
		// a security code and session id.
		request.setAction("1");
		header.getExtra().put("campusCode", UserPreferences.getInstance().getCampusCode());
		header.getExtra().put("loginAccount", account);
		header.getExtra().put("loginPassword", password);
		request.query(header);
	}

	/**
	 * Handles the response JSON plus an optional message that is shown as a toast. An empty
	 * response hides the header and list and shows the tip.
	 */
	public void onScoreResult(String message, String desc) {

		// The request that got this answer, which holds its class comments.
		ScoreQueryRequest request = answeredRequest;
		String mHasClassComment = request.getmHasClassComment();

		if (!TextUtils.isEmpty(desc)) {
			ToastUtils.getInstance().showMessage(this, desc);
		}
		scoreList = new ArrayList<CourseScore>();

		Logger.log(TAG, "result=" + message);
		if (!TextUtils.isEmpty(message)) {
			scoreResponse = com.alibaba.fastjson.JSON.parseObject(message, ScoreListHolder.class);
			scoreList = scoreResponse.getList();

			if (scoreList != null && scoreList.size() != 0) {
				yearTermMap = getYearTermData(scoreList);
				getYearData();
				setScoreTermsData();
				// Start on the last term. With 3 terms, the index is 2.
				currentIndex = termList.size() - 1;
				if ("1".equals(mHasClassComment)) {
					setViewShow(currentIndex);
				}
				listView.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);
			} else {
				topLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				tipView.setVisibility(View.VISIBLE);
			}
			// On "0" the classes are commented first; the term is drawn when that screen answers
			// RESULT_OK (onActivityResult), even when the list was empty.
			if (mHasClassComment.equals("0")) {
				startActivityForResult(new Intent(this, ClassCommentsActivity.class).putExtra("classComment", request.getmCommentResult()), 1);
			}
		} else {
			topLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Flattens years and their terms into one list, e.g. {A:{1,2}, B:{1}} gives, B-1.
	 * With no years, one entry with empty year and term is used, shown as "无成绩信息".
	 */
	private void setScoreTermsData() {
		if (yearArray!=null&&yearArray.length == 0) {
			termList = new ArrayList<ScoreYearTerm>();
			ScoreYearTerm scoreYearTerm = new ScoreYearTerm();
			scoreYearTerm.setScoreYear("");
			scoreYearTerm.setScoreTerm("");
			termList.add(scoreYearTerm);
		} else {

			termList = new ArrayList<ScoreYearTerm>();
			for (int i = 0; i < yearArray.length; i++) {

				String[] terms = getTerms(yearArray[i]);
				for (int j = 0; j < terms.length; j++) {
					ScoreYearTerm scoreYearTerm = new ScoreYearTerm();
					scoreYearTerm.setScoreYear(yearArray[i]);
					scoreYearTerm.setScoreTerm(terms[j]);
					termList.add(scoreYearTerm);
				}
			}
		}
	}

	/**
	 * index must be within termList.
	 */
	final void setViewShow(int index) {
		if (termList != null && termList.size() != 0) {
			currentYear = termList.get(index).getScoreYear();
			currentTerm = termList.get(index).getScoreTerm();
			topLayout.setVisibility(View.VISIBLE);
			setBottomTextShow();
			setPreNextData(index);
			setListViewShow(currentYear, currentTerm);
		}else{
			topLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Hides prev on the first term, next on the last, and both when there is a single term. An
	 * empty list leaves the arrows unchanged.
	 */
	private void setPreNextData(int index) {
		if(termList.size()>1){
			if (index == 0) {
				preArrow.setVisibility(View.GONE);
				nextArrow.setVisibility(View.VISIBLE);
			} else if (index > 0 && index < (termList.size()-1)) {
				preArrow.setVisibility(View.VISIBLE);
				nextArrow.setVisibility(View.VISIBLE);
			} else if (index == (termList.size()-1)) {
				preArrow.setVisibility(View.VISIBLE);
				nextArrow.setVisibility(View.GONE);
			}
		}else if(termList.size()==1){
			preArrow.setVisibility(View.GONE);
			nextArrow.setVisibility(View.GONE);
		}

	}

	/**
	 * Groups the distinct terms of each year. Repeated terms collapse in the set.
	 */
	private HashMap<String, Set<String>> getYearTermData(List<CourseScore> scoreList) {
		HashMap<String, Set<String>> yearTermMap = new HashMap<String, Set<String>>();
		for (int i = 0; i < scoreList.size(); i++) {
			String year = scoreList.get(i).getYear();
			String term = scoreList.get(i).getTerm();
			if (yearTermMap.containsKey(year)) {
				Set<String> set = yearTermMap.get(year);
				set.add(term);
				yearTermMap.put(year, set);
			} else {
				Set<String> set = new HashSet<String>();
				set.add(term);
				yearTermMap.put(year, set);
			}
		}
		return yearTermMap;
	}

	/**
	 * Years sort as strings, not numbers, so "10" comes before "9".
	 */
	private void getYearData() {
		yearArray = new String[yearTermMap.keySet().size()];
		yearArray = yearTermMap.keySet().toArray(new String[0]);
		Arrays.sort(yearArray);
	}

	/**
	 * key must be present in yearTermMap. Terms also sort as strings.
	 */
	private String[] getTerms(String key) {
		Set<String> keySet = yearTermMap.get(key);
		String[] set = new String[keySet.size()];
		set = keySet.toArray(set);
		Arrays.sort(set);
		return set;
	}

	private void setBottomTextShow() {
		if (TextUtils.isEmpty(currentYear)) {
			yearView.setVisibility(View.GONE);
		} else {
			yearView.setVisibility(View.VISIBLE);
			yearView.setText(currentYear);
		}
		if(TextUtils.isEmpty(currentTerm)){
			termView.setText("无成绩信息");
		}else{
			termView.setText("第"+currentTerm+"学期");
		}
		
	}

	/**
	 * Keeps only scores with exactly this year and term. Each score's year and term must be
	 * non-null.
	 */
	private void setListViewShow(String year, String term) {
		List<CourseScore> data = new ArrayList<CourseScore>();
		if(scoreList!=null){
			for (int i = 0; i < scoreList.size(); i++) {
				CourseScore courseScore = scoreList.get(i);
				if (scoreList.get(i).getYear().equals(year) && scoreList.get(i).getTerm().equals(term)) {
					data.add(courseScore);
				}
			}
			scoreAdapter.setScoreList(data);
			listView.setAdapter(scoreAdapter);
		}
		

	}

	@Override
	protected void onResume() {super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * position indexes the adapter's list, which holds only the scores of the shown term.
	 */
	final void loadDetailsView(int position) {
		List<CourseScore> data = scoreAdapter.getScoreList();
		Intent intent = new Intent();
		intent.setClass(ScoreQueryActivity.this, ScoreResultDetailActivity.class);
		intent.putExtra("score", data.get(position));
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 1, RESULT_OK redraws the current term and 3 closes this screen.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				setViewShow(currentIndex);
			} else if (resultCode == 3) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Repeats the query with a security code and session id. The given account and pwd replace the
	 * stored ones.
	 */
	public void requestWithSecurity(int command, String action, String account, String pwd, String safecode,
			String sessionId, String loginType) {

		this.account = account;
		password = pwd;

		RequestHeader header = new RequestHeader();

		ScoreQueryRequest scoreRequest = answeredRequest = new ScoreQueryRequest(ScoreQueryActivity.this, imageLoader, displayOptions,
				loginType, ScoreQueryActivity.this);

		header.getExtra().put("action", action);

		header.setCommand(command);
		scoreRequest.setAction(action);

		header.getExtra().put("campusCode", UserPreferences.getInstance().getCampusCode());
		header.getExtra().put("loginAccount", account);
		header.getExtra().put("loginPassword", pwd);
		header.getExtra().put("securityCode", safecode);
		header.getExtra().put("sessionId", sessionId);

		scoreRequest.query(header);

	}

	/**
	 * Closes this screen when the listener fires.
	 */
	@Override
	public void onScoreClose() {
		finish();
	}

}
