/*
 * Lists every class to be rated with its status, and submits all ratings in one request. The class
 * list is parsed from JSON once and handed whole to ClassCommentActivity together with one
 * position. It is then replaced by the list that screen returns, and the rows are rebuilt.
 * Submitting is refused while any class still has isComment "1". A successful answer finishes with
 * RESULT_OK, while back finishes with 3 so the score screen closes too.
 */
package com.ralretec.microcampus.ui.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen over all classes to be commented on: the "classComment" JSON that ScoreQueryActivity
 * hands on. A class opens in ClassCommentActivity; the button sends every rating (command 10,
 * action "4") once no class is left to rate.
 */
public class ClassCommentsActivity extends Activity {

	private List<TeachingClass> classes;

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewId();
		setViewShow();
	}

	private void setViewId() {
		setContentView(R.layout.class_comments_activity);
		listView = (ListView) findViewById(R.id.class_comments_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ClassCommentsActivity.this, ClassCommentActivity.class);
				// The whole list goes along with the position, because the child returns the full
				// list, not just the edited class.
				intent.putExtra("classList", (Serializable) classes);
				intent.putExtra("position", position);
				startActivityForResult(intent, 1);
			}
		});
		findViewById(R.id.class_comments_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isClassComments()) {
					ToastUtils.getInstance().showMessage(ClassCommentsActivity.this, "请先完成所有课程的评价");
					return;
				}
				RequestHeader header = new RequestHeader();
				header.setCommand(10);
				// Every class, with its comments, scores and suggestion, is serialized as one JSON
				// string.
				header.getExtra().put("classComment", JSON.toJSONString(classes));
				ScoreQueryRequest request = new ScoreQueryRequest(ClassCommentsActivity.this, ImageLoader.getInstance(), null, "", null);
				request.setAction("4");
				request.query(header);
			}
		});
	}

	private void setViewShow() {
		// The intent JSON is parsed only on the first draw; after a child answers, the list it
		// returned is kept instead.
		if (classes == null) {
			classes = new ArrayList<TeachingClass>(JSON.parseArray(getIntent().getStringExtra("classComment"), TeachingClass.class));
		}
		List<String> rows = new ArrayList<String>();
		for (TeachingClass c : classes) {
			// A class reads as unrated only when isComment is exactly "1"; any other value, null
			// included, shows as rated.
			rows.add(c.getClassName() + "  " + c.getTeacherName() + ("1".equals(c.getIsComment()) ? "  未评价" : "  已评价"));
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	private boolean isClassComments() {
		// An empty list passes, so submit goes ahead when there is nothing to rate.
		for (int i = 0; i < classes.size(); i++) {
			if (classes.get(i).getIsComment().equals("1")) {
				return false;
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ClassCommentActivity answers 2 with the classes as rated there.
		if (data != null && data.hasExtra("classList")) {
			classes = (List<TeachingClass>) data.getSerializableExtra("classList");
			setViewShow();
		}
	}

	public void handleResult(String action, String msg) {
		ToastUtils.getInstance().showMessage(this, msg);
		// Only action "0" closes the screen, with -1, which is RESULT_OK, and ScoreQueryActivity
		// then draws its current term. Other answers just show msg and leave the ratings for
		// another try.
		if (action.equals("0")) {
			setResult(-1);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Code 3 tells ScoreQueryActivity to finish as well, so the score screen closes too.
			setResult(3);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
