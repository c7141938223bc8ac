package com.ralretec.microcampus.ui.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the comment entries of one TeachingClass, picked from classList by the "position"
 * extra.
 */
public class ClassCommentActivity extends Activity {

	private ClassCommentAdapter adapter;

	private TeachingClass currentClass;

	private List<TeachingClass> classList;

	private int position;

	private List<ScoreItem> scoreItems;

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rating choices are built before the intent is read. They are ordered from 5 down to 2.
		setClassScoreData();
		getIntentValue();
		setViewId();
		setListViewShow();
	}

	private void getIntentValue() {
		Intent intent = this.getIntent();
		if (intent.getExtras() != null) {
			// A missing "position" defaults to 0. It indexes classList, so it must be below its
			// size.
			position = intent.getIntExtra("position", 0);
			currentClass = classList.get(position);
		}

	}

	private void setViewId() {

	}

	private void setListViewShow() {
		adapter = new ClassCommentAdapter(this, currentClass.getComments());
		listView.setAdapter(adapter);
	}

	/**
	 * Rating options, highest first: scores "5" to "2", each with a label that carries the same
	 * number.
	 */
	private void setClassScoreData() {
		scoreItems = new ArrayList<ScoreItem>();
		ScoreItem scoreItem5 = new ScoreItem();
		scoreItem5.setScore("5");
		scoreItem5.setContent("优 5分");
		scoreItems.add(scoreItem5);

		ScoreItem scoreItem4 = new ScoreItem();
		scoreItem4.setScore("4");
		scoreItem4.setContent("良 4分");
		scoreItems.add(scoreItem4);

		ScoreItem scoreItem3 = new ScoreItem();
		scoreItem3.setScore("3");
		scoreItem3.setContent("中 3分");
		scoreItems.add(scoreItem3);

		ScoreItem scoreItem2 = new ScoreItem();
		scoreItem2.setScore("2");
		scoreItem2.setContent("差 2分");
		scoreItems.add(scoreItem2);
	}

	public class ScoreItem {

		private String score;
		private String content;

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

	}

	/**
	 * True only when every comment of the selected class has a non-empty score. An empty comment
	 * list counts as complete.
	 */
	private boolean isClassComment() {
		for (int i = 0; i < classList.get(position).getComments().size(); i++) {
			if (TextUtils.isEmpty(classList.get(position).getComments().get(i).getScore())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			setResult(2);
		}
		return super.onKeyDown(keyCode, event);
	}

}
