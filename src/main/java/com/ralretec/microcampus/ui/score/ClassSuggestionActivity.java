package com.ralretec.microcampus.ui.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * Screen for one TeachingClass, picked from classList by the "position" extra.
 */
public class ClassSuggestionActivity extends Activity {

	private int position;
	private List<TeachingClass> classList;
	private TeachingClass currentClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentValue();
		setViewId();
	}

	private void setViewId() {

	}

	private void getIntentValue() {
		Intent intent = this.getIntent();
		if (intent.getExtras() != null) {
			// Defaults to 0 when missing. It must be a valid index into classList.
			position = intent.getIntExtra("position", 0);
			currentClass = classList.get(position);
		}
	}

}
