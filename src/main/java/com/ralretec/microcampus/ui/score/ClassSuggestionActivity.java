/*
 * Edits the free-text suggestion for one class. The field starts with the class's current
 * commentInfo, and saving returns the trimmed text as RESULT_OK. Leaving by back sets no result,
 * so the caller keeps its old text.
 */
package com.ralretec.microcampus.ui.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/**
 * Screen for one TeachingClass, picked from classList (the "classList" extra) by the "position"
 * extra: its suggestion (commentInfo), answered as RESULT_OK with the "commentInfo" extra.
 */
public class ClassSuggestionActivity extends Activity {

	private int position;
	private List<TeachingClass> classList;
	private TeachingClass currentClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setViewId, which reads currentClass for the title and the starting text.
		getIntentValue();
		setViewId();
	}

	private void setViewId() {
		setContentView(R.layout.class_suggestion_activity);
		((TextView) findViewById(R.id.class_suggestion_title)).setText(currentClass.getClassName() + "  " + currentClass.getTeacherName());
		final EditText text = (EditText) findViewById(R.id.class_suggestion_text);
		text.setText(currentClass.getCommentInfo());
		findViewById(R.id.class_suggestion_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so whitespace-only input comes back as an empty string.
				setResult(RESULT_OK, new Intent().putExtra("commentInfo", text.getText().toString().trim()));
				finish();
			}
		});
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

}
