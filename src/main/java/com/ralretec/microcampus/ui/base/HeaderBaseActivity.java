/*
 * Base for screens with a title bar. initData sets the layout and then looks up the bar, so every
 * subclass layout must contain R.id.actionbar. Setup runs in a fixed order: back button, then
 * title, then the onActionBarReady hook. Subclasses supply the layout and title, and can override
 * isBackToFinish so a back click does not finish the screen.
 */
package com.ralretec.microcampus.ui.base;

import android.os.Bundle;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public abstract class HeaderBaseActivity extends BaseActivity {

	public ActionBar actionBar;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The content view must be set before setupActionBar, because findViewById needs the
		// inflated layout.
		setContentView(getLayoutId());
		setupActionBar();
	}
	
	private void setupActionBar(){
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		initBackButton();
		setTitleName(actionBar);
		onActionBarReady(actionBar);
	}
	
	
	protected void onActionBarReady(ActionBar actionBar){
		
	}
	
	


	@Override
	protected void onDestroy() {
		if(actionBar != null) {
			actionBar = null;
		}
		super.onDestroy();
	}

	protected abstract void setTitleName(ActionBar _actionbar);
	
	protected abstract int getLayoutId();

	protected void initBackButton(){
		actionBar.setBackView(R.drawable.actionbar_back, "", new BackClickListener(this));
	}
	
	/**
	 * This default lets BackClickListener finish the activity; an override returning false makes
	 * the back view do nothing.
	 */
	public boolean isBackToFinish() {
		return true;
	}


}
