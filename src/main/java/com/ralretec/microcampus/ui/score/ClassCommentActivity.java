/*
 * Lets the user rate each entry of one class and attach a suggestion to it. onCreate reads the
 * extras before inflating views, because the title and the click handler use currentClass. A
 * tapped row opens a dialog over scoreItems, and the picked score is written into the ClassComment
 * itself. That comment also lives in classList, so the list returned on back carries every rating.
 * The suggestion button round-trips through ClassSuggestionActivity, and its saved text lands in
 * commentInfo.
 */
package com.ralretec.microcampus.ui.score;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the comment entries of one TeachingClass, picked from classList (the "classList"
 * extra) by the "position" extra. A tapped entry takes one of the ratings; back answers 2 with the
 * classes, the class marked done (isComment "0") once every entry has its rating.
 */
public class ClassCommentActivity extends Activity {

	private ClassCommentAdapter adapter;

	/**
	 * Same object as classList.get(position), so edits made through it show up in the list handed
	 * back.
	 */
	private TeachingClass currentClass;

	private List<TeachingClass> classList;

	private int position;

	private List<ScoreItem> scoreItems;

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setClassScoreData();
		// Must come before setViewId, which reads currentClass for the title.
		getIntentValue();
		setViewId();
		setListViewShow();
	}

	@SuppressWarnings("unchecked")
	private void getIntentValue() {
		Intent intent = this.getIntent();
		if (intent.getExtras() != null) {
			position = intent.getIntExtra("position", 0);
			classList = (List<TeachingClass>) intent.getSerializableExtra("classList");
			currentClass = classList.get(position);
		}

	}

	private void setViewId() {
		setContentView(R.layout.class_comment_activity);
		((TextView) findViewById(R.id.class_comment_title)).setText(currentClass.getClassName() + "  " + currentClass.getTeacherName());
		listView = (ListView) findViewById(R.id.class_comment_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {
				// Dialog labels follow the order of scoreItems, so the picked index maps straight
				// back to a score: which 0 gives "5" and which 3 gives "2".
				String[] labels = new String[scoreItems.size()];
				for (int i = 0; i < labels.length; i++) {
					labels[i] = scoreItems.get(i).getContent();
				}
				new AlertDialog.Builder(ClassCommentActivity.this).setTitle(currentClass.getComments().get(index).getContent())
						.setItems(labels, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								currentClass.getComments().get(index).setScore(scoreItems.get(which).getScore());
								// Once no entry is left empty, the class is flagged "0", which
								// ClassCommentsActivity counts as rated.
								if (isClassComment()) {
									currentClass.setIsComment("0");
								}
								// Without this, the row keeps showing its old score.
								adapter.notifyDataSetChanged();
							}
						}).show();
			}
		});
		findViewById(R.id.class_comment_suggestion).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClassCommentActivity.this, ClassSuggestionActivity.class);
				intent.putExtra("classList", (Serializable) classList);
				intent.putExtra("position", position);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a saved suggestion replaces commentInfo; leaving that screen by back keeps the old
		// text.
		if (resultCode == RESULT_OK) {
			currentClass.setCommentInfo(data.getStringExtra("commentInfo"));
		}
	}

	private void setListViewShow() {
		// The adapter reads the same comments list that the dialog changes, so a row index and a
		// list index always agree.
		adapter = new ClassCommentAdapter(this, currentClass.getComments());
		listView.setAdapter(adapter);
	}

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

	/**
	 * One dialog option: score is the value stored into a ClassComment, and content is its label.
	 */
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
	 * The check uses TextUtils.isEmpty, so a null or "" score counts as unrated. A class with no
	 * comments passes at once, because the loop never runs.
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
			// Result code 2 carries the edited classList; ClassCommentsActivity takes any result
			// that has this extra and redraws from it.
			setResult(2, new Intent().putExtra("classList", (Serializable) classList));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
