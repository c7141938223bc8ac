/*
 * Shows a phone directory split into categories, with one button per category and a list of the
 * chosen category's numbers. On start the categories are read from a locally saved JSON file; if
 * none are found, a request goes to the server, and the reply handler saves any new file, rereads
 * it and rebuilds the buttons and the list. Tapping a button refills the shared row data with that
 * category, and the row listener dials the chosen number. typeList is state shared with the click
 * listeners, and each button's id equals its category index.
 */
package com.ralretec.microcampus.ui.yellowpage;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YellowPageActivity extends HeaderBaseActivity {

	private LinearLayout typeBtnContainer;

	/**
	 * Icon resources indexed 0 to 5 by category; index 5 is the fallback for names that match none
	 * of the five known categories.
	 */
	private int[] typeIconNormal;

	private int[] typeIconPressed;

	private ListView numberListView;

	/**
	 * One row list reused for every category; each map holds a number and a name under the keys
	 * the adapter binds.
	 */
	private List<Map<String, Object>> listData;

	/**
	 * Display height in pixels, set by getScreenSize and used only to pick the button height.
	 */
	private int screenHeight;
	
	/**
	 * Categories read from the saved file; package-visible so the click listeners can look up a
	 * number by category and row.
	 */
	List<YellowPageEntry> typeList = new ArrayList<YellowPageEntry>();
	/**
	 * Buttons in creation order, so index i belongs to category i.
	 */
	private List<Button> typeButtons = new ArrayList<Button>();

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
		// Must run before setTypeBtn, which picks the button height from screenHeight.
		getScreenSize();
		// With nothing cached, the views are built later by the reply handler; otherwise they are
		// built at once from the file.
		if (typeList == null || typeList.size() == 0) {
			requestYellowPageUpdate();
		} else {
			setTypeBtn(typeList.size());
			initListView();
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.yellow_page;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("常用电话");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.addAction(new RefreshAction(this));
	}

	@Override
	protected void onDialogCancelled() {
		// Leaves the screen only when typeList is null; an empty list keeps it open.
		if (typeList == null) {
			finish();
		}
	}

	/**
	 * Sends the campus code and the digest of the saved file; UpdateResponseHandler uses the
	 * reply's hasUpdate flag to decide whether to overwrite the file, and it dismisses the
	 * progress dialog on success or failure.
	 */
	final void requestYellowPageUpdate() {
		UserPreferences pref = UserPreferences.getInstance();
		RequestHeader header = new RequestHeader();
		header.getExtra().put("campusCode", pref.getCampusCode());
		header.getExtra().put(
				"digest",
				ImageFileUtils.getDigest(this,
						R.string.yellow_page_file));
		YellowPageRequest request = new YellowPageRequest();
		request.send(header, new UpdateResponseHandler());
		showProgressDialog(getResources().getString(
				R.string.query_fresh_status_doing), false, true);
	}

	/**
	 * @Description: (初始化视图)<br>
	 */
	private void initViews() {
		typeBtnContainer = (LinearLayout) this.findViewById(R.id.typeBtn_list);

		typeIconNormal = new int[] { R.drawable.yellow_page_type_school_normal,
				R.drawable.yellow_page_type_plane_normal,
				R.drawable.yellow_page_type_post_normal,
				R.drawable.yellow_page_type_life_normal,
				R.drawable.yellow_page_type_bank_normal,
				R.drawable.yellow_page_type_default_normal };
		typeIconPressed = new int[] {
				R.drawable.yellow_page_type_school_pressed,
				R.drawable.yellow_page_type_plane_pressed,
				R.drawable.yellow_page_type_post_pressed,
				R.drawable.yellow_page_type_life_pressed,
				R.drawable.yellow_page_type_bank_pressed,
				R.drawable.yellow_page_type_default_pressed };
		// Reads the cached categories; initData checks this list to choose between building the
		// views and requesting an update.
		typeList = StringDateUtils.readUserJsonList(
				this, R.string.yellow_page_file, YellowPageEntry.class);
	}

	/**
	 * @Description: (初始化联系电话列表)<br>
	 */
	private void initListView() {
		numberListView = (ListView) findViewById(R.id.number_list);
		numberListView.setLayoutAnimation(createListAnimation());
		// Always starts on category 0, matching CallItemClickListener, which dials from category
		// 0.
		PhoneListAdapter adapter = new PhoneListAdapter(
				YellowPageActivity.this, setListData(0),
				R.layout.yellow_page_item, new String[] { "yellowpage_number",
						"yellowpage_name" }, new int[] {
						R.id.yellowpage_number, R.id.yellowpage_name });
		numberListView.setAdapter(adapter);
		// Runs after setAdapter because the width is measured from rows the adapter builds.
		setListViewWidthBasedOnChildren();
		numberListView
				.setOnItemClickListener(new CallItemClickListener(this));
	}

	/**
	 * @Description: 添加数据到listview
	 * @param index
	 * @return
	 */
	private List<Map<String, Object>> setListData(int index) {
		// Clears and refills the same list on each call, so an adapter already holding it sees the
		// new category; a category with three numbers leaves three maps.
		if (listData == null) {
			listData = new ArrayList<Map<String, Object>>();
		}
		listData.clear();
		for (int i = 0; i < typeList.get(index).getNumberList().size(); ++i) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("yellowpage_number", typeList.get(index).getNumberList()
					.get(i).getNumber());
			map.put("yellowpage_name", typeList.get(index).getNumberList()
					.get(i).getName());
			listData.add(map);
		}
		return listData;
	}

	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
	}

	/**
	 * @Description: ListView滚动动画
	 * @return
	 */
	private LayoutAnimationController createListAnimation() {
		// Each row fades in over 50 ms while sliding down from one row height above over 100 ms;
		// the 0.5 delay starts each row half the animation's length after the previous one.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		animation.setDuration(100);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		return controller;
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * @Description: 设置按钮
	 * @param sizeList
	 */
	private void setTypeBtn(int sizeList) {

		// The array allocated here is replaced by getTypesNames, whose length is typeList.size(),
		// the value callers pass as sizeList.
		String[] typesNames = new String[sizeList];
		typesNames = getTypesNames();
		// Heights in pixels by screen height: exactly 320 gives 80, 321 to 799 gives 100, 1100 to
		// 1280 gives 200 (1280 matches that branch first), above 1280 gives 280, and below 320 or
		// 800 to 1099 use the yellow_page_btn_height dimension.
		LinearLayout.LayoutParams buttonParams;
		// 根据屏幕高度设置按钮高度
		if (screenHeight == 320) {
			buttonParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 80);
		} else if (screenHeight >= 320 && screenHeight < 800) {
			buttonParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 100);
		} else if (screenHeight >= 1100 && screenHeight <= 1280) {
			buttonParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 200);
		} else if (screenHeight >= 1280) {
			buttonParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 280);
		} else {
			buttonParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					getResources().getDimensionPixelSize(
							R.dimen.yellow_page_btn_height));
		}

		for (int i = 0; i < sizeList; ++i) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The cast means the root of the yellowpage_btn layout must be a
			// YellowPageImageTextButton.
			YellowPageImageTextButton btnType = (YellowPageImageTextButton) inflater.inflate(R.layout.yellowpage_btn, null);
			btnType.setText(typesNames[i]);
			// Known category names get their own icon pair; any other name gets the index-5 pair.
			if (typesNames[i].equals("校内常用")) {
				btnType.setIcon(typeIconNormal[0], typeIconPressed[0]);
			} else if (typesNames[i].equals("航空票务")) {
				btnType.setIcon(typeIconNormal[1], typeIconPressed[1]);
			} else if (typesNames[i].equals("快递服务")) {
				btnType.setIcon(typeIconNormal[2], typeIconPressed[2]);
			} else if (typesNames[i].equals("生活常用")) {
				btnType.setIcon(typeIconNormal[3], typeIconPressed[3]);
			} else if (typesNames[i].equals("银证保险")) {
				btnType.setIcon(typeIconNormal[4], typeIconPressed[4]);
			} else {
				btnType.setIcon(typeIconNormal[5], typeIconPressed[5]);
			}

			// The view id is the category index, which TypeButtonClickListener reads back to
			// choose the rows.
			btnType.setId(i);
			btnType.setLayoutParams(buttonParams);
			btnType.setOnClickListener(new TypeButtonClickListener());
			typeButtons.add(btnType);

			typeBtnContainer.addView(btnType);
		}
		// Highlights the first button to match the list, which starts on category 0.
		typeButtons.get(0).setSelected(true);
	}

	/**
	 * Handles a category tap: selects the button, replays the list animation, reuses or creates
	 * the adapter with that category's rows, resizes the list and installs a row listener bound to
	 * the category.
	 */
	class TypeButtonClickListener implements View.OnClickListener {
		// lets the item listener created below reach this activity
		final YellowPageActivity activity = YellowPageActivity.this;

		private TypeButtonClickListener() {
		}

		@Override
		public void onClick(View v) {
			final int id = v.getId();
			setTypeBtnBackgroud(v.getId());
			numberListView.setLayoutAnimation(createListAnimation());
			PhoneListAdapter adapter = (PhoneListAdapter) numberListView.getAdapter();
			// Without an adapter a new one is created; otherwise the existing one gets the
			// refilled row list.
			if (adapter == null) {
				adapter = new PhoneListAdapter(
						YellowPageActivity.this, setListData(v.getId()),
						R.layout.yellow_page_item, new String[] {
								"yellowpage_number", "yellowpage_name" },
						new int[] { R.id.yellowpage_number,
								R.id.yellowpage_name });
			} else {
				Log.d("YellowPagePartitionNewActivity", "adapter.setData");
				adapter.setData(setListData(v.getId()));
			}
			numberListView.setAdapter(adapter);
			setListViewWidthBasedOnChildren();
			// A new row listener is made on each tap and carries the category index, so dialling
			// reads the right number list.
			numberListView.setOnItemClickListener(new TypeItemClickListener(this, id));
		}
	}

	/**
	 * @Description: 获取按钮名字
	 * @return
	 */
	private String[] getTypesNames() {
		// Names follow typeList order, so name i labels button i.
		String[] typeName = new String[typeList.size()];
		int i = 0;
		for (YellowPageEntry type : typeList) {
			typeName[i] = type.getName();
			i++;
		}
		return typeName;
	}

	/**
	 * 设置按钮的选中状态
	 * @param index
	 */
	private void setTypeBtnBackgroud(int index) {
		// Selects only the button at index and clears the rest; setSelected on these buttons also
		// swaps the icon.
		for (int i = 0; i < typeList.size(); ++i) {
			if (i == index) {
				typeButtons.get(i).setSelected(true);
			} else {
				typeButtons.get(i).setSelected(false);
			}
		}
	}

	/**
	 * Handles the reply: onHandleResponse updates the file and typeList and returns the hasUpdate
	 * flag, and onSuccess casts its data back to Boolean to decide whether to rebuild the views
	 * and which text to show.
	 */
	private class UpdateResponseHandler extends RequestCallback {

		private String message;
		private boolean dataEmpty = false;

		@Override
		protected Object onHandleResponse(ResponseBody responseBody) {
			boolean isUpdate = responseBody.getHasUpdate();
			message = responseBody.getMessage();
			// The file content in the reply extras is saved only when hasUpdate is true.
			String file = (String) responseBody.getExtra().get("file");
			if (isUpdate) {
				ImageFileUtils.saveUserFile(
						YellowPageActivity.this,
						R.string.yellow_page_file, file);
				typeList = StringDateUtils.readUserJsonList(
						YellowPageActivity.this,
						R.string.yellow_page_file, YellowPageEntry.class);
				// dataEmpty is set only when a fresh download yields no categories.
				if (typeList.size() == 0) {
					dataEmpty = true;
				}
			} else {
				// With no update, typeList is reread from the file already saved.
				typeList = StringDateUtils.readUserJsonList(
						YellowPageActivity.this,
						R.string.yellow_page_file, YellowPageEntry.class);
			}
			return isUpdate;
		}

		@Override
		protected void onSuccess(Object data) {
			super.onSuccess(data);
			dismissProgressDialog();
			// Nothing is rebuilt or shown unless replyWanted holds.
			if (replyWanted) {
				Boolean result = (Boolean) data;
				// With data and an update, the views are rebuilt and the download-complete text is
				// shown; with data and no update, the server's own message is shown; an empty
				// download shows the data_empty text instead.
				if (!dataEmpty) {
					if (result) {
						refreshTypeButtons();
						message = getResources().getString(R.string.download_status_complete);
					}
				} else {
					message = getResources().getString(R.string.data_empty);
				}
				ToastUtils.getInstance().showMessage(YellowPageActivity.this,
						message);
			}
		}

		@Override
		protected void onFailure(AppExceptionHandler he) {
			super.onFailure(he);
			dismissProgressDialog();
			// The dialog is dismissed either way, but the error is shown only when replyWanted
			// holds.
			if (replyWanted) {
				he.showError();
			}
		}
	}

	/**
	 * Removes the old buttons from both the container and typeButtons before setTypeBtn appends
	 * new ones, so a refresh does not leave two sets; the list is then rebuilt on category 0.
	 */
	private void refreshTypeButtons() {
		if ((typeButtons.size() == 0) || (typeBtnContainer == null))
			;
		else {
			typeBtnContainer.removeAllViews();
			typeButtons.clear();
		}
		setTypeBtn(typeList.size());
		initListView();
	}

	/**
	 * Sets the list width to its widest row plus 20 px: each row is built from the adapter and
	 * measured with no constraint, so rows 180 and 240 px wide give 260.
	 */
	public void setListViewWidthBasedOnChildren() {
		ListAdapter listAdapter = numberListView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalWidth = 0;

		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, numberListView);
			listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			if (totalWidth < listItem.getMeasuredWidth()) {
				totalWidth = listItem.getMeasuredWidth();
			}
		}

		ViewGroup.LayoutParams params = numberListView.getLayoutParams();
		int delta = 20;
		params.width = totalWidth + delta;
		numberListView.setLayoutParams(params);
	}

}
