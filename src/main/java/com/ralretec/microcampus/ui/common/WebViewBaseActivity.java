/*
 * Shows one web page from intent extras in a WebView and links it to native features: a share
 * popup over a shadow layer, a progress bar, file picking with image cropping, and audio upload.
 * The main-thread handler is the hub: loadUrl sends 1 to show the progress bar, a page at 100
 * percent sends 0 to hide it, and the script bridge sends 2 to open sharing. File requests keep
 * the WebView's callback in filePathCallback until onActivityResult answers it by request code.
 */
package com.ralretec.microcampus.ui.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralretec.microcampus.ui.activity.SharePopupWindow;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.CropImageActivity;
import com.ralretec.microcampus.ui.homepage.more.Dismissible;
import com.ralretec.microcampus.ui.homepage.more.MomentUploader;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class WebViewBaseActivity extends HeaderBaseActivity {

	/**
	 * Text given to the share popup. It starts from the "minititle" extra, which may be null, and
	 * openShareDialog replaces it.
	 */
	String shareContent = "";
	private RelativeLayout mainLayout;
	private SharePopupWindow shareDialog;
	private boolean canShare = true;
	private String iconUrl = "";
	private String url;
	private String title;
	LayoutInflater inflater;
	// 阴影Layout
	public LinearLayout shadowLayout;
	public Animation shadowEnterAnimation;
	public Animation shadowExitAnimation;

	/**
	 * Adds a full-screen shadow layer on top of layout_main that starts hidden. showShareDialog
	 * reveals it, and the share popup's dismiss callback hides it through hideShadow.
	 */
	private void initShadowView() {
		inflater = LayoutInflater.from(this);
		shadowEnterAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shadow_enter);
		mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
		shadowLayout = (LinearLayout) inflater.inflate(R.layout.shadow, null);
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		shadowLayout.setLayoutParams(layoutParams);
		mainLayout.addView(shadowLayout);
		shadowLayout.setVisibility(View.GONE);
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle(title);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Extras are read before the base setup, so title and canShare already hold their values
		// whenever setTitleName and onActionBarReady run.
		getIntentValue();
		super.initData(savedInstanceState);
		initViews();
		setView();
		initShadowView();
		loadUrl(webView, url);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.webview_detail;
	}

	/**
	 * The share action appears only when the "is_can_share" extra is true or absent. Tapping it
	 * passes an empty string, so the dialog keeps the current shareContent.
	 */
	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		if (canShare) {
			ActionBar.ActionItem actionItem = new ActionBar.ActionItem() {

				@Override
				public void performAction(View view) {
					showShareDialog("");
				}

				@Override
				public int getDrawable() {
					return R.drawable.actionbar_share;
				}
			};
			actionBar.addAction(actionItem);
		}
	}

	public void hideShadow() {
		shadowLayout.setVisibility(View.GONE);
		shadowLayout.setAnimation(shadowExitAnimation);
	}

	/**
	 * A non-empty argument replaces shareContent; an empty one keeps it, and if that is null or
	 * empty too, a default recommendation text is used. The inflated layout only supplies the view
	 * passed to the popup's show call.
	 */
	public void showShareDialog(String shareTextStr) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View shareDialogView = inflater.inflate(R.layout.find_info_fragment,
				null);
		if (!TextUtils.isEmpty(shareTextStr)) {
			shareContent = shareTextStr;
		} else {
			if (TextUtils.isEmpty(shareContent)) {
				shareContent = "我正在使用校园通，推荐你使用，赶快到应用市场下载“校园通”试试吧。";
			}
		}

		shareDialog.setContent(shareContent);
		shareDialog.show(shareDialogView.findViewById(R.id.main_layout), 0L);
		shadowLayout.setVisibility(View.VISIBLE);
		shadowLayout.setAnimation(shadowEnterAnimation);
	}

	WebView webView;
	ProgressBar progressBar;
	/**
	 * Pending answer for a WebView file input. Non-null means a choice is in progress, and
	 * openFileChooser ignores new requests until the answer is given and the field is set back to
	 * null.
	 */
	private ValueCallback<Uri> filePathCallback;
	/**
	 * The page URL with the upload marker removed, set when the page asks to upload audio; the
	 * uploaded file id is appended to it.
	 */
	String audioUrl;

	private void initViews() {
		webView = (WebView) findViewById(R.id.webview_web);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		shareDialog = new SharePopupWindow(this, mainLayout, "1", new Dismissible() {
			@Override
			public void dismiss() {
				hideShadow();
			}
		});
	}

	private void getIntentValue() {
		url = (String) getIntent().getStringExtra(
				"com.ralretec.microcampus.webkit.WebViewActivity_Url");
		title = (String) getIntent().getStringExtra(
				"com.ralretec.microcampus.webkit.WebViewActivity_Title");
		url = StringDateUtils.getSplicingUrl(url);
		canShare = getIntent().getBooleanExtra("is_can_share", true);
		shareContent = getIntent().getStringExtra("minititle");
		iconUrl = getIntent().getStringExtra(
				"com.ralretec.microcampus.webkit.WebViewActivity_Icon_url");
		System.out.println(">>>>>>>>>" + url);
	}

	private void setView() {
		AppUiUtils.setWebViewProperty(this, webView);
		addJsBridge();
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
	}

	private void addJsBridge() {
		// 4.2以下的系统里页面脚本能经反射调用注入的对象，只在4.2及以上注入
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new JavascriptInterface(this),
					"microcampusListener");
		}
	}

	/**
	 * Runs after each finished page; the text of the microcampus.js asset is handed to loadUrl as
	 * is and skipped when null or empty.
	 */
	private void injectScript() {
		String script = StringDateUtils.getFromAssets(this, "microcampus.js");
		if (!TextUtils.isEmpty(script)) {
			webView.loadUrl(script);
		}
	}

	/**
	 * Shows the progress bar through handler message 1 before loading; onProgressChanged hides it
	 * again at 100 percent.
	 */
	final void loadUrl(WebView view, String url) {
		handler.sendEmptyMessage(1);
		view.loadUrl(url);
	}
	
	/**
	 * Request code 6 brings the track chosen in AudioItemClickListener back to onActivityResult.
	 */
	private void chooseAudio() {
		Intent intent = new Intent(this, AudioChooseActivity.class);
		startActivityForResult(intent, 6);
	}
	
	/**
	 * Created on the activity's thread, so calls from the script bridge, which run off the main
	 * thread, do their UI work here.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				progressBar.setVisibility(View.GONE);
				break;
			case 1:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 2:
				showShareDialog(shareContent);
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Back walks the WebView history first and closes the activity only when there is no earlier
	 * page; other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				Uri returnUri = data.getData();
				String schme = returnUri.getScheme();
				String filePath = String.valueOf(returnUri);
				int photoRotate = 0;
				ContentResolver cr = getContentResolver();
				if (cr != null) {
					// The orientation column, when the provider has it, gives the rotation in
					// degrees passed to the crop screen as angle; otherwise 0 is used.
					Cursor cursor = cr.query(returnUri, null, null, null, null);
					cursor.moveToFirst();
					String str = "";
					if (cursor.getCount() > 0 && cursor.getColumnIndex("orientation") != -1) {
						str = cursor.getString(cursor
								.getColumnIndex("orientation"));// 获取旋转的角度
					}
					cursor.close();
					if (str != null && !"".equals(str)) {
						photoRotate = Integer.parseInt(str);
					}
				}
				// A file Uri already holds the path. A content Uri is resolved through its DATA
				// column, and if that column is missing, the Uri string stays as the path.
				if (schme.equalsIgnoreCase("file")) {
					filePath = returnUri.getPath();
				} else if (schme.equalsIgnoreCase("content")) {
					CursorLoader loader = new CursorLoader(
							WebViewBaseActivity.this, returnUri, null, null,
							null, null);
					Cursor cursor = loader.loadInBackground();
					int column_index = 0;
					column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					if (cursor.getCount() > 0 && column_index != -1) {
						filePath = cursor.getString(column_index);
					}
					cursor.close();
				}
				// The crop writes a timestamped .jpg under the html temp folder, with
				// long_side_length 300, and returns under request code 3.
				Intent intent = new Intent(WebViewBaseActivity.this,
						CropImageActivity.class);
				intent.putExtra("src_file_path", filePath);
				intent.putExtra("dest_file_path",
						getImagePath());
				intent.putExtra("long_side_length", 300);
				intent.putExtra("angle", photoRotate);
				startActivityForResult(intent, 3);

				break;
			case 3:
				// Hands the cropped file's path to the page, or an empty Uri when the crop gave
				// none, then clears the callback so the next chooser can open.
				if (filePathCallback != null) {
					String filePath2 = data
							.getStringExtra("output_file_path");
					Uri uri = TextUtils.isEmpty(filePath2) ? Uri.parse("")
							: Uri.parse(filePath2);
					filePathCallback.onReceiveValue(uri);
					filePathCallback = null;
					webView.clearCache(false);
				}
				break;
			case 5:
				if (filePathCallback != null) {
					// A picker that returns no Uri still answers the page with an empty Uri, so
					// the input is not left waiting.
					Uri uri5 = data.getData();
					if (uri5 == null) {
						Uri uri = Uri.parse("");
						filePathCallback.onReceiveValue(uri);
						filePathCallback = null;
						webView.clearCache(false);
						break;
					}
					filePathCallback.onReceiveValue(uri5);
					filePathCallback = null;
				}
				break;
			case 6:
				Bundle bundle = data.getBundleExtra("bundle");
				String path = bundle.getString("data");
				String title = bundle.getString("title");
				if (TextUtils.isEmpty(path)) {
					ToastUtils.getInstance().showMessage(this, "所选歌曲有误");
					return;
				}

				showProgressDialog("正在上传歌曲", false, true);
				new PhotoUploader(path, title,
						new MomentUploader.UploadCallback() {

							@Override
							public void onUploadSuccess(String fileId) {
								dismissProgressDialog();
								// The upload id is appended to audioUrl. For example, an
								// intercepted "page?type=uploadaudio&from=client" leaves audioUrl
								// as "page?", so id 42 loads "page?audiourl=42".
								if (replyWanted) {
									loadUrl(webView, audioUrl + "audiourl=" + fileId);
								}
								
							}

							@Override
							public void onUploadFailed(String reason) {
								dismissProgressDialog();
								ToastUtils.getInstance().showMessage(
										WebViewBaseActivity.this, "歌曲上传失败，请重试");
							}
						});
				break;
			default:
				break;
			}
		} else {
			switch (requestCode) {
			case 6:
				break;
			default:
				if (filePathCallback != null) {
					Uri uri = Uri.parse("");
					filePathCallback.onReceiveValue(uri);
					filePathCallback = null;
					webView.clearCache(false);
				}
				break;
			}
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			if (filePathCallback == null) {
				filePathCallback = uploadMsg;
				Intent i = new Intent(Intent.ACTION_PICK, null);
				i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				if (TextUtils.isEmpty(acceptType)) {
					i.setType("*/*");
					startActivityForResult(i, 5);
				} else if (acceptType.equals("image/*")) {
					i.setType(acceptType);
					startActivityForResult(i, 1);
				} else if (acceptType.equals("audio/*")) {
					try {
						i.setType(acceptType);
						startActivityForResult(i, 5);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						filePathCallback.onReceiveValue(Uri.parse(""));
						filePathCallback = null;
						ToastUtils.getInstance().showMessage(WebViewBaseActivity.this, "请安装文件管理器");
					}
				} else {
					i.setType(acceptType);
					startActivityForResult(i, 5);
				}
			}
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (100 == newProgress) {
				handler.sendEmptyMessage(0);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			injectScript();
		}

		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link carrying the upload marker opens the audio chooser instead of navigating.
			// Returning true stops the WebView's own load in both branches, because the else
			// branch loads the spliced link itself.
			if (url.contains("type=uploadaudio&from=client")) {
				audioUrl = url.replace("type=uploadaudio&from=client", "");
				chooseAudio();
			} else {
				url = StringDateUtils.getSplicingUrl(url);
				loadUrl(view, url);
			}
			return true;
		}
	}

	/**
	 * Exposed to page scripts as microcampusListener by addJsBridge.
	 */
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String imageUrls, int position) {
			Intent intent = new Intent();
			intent.putExtra("image_urls", imageUrls);
			intent.putExtra("position", position);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
		}

		public void clearCache() {
			webView.clearCache(false);
		}

		/**
		 * The share text joins the three arguments, but the dialog's title, link and icon come
		 * from this activity's extras. The outer this is named because the parameters shadow those
		 * fields. The dialog opens on the main thread via handler message 2.
		 */
		@android.webkit.JavascriptInterface
		public void openShareDialog(String title, String content, String url) {
			shareContent = title + content + url;
			shareDialog.setTitle(WebViewBaseActivity.this.title);
			shareDialog.setImageUrl(iconUrl);
			shareDialog.setShareUrl(WebViewBaseActivity.this.url);
			handler.sendEmptyMessage(2);
		}
	}

	private String getFilePath() {
		return ImageFileUtils.getHeadDir() + "html/";
	}

	/**
	 * A millisecond timestamp names each crop output, so picks made at different times get
	 * distinct files.
	 */
	private String getImagePath() {
		return getFilePath() + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * The whole html temp folder, which holds the crop outputs, is deleted along with the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.setVisibility(View.GONE);
			webView.clearCache(false);
			webView.destroy();
		}
		
		ImageFileUtils.deleteDirectory(getFilePath());
	}
}
