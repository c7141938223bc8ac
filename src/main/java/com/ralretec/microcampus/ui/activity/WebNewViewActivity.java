/*
 * Shows one article page in a WebView, with a praise toggle, a share popup and, for some
 * activities, a sign-up button, all set up from intent extras read in initData. Every page load
 * goes through loadUrlWithProgress, which shows the progress bar through the handler; the chrome
 * client hides it again at 100 percent. When the page asks for a file, openFileChooser stores a
 * single pending ValueCallback and starts a picker, and onActivityResult later answers it, sending
 * images through a crop step first. Links carrying the audio upload marker open an audio chooser
 * instead; the uploaded file's address is appended to the stored page URL and loaded. Leaving the
 * screen returns the list position and current praise count to the caller.
 */
package com.ralretec.microcampus.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.AudioChooseActivity;
import com.ralretec.microcampus.ui.common.PhotoUploader;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.CropImageActivity;
import com.ralretec.microcampus.ui.homepage.more.Dismissible;
import com.ralretec.microcampus.ui.homepage.more.MomentUploader;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.Map;

public class WebNewViewActivity extends HeaderBaseActivity {

	private String title;

	/**
	 * Sent as itemId in praise requests and as activity_id to the sign-up screen.
	 */
	String articleId;

	private String shareCount;
	private String praiseCount;
	private String activityType;
	/**
	 * Current praise state. It flips only when a praise request is answered with result "0".
	 */
	boolean isPraised;

	WebView webView;
	ProgressBar progressBar;

	TextView praiseNumView;
	private TextView shareNumView;
	ImageView praiseIcon;

	private LinearLayout praiseLayout;
	private LinearLayout shareLayout;

	SharePopupWindow shareDialog;
	/**
	 * The caller's list position, returned unchanged in the result intent when the screen is left.
	 */
	String position;

	LayoutInflater inflater;
	RelativeLayout mainLayout;
	private LinearLayout shadowLayout;
	private Animation showAnim;
	private Animation hideAnim;

	/**
	 * Pending page upload callback. While it is non-null, new chooser requests are ignored, so
	 * every path must answer it once and set it back to null.
	 */
	private ValueCallback<Uri> filePathCallback;
	/**
	 * The page URL with the audio upload marker removed; the uploaded file's address is appended
	 * to it later.
	 */
	String audioUrl;
	private String url;

	private class MyWebChromeClient extends WebChromeClient {

		public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
			if (WebNewViewActivity.this.filePathCallback == null) {
				WebNewViewActivity.this.filePathCallback = filePathCallback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// 根据文件类型跳转到对应的界面
				if (TextUtils.isEmpty(acceptType)) {
					intent.setType("*/*");
					startActivityForResult(intent, 5);
				} else if (acceptType.equals("image/*")) {
					intent.setType(acceptType);
					startActivityForResult(intent, 1);
				} else if (acceptType.equals("audio/*")) {

					// Only the audio branch catches a missing picker app. It shows a toast and
					// answers the page with null, so the callback does not stay pending.
					try {
						intent.setType(acceptType);
						startActivityForResult(intent, 5);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						ToastUtils.getInstance().showMessage(WebNewViewActivity.this, "请安装文件管理器");
						WebNewViewActivity.this.filePathCallback.onReceiveValue(null);
						WebNewViewActivity.this.filePathCallback = null;
					}

				} else {
					intent.setType(acceptType);
					startActivityForResult(intent, 5);
				}

			}
		}

		/**
		 * These overloads match the other openFileChooser signatures the WebView may call. All of
		 * them funnel into the two-argument version, and the capture argument is ignored.
		 */
		public void openFileChooser(ValueCallback<Uri> filePathCallback) {
			openFileChooser(filePathCallback, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
			openFileChooser(uploadFile, acceptType);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Message 0 is sent only at 100, so the bar stays visible during a partial load.
			if (100 == newProgress) {
				handler.sendEmptyMessage(0);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// JavaScript is switched on again at page start and at page finish, ahead of the
			// script injection.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			((WebView) view).getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			injectScript();
		}

		@Override
		public void onLoadResource(WebView view, String url) {

			super.onLoadResource(view, url);
			// The bundled script is injected after every loaded resource as well as on finish, so
			// it can run many times per page.
			injectScript();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Example: a link ending in p?a=1&type=uploadaudio&from=client is stored as p?a=1&,
			// and a later upload turns it into p?a=1&audiourl=<address>.
			if (url.contains("type=uploadaudio&from=client")) {
				audioUrl = url.replace("type=uploadaudio&from=client", "");
				chooseAudio();
			} else {
				// Other links are rewritten by getSplicingUrl and loaded in this same WebView.
				// Returning true stops the WebView's own handling of the link.
				url = StringDateUtils.getSplicingUrl(url);
				loadUrlWithProgress(view, url);
			}

			return true;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.webview_new_detail;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle(title);
	}

	/**
	 * Adds a full-size dimming layer on top of the main layout. It stays hidden until the share
	 * popup opens.
	 */
	private void initShadowLayout() {
		inflater = LayoutInflater.from(this);
		showAnim = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
		mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
		shadowLayout = (LinearLayout) inflater.inflate(R.layout.shadow, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		shadowLayout.setLayoutParams(params);
		mainLayout.addView(shadowLayout);
		shadowLayout.setVisibility(View.GONE);
	}

	/**
	 * Created on the main thread, so the web clients can toggle the bar by message code: 1 shows
	 * it and 0 hides it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressBar.setVisibility(View.GONE);
				break;
			case 1:
				progressBar.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void initData(Bundle savedInstanceState) {

		// Extras are read first because initViews uses praiseCount and isPraised, and the first
		// load uses url.
		getIntentValue();
		super.initData(savedInstanceState);
		initViews();
		setView();
		initShadowLayout();
		loadUrlWithProgress(webView, url);
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {

		// Activities of type 定制活动 get no sign-up button. For the others the status extra must be
		// numeric. Only status 1, which shows a not-started toast, and status 2, which opens
		// ActivityApplyActivity with this article id, add the button.
		if (activityType.equals("定制活动")) {
		} else {
			int status = Integer.parseInt(getIntent().getStringExtra("status"));
			if (status == 1 || status == 2) {
				actionBar.setRightView(R.drawable.actionbar_right, "报名", new OnClickListener() {

					@Override
					public void onClick(View v) {

						switch (status) {
						case 1:
							ToastUtils.getInstance().showMessage(WebNewViewActivity.this, "报名还未开始");
							break;
						case 2:
							Intent intent = new Intent();
							intent.putExtra("activity_id", articleId);
							intent.setClass(WebNewViewActivity.this, ActivityApplyActivity.class);
							startActivity(intent);
							break;

						}
					}
				});
			}
		}
	}

	private void initViews() {

		praiseLayout = (LinearLayout) findViewById(R.id.prais_ll);
		shareLayout = (LinearLayout) findViewById(R.id.share_ll);

		webView = (WebView) findViewById(R.id.webview_web);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);

		praiseNumView = (TextView) findViewById(R.id.text_activity_praise_num);
		shareNumView = (TextView) findViewById(R.id.text_activity_share_num);
		praiseIcon = (ImageView) findViewById(R.id.praise_iv);

		praiseLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				onPraiseClick();
			}
		});

		shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty string makes showShareDialog build its default share text from the
				// minititle extra.
				showShareDialog("");
			}
		});

		praiseNumView.setText(praiseCount);
		// When the popup is dismissed, the dimming layer is hidden again.
		shareDialog = new SharePopupWindow(this, mainLayout, "1", new Dismissible() {

			@Override
			public void dismiss() {
				hideShadow();
			}
		});

		// The starting icon follows the praise state passed by the caller; onPraiseClick keeps it
		// in step afterwards.
		if (isPraised) {
			praiseIcon.setImageResource(R.drawable.prase_icon_pressed);
		} else {
			praiseIcon.setImageResource(R.drawable.icon_find_praise_pressed);
		}
	}

	public void hideShadow() {
		shadowLayout.setVisibility(View.GONE);
		shadowLayout.setAnimation(hideAnim);
	}

	/**
	 * With no content given, a default sentence is built around the minititle extra. The popup is
	 * then shown, anchored on a view from a freshly inflated layout, and the dimming layer is
	 * faded in.
	 */
	public void showShareDialog(String content) {
		View v = LayoutInflater.from(this).inflate(R.layout.find_info_fragment, null);
		if (TextUtils.isEmpty(content)) {
			if (!TextUtils.isEmpty(getIntent().getStringExtra("minititle"))) {
				content = "我在校园助手里参加了[" + getIntent().getStringExtra("minititle") + "]校园活动，推荐你参加，赶快到应用市场下载“校园助手”试试吧。";
			} else {
				content = getIntent().getStringExtra("minititle");
			}
		}
		shareDialog.setContent(content);
		shareDialog.show(v.findViewById(R.id.main_layout), 0L);
		shadowLayout.setVisibility(View.VISIBLE);
		shadowLayout.setAnimation(showAnim);
	}

	/**
	 * Sends the same request with itemType 2, action 3 and operationType 1 whether the user is
	 * praising or un-praising. The reply does not say which way it went, so the local isPraised
	 * decides whether the count goes up or down.
	 */
	final void onPraiseClick() {
		RequestHeader header = new RequestHeader();
		header.getExtra().put("itemType", "2");
		header.getExtra().put("action", "3");
		header.getExtra().put("operationType", "1");
		header.getExtra().put("itemId", articleId);
		new ActivityRequest().requestActivities(header, new RequestCallback() {
			@Override
			protected Object onHandleResponse(ResponseBody httpResponse) {
				String msg = httpResponse.getMessage();
				String result = (String) httpResponse.getExtra().get("result");
				Map<String, String> map = new HashMap<String, String>();
				map.put("message", msg);
				map.put("result", result);
				return map;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(Object data) {
				Map<String, String> map = (Map<String, String>) data;
				String message = map.get("message");
				String result = map.get("result");

				// Result "0" flips the state. Example: a shown count of 12 becomes 11 when already
				// praised and 13 otherwise. Any other non-empty result changes nothing and shows
				// no message.
				if (!TextUtils.isEmpty(result)) {
					if (result.equals("0")) {
						if (isPraised) {
							isPraised = false;
							praiseNumView.setText("" + (Integer.valueOf(praiseNumView.getText().toString()) - 1));
							praiseIcon.setImageResource(R.drawable.icon_find_praise_pressed);
							ToastUtils.getInstance().showMessage(WebNewViewActivity.this, "取消赞成功");
						} else {
							isPraised = true;
							praiseNumView.setText("" + (Integer.valueOf(praiseNumView.getText().toString()) + 1));
							praiseIcon.setImageResource(R.drawable.prase_icon_pressed);
							ToastUtils.getInstance().showMessage(WebNewViewActivity.this, "赞成功");
						}
					}
				} else {
					ToastUtils.getInstance().showMessage(WebNewViewActivity.this, "服务器异常，请稍后再试");

				}
			}

			@Override
			protected void onFailure(AppExceptionHandler exception) {
				// Network and parsing failures are shown through the shared exception handler.
				exception.showError();
			}

		});
	}

	private void setView() {

		AppUiUtils.setWebViewProperty(this, webView);
		// 4.2以下的系统里页面脚本能经反射调用注入的对象，只在4.2及以上注入
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new JavascriptInterface(this), "microcampusListener");
		}
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		if (intent != null) {
			shareCount = intent.getStringExtra("sharenum");
			praiseCount = intent.getStringExtra("praisenum");
			// getBoolean yields false when the ispraise extra is absent.
			isPraised = intent.getExtras().getBoolean("ispraise");
			url = intent.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url");
			title = intent.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title");

			articleId = intent.getStringExtra("articleId");
			position = intent.getStringExtra("position");
			activityType = intent.getStringExtra("activityType");

			// The URL is rewritten once here, before the first load in initData.
			url = StringDateUtils.getSplicingUrl(url);
		}

	}

	/**
	 * Reads the asset microcampus.js and hands its text to loadUrl. WebView runs it as script only
	 * if the text is a javascript: URL. An empty or missing asset does nothing.
	 */
	private void injectScript() {
		String script = StringDateUtils.getFromAssets(this, "microcampus.js");
		if (!TextUtils.isEmpty(script)) {
			webView.loadUrl(script);
		}
	}

	/**
	 * The bar is shown before loading starts; the chrome client hides it when progress reaches
	 * 100.
	 */
	final void loadUrlWithProgress(WebView webView, String url) {
		handler.sendEmptyMessage(1);
		webView.loadUrl(url);
	}

	private void chooseAudio() {
		Intent intent = new Intent(this, AudioChooseActivity.class);
		startActivityForResult(intent, 6);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first moves through the WebView's history. Only when there is none does it finish,
		// returning position and the shown praise count as RESULT_CANCELED data.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

			webView.goBack(); // goBack()表示返回WebView的上一页面

			return true;

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("praisenum", praiseNumView.getText().toString());
			setResult(RESULT_CANCELED, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void initBackButton() {

		// Returns the same result extras as the hardware back key, but only when isBackToFinish()
		// allows leaving.
		actionBar.setBackView(R.drawable.actionbar_back, "", new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isBackToFinish()) {
					Intent intent = new Intent();
					intent.putExtra("position", position);
					intent.putExtra("praisenum", praiseNumView.getText().toString());
					setResult(RESULT_CANCELED, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes: 1 is a picked image, 3 is the cropped image, 5 is any other file, and 6
		// is audio from AudioChooseActivity.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				Uri uri = data.getData();
				String scheme = uri.getScheme();
				String path = String.valueOf(uri);
				// A file Uri gives its path directly. A content Uri is looked up through the media
				// DATA column, and if that lookup yields nothing, the Uri string itself is passed
				// to the cropper.
				if (scheme.equalsIgnoreCase("file")) {
					path = uri.getPath();
					Intent intent = new Intent(WebNewViewActivity.this, CropImageActivity.class);
					intent.putExtra("src_file_path", path);
					intent.putExtra("dest_file_path", getImagePath());
					// The crop is written to a new timestamped .jpg in the html folder, with 300
					// passed as the long side length.
					intent.putExtra("long_side_length", 300);
					startActivityForResult(intent, 3); // 裁剪本地图片结束后返回filePathCallback
				} else if (scheme.equalsIgnoreCase("content")) {
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (cursor != null) {
						try {
							if (cursor.moveToFirst()) {
								path = cursor.getString(0);
							}
						} finally {
							cursor.close();
						}
					}
					Intent intent = new Intent(WebNewViewActivity.this, CropImageActivity.class);
					intent.putExtra("src_file_path", path);
					intent.putExtra("dest_file_path", getImagePath());
					intent.putExtra("long_side_length", 300);
					startActivityForResult(intent, 3); // 从相册中选取图片结束后返回filePathCallback
				}
				break;
			case 3: // CropImageActivity
				if (filePathCallback != null) {

					String imagePath = data.getStringExtra("output_file_path");

					// An empty crop result is still answered with an empty Uri, so the callback is
					// freed.
					Uri result = TextUtils.isEmpty(imagePath) ? Uri.parse("") : Uri.parse(imagePath);
					filePathCallback.onReceiveValue(result);
					filePathCallback = null;
					webView.clearCache(false);
				}
				break;

			case 5: // html file chooser
				if (filePathCallback != null) {
					// A missing Uri is answered with an empty one. Either way the callback is
					// cleared, so later chooser calls are accepted again.
					Uri result = data.getData();
					if (result == null) {
						result = Uri.parse("");
						filePathCallback.onReceiveValue(result);
						filePathCallback = null;
						webView.clearCache(false);
					} else {
						filePathCallback.onReceiveValue(result);
						filePathCallback = null;
					}
				}
				break;

			// 获取数据返回
			case 6:
				// AudioChooseActivity returns a bundle extra holding the stored path under data
				// and the name under title.
				Bundle audioBundle = data.getBundleExtra("bundle");
				final String audioStorePath = audioBundle.getString("data");
				String audioName = audioBundle.getString("title");
				if (TextUtils.isEmpty(audioStorePath)) {
					ToastUtils.getInstance().showMessage(this, "所选歌曲有误");
				} else {
					showProgressDialog("正在上传歌曲", false, true);
					// The upload reuses PhotoUploader. On success the returned address is appended
					// to audioUrl and that page is loaded.
					new PhotoUploader(audioStorePath, audioName, new MomentUploader.UploadCallback() {

						@Override
						public void onUploadSuccess(String urlPath) {

							dismissProgressDialog();
							if (replyWanted) {
								loadUrlWithProgress(webView, audioUrl + "audiourl=" + urlPath);
							}
						}

						@Override
						public void onUploadFailed(String imagePath) {

							dismissProgressDialog();
							ToastUtils.getInstance().showMessage(WebNewViewActivity.this, "歌曲上传失败，请重试");
						}
					});
				}
				break;

			default:
				break;
			}
		} else {

			// A cancelled result answers any pending chooser with an empty Uri, so the page is not
			// left waiting. Code 6 is skipped because chooseAudio never sets a file callback.
			switch (requestCode) {
			case 6:

				break;

			default:
				if (filePathCallback != null) {

					Uri result = Uri.parse("");
					filePathCallback.onReceiveValue(result);
					filePathCallback = null;
					webView.clearCache(false);
				}
				break;
			}
		}
	}

	private String getFilePath() {
		String path = ImageFileUtils.getHeadDir();
		path += "html/";
		return path;
	}

	/**
	 * Example: with the current time t in milliseconds, this gives the head directory followed by
	 * html/t.jpg.
	 */
	private String getImagePath() {
		String path = getFilePath();
		path += System.currentTimeMillis() + ".jpg";
		return path;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (webView != null) {
			webView.setVisibility(View.GONE);
			webView.clearCache(false);
			webView.destroy();
		}
		// Deleting the html folder removes the cropped images made for uploads on this screen.
		ImageFileUtils.deleteDirectory(getFilePath());
	}

	/**
	 * Exposed to page script as microcampusListener from Android 4.2 on. From then on, only
	 * methods marked with the JavascriptInterface annotation can be called from a page.
	 */
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String imgUrls, int index) {

			Intent intent = new Intent();
			intent.putExtra("image_urls", imgUrls);
			intent.putExtra("position", index);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
		}
		
		public void clearCache() {

			webView.clearCache(false);
		}

		@android.webkit.JavascriptInterface
		public void openShareDialog(String content) {
			// Lets the page supply its own share text; an empty string falls back to the default
			// text built from minititle.
			showShareDialog(content);
		}
	}
}
