/*
 * Application class that sets up process-wide state at start and acts as a static registry for it.
 * onCreate configures the image loader and writes a logo file. It then publishes the instance,
 * installs AppExceptionHandler, restores a stored server version, starts the share and push SDKs,
 * ensures the media directory and begins the emoji load. When not logged in, it also resets the
 * push alias and tags. Static fields instance, emojiList, logoPath and serverVersion hold state
 * other classes read, and getAppContext works only after onCreate sets instance. The class also
 * builds storage paths, caches a sorted recent-message list and holds transit route lines set by
 * callers.
 */
package com.ralretec.microcampus;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.R;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.nostra13.universalimageloader.utils.L;
import com.ralretec.microcampus.api.HttpUtil;
import com.ralretec.microcampus.http.TaskExecutor2;
import com.ralretec.microcampus.push.PushManager;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDao;
import com.ralretec.microcampus.util.EmojiManager;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MicroCampusApp extends Application {
    /** 服务器版本 */
    public static int serverVersion = 3;

    public static boolean debugMode = false;

    private ArrayList<RecentMessage> recentMessages;

    private List<TransitRouteLine> routeLines;

    /**
     * Path of the cached logo JPEG, or null when writing it failed.
     */
    public static String logoPath;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化Config
        ImageLoaderConfig.initImageLoader(this);

        initLogo();
        // Must be set before anything calls getAppContext, which dereferences this field, or
        // getInstance, which returns it.
        instance = this;
        // 注册全局异常处理
        AppExceptionHandler.getInstance().context = this;
        // The context is assigned on the line above, before installation, so a crash toast has one
        // to use.
        Thread.setDefaultUncaughtExceptionHandler(AppExceptionHandler.getInstance());

        // -1 means no stored version. initialized is still false here, so only the stored value
        // decides.
        if ((AppPreferences.getInstance().getServerVersion() != -1) && (!this.initialized)) {
            MicroCampusApp.serverVersion = AppPreferences.getInstance().getServerVersion();
        }

        L.disableLogging();

        ShareSDK.initSDK(this);

        // The path includes the current user id. For example, user 42 gives .../cache/42/media/.
        ImageFileUtils.ensureDirExists(getMediaDir());

        getEmojiList(new EmojiCacheCallback(this));
        JPushInterface.init(this);

        // 对服务器发送JPush默认标签
        if (!UserPreferences.getInstance().getLoginSuccess()) {
            // 重置JPush别名
            PushManager.setAlias(getAppContext(), "");
            // 重置JPush默认标签
            PushManager.setTags(getAppContext(), true);
        }
    }

    private static MicroCampusApp instance = null;

    /**
     * Checks for the root directory on every call before returning instance, which is null before
     * onCreate runs.
     */
    public static MicroCampusApp getInstance() {
        ImageFileUtils.ensureDirExists(getAppRootDir());
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Null when no SD path is available; otherwise the SD path plus a fixed data folder and /apk.
     */
    public static String getApkDir() {
        String apkDir = null;
        if (NetworkUtils.getSdPath() != null) {
            apkDir = NetworkUtils.getSdPath() + "/Android/data/com.ralretec.zhangshangxiyou" + "/apk";
        }
        return apkDir;
    }

    private boolean initialized = false;

    /**
     * Only closes every handle DAOManager holds; emojiList is not touched.
     */
    public void syncEmojiList() {
        DAOManager.getInstance().closeAll();
    }

    public static List<List<EmojiManager.Emoji>> emojiList;

    public String getImageDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.ralretec.zhangshangxiyou/cache/";
    }

    public String getMediaDir() {
        String userId = String.valueOf(UserPreferences.getInstance().getUserId());
        return Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.ralretec.zhangshangxiyou"
                + "/cache/" + userId + "/media/";
    }

    public interface EmojiListCallback {
        void onEmojiListLoaded(List<List<EmojiManager.Emoji>> emojiList);
    }

    /**
     * A cached list is handed to the callback synchronously on the caller's thread. Each call made
     * while emojiList is still null starts its own background load.
     */
    public synchronized void getEmojiList(final EmojiListCallback callback) {
        if (emojiList == null) {
            EmojiListHandler emojiListHandler = new EmojiListHandler(this, callback);
            TaskExecutor2.getInstance().execute(new EmojiLoadTask(this, emojiListHandler));
        } else
            callback.onEmojiListLoaded(emojiList);
    }

    public static String getAppRootDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/zhangshangxiyou";
    }

    /**
     * 判断程序是否处于顶部Activity
     */
    public boolean isTopActivity() {
        boolean result = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks.size() > 0) {
            result = "com.ralretec.zhangshangxiyou".equals(runningTasks.get(0).topActivity.getPackageName());
        }
        return result;
    }

    /**
     * 对消息列表进行排序，并保存到实例中。
     */
    public void sortRecentMessages() {
        ArrayList<RecentMessage> list = RecentMessageDao.getInstance(getInstance().getApplicationContext())
                .loadMessages();
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                RecentMessage temp;
                Date date0 = list.get(i).getTime();
                Date date1 = list.get(j).getTime();
                boolean needTop0 = UserPreferences.getInstance().isTalkMsgTop(list.get(i).getId());
                boolean needTop1 = UserPreferences.getInstance().isTalkMsgTop(list.get(j).getId());
                String content0 = list.get(i).getText();
                String content1 = list.get(j).getText();
                if (!needTop0 && needTop1) {
                    temp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, temp);
                } else if (!needTop0 && !needTop1) {
                    if (date0 != null && date1 != null) {
                        if (!TextUtils.isEmpty(content0) && !TextUtils.isEmpty(content1)) {
                            if (date0.before(date1)) {
                                temp = list.get(i);
                                list.set(i, list.get(j));
                                list.set(j, temp);
                            }
                        } else if (TextUtils.isEmpty(content0) && !TextUtils.isEmpty(content1)) {
                            temp = list.get(i);
                            list.set(i, list.get(j));
                            list.set(j, temp);
                        }
                    } else if (date0 == null && date1 != null) {
                        temp = list.get(i);
                        list.set(i, list.get(j));
                        list.set(j, temp);
                    }
                } else if (needTop0 && needTop1) {
                    if (!TextUtils.isEmpty(content0) && !TextUtils.isEmpty(content1)) {
                        if (date0.before(date1)) {
                            temp = list.get(i);
                            list.set(i, list.get(j));
                            list.set(j, temp);
                        }
                    } else if (TextUtils.isEmpty(content0) && !TextUtils.isEmpty(content1)) {
                        temp = list.get(i);
                        list.set(i, list.get(j));
                        list.set(j, temp);
                    }
                }
            }
        }
        // Replaces the cached list wholesale with the newly sorted one.
        this.recentMessages = list;
    }

    /**
     * Re-sorts only when the cache is null or empty, so new messages appear only after an explicit
     * sortRecentMessages call. An empty store is reloaded on every call.
     */
    public ArrayList<RecentMessage> getRecentMessage() {
        if (null == recentMessages || recentMessages.size() == 0) {
            sortRecentMessages();
        }
        return recentMessages;
    }

    public void setRouteLine(List<TransitRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<TransitRouteLine> getRouteLine() {
        return routeLines;
    }

    /**
     * Writes the logo drawable as a quality-100 JPEG only when the file is absent; an existing
     * file is reused. On a failed compress or any throwable, logoPath ends null, and on a failed
     * write the file is deleted.
     */
    private void initLogo() {
        try {
            logoPath = R.getCachePath(this, null) + "logo.jpg";
            File file = new File(logoPath);
            if (!file.exists()) {
                file.createNewFile();
                boolean written = false;
                FileOutputStream fos = null;
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                            com.ralretec.zhangshangxiyou.R.drawable.logo);
                    fos = new FileOutputStream(file);
                    boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    // The explicit close covers success; closeQuietly in the finally covers the
                    // exception path.
                    fos.close();
                    written = ok;
                } finally {
                    HttpUtil.closeQuietly(fos);
                    if (!written) {
                        file.delete();
                        logoPath = null;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logoPath = null;
        }
    }
}
