/*
 * Shows a vote article's web page in a WebView, lets the user praise or share it, and on leaving
 * hands the row position and current praise count back to the list. initData reads the intent
 * extras first because the widgets built next use them, then sets up the WebView and the shadow
 * overlay and starts loading. A page's file input goes through MyWebChromeClient, which stores the
 * single pending filePathCallback; onActivityResult answers it after an image choose-and-crop,
 * another file choice or a cancellation. A special link starts audio selection, uploads the chosen
 * track and loads a result page. A Handler shows the progress bar when a load starts and hides it
 * when progress reaches 100.
 */
package com.ralretec.microcampus.ui.vote;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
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
import com.ralretec.microcampus.ui.activity.SharePopupWindow;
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

public class VoteWebViewActivity extends HeaderBaseActivity {
    /**
     * Request codes for onActivityResult: IMAGE_CHOOSE leads on to IMAGE_CROP, while
     * IMAGE_CHOOSE_OTHER_FILE and AUDIO_FILE_CHOOSE are answered directly.
     */
    private static final int IMAGE_CHOOSE = 1;
    private static final int IMAGE_CROP = 3;
    private static final int IMAGE_CHOOSE_OTHER_FILE = 5;
    private static final int AUDIO_FILE_CHOOSE = 6;
    WebView webView;
    ProgressBar progressBar;
    RelativeLayout layoutMain;
    SharePopupWindow shareDialog;
    String articleId;
    TextView praiseNumView;
    /**
     * Read from the ispraise extra and flipped by each successful praise request; it picks the
     * icon and whether the count moves by +1 or -1.
     */
    boolean praised;
    ImageView praiseImage;
    /**
     * Row index received as a string extra and returned unchanged in the result intent.
     */
    String position;
    private String title;
    private String url;
    private LinearLayout shadowLayout;
    private Animation enterAnimation;
    private Animation exitAnimation;
    LayoutInflater inflater;
    private String shareCount;
    private String praiseCount;
    private LinearLayout praiseLayout;
    private LinearLayout shareLayout;
    private TextView shareNumView;
    /**
     * Message 1 shows the progress bar and message 0 hides it; loadUrlWithProgress posts 1 and
     * MyWebChromeClient posts 0, so both changes run through this Handler on the thread that
     * created the activity.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 加载完成
                    progressBar.setVisibility(View.GONE);
                    break;
                case 1:// 加载中
                    progressBar.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Only one file request is pending at a time, because openFileChooser ignores new requests
     * while this is set; each place that answers it also resets it to null so the next chooser can
     * open.
     */
    private ValueCallback<Uri> filePathCallback;
    // 上传歌曲后要加载的页面地址前缀
    String audioUrl;

    /**
     * 预先初始化阴影层
     */
    private void initShadow() {
        //动画
        inflater = LayoutInflater.from(this);
        enterAnimation = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
        layoutMain = (RelativeLayout) findViewById(R.id.layout_main);
        // The overlay is inflated without a parent and then given match-parent params, so it
        // covers all of layout_main once added.
        shadowLayout = (LinearLayout) inflater.inflate(R.layout.shadow, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        shadowLayout.setLayoutParams(params);
        layoutMain.addView(shadowLayout);
        // The overlay starts hidden; showShareDialog reveals it and the share window's dismiss
        // callback hides it again.
        shadowLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //先获取所有的Intent值
        getIntentValue();
        super.initData(savedInstanceState);
        // Widget setup must follow getIntentValue, because it writes praiseCount into the view and
        // picks the icon from praised.
        initWidgets();
        setView();
        initShadow();
        // Loading starts last, after the clients and the script interface are attached, so the
        // first page's progress and link clicks are handled.
        loadUrlWithProgress(webView, url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webview_new_detail;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle(title);
    }

    private void initWidgets() {
        praiseLayout = (LinearLayout) findViewById(R.id.prais_ll);
        shareLayout = (LinearLayout) findViewById(R.id.share_ll);
        webView = (WebView) findViewById(R.id.webview_web);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        praiseNumView = (TextView) findViewById(R.id.text_activity_praise_num);
        shareNumView = (TextView) findViewById(R.id.text_activity_share_num);
        praiseImage = (ImageView) findViewById(R.id.praise_iv);
        //点击事件
        //点赞
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the praise toggle request; the count and icon change only after the server
                // answers.
                praiseArticle(articleId);
            }
        });
        //分享
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty message makes showShareDialog build the default share text from the
                // minititle extra.
                showShareDialog("");
            }
        });
        praiseNumView.setText(praiseCount);
        // The dismiss callback hides the shadow overlay, pairing with showShareDialog, which shows
        // it.
        shareDialog = new SharePopupWindow(this, layoutMain, "1", new Dismissible() {
            @Override
            public void dismiss() {
                hideShadow();
            }
        });
        // prase_icon_pressed marks a praised article and icon_find_praise_pressed an unpraised
        // one; praiseArticle swaps between the same two.
        if (praised) {
            praiseImage.setImageResource(R.drawable.prase_icon_pressed);
        } else {
            praiseImage.setImageResource(R.drawable.icon_find_praise_pressed);
        }
    }

    public void hideShadow() {
        shadowLayout.setVisibility(View.GONE);
        shadowLayout.setAnimation(exitAnimation);
    }

    public void showShareDialog(String msg) {
        View mView = LayoutInflater.from(this).inflate(R.layout.find_info_fragment, null);
        // A non-empty message, such as one a page sends through openShareDialog, is used as given;
        // an empty one is replaced by a sentence built around the minititle extra, or by that
        // extra itself when it is empty or missing.
        if (TextUtils.isEmpty(msg)) {
            if (!TextUtils.isEmpty(this.getIntent().getStringExtra("minititle"))) {
                msg = "我在示例校园里参与了["+getIntent().getStringExtra("minititle")+"]投票，一起参与投票吧，赶快到应用市场下载“示例校园”试试吧。";
            } else {
                msg = getIntent().getStringExtra("minititle");
            }
        }
        shareDialog.setContent(msg);
        shareDialog.show(mView.findViewById(R.id.main_layout), 0L);
        shadowLayout.setVisibility(View.VISIBLE);
        shadowLayout.setAnimation(enterAnimation);
    }

    /**
     * 点赞请求
     *
     * @param itemId
     */
    final void praiseArticle(final String itemId) {
        // The request is the same whether praising or un-praising; only the local praised flag
        // decides which way the count and icon move on success.
        RequestHeader header = new RequestHeader();
        header.getExtra().put("itemType", "1");
        header.getExtra().put("action", "2");
        header.getExtra().put("operationType", "1");
        header.getExtra().put("itemId", itemId);
        new VoteListRequest().prepareRequest(header, new RequestCallback() {
            @Override
            protected Object onHandleResponse(ResponseBody response) {
                // The message and the result extra are packed into a map that onSuccess unpacks;
                // result may be null.
                String msg = response.getMessage();
                String resultString = (String) response.getExtra().get("result");
                Map<String, String> map = new HashMap<String, String>();
                map.put("message", msg);
                map.put("result", resultString);
                return map;
            }

            @Override
            protected void onSuccess(Object data) {
                Map<String, String> map = (Map<String, String>) data;
                String msg = map.get("message");
                String resultString = map.get("result");
                // A missing or empty result shows a server-error toast; only "0" changes the
                // state, and any other value is dropped without feedback.
                if (TextUtils.isEmpty(resultString)) {
                    ToastUtils.getInstance().showMessage(VoteWebViewActivity.this, "服务器异常，请稍后再试");
                } else {
                    if (resultString.equals("0")) {
                        if (praised) {//取消点赞
                            //设置isPraised为false
                            praised = false;
                            //点赞数-1
                            praiseNumView.setText(Integer.valueOf(praiseNumView.getText().toString()) - 1 + "");
                            praiseImage.setImageResource(R.drawable.icon_find_praise_pressed);
                            ToastUtils.getInstance().showMessage(VoteWebViewActivity.this, "取消赞成功");
                        } else {//点赞
                            praised = true;
                            // The count is parsed back from the TextView, so it must hold an
                            // integer: "12" becomes "13" here, or "11" in the branch above. This
                            // TextView is the only copy of the count and is what gets returned to
                            // the list.
                            praiseNumView.setText(Integer.valueOf(praiseNumView.getText().toString()) + 1 + "");
                            praiseImage.setImageResource(R.drawable.prase_icon_pressed);
                            ToastUtils.getInstance().showMessage(VoteWebViewActivity.this, "赞成功");
                        }
                    }
                }
            }

            @Override
            protected void onFailure(AppExceptionHandler e) {
                // On failure the error is shown through the handler and the local praise state is
                // left as it was.
                e.showError();
            }
        });
    }

    /**
     * 获取所有的Intent值
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        // Without an intent, every field stays null or false.
        if (intent != null) {
            shareCount = intent.getStringExtra("sharenum");
            praiseCount = intent.getStringExtra("praisenum");
            // Read as a boolean to match how VoteItemClickListener stores it; a missing key gives
            // false.
            praised = intent.getExtras().getBoolean("ispraise");
            url = intent.getStringExtra("com.ralretec.microcampus.webkit.VoteWebViewActivity_Url");
            title = intent.getStringExtra("com.ralretec.microcampus.webkit.VoteWebViewActivity_Title");
            articleId = intent.getStringExtra("articleId");
            position = intent.getStringExtra("position");
            // The raw URL goes through getSplicingUrl before use, the same step
            // shouldOverrideUrlLoading applies to links the user follows.
            url = StringDateUtils.getSplicingUrl(url);
        }
    }

    private void setView() {
        // Shared WebView settings come from AppUiUtils before this activity adds its own clients.
        AppUiUtils.setWebViewProperty(this, webView);
        // 4.2以下的系统里页面脚本能经反射调用注入的对象，只在4.2及以上注入
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Page script reaches the JavascriptInterface methods under the name
            // microcampusListener.
            webView.addJavascriptInterface(new JavascriptInterface(this), "microcampusListener");
        }
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    private void injectMicrocampusJs() {
        // The asset text is passed to loadUrl, so it only runs as script if it is a javascript:
        // URL; an empty or missing asset skips the step. This runs after every finished page.
        String js = StringDateUtils.getFromAssets(this, "microcampus.js");
        if (!TextUtils.isEmpty(js)) {
            webView.loadUrl(js);
        }
    }

    final void loadUrlWithProgress(WebView webView, String url) {
        // Shows the bar before the load; MyWebChromeClient hides it again at progress 100.
        handler.sendEmptyMessage(1);
        webView.loadUrl(url);
    }

    private void startAudioChoose() {
        Intent intent = new Intent(this, AudioChooseActivity.class);
        startActivityForResult(intent, AUDIO_FILE_CHOOSE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and finishes only when there is none left,
        // returning position and the current praise count.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            // Taken from the TextView so that praise toggles made on this screen reach the list.
            intent.putExtra("praisenum", praiseNumView.getText().toString());
            // Result code 0 is RESULT_CANCELED, so a caller that checks only for RESULT_OK would
            // not read these extras.
            setResult(0, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initBackButton() {
        actionBar.setBackView(R.drawable.actionbar_back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the Back key, this button does not step through the WebView history; it
                // finishes only when isBackToFinish() returns true.
                if (isBackToFinish()) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.putExtra("praisenum", praiseNumView.getText().toString());
                    setResult(0, intent);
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
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_CHOOSE:
                    // A file: Uri gives its path directly, while a content: Uri is resolved to a
                    // path through the MediaStore DATA column.
                    Uri uri = data.getData();
                    String scheme = uri.getScheme();
                    String uriString = String.valueOf(uri);
                    //file 类型的 Uri
                    if (scheme.equalsIgnoreCase("file")) {
                        String path = uri.getPath();
                        Intent photoIntent = new Intent(this, CropImageActivity.class);
                        photoIntent.putExtra("src_file_path", path);
                        // The crop output goes to a new timestamped .jpg in the temporary html/
                        // folder, such as <headDir>html/<millis>.jpg, and the crop screen is given
                        // 300 as long_side_length.
                        photoIntent.putExtra("dest_file_path", getImagePath());
                        photoIntent.putExtra("long_side_length", 300);
                        startActivityForResult(photoIntent, IMAGE_CROP);

                    } else if (scheme.equalsIgnoreCase("content")) {
                        ContentResolver cr = this.getContentResolver();
                        // Only the DATA column is queried, and the cursor is closed in finally
                        // even if reading it throws.
                        Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        String imgPath = null;
                        if (cursor != null) {
                            try {
                                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                // A missing column or an empty cursor leaves imgPath null.
                                if (column >= 0 && cursor.moveToFirst()) {
                                    imgPath = cursor.getString(column);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        // Without a readable path, the file input is answered with an empty Uri so
                        // the page is not left waiting, and no crop is started.
                        if (TextUtils.isEmpty(imgPath)) {
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(Uri.parse(""));
                                filePathCallback = null;
                            }
                            break;
                        }
                        Intent photoIntent1 = new Intent(this, CropImageActivity.class);
                        photoIntent1.putExtra("src_file_path", imgPath);
                        photoIntent1.putExtra("dest_file_path", getImagePath());
                        photoIntent1.putExtra("long_side_length", 300);
                        startActivityForResult(photoIntent1, IMAGE_CROP);
                    }
                    break;
                case IMAGE_CROP:
                    // The crop screen returns output_file_path, and an empty path is answered as
                    // an empty Uri.
                    if (filePathCallback != null) {
                        String path = data.getStringExtra("output_file_path");
                        Uri uri1;
                        if (TextUtils.isEmpty(path)) {
                            uri1 = Uri.parse("");
                        } else {
                            uri1 = Uri.parse(path);
                        }
                        filePathCallback.onReceiveValue(uri1);
                        filePathCallback = null;
                        // 清除缓存
                        webView.clearCache(false);
                    }
                    break;
                case IMAGE_CHOOSE_OTHER_FILE:
                    if (filePathCallback != null) {
                        // Other files go back as the chooser's Uri unchanged, with no copy or
                        // crop.
                        Uri uri1 = data.getData();
                        if (uri1 == null) {
                            uri1 = Uri.parse("");
                            filePathCallback.onReceiveValue(uri1);
                            filePathCallback = null;
                            // 清除缓存
                            webView.clearCache(false);
                            break;
                        } else {
                            filePathCallback.onReceiveValue(uri1);
                            filePathCallback = null;
                        }
                    }
                    break;
                case AUDIO_FILE_CHOOSE:
                    // Audio choice does not use filePathCallback; the chooser returns a bundle
                    // holding the track's path under "data" and its title under "title".
                    Bundle bundle = data.getBundleExtra("bundle");
                    String filePath = bundle.getString("data");
                    String fileTitle = bundle.getString("title");
                    if (TextUtils.isEmpty(filePath)) {
                        ToastUtils.getInstance().showMessage(this, "所选歌曲有误");
                    } else {
                        showProgressDialog("正在上传歌曲", false, true);
                        new PhotoUploader(filePath, fileTitle, new MomentUploader.UploadCallback() {
                            @Override
                            public void onUploadSuccess(String path) {
                                dismissProgressDialog();
                                if (replyWanted) {
                                    // The uploaded path is appended to audioUrl, so a link
                                    // "page.html?type=uploadaudio&from=client" leads to
                                    // "page.html?audiourl=" + path. This happens only while
                                    // replyWanted is set.
                                    loadUrlWithProgress(webView, audioUrl + "audiourl=" + path);
                                }
                            }

                            @Override
                            public void onUploadFailed(String error) {
                                dismissProgressDialog();
                                ToastUtils.getInstance().showMessage(VoteWebViewActivity.this, "歌曲上传失败，请重试");
                            }
                        });
                    }
                    break;
            }
        } else {
            // On a cancelled or failed result, audio choice needs no answer; any other request
            // answers the pending file input with an empty Uri, which lets the page open a chooser
            // again.
            switch (requestCode) {
                case AUDIO_FILE_CHOOSE:

                    break;
                default:
                    if (filePathCallback != null) {
                        Uri uri = Uri.parse("");
                        filePathCallback.onReceiveValue(uri);
                        filePathCallback = null;
                        // 清除缓存
                        webView.clearCache(false);
                    }
                    break;
            }
        }
    }

    private String getFilePath() {
        // Temporary folder for cropped images; onDestroy deletes it.
        return ImageFileUtils.getHeadDir() + "html/";
    }

    private String getImagePath() {
        // The name is unique per millisecond, so repeated crops do not overwrite each other.
        return getFilePath() + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.setVisibility(View.GONE);
            // Clearing the cache and hiding the view happen after super.onDestroy, and the
            // temporary image folder is then deleted.
            webView.clearCache(false);
        }
        // 清除临时文件夹
        ImageFileUtils.deleteDirectory(getFilePath());
    }

    public class JavascriptInterface {
        private Context context;

        // use constructor to pass context
        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * 启动图片查看器。
         *
         * @param imageUrls 图片列表
         * @param position  开始显示第几张图片。
         */
        @android.webkit.JavascriptInterface
        public void openImage(String imageUrls, int position) {
            // imageUrls is passed on as one string, and position picks the first image shown.
            Intent i = new Intent();
            i.putExtra("image_urls", imageUrls);
            i.putExtra("position", position);
            i.setClass(context, ShowWebImageActivity.class);
            context.startActivity(i);
        }

        /**
         * 清除浏览器缓存。
         */
        @android.webkit.JavascriptInterface
        public void clearCache() {
            webView.clearCache(false);
        }

        @android.webkit.JavascriptInterface
        public void openShareDialog(String msg) {
            // Lets the page supply its own share text; an empty string falls back to the default
            // minititle message.
            showShareDialog(msg);
        }
    }

    /**
     * Each openFileChooser overload funnels into the two-argument form, which starts a system
     * content picker chosen by acceptType. The capture argument is ignored.
     */
    private class MyWebChromeClient extends WebChromeClient {

        // <input type="file" /> 选择文件
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            // Requests that arrive while filePathCallback is set are dropped.
            if (filePathCallback == null) {
                filePathCallback = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (TextUtils.isEmpty(acceptType)) {
                    intent.setType("*/*");
                    startActivityForResult(intent, IMAGE_CHOOSE_OTHER_FILE);
                } else if (acceptType.equals("image/*")) {
                    intent.setType(acceptType);
                    startActivityForResult(intent, IMAGE_CHOOSE);
                } else if (acceptType.equals("audio/*")) {
                    // Only the audio branch catches a missing picker app, answering the callback
                    // with an empty Uri and clearing it.
                    try {
                        intent.setType(acceptType);
                        startActivityForResult(intent, IMAGE_CHOOSE_OTHER_FILE);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.getInstance().showMessage(VoteWebViewActivity.this, "请安装文件管理器");
                        filePathCallback.onReceiveValue(Uri.parse(""));
                        filePathCallback = null;
                    }
                } else {
                    intent.setType(acceptType);
                    startActivityForResult(intent, IMAGE_CHOOSE_OTHER_FILE);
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
            // Only progress 100 hides the bar; partial values leave it shown.
            if (100 == newProgress) {
                handler.sendEmptyMessage(0);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            // JavaScript is enabled again at each page start and finish.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, icon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // The microcampus.js asset is injected after each page finishes, so every page loaded
            // in this view gets it.
            injectMicrocampusJs();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link stays in this WebView because true is always returned. The upload-audio
            // marker link starts audio choice instead of loading anything, and other links are
            // re-spliced and loaded with the progress bar.
            if (url.contains("type=uploadaudio&from=client")) {
                // Only the marker text is removed, so "page.html?type=uploadaudio&from=client" is
                // stored as "page.html?", ready for audiourl= to be appended after the upload.
                audioUrl = url.replace("type=uploadaudio&from=client", "");
                startAudioChoose();
            } else {
                String realUrl = StringDateUtils.getSplicingUrl(url);
                loadUrlWithProgress(view, realUrl);
            }
            return true;
        }
    }
}
