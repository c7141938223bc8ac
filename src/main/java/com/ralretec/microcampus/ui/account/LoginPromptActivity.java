/*
 * Short-lived screen that shows the text passed in the "prompt" extra and then closes itself.
 * onCreate sets the layout and fills the text view. It then posts a FinishActivityTask on a
 * Handler tied to the calling thread's looper, to run 1200 ms later.
 */
package com.ralretec.microcampus.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

public class LoginPromptActivity extends Activity {

	private TextView promptText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_prompt);

		initViews();

		getIntentData();

		Handler handler = new Handler();
		FinishActivityTask finishTask = new FinishActivityTask(LoginPromptActivity.this);
		handler.postDelayed(finishTask, 1200);
	}

	private void initViews() {
		this.promptText = (TextView) findViewById(R.id.login_prompt_text);

	}

	private void getIntentData() {
		String prompt = getIntent().getStringExtra("prompt");
		// A missing or empty prompt leaves the layout's own text unchanged.
		if (!TextUtils.isEmpty(prompt)) {
			this.promptText.setText(prompt);
		}

	}
}
