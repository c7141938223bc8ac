/*
 * A title bar view that inflates R.layout.actionbar into itself, looks up its child views once in
 * the constructor, and then lets callers configure the title, back and right views, progress bar,
 * search field and badges through setters. Action buttons are inflated per ActionItem into
 * actionsLayout, tagged with their item and routed through this view's onClick to performAction.
 * The new-message badge belongs to the last view built by addNewAction, so setTitleNumNewWarn
 * needs an earlier addNewAction call.
 */
package com.ralretec.microcampus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.zhangshangxiyou.R;

/**
 * 
 * 自定义的应用程式的工具栏
 * 
 */
public class ActionBar extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Kept as a field because createActionView and createNewActionView inflate with it after
	 * construction.
	 */
	private LayoutInflater inflater;

	private ScrollingTextView titleView;

	private ImageView titleSideView;

	private TextView rightView;

	private LinearLayout actionsLayout;

	private ProgressBar progressBar;

	private RelativeLayout contentView;

	private TextView warnView;

	private TextView backView;

	/*
	 * 消息数目
	 */
	private TextView newWarnView;

	private EditText searchEdit;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent and then added with explicit MATCH_PARENT sizes, so the inflated
		// root fills this layout.
		contentView = (RelativeLayout) inflater.inflate(R.layout.actionbar,
				null);

		addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		titleView = (ScrollingTextView) contentView
				.findViewById(R.id.actionbar_title);

		titleSideView = (ImageView) contentView
				.findViewById(R.id.actionbar_title_side);

		actionsLayout = (LinearLayout) contentView
				.findViewById(R.id.actionbar_actions);

		progressBar = (ProgressBar) contentView
				.findViewById(R.id.actionbar_progress);
		rightView = (TextView) contentView
				.findViewById(R.id.actionbar_action_view);

		warnView = (TextView) contentView.findViewById(R.id.actionbar_num_warn);

		backView = (TextView) contentView.findViewById(R.id.actionbar_back);
		
		searchEdit = (EditText) contentView.findViewById(R.id.actionbar_search_edit);

		// Index 0 is the first attribute of the ActionBar styleable; the array is recycled only
		// after reading it, and a missing title leaves the layout's own text.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
		String titleText = a.getString(0);
		if (titleText != null) {
			setTitle(titleText);
		}
		a.recycle();
		
	}

	public void setTitle(CharSequence title) {
		// The title is capped at two thirds of device width, e.g. 1080 px gives (int)(1080 / 1.5)
		// = 720 px.
		int maxWidth = (int) (AppPreferences.getInstance().getDeviceWidth() / 1.5);
		titleView.setMaxWidth(maxWidth);
		titleView.setText(title);
	}
	
	public void setTitleHide(){
		titleView.setVisibility(View.GONE);
	}
	
	public void setSearchEditShow(int visible){
		// Showing or hiding the search field also clears the back view's text.
		backView.setText("");
		searchEdit.setVisibility(visible);
	}
	
	public TextView getBackTv(){
		return this.backView;
	}
	
	public int getSearchEditVisible(){
		return searchEdit.getVisibility();
	}
	
	public String getSearchEditText(){
		return searchEdit.getText().toString();
	}
	
	public void setEditTextHint(String hint){
		searchEdit.setHint(hint);
	}

	public void setTitle(int resId) {
		int maxWidth = (int) (AppPreferences.getInstance().getDeviceWidth() / 1.5);
		titleView.setMaxWidth(maxWidth);
		titleView.setText(resId);
	}

	public void setTitleSide(int resId) {
		titleSideView.setVisibility(VISIBLE);
		titleSideView.setImageResource(resId);
	}
	
	public void setTitleSideGone(){
		titleSideView.setVisibility(View.GONE);
	}
	
	public void setRightView(int resId, String text,
			OnClickListener clickListener) {
		rightView.setVisibility(VISIBLE);
		rightView.setText(text);
		rightView.setBackgroundResource(resId);
		rightView.setOnClickListener(clickListener);
	}

	public void setTitleNumWarn(int number) {
		// Shown first, then hidden again for zero or negative counts: 150 shows "99+", 42 shows
		// "42", 0 hides the badge.
		warnView.setVisibility(VISIBLE);
		if (number > 99) {
			warnView.setText("99+");
		} else if (number > 0 && number <= 99) {
			warnView.setText(String.valueOf(number));
		} else {
			warnView.setVisibility(GONE);
		}
	}

	public void setRightViewBgColor(int resId) {
		// The argument goes to setBackgroundColor, so it is used as a color value, not a resource
		// id.
		rightView.setBackgroundColor(resId);
	}

	public void setRightViewTextColor(int resId) {
		// Likewise passed to setTextColor as a color value.
		rightView.setTextColor(resId);
	}

	public void setBackView(int resId, String backText,
			OnClickListener clickListener) {

		backView.setVisibility(VISIBLE);

		backView.setText(backText);
		backView.setBackgroundResource(resId);
		backView.setOnClickListener(clickListener);

	}

	public void setTitleBackVisibility(int visible) {
		backView.setVisibility(visible);
	}

	public void setRightTitleText(String name) {
		rightView.setText(name);
	}

	public void setBackTitle(String name) {
		backView.setText(name);
	}

	public void setProgressBarVisibility(int visible) {
		progressBar.setVisibility(visible);
	}

	public int getProgressBarVisibility() {
		return progressBar.getVisibility();
	}

	public void setOnTitleClickListener(View.OnClickListener listener) {
		titleView.setOnClickListener(listener);
	}

	/*
	 * Action Bar 的操作事件监听器
	 */
	@Override
	public void onClick(View v) {
		// Only views tagged with an ActionItem react; createActionView and createNewActionView set
		// that tag and this listener.
		Object tag = v.getTag();

		if (tag instanceof ActionItem) {
			ActionItem action = (ActionItem) tag;
			action.performAction(v);
		}
	}

	/*
	 * 添加一个操作事件到 ActionBar
	 */
	public void addAction(ActionItem action) {
		// Uses the current child count as index, so the action is appended after the existing
		// ones.
		addAction(action, actionsLayout.getChildCount());
	}
	
	/*
	 * 添加一个新信息的右边按钮
	 */
	public void addNewAction(ActionItem action) {
		addNewAction(action, actionsLayout.getChildCount());
	}

	/*
	 * 添加一个操作事件到 ActionBar
	 */
	public void addAction(ActionItem action, int index) {
		actionsLayout.addView(createActionView(action), index);
	}
	
	/**
	 * 添加一个最新的右边按钮
	 * @param action
	 * @param index
	 */
	public void addNewAction(ActionItem action, int index){
		actionsLayout.addView(createNewActionView(action), index);
	}

	public int getActionCount() {
		return actionsLayout.getChildCount();
	}

	private View createActionView(ActionItem action) {
		View actionView = inflater.inflate(R.layout.actionbar_item,
				actionsLayout, false);
		ImageView image = (ImageView) actionView
				.findViewById(R.id.actionbar_item);
		// The item's drawable is set as background here, while createNewActionView sets it as the
		// image source.
		image.setBackgroundResource(action.getDrawable());

		actionView.setTag(action);
		actionView.setOnClickListener(this);

		return actionView;
	}
	
	private View createNewActionView(ActionItem action){
		View actionView = inflater.inflate(R.layout.actionbar_new_item,
				actionsLayout, false);
		// Each call overwrites this field, so only the most recently created new-message item's
		// badge is driven by setTitleNumNewWarn.
		newWarnView = (TextView) actionView.findViewById(R.id.tab_new);
		
		ImageView image = (ImageView) actionView.findViewById(R.id.action_right_view);
		image.setVisibility(View.VISIBLE);
		image.setImageResource(action.getDrawable());

		actionView.setTag(action);
		actionView.setOnClickListener(this);

		return actionView;
	}
	/**
	 * 显示新消息数量
	 * @param number
	 */
	public void setTitleNumNewWarn(int number) {
		// Counts above 99 show as "99" with no plus sign; zero or below hides the badge.
		if (number > 0) {
			if (number > 99) {
				number = 99;
			}
			newWarnView.setText(String.valueOf(number));
			// A positive count always updates the text but makes the badge visible only when the
			// tutor flag equals "1" and the first-private-letter flag is set; otherwise its
			// visibility stays as it was.
			if(UserPreferences.getInstance().getHasTutor().equals("1") && UserPreferences.getInstance().getIsFirstGetPrivateLetter()){
				newWarnView.setVisibility(View.VISIBLE);
			}
		} else {
			newWarnView.setVisibility(GONE);
		}
	}
	
	/**
	 * Contract for an action button: getDrawable supplies the icon resource id and performAction
	 * receives the clicked view.
	 */
	public static interface ActionItem {
		public int getDrawable();
		public void performAction(View view);
	}
}
